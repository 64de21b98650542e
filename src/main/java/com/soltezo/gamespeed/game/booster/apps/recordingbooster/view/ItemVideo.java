/*
 * Plain mutable record for one video in a list: path, an int status, a bitmap, length and playback
 * position, date, and flags for playing and selected.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view;

import android.graphics.Bitmap;

public class ItemVideo {
    String pathVideo;
    /**
     * The TYPE_ constants below are the named values offered for this int; setStatus accepts any
     * int.
     */
    int status;
    Bitmap bitmap;
    /**
     * Both times start at 0 and change only through their setters or the copy constructor.
     */
    int timeVideo = 0;
    int timePlaying = 0;
    long date;
    boolean isPlay = false;
    boolean isChoose = false;
    public static final int TYPE_STOP = 190;
    public static final int TYPE_PAUSE = 191;
    public static final int TYPE_PLAY = 192;

    /**
     * Copies path, status, the bitmap reference, both times and the date, but not isPlay or
     * isChoose, so a copy always starts neither playing nor chosen.
     */
    public ItemVideo(ItemVideo itemVideo) {
        this.pathVideo = itemVideo.getPathVideo();
        this.status = itemVideo.getStatus();
        this.bitmap = itemVideo.getBitmap();
        this.timeVideo = itemVideo.getTimeVideo();
        this.timePlaying = itemVideo.getTimePlaying();
        this.date = itemVideo.getDate();

    }

    /**
     * Leaves bitmap null and both times at 0 until they are set.
     */
    public ItemVideo(String pathVideo, int status, long date) {
        this.pathVideo = pathVideo;
        this.status = status;
        this.date = date;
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
