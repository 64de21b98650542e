/*
 * Wraps one boolean update flag, set at construction and changeable later through setUpdate.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferUpdateEditFile {
    boolean isUpdate;

    public TranferUpdateEditFile(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }


}
