/*
 * Builds a fresh list, on each call, of installed applications that lack FLAG_SYSTEM, are not this
 * app's own package, and have a launch intent. The result is empty when none qualify, and it keeps
 * PackageManager's order.
 */
package com.soltezo.gamespeed.game.booster.apps.secactivities.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed apps a user can launch, leaving out system apps and this app. */
public class ApkInfoExtractor {
    private final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    public List<ApplicationInfo> GetAllInstalledApkInfo_info() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        // Flags 0 asks for the basic ApplicationInfo without extra metadata.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (info.packageName.equals(context.getPackageName())) continue;
            // A null launch intent means the package has no launcher activity, so the user could
            // not open it.
            if (pm.getLaunchIntentForPackage(info.packageName) == null) continue;
            apps.add(info);
        }
        return apps;
    }
}
