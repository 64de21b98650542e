/*
 * A mutable model for one image entry: its path, a selected flag, an optional bitmap, a size and
 * two timestamps.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view;

import android.graphics.Bitmap;

public class ItemImage {
    String pathImage;
    boolean statusChoose;
    Bitmap bitmapValue;
    int size;
    long timeTouch;
    long timeCreate;

    /**
     * Takes no bitmap argument; the bitmap is supplied later through setBitmapValue.
     */
    public ItemImage(String pathImage, boolean statusChoose, int size, long timeTouch, long timeCreate) {
        this.pathImage = pathImage;
        this.statusChoose = statusChoose;
        this.size = size;
        this.bitmapValue = bitmapValue;
        this.timeTouch = timeTouch;
        this.timeCreate = timeCreate;
    }

    /**
     * Copies all six fields. The Bitmap reference is shared rather than duplicated, so recycling
     * it through either object affects both.
     */
    public ItemImage(ItemImage itemImage) {
        this.pathImage = itemImage.getPathImage();
        this.statusChoose = itemImage.isStatusChoose();
        this.bitmapValue = itemImage.getBitmapValue();
        this.size = itemImage.getSize();
        this.timeTouch = itemImage.getTimeTouch();
        this.timeCreate = itemImage.getTimeCreate();


    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public long getTimeTouch() {
        return timeTouch;
    }

    public void setTimeTouch(long timeTouch) {
        this.timeTouch = timeTouch;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public boolean isStatusChoose() {
        return statusChoose;
    }

    public void setStatusChoose(boolean statusChoose) {
        this.statusChoose = statusChoose;
    }

    public Bitmap getBitmapValue() {
        return bitmapValue;
    }

    public void setBitmapValue(Bitmap bitmapValue) {
        this.bitmapValue = bitmapValue;
    }
}
