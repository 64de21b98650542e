/*
 * Pairs a type code, intended to be one of the TYPE_ constants, with a resume flag. Both must be
 * given to the only constructor.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferStopRecoder {

    /**
     * These values (150 to 152) are distinct from the STATUS_ codes (160 to 162), so the two kinds
     * of code cannot be mixed up by value.
     */
    public static final int TYPE_START = 150;
    public static final int TYPE_STOP = 151;
    public static final int TYPE_PAUSE = 152;

    int type;
    boolean isResume;

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public TranferStopRecoder(int type, boolean resume) {
        this.type = type;
        isResume = resume;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
