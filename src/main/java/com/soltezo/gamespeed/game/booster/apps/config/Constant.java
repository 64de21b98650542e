/*
 * Holds a shared key string and a static list of drawables that any class in the process can read
 * or change.
 */
package com.soltezo.gamespeed.game.booster.apps.config;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Constant {
  public static String total_items_scanned = "total_items_scanned";


  public static ArrayList<Drawable> config_drawableArrayList = new ArrayList<Drawable>();
}
