/*
 * An immutable holder for one installed app's display data: its icon, its label, its package name
 * and a size that is already formatted as text. All four values are set once in the constructor
 * and only read back through getters, so a changed app needs a new instance.
 */
package com.soltezo.gamespeed.game.booster.apps.model;

import android.graphics.drawable.Drawable;

/** An installed app as a list row shows it: icon, name, package and size. */
public class AppInfo {
    private final Drawable icon;
    private final String appname;
    private final String pname;
    private final String appsize;

    public AppInfo(Drawable icon, String appname, String pname, String appsize) {
        this.icon = icon;
        this.appname = appname;
        this.pname = pname;
        this.appsize = appsize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public String getAppsize() {
        return appsize;
    }
}
