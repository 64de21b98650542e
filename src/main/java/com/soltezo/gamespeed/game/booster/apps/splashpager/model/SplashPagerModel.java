/*
 * Holds the text and images for one splash page as plain fields with getters and setters and no
 * checks, so any field may be null. Splash_SlidingImage_Adapter reads only the icon, title and
 * description; the remaining fields are set and read only by other callers.
 */
package com.soltezo.gamespeed.game.booster.apps.splashpager.model;

import android.graphics.drawable.Drawable;

public class SplashPagerModel {

    /**
     * Fields are package-private, so classes in this package can read or set them without the
     * setters.
     */
    String txt_title,txt_title_discription,txt_button,txt_privacy_link,txt_tos_link,txt_bottom,txt_bottom_watermark;


    /**
     * Drawables rather than resource ids, so the caller must already have loaded them before
     * building the model.
     */
    Drawable splashpager_icon,splashpager_back;

    public String getTxt_title() {
        return txt_title;
    }

    public void setTxt_title(String txt_title) {
        this.txt_title = txt_title;
    }

    public String getTxt_title_discription() {
        return txt_title_discription;
    }

    public void setTxt_title_discription(String txt_title_discription) {
        this.txt_title_discription = txt_title_discription;
    }

    public String getTxt_button() {
        return txt_button;
    }

    public void setTxt_button(String txt_button) {
        this.txt_button = txt_button;
    }

    public String getTxt_privacy_link() {
        return txt_privacy_link;
    }

    public void setTxt_privacy_link(String txt_privacy_link) {
        this.txt_privacy_link = txt_privacy_link;
    }

    public String getTxt_tos_link() {
        return txt_tos_link;
    }

    public void setTxt_tos_link(String txt_tos_link) {
        this.txt_tos_link = txt_tos_link;
    }

    public String getTxt_bottom() {
        return txt_bottom;
    }

    public void setTxt_bottom(String txt_bottom) {
        this.txt_bottom = txt_bottom;
    }

    public String getTxt_bottom_watermark() {
        return txt_bottom_watermark;
    }

    public void setTxt_bottom_watermark(String txt_bottom_watermark) {
        this.txt_bottom_watermark = txt_bottom_watermark;
    }

    public Drawable getSplashpager_icon() {
        return splashpager_icon;
    }

    public void setSplashpager_icon(Drawable splashpager_icon) {
        this.splashpager_icon = splashpager_icon;
    }

    public Drawable getSplashpager_back() {
        return splashpager_back;
    }

    public void setSplashpager_back(Drawable splashpager_back) {
        this.splashpager_back = splashpager_back;
    }
}
