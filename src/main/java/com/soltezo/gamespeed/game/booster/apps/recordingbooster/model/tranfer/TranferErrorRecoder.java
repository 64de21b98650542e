package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

/**
 * Carries the recorder's error text, posted when MediaRecorder reports an error.
 */
public class TranferErrorRecoder {
    String error;

    public TranferErrorRecoder(String error) {
        this.error = error;
    }
}
