/*
 * Parameterless callback that tells the implementer to run its update.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

public interface OnUpdateList {
    void update();
}
