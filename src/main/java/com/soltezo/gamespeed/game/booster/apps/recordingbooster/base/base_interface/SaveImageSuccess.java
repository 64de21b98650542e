/*
 * Callback reporting a boolean outcome together with a path string.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

public interface SaveImageSuccess {
    void success(boolean b, String path);
}
