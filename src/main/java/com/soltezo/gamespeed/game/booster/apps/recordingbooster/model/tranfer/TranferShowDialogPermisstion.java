/*
 * Wraps one boolean, isRemoveView, set at construction and changeable later through setRemoveView.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferShowDialogPermisstion {
    boolean isRemoveView;

    public TranferShowDialogPermisstion(boolean isRemoveView) {
        this.isRemoveView = isRemoveView;
    }

    public boolean isRemoveView() {
        return isRemoveView;
    }

    public void setRemoveView(boolean removeView) {
        isRemoveView = removeView;
    }
}
