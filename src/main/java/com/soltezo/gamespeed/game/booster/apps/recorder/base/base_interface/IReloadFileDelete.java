/*
 * Callback that passes an int position to the implementer's reload method.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

public interface IReloadFileDelete {
    void reload(int position);
}
