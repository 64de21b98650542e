/*
 * Describes a video selection state: a location, a show flag, a count and a list of paths, all set
 * together by the constructor. The constructor's parameter order (location, isShow, count,
 * lstVideo) differs from the field order.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

import java.util.ArrayList;

public class TranferVideoSelect {
    /**
     * The false initializer is always overwritten by the constructor.
     */
    boolean isShow =false;
    /**
     * Stored independently of lstVideo, so nothing keeps it equal to lstVideo.size().
     */
    int count;
    ArrayList<String> lstVideo;
    int location;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public TranferVideoSelect(int location,boolean isShow, int count, ArrayList<String> lstVideo) {
        this.isShow = isShow;
        this.location = location;
        this.count = count;
        this.lstVideo = lstVideo;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<String> getLstVideo() {
        return lstVideo;
    }

    public void setLstVideo(ArrayList<String> lstVideo) {
        this.lstVideo = lstVideo;
    }
}
