/*
 * Wraps one boolean stop flag, set at construction and changeable later through setStoped.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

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
