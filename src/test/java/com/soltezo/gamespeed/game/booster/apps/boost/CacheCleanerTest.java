/*
 * Binds the real CleanerService and installs two apps before each test. One test follows the scan
 * into the list and total, then boosts through a confirmation dialog into JunkCleanedNew and
 * checks its layout. Two tests cover JunkCleaned's counter: it closes five looper seconds after
 * showing the check mark, and it stops updating once the back button and destroy have happened.
 * The last checks that a cache under one megabyte reports a clean system and closes.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.Junk;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.JunkCleaned;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.JunkCleanedNew;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.servicepack.CleanerService;
import com.soltezo.gamespeed.game.booster.apps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Cache cleaner: the scan through CleanerService, the total, the list and the boost. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Before
    public void serviceBindsForReal() {
        // Gives the data directory StatFs figures of 1000 blocks with 500 free and 500 available,
        // so size queries on it have values to read.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        CleanerService service = Robolectric.setupService(CleanerService.class);
        // Robolectric's bindService reaches nothing unless a binder is registered; handing it the
        // service's own onBind result makes Junk talk to a real CleanerService.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), CleanerService.class), service.onBind(null));
        installApp("com.example.alpha", "Alpha", 1);
        installApp("com.example.beta", "Beta", 2);
    }

    @Test
    public void scanListsTheAppsWithACacheAndBoostOpensTheResult() throws Exception {
        // 3 MiB plus 2 MiB plus 512 bytes is 5,243,392 bytes; the "5MB" expected below shows the
        // extra 512 bytes are not displayed.
        cacheOf("com.example.alpha", 3 * 1024 * 1024);
        cacheOf("com.example.beta", 2 * 1024 * 1024 + 512);
        Junk junk = Robolectric.buildActivity(Junk.class).setup().get();
        ListView apps = junk.findViewById(R.id.lvGroups);
        // The scan finishes off the main thread, so waitFor idles the looper every 25 ms, for up
        // to 400 tries (about 10 s), until the adapter appears.
        assertTrue(waitFor(() -> apps.getAdapter() != null));
        // Both apps have a cache, so both are listed.
        assertEquals(2, apps.getAdapter().getCount());
        assertTrue(((TextView) junk.findViewById(R.id.tvscanapps)).getText().toString().startsWith("Scanning Apps "));
        TextView total = junk.findViewById(R.id.tvPoints);
        assertTrue(waitFor(() -> total.getText().toString().equals("5MB")));

        junk.findViewById(R.id.boost).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(junk).getNextStartedActivity();
        assertEquals(JunkCleanedNew.class.getName(), next.getComponent().getClassName());
        // Junk finishes itself when handing over to the cleaning screen.
        assertTrue(junk.isFinishing());

        holdFrames();
        JunkCleanedNew cleaning = Robolectric.buildActivity(JunkCleanedNew.class, next).setup().get();
        View percent = cleaning.findViewById(R.id.tvnumbers), label = cleaning.findViewById(R.id.tvCleaning);
        View top = (View) percent.getParent();
        // Frames are held, so no layout pass happens on its own; the parent is measured and laid
        // out by hand to compare positions.
        top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 480, 600);
        // The percent's bottom must be positive and no lower than the label's top, so the two are
        // laid out without overlap.
        assertTrue(percent.getBottom() > 0 && percent.getBottom() <= label.getTop()); // the percent is drawn apart from "Cleaning"
    }

    @Test
    public void theCleanedScreenWaitsFiveSecondsWithoutHoldingTheMainThread() throws Exception {
        holdFrames();
        JunkCleaned cleaned = Robolectric.buildActivity(JunkCleaned.class).setup().get();
        View check = cleaned.findViewById(R.id.centerImage);
        // The count runs on real time, so the loop sleeps 25 ms per try (about 10 s at most) and
        // runs each post as it arrives.
        for (int i = 0; i < 400 && check.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            idleFor(1); // the count takes 7 s of real time, the clock only moves a little
        }
        assertEquals(View.VISIBLE, check.getVisibility());
        Thread.sleep(300); // the counter's last step, then its closing post
        idleFor(100);
        // 100 ms of looper time after the count is not enough to close, which shows the close
        // waits on the looper clock rather than a sleep.
        assertFalse(cleaned.isFinishing());
        idleFor(5000);
        // Five seconds more on the looper clock and the screen finishes.
        assertTrue(cleaned.isFinishing());
    }

    @Test
    public void backStopsTheCleanedScreensCounter() throws Exception {
        holdFrames();
        ActivityController<JunkCleaned> screen = Robolectric.buildActivity(JunkCleaned.class).setup();
        TextView percent = screen.get().findViewById(R.id.tvnumbers);
        screen.get().onBackPressed(); // the count has 7 s to run
        // The screen is destroyed too, so any counter still running would be updating a view that
        // is already gone.
        screen.pause().stop().destroy();
        Thread.sleep(200);
        idle();
        // Text is read after 200 ms and again after 300 ms more of real time; any step of a
        // running counter would change it.
        String shown = percent.getText().toString();
        Thread.sleep(300);
        idle();
        assertEquals(shown, percent.getText().toString());
    }

    @Test
    public void underOneMegabyteSaysTheSystemIsClean() throws Exception {
        // 1000 bytes is under one megabyte, so the scan should report nothing to clean.
        cacheOf("com.example.alpha", 1000);
        Junk junk = Robolectric.buildActivity(Junk.class).setup().get();
        // Junk closes itself after the scan; waitFor keeps the looper running until it does.
        assertTrue(waitFor(junk::isFinishing));
        // The toast uses a custom view, so its text is read from the view rather than from the
        // toast's text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.red_toast_text);
        assertEquals("Excellent!\nSystem is already Cleaned", text.getText().toString());
    }
}
