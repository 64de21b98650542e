/*
 * Starts the FloatingNotes service, which puts up an FPS overlay window and counts the frames the
 * Choreographer delivers. With the Choreographer paused and a 20 ms frame delay, each 20 ms the
 * test advances the main looper yields one frame. The frame rate the overlay must show is
 * therefore set by the test.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static com.soltezo.gamespeed.game.booster.apps.main.MainTestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.framed.FloatingNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The FPS overlay counts the frames the Choreographer draws and shows them per second. */
@RunWith(RobolectricTestRunner.class)
public class FpsOverlayTest {

    @Test
    public void overlayShowsTheMeasuredFramesPerSecondAndGoesAwayWithTheService() {
        // paused: the next frame comes once the looper's clock has moved on by the frame delay
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
        // After startCommand the service must be in the foreground, and its overlay must be the
        // first view in the window manager.
        ServiceController<FloatingNotes> service = Robolectric.buildService(FloatingNotes.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app().getSystemService(WindowManager.class));
        View overlay = windows.getViews().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

        // 100 steps of 20 ms cover 2 seconds and 100 frames, which is 1000 / 20 = 50 frames per
        // second.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("50 FPS", ((TextView) overlay.findViewById(R.id.txt_fps)).getText().toString());
        // Destroying the service must remove its overlay from the window manager.
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
