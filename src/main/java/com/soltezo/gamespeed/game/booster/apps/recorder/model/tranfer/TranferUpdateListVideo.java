/*
 * Describes a change to a video list: an int location, an update kind meant to be one of the three
 * TYPE_UPDATE_ codes, and a list of video paths. All three are set by the constructor, and each
 * can be read or replaced on its own.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

import java.util.ArrayList;

public class TranferUpdateListVideo {
    /**
     * The values are 206, 207 and 208, and typeUpdate is not checked against them.
     */
    public static final int TYPE_UPDATE_DELETE = 206;
    public static final int TYPE_UPDATE_VALUE = 207;
    public static final int TYPE_UPDATE_RELOAD = 208;

    int location;
    int typeUpdate;
    /**
     * Only the reference is stored, so the caller and the receiver share one list, and any edit
     * made by either is seen by both.
     */
    ArrayList<String> lstPathVideo;

    public TranferUpdateListVideo(int location, int typeUpdate, ArrayList<String> lstPathVideo) {
        this.location = location;
        this.typeUpdate = typeUpdate;
        this.lstPathVideo = lstPathVideo;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getTypeUpdate() {
        return typeUpdate;
    }

    public void setTypeUpdate(int typeUpdate) {
        this.typeUpdate = typeUpdate;
    }

    public ArrayList<String> getLstPathVideo() {
        return lstPathVideo;
    }

    public void setLstPathVideo(ArrayList<String> lstPathVideo) {
        this.lstPathVideo = lstPathVideo;
    }
}
