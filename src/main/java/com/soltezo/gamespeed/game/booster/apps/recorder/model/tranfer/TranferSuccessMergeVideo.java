/*
 * Reports the outcome of a merge as a success flag and a file path, plus a typeTranfer code meant
 * to be TYPE_MERGE or TYPE_MERGE_RECODER, which receivers can use to tell the two kinds apart.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferSuccessMergeVideo {
    boolean isSuccess;
    String pathFile;
    /**
     * Declared static but not final, so assigning either one anywhere changes what later
     * comparisons against it match.
     */
    public static int TYPE_MERGE = 1290;
    public static int TYPE_MERGE_RECODER = 1291;
    /**
     * The 0 default is always replaced by the constructor argument.
     */
    int typeTranfer = 0;

    public TranferSuccessMergeVideo(boolean isSuccess, String pathFile, int typeTranfer) {
        this.isSuccess = isSuccess;
        this.pathFile = pathFile;
        this.typeTranfer = typeTranfer;
    }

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

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
