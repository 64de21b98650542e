/*
 * Builds window layout params for a floating overlay, choosing the window type by API level and
 * anchoring it at the top-left corner.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base;

import android.os.Build;
import android.view.WindowManager;

public class BaseParams extends WindowManager.LayoutParams {
    WindowManager.LayoutParams baseParams;

    /**
     * Each call replaces baseParams with a new object and returns it; the inherited fields of this
     * instance stay untouched.
     */
    public WindowManager.LayoutParams create() {
        if (Build.VERSION.SDK_INT >= 26) {
            // TYPE_APPLICATION_OVERLAY
            this.baseParams = new WindowManager.LayoutParams(-2, -2, 2038, 520, -3);
        } else {
            // TYPE_PHONE
            this.baseParams = new WindowManager.LayoutParams(-2, -2, 2002, 262152, -3);
        }
        // Gravity.TOP | Gravity.LEFT
        this.baseParams.gravity = 51;
        return this.baseParams;
    }
}
