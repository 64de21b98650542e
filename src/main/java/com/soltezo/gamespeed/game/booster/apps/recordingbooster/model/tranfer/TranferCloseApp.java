/*
 * Wraps a single boolean close flag, fixed at construction and changeable later through setClose.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferCloseApp {
    boolean isClose;

    public TranferCloseApp(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
