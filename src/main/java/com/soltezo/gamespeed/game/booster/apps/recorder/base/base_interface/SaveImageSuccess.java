/*
 * Callback that reports a boolean outcome together with a path string.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

public interface SaveImageSuccess {
    void success(boolean saved, String path);
}
