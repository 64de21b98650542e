/*
 * Carries a recorder status code, intended to be one of the STATUS_ constants, plus a separate
 * pause flag.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferStatusRecoder {

    public static final int STATUS_START = 160;
    public static final int STATUS_STOP = 161;
    public static final int STATUS_PAUSE = 162;
    int status;
    boolean isPause;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public TranferStatusRecoder(int status,boolean isPause) {
        this.status = status;
        this.isPause = isPause;
    }

    /**
     * Leaves isPause at its default of false, so new TranferStatusRecoder(STATUS_PAUSE) reports
     * paused by its status code but false from isPause().
     */
    public TranferStatusRecoder(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
