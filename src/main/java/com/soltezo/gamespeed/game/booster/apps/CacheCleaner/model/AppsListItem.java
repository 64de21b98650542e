/*
 * Immutable value holder for one scan result; CleanerService builds one for each app whose cache
 * is above zero and hands the list to its listener.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model;

import android.graphics.drawable.Drawable;

/**
 * One app found by CleanerService's scan: its package, label, icon and cache size in bytes.
 */
public class AppsListItem {
    private final String mPackageName;
    private final String mApplicationName;
    private final Drawable mApplicationIcon;
    /**
     * Bytes; above zero for every item CleanerService creates, since it skips apps with no cache.
     */
    private final long mCacheSize;

    public AppsListItem(String packageName, String applicationName, Drawable applicationIcon, long cacheSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mApplicationIcon = applicationIcon;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public Drawable getApplicationIcon() {
        return mApplicationIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
