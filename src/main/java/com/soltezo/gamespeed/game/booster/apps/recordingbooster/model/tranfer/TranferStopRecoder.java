/*
 * Holds a type code, named by the TYPE_START, TYPE_STOP and TYPE_PAUSE constants, and a resume
 * flag, both required by the single constructor.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferStopRecoder {
    public static final int TYPE_START=0x96;
    public static final int TYPE_STOP=0x97;

    public static final int TYPE_PAUSE=0x98;

    /**
     * Stored unchecked, so a value outside the three constants passes through as is.
     */
    int type;
    boolean isResume;

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public TranferStopRecoder(int type, boolean isResume) {
        this.type = type;
        this.isResume = isResume;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
