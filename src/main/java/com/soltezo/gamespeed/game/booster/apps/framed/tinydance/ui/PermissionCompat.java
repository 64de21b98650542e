/*
 * Picks the window type for floating overlay windows based on the running Android version.
 */
package com.soltezo.gamespeed.game.booster.apps.framed.tinydance.ui;

import android.os.Build;
import android.view.WindowManager;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    public static int getFlag() {
        // From Android 8.0 (O), overlays must use TYPE_APPLICATION_OVERLAY; earlier releases use
        // TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
