package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

import android.content.Intent;

/**
 * Callback carrying a flag, a result code and an Intent with capture data.
 */
public interface IResnpondCapture {
    void onRespontCapture(boolean isOp, int resultCode, Intent data);
}
