/*
 * Takes a snapshot of the installed applications when constructed and finds an entry whose
 * processName equals a given string.
 */
package com.soltezo.gamespeed.game.booster.apps.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class PackagesInfo {

    private List appList;

    public PackagesInfo(Context mContext) {
        // Apps installed after this call are not seen until a new instance is built.
        appList = mContext.getApplicationContext().getPackageManager().getInstalledApplications(0);
    }

    public PackagesInfo(Context mContext, String compnay) {
        // GET_META_DATA makes each ApplicationInfo carry its metaData bundle as well.
        appList = mContext.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    }

    // Without a match this returns null.
    public ApplicationInfo getInfo(String title) {
        ApplicationInfo pkg = null;
        if (title != null) {
            for (Object app : appList) {
                pkg = (ApplicationInfo) app;
                String processName = pkg.processName;
                // Calling equals on title tolerates a null processName; the first match in list
                // order is returned.
                if (title.equals(processName)){
                    Log.d("SHORT: ", title + " " + processName);
                    return pkg;
                }
            }
        }
        return null;
    }
}
