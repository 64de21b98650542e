package com.soltezo.gamespeed.game.booster.apps.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * One app in a boost list: built from an installed app or from a running process, with its memory
 * (or cache) size in bytes and whether it is ticked for killing.
 */
public class TaskInfo {
    private final PackageManager packageManager;
    private ApplicationInfo appinfo;
    private ActivityManager.RunningAppProcessInfo runinfo;
    private String title;
    private boolean checked;
    private long installed_Time;
    public long mem;

    public TaskInfo(Context context, ApplicationInfo appinfo) {
        packageManager = context.getPackageManager();
        this.appinfo = appinfo;
    }

    public TaskInfo(Context context, ActivityManager.RunningAppProcessInfo runinfo) {
        packageManager = context.getPackageManager();
        this.runinfo = runinfo;
    }

    /** For an entry built from a process, finds its app in the installed-apps snapshot. */
    public void getAppInfo(PackagesInfo pkgInfo) {
        if (appinfo == null && runinfo != null) {
            appinfo = pkgInfo.getInfo(runinfo.processName);
        }
    }

    public ApplicationInfo getAppinfo() {
        return appinfo;
    }

    public String getTitle() {
        if (title == null) {
            title = appinfo != null ? appinfo.loadLabel(packageManager).toString() : runinfo.processName;
        }
        return title;
    }

    public String getPackageName() {
        return appinfo != null ? appinfo.packageName : runinfo.processName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** True when the entry has an app behind it (a process of no installed app has none). */
    public boolean isGoodProcess() {
        return appinfo != null;
    }

    public void setMem(int mem) {
        this.mem = mem;
    }

    public long getInstalled_Time() {
        return installed_Time;
    }

    public void setInstalled_Time(long installed_Time) {
        this.installed_Time = installed_Time;
    }
}
