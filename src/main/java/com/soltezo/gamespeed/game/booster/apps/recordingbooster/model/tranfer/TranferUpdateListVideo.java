/*
 * Describes a change to a video list: an int location, an update type code and a list of video
 * paths, all given together by the constructor.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import java.util.ArrayList;

public class TranferUpdateListVideo {
    /**
     * Three int constants declared on one line; typeUpdate is expected to hold one of them, but
     * nothing here enforces that.
     */
    public static final int  TYPE_UPDATE_DELETE=0xce,TYPE_UPDATE_VALUE=0xcf,TYPE_UPDATE_RELOAD=0xd0;
    int location;
    int typeUpdate;
    /**
     * The caller's list reference is kept, not copied, so changes made to it after construction
     * are visible through getLstPathVideo.
     */
    ArrayList<String> lstPathVideo;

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

    public TranferUpdateListVideo(int location, int typeUpdate, ArrayList<String> lstPathVideo) {
        this.location = location;
        this.typeUpdate = typeUpdate;
        this.lstPathVideo = lstPathVideo;
    }
}
