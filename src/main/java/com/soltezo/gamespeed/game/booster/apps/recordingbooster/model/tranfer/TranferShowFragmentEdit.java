package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Asks the recorder home to show its edit tab.
 */
public class TranferShowFragmentEdit {
    boolean isShow;

    public TranferShowFragmentEdit(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
