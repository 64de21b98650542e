package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

/**
 * Callback asking the receiver to reload, with an int type code.
 */
public interface IReloadFileDelete {
    void reload(int type);
}
