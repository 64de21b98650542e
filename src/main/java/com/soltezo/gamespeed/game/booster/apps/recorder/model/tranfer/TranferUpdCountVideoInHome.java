/*
 * Carries a list-type code, intended to be one of the four TYPE_ constants, together with a video
 * path string. The path is stored as given, so it may be null or empty.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

public class TranferUpdCountVideoInHome {

    /**
     * The codes run from 200 to 203, which overlaps nothing else in this package except where
     * other classes happen to reuse numbers near 206 to 208.
     */
    public static final int TYPE_ALL_VIDEO = 200;
    public static final int TYPE_ORIGIN_VIDEO = 201;
    public static final int TYPE_EDIT_VIDEO = 202;
    public static final int TYPE_UPDATE_AFTER_RELOAD = 203;
    int typeListVideo;

    String videoPath;

    public TranferUpdCountVideoInHome(int typeListVideo, String videoPath) {
        this.typeListVideo = typeListVideo;
        this.videoPath = videoPath;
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
