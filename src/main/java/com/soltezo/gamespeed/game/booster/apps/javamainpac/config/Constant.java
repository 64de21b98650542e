/*
 * Holds process-wide static fields: mutable lists of File and Drawable objects that any code
 * touching them shares, plus String values.
 */
package com.soltezo.gamespeed.game.booster.apps.javamainpac.config;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;

public class Constant {
    /**
     * These lists are static ArrayList instances, so their contents last as long as the process
     * and are not synchronized across threads.
     */
    public static ArrayList<File> virusInfectedApps = new ArrayList<File>();
    public static ArrayList<File> apklist = new ArrayList<File>();
    public static ArrayList<Drawable> config_drawableArrayList = new ArrayList<Drawable>();
    /**
     * These String fields are public and non-final, so any code can reassign them at runtime.
     */
    public static String neverShowAgian = "neverShow";
    public static String bolPrivacyChecked = "checked";
    public static String bolGetSimChangeAlerts = "AntiTheftSimChangeAlerts";
    public static String mCurrentSimNumber = "SimNo";
    public static String Term_act = "term_act";
    public static String Real_Time_Protection = "Real_Time_Protection";
    public static String total_items_scanned = "total_items_scanned";
    public static String found_virus = "found_virus";
    public static ArrayList<File> virusInfectedFolders_2 = new ArrayList<File>();
    public static String boost_bottom = "boost_bottom";
    public static String tools_bottom = "tools_bottom";
    public static String device_bottom = "device_bottom";
}
