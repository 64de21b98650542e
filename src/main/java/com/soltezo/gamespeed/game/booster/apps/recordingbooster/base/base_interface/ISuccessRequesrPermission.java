/*
 * Permission callback with an outcome flag; the two constants are values for its type.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

public interface ISuccessRequesrPermission {

    int LOCATION_RECORDER = 130;
    int LOCATION_CAPTURE = 131;

    void onSuccsee(boolean isSuccess, int type);
}
