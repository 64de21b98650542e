/*
 * Plain mutable record for one image in a chooser: its path, whether it is selected, a size, two
 * timestamps and an optional bitmap.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view;

import android.graphics.Bitmap;

public class ItemImage {
    String pathImage;
    boolean statusChoose;
    int size;
    long timeTouch;

    long timeCreate;
    Bitmap bitmapValue;

    public ItemImage(String pathImage, boolean statusChoose, int size, long timeTouch, long timeCreate) {
        this.pathImage = pathImage;
        this.statusChoose = statusChoose;
        // The constructor takes no bitmap parameter, so bitmapValue stays null until
        // setBitmapValue is called.
        this.bitmapValue = bitmapValue;
        this.size = size;
        this.timeTouch = timeTouch;
        this.timeCreate = timeCreate;
    }

    /**
     * Copies every field; the Bitmap is shared by reference, so changes made to it through either
     * item show in both.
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
