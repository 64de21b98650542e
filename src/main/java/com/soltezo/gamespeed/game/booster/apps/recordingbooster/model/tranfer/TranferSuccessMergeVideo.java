/*
 * Reports an outcome as a success flag, a file path and a type code, all given by the single
 * constructor and each replaceable through its setter.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferSuccessMergeVideo {
    /**
     * These codes are static but not final, so their values can be reassigned at run time and any
     * comparison uses whatever they hold then.
     */
    public static  int TYPE_MERGE=1290;
    public static  int TYPE_MERGE_RECODER=1291;

    boolean isSuccess;
    /**
     * Stored as given, with no check that it is non-null or that a file exists at this path.
     */
    String pathFile;
    int typeTranfer;

    public int getTypeTranfer() {
        return typeTranfer;
    }

    public void setTypeTranfer(int typeTranfer) {
        this.typeTranfer = typeTranfer;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public TranferSuccessMergeVideo(boolean isSuccess, String pathFile, int typeTranfer) {
        this.isSuccess = isSuccess;
        this.pathFile = pathFile;
        this.typeTranfer = typeTranfer;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
