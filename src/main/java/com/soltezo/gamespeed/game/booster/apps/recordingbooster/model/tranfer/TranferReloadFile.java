/*
 * Pairs a reload flag with a media type code; TYPE_IMAGE and TYPE_VIDEO are the two named codes
 * for that field.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferReloadFile {
    public static final int TYPE_IMAGE=1300;
    public static final int TYPE_VIDEO=1301;

    boolean reload;
    /**
     * Any int is accepted here, so a receiver has to compare it against TYPE_IMAGE or TYPE_VIDEO
     * itself.
     */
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
