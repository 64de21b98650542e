package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Asks the overlay service to remove the screenshot popup notification.
 */
public class TranferRemovePopupNotifi {
    boolean isRemove;

    public TranferRemovePopupNotifi(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public boolean isRemove() {
        return isRemove;
    }
}
