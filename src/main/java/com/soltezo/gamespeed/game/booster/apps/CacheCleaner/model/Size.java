package com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model;

import java.util.Locale;

public class Size {

    /**
     * A byte count in 1024-based units with two decimals above bytes, e.g. 1536 gives "1.50 KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
