/*
 * A mutable model for one video entry: its path, a status code, a thumbnail bitmap, the duration
 * and playing position counters, play and selection flags, and a date.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view;

import android.graphics.Bitmap;

public class ItemVideo {
    public static final int TYPE_STOP = 190;
    public static final int TYPE_PAUSE = 191;
    public static final int TYPE_PLAY = 192;
    String pathVideo;
    int status;
    Bitmap bitmap;
    /**
     * Both counters start at 0 until a setter fills them.
     */
    int timeVideo = 0;
    int timePlaying = 0;
    boolean isPlay = false;
    boolean isChoose = false;
    long date;

    public ItemVideo(String pathVideo, int status, long date) {
        this.pathVideo = pathVideo;
        this.status = status;
        this.date = date;
    }

    /**
     * Copies the path, status, bitmap reference, both counters and date. It does not copy isPlay
     * or isChoose, so the copy starts unplayed and unselected.
     */
    public ItemVideo(ItemVideo itemVideo) {
        this.pathVideo = itemVideo.getPathVideo();
        this.status = itemVideo.getStatus();
        // The same Bitmap object is shared with the source item, not duplicated.
        this.bitmap = itemVideo.getBitmap();
        this.timeVideo = itemVideo.getTimeVideo();
        this.timePlaying = itemVideo.getTimePlaying();
        this.date = itemVideo.getDate();
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getTimeVideo() {
        return timeVideo;
    }

    public void setTimeVideo(int timeVideo) {
        this.timeVideo = timeVideo;
    }

    public int getTimePlaying() {
        return timePlaying;
    }

    public void setTimePlaying(int timePlaying) {
        this.timePlaying = timePlaying;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPathVideo() {
        return pathVideo;
    }

    public void setPathVideo(String pathVideo) {
        this.pathVideo = pathVideo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
