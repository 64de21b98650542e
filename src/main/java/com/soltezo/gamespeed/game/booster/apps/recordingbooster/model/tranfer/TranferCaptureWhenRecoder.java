/*
 * Holds one SaveImageSuccess reference, given at construction and replaceable through the setter,
 * so whoever receives this object can reach that callback.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.SaveImageSuccess;

public class TranferCaptureWhenRecoder {
    /**
     * Stored exactly as passed with no null check, so a receiver must handle a null callback
     * itself.
     */
    SaveImageSuccess saveImageSuccess;

    public TranferCaptureWhenRecoder(SaveImageSuccess saveImageSuccess) {
        this.saveImageSuccess = saveImageSuccess;
    }

    public SaveImageSuccess getSaveImageSuccess() {
        return saveImageSuccess;
    }

    public void setSaveImageSuccess(SaveImageSuccess saveImageSuccess) {
        this.saveImageSuccess = saveImageSuccess;
    }
}
