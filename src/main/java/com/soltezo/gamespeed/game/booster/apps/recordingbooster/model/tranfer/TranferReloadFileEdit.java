package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Asks the edit screen to scan its video folders again, e.g. after a trim or a merge.
 */
public class TranferReloadFileEdit {
    boolean reload;

    public TranferReloadFileEdit(boolean reload) {
        this.reload = reload;
    }

    public boolean isReload() {
        return reload;
    }
}
