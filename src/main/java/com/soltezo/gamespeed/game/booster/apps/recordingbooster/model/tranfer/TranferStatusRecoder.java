/*
 * Carries a status code, named by the three STATUS constants, and a separate pause flag.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferStatusRecoder {
    public static final int STATUS_START=0xa0;
    public static final int STATUS_STOP=0xa1;
    public static final int STATUS_PAUSE=0xa2;
    /**
     * Any int is stored; nothing checks it against the STATUS constants.
     */
    int status;
    boolean isPause;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public TranferStatusRecoder(int status, boolean isPause) {
        this.status = status;
        this.isPause = isPause;
    }

    /**
     * With this constructor isPause keeps the Java default of false.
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
