/*
 * Process-wide singleton around ActivityManager that measures process memory and formats byte
 * counts. getInstance builds the instance on the first call from whatever Context it receives,
 * then returns that same object; only the ActivityManager is kept. calculateMemoryUsage queries
 * one pid, and formatFileSize is a static helper that needs no instance.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import java.util.List;

public class MemoryFreedPredication {
    private static MemoryFreedPredication INSTANCE = null;
    private ActivityManager activityManager;

    public static MemoryFreedPredication getInstance(Context context) {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        INSTANCE = new MemoryFreedPredication(context);
        return INSTANCE;
    }

    private MemoryFreedPredication(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    //pass null to get pids of all running processes
    private int[] getPids(String processName) {
        // The array is as long as the running-process list; with a name, matches keep their list
        // positions, names compare ignoring case, and other slots hold 0.
        final List<ActivityManager.RunningAppProcessInfo> allProcesses = activityManager.getRunningAppProcesses();
        int[] pids = new int[allProcesses.size()];
        if (TextUtils.isEmpty(processName)) {
            for (int i = 0; i < allProcesses.size(); i++) {

                pids[i] = allProcesses.get(i).pid;

            }
        } else {
            for (int i = 0; i < allProcesses.size(); i++) {

                if (allProcesses.get(i).processName.equalsIgnoreCase(processName)) {

                    pids[i] = allProcesses.get(i).pid;
                }
            }
        }
        return pids;
    }





    /**
     * Sums Dalvik, native and other PSS, which Debug.MemoryInfo reports in kilobytes, then
     * multiplies by 1024 for bytes; e.g. 20000 + 15000 + 5000 KB gives 40960000.
     */
    public int calculateMemoryUsage(int pid) {
        Debug.MemoryInfo[] memInfoArray = activityManager.getProcessMemoryInfo(new int[]{pid});
        int totalPrivateDirty = 0;

        for(Debug.MemoryInfo memoryInfo: memInfoArray) {
            int pDirty = memoryInfo.dalvikPss + memoryInfo.nativePss + memoryInfo.otherPss;
            totalPrivateDirty += pDirty;
        }
        int totalPrivateDirtyBytes = totalPrivateDirty * 1024;
        return totalPrivateDirtyBytes;
    }

    /**
     * Parses the string as a double, so non-numeric input throws NumberFormatException. Inputs
     * under 1024 return "1 KB" directly. Otherwise it divides by 1024 until below 1024 or at GB
     * and rounds to two places; e.g. "1536" becomes "1.5 KB".
     */
    public static String formatFileSize(String sizeStr) {
        String[] units = new String[]{ "B", "KB", "MB", "GB"};
        // Convert input string to double
        double size = Double.parseDouble(sizeStr);

        if (size < 1024) {
            return String.format("%s %s", 1, units[1]);
        }
        // Calculate the appropriate unit
        int unitIndex = 0;

        while (size >= 1024 && unitIndex+1 < units.length) {
            size /= 1024;
            unitIndex++;
        }

        return String.format("%s %s", Math.round(size*100)/100d, units[unitIndex]);
    }
}
