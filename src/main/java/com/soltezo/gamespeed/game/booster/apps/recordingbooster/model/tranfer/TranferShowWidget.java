package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Sticky request to the overlay service to build and show its floating widget.
 */
public class TranferShowWidget {
    boolean isEnable;

    public TranferShowWidget(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
