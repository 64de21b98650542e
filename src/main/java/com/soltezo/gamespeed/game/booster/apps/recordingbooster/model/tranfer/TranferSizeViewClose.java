package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Carries the measured width of the close target, once it is laid out.
 */
public class TranferSizeViewClose {
    int size;

    public TranferSizeViewClose(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
