/*
 * Holds a visibility flag, an int location, a count and a list of video paths, all set by the
 * single constructor.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import java.util.ArrayList;

public class TranferVideoSelect {
    /**
     * The false initializer is always overwritten by the only constructor, so isShow ends up as
     * the passed argument.
     */
    boolean isShow = false;
    int location,count;
    ArrayList<String> lstVideo;
    /**
     * Parameters come as location, isShow, count, list; count is stored as given and not derived
     * from the list size, so the two can differ.
     */
    public TranferVideoSelect(int location, boolean isShow, int count,ArrayList<String> lstVideo) {
        this.isShow = isShow;
        this.location = location;
        this.count= count;
        this.lstVideo=lstVideo;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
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
