package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Posted by the camera bubble when its camera cannot be opened or previewed.
 */
public class TranferErrorCamera {
    boolean isError;

    public TranferErrorCamera(boolean isError) {
        this.isError = isError;
    }

    public boolean isError() {
        return isError;
    }
}
