/*
 * Wraps one SaveImageSuccess reference, set at construction and replaceable through the setter, so
 * whoever receives this object can reach that callback.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.SaveImageSuccess;

public class TranferCaptureWhenRecoder {
    /**
     * Stored exactly as given, null included.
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
