/*
 * Pairs a reload flag with a media type code. The code is meant to be TYPE_IMAGE or TYPE_VIDEO,
 * but any int is accepted.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferReloadFile {

    /**
     * Receivers tell image from video by comparing typeMedia against these two codes.
     */
    public static final int TYPE_IMAGE = 1300;
    public static final int TYPE_VIDEO = 1301;

    boolean reload;
    int typeMedia;

    public TranferReloadFile(boolean reload, int typeMedia) {
        this.reload = reload;
        this.typeMedia = typeMedia;
    }

    public int getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }
}
