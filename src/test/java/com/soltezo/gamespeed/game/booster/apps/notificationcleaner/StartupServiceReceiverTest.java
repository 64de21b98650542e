/*
 * Delivers BOOT_COMPLETED to the receiver that the manifest registers for it, and checks that the
 * blocker service starts only when the "pref_enabled" preference is true.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupServiceReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers BOOT_COMPLETED the way the system does: to the receiver the manifest names for it. */
    private void boot(boolean enabled) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_enabled", enabled).apply();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one receiver must be declared for the action. It is built through its
        // no-argument constructor and called directly, with the application as its context.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
    }

    @Test
    public void bootStartsTheBlockerWhenEnabled() throws Exception {
        boot(true);
        // The receiver starts BlockerListener itself, so it is the next started service.
        assertEquals(BlockerListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootLeavesItStoppedWhenDisabled() throws Exception {
        boot(false);
        // When disabled, no service start is queued at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
