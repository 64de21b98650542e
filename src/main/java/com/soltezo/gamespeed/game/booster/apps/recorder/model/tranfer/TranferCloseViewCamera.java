/*
 * Holds one boolean flag, set by the constructor and then read or changed through the accessors.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferCloseViewCamera {

   boolean isClose;

    public TranferCloseViewCamera(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
