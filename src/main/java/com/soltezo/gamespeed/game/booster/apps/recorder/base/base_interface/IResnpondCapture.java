/*
 * Callback that hands the implementer a success flag, an int result code and an Intent.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

import android.content.Intent;

public interface IResnpondCapture {
    void onRespontCapture(boolean success, int resultCode, Intent data);
}
