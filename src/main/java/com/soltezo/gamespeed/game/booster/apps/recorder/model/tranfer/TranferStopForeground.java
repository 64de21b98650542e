/*
 * Holds one boolean flag, set by the constructor and then read or changed through the accessors.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferStopForeground {
    boolean stoped;

    public TranferStopForeground(boolean stoped) {
        this.stoped = stoped;
    }

    public boolean isStoped() {
        return stoped;
    }

    public void setStoped(boolean stoped) {
        this.stoped = stoped;
    }
}
