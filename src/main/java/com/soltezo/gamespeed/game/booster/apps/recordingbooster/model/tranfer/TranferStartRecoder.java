package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Tells the recorder service to start recording, once the countdown is over.
 */
public class TranferStartRecoder {
    boolean isStart;

    public TranferStartRecoder(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean isStart() {
        return isStart;
    }
}
