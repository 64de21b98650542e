/*
 * Callback with no arguments that signals a list should update.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

public interface OnUpdateList {
    void update();
}
