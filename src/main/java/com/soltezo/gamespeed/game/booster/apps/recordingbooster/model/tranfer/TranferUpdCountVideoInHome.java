/*
 * Carries a list-type code, named by four TYPE constants, together with a video path string; the
 * constructor takes the type first and the path second.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferUpdCountVideoInHome {
    public static final int TYPE_ALL_VIDEO = 0xc8;
    public static final int TYPE_ORIGIN_VIDEO = 0xc9;
    public static final int TYPE_EDIT_VIDEO = 0xca;
    public static final int TYPE_UPDATE_AFTER_RELOAD=0xcb;

    String videoPath;
    /**
     * Any int is stored; the four constants are distinct, so a receiver tells them apart by
     * equality.
     */
    int typeListVideo;

    public TranferUpdCountVideoInHome(int typeListVideo,String videoPath) {
        this.typeListVideo = typeListVideo;
        this.videoPath=videoPath;
    }

    public int getTypeListVideo() {
        return typeListVideo;
    }

    public void setTypeListVideo(int typeListVideo) {
        this.typeListVideo = typeListVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
