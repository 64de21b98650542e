/*
 * Builds WindowManager layout parameters for a floating window: wrap-content size, translucent
 * pixels, not focusable, anchored top-left.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BaseParams extends WindowManager.LayoutParams {
    WindowManager.LayoutParams baseParams;

    public BaseParams() {
    }

    /**
     * Each call builds a new params object and stores it in baseParams, replacing the one from any
     * earlier call. The fields this instance inherits from LayoutParams are not set by it.
     */
    public WindowManager.LayoutParams create() {
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE with FLAG_WATCH_OUTSIDE_TOUCH instead of FLAG_LAYOUT_NO_LIMITS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            baseParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        } else {
            baseParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        // With top-left gravity, the x and y offsets of the window are measured from the top-left
        // corner of the screen.
        baseParams.gravity = Gravity.TOP | Gravity.LEFT;
        return baseParams;
    }

}
