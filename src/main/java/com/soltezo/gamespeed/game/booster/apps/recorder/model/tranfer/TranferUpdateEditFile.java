/*
 * Holds one boolean update flag, set by the constructor and then read or changed through the
 * accessors.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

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
