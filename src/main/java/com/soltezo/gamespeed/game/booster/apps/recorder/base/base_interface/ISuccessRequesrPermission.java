/*
 * Callback that reports a boolean outcome with an int location, for which the constants 130 and
 * 131 are defined.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

public interface ISuccessRequesrPermission {
    public static final int LOCATION_CAPTURE = 131;
    public static final int LOCATION_RECORDER = 130;

    void onSuccsee(boolean granted, int location);
}
