package com.soltezo.gamespeed.game.booster.apps;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class Constant {
    /** TinyDB keys: the saved games, the apps chosen for auto boost, the time of the last phone boost. */
    public static String addedgames = "addedgames";
    public static String autoboost = "autoboost";
    public static String time_phoneboost = "time_phoneboost";

    /** How many apps are locked (notification lock) and chosen (auto boost), with their icons by package. */
    public static int appblock = 0;
    public static int appblockauto = 0;
    public static HashMap<String, Drawable> map = new HashMap<>();
    public static HashMap<String, Drawable> mapautoboost = new HashMap<>();

    public static boolean is_admob = false;
    public static boolean is_facebook = false;
}
