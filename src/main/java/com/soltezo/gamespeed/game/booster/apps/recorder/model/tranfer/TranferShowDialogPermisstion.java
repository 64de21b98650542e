/*
 * Holds one boolean, named for whether a view should be removed, set by the constructor and read
 * or changed through the accessors.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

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
