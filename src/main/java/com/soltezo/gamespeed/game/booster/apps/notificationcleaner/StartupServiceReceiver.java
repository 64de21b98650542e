/*
 * When the device finishes booting, starts the BlockerListener service if the "pref_enabled"
 * preference is true, using startForegroundService on Android O and later.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

public class StartupServiceReceiver extends BroadcastReceiver {
    SharedPreferences mPreferences;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Auto start service if it enabled
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {
                mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The default is false, so a preference that was never written leaves the service
                // stopped.
                Boolean isEnable = mPreferences.getBoolean("pref_enabled", false);
                if (isEnable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android O, a service started this way must call startForeground
                        // shortly after starting, or the system stops it.
                        context.startForegroundService(new Intent(context, BlockerListener.class));
                    } else {
                        context.startService(new Intent(context, BlockerListener.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
