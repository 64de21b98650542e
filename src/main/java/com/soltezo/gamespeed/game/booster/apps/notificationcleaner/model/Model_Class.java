/*
 * Plain holder for a display name, a package string and an icon Drawable, filled either by the
 * three-argument constructor or by the setters after the empty constructor; nothing is checked, so
 * any field may be null.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner.model;

import android.graphics.drawable.Drawable;

public class Model_Class {
    String name;
    String packages;
    Drawable icon;
    public Model_Class(String name, String packages, Drawable icon) {
        this.name = name;
        this.packages = packages;
        this.icon = icon;
    }

    public Model_Class() {

    }

    public String getName() {
        return name;
    }

    public String getPackages() {
        return packages;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPackages(String packages) {
        this.packages = packages;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
