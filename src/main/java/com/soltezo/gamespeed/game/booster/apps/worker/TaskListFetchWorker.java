/*
 * Builds a list of other apps' processes as TaskInfo objects and picks one of three sources by API
 * level: daily usage statistics from API 26 up, running app processes below API 23, and running
 * services turned into process records on API 23 to 25. Each entry is filled from a shared
 * PackagesInfo. It starts checked unless its process name is one of the core system names in
 * isImportant. On the two older paths it is also given its memory in bytes and kept only when that
 * memory is above zero. The finished list goes to the listener set by TaskListSetInter, so that
 * setter must be called before doWork runs, and the list is also returned as a string in the work
 * output. An exception during collection ends it early, but whatever was gathered is still
 * delivered.
 */
package com.soltezo.gamespeed.game.booster.apps.worker;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltezo.gamespeed.game.booster.apps.process.PackagesInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class TaskListFetchWorker extends Worker {
    Context context;
    /**
     * Key under which the output Data stores the string form of the list.
     */
    private static final String WORK_RESULT = "work_result";
    /**
     * Receives the finished list at the end of doWork. It is set only through TaskListSetInter.
     */
    TaskListResponceInterface taskListResponceInterface;
    public TaskListFetchWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
    }


    /**
     * Must be called before the work runs, because doWork calls this listener unconditionally when
     * it finishes.
     */
    public void TaskListSetInter(TaskListResponceInterface taskListResponceInterface){
        this.taskListResponceInterface = taskListResponceInterface;

    }
    @NonNull
    @Override
    public Result doWork() {

        Data input = getInputData();
        input.getString("MESSAGE_STATUS");

        ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // An SDK above N_MR1 means API 26 and up. On these versions the usage-stats service is
            // the source, and it returns an empty list when usage access has not been granted.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
                PackagesInfo packagesInfo = new PackagesInfo(context);
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // The window reaches 1000*100000 = 100,000,000 ms back from now, about 27.8 hours.
                // The product fits in an int and is widened when it is subtracted from the long
                // time.
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000*100000, time);
                // An empty list is only logged; the loop below then does nothing and the result
                // stays empty.
                if (stats != null && stats.size() == 0) {
                    Log.d("Executed app", "######### NO APP FOUND ##########");
                }
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                if (stats != null && stats.size() > 0) {
                    String foreGroundApp = "";
                    Set<String> seenPackages = new HashSet<>();
                    for (UsageStats usageStats : stats) {

                        Log.d("Executed app", "usage stats executed : " + usageStats.getPackageName() + "\t\t ID: " + "");
                        // Keyed by last-used time, so the map's last key belongs to the most
                        // recently used package. Two stats with the same time keep only the later
                        // one.
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);

                        ApplicationInfo ai;

                        // When a package cannot be looked up, ai is null. Reading its processName
                        // below then throws, the inner catch logs the exception, and that stat is
                        // skipped.
                        try {
                            ai = context.getPackageManager().getApplicationInfo(usageStats.getPackageName(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ai = null;
                        }

                        try {
                            String processName = ai.processName;

                            // Skips any process whose name contains this app's own package name.
                            // seenPackages.add returns false for a package already handled, so a
                            // package that appears in several daily intervals yields at most one
                            // entry.
                            if (!processName.contains(context.getPackageName()) && seenPackages.add(usageStats.getPackageName())) {


                                TaskInfo taskInfo = new TaskInfo(context, ai);
                                taskInfo.getAppInfo(packagesInfo);


                                // Core system processes start unchecked; all others start checked.
                                if (!isImportant(processName)) {

                                    taskInfo.setChecked(true);
                                } else {

                                    taskInfo.setChecked(false);
                                }
                                taskInfoArrayList.add(taskInfo);



                            }

                            if (!mySortedMap.isEmpty() ){
                                UsageStats currentApp = mySortedMap.get(mySortedMap.lastKey());
                                foreGroundApp = currentApp.getPackageName();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
                PackagesInfo packagesInfo = new PackagesInfo(context);
                Iterator<ActivityManager.RunningAppProcessInfo> iter = pids.iterator();
                int totalMem = 0;
                while (iter.hasNext()) {

                    ActivityManager.RunningAppProcessInfo info = iter.next();
                    String pName = info.processName;

                    // Own processes, including any process whose name merely contains this package
                    // name, are never listed.
                    if (pName.contains(context.getPackageName())) continue;

                    // Only these four importance levels are kept; other levels, such as visible or
                    // empty, are dropped.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                            || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                            || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {

                        TaskInfo taskInfo = new TaskInfo(context, info);
                        taskInfo.getAppInfo(packagesInfo);

                        if (!isImportant(pName)) {
                            taskInfo.setChecked(true);
                        } else {
                            taskInfo.setChecked(false);
                        }
                        if (taskInfo.isGoodProcess()) {
                                // One pid is requested, so the array normally has one element.
                                // getTotalPss is in kilobytes and *1024 turns it into bytes; for
                                // example, 2048 kB becomes 2,097,152.
                                Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{info.pid});
                                for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                                    taskInfo.setMem(pidMemoryInfo.getTotalPss() * 1024);
                                    if ((pidMemoryInfo.getTotalPss() * 1024) > totalMem) {
                                        totalMem = pidMemoryInfo.getTotalPss() * 1024;
                                    }
                                }
                                // totalMem holds the largest value seen so far in this loop; the
                                // check below uses this process's own PSS.
                                if (memoryInfoArray.length > 0 && memoryInfoArray[0].getTotalPss() > 0) {
                                    taskInfoArrayList.add(taskInfo);
                                }

                            }
                    }
                }
            }
            else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
                // On API 23 to 25, running services are turned into RunningAppProcessInfo records,
                // using the process name, pid and uid that each service carries.
                List<ActivityManager.RunningServiceInfo> mInfoList;
                int totalMem = 0;

                final ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
                PackagesInfo packagesInfo = new PackagesInfo(context);
                if (am != null) {
                    // Integer.MAX_VALUE puts no cap on how many services are returned.
                    List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
                    Log.i("tag", "" + services.size());

                    if (services != null && services.size() != 0) {
                        mInfoList = services;
                        // The array is sized to all services, while i counts only the non-null
                        // ones copied in.
                        int[] pids = new int[mInfoList.size()];
                        int i = 0;
                        for (ActivityManager.RunningServiceInfo info : mInfoList) {
                            if (info == null)
                                continue;
                            ActivityManager.RunningAppProcessInfo ai = new ActivityManager.RunningAppProcessInfo();
                            ai.processName = info.process;
                            ai.pid = info.pid;
                            ai.uid = info.uid;
                            pids[i] = info.pid;
                            i++;
                            // Renamed to "system" so that isImportant treats it as a core process.
                            if (ai.processName.equals("system_server"))
                                ai.processName = "system";

                            try {
                                // Fetches all packages that share the uid and strips null entries.
                                // A lookup failure leaves pkgList at its default.
                                String[] res = context.getPackageManager().getPackagesForUid(ai.uid);
                                if (res != null)
                                    ai.pkgList = removeNull(res);
                                else
                                    ai.pkgList = null;
                            } catch (Exception e) {
                            }
                            // Narrows pkgList to one package. It first looks for an exact match
                            // with the process name, then for the first package whose name the
                            // process name contains, ignoring case. For a process
                            // "com.foo.app:remote" with packages {"com.foo.app"}, the second pass
                            // picks "com.foo.app". With no match the list stays as it was.
                            boolean b = false;
                            if (ai.pkgList != null && ai.pkgList.length == 0)
                                ai.pkgList = null;
                            if (ai.processName != null && !ai.processName.isEmpty() && ai.pkgList != null)
                                for (int j = 0; j < ai.pkgList.length; j++) {
                                    if (ai.processName.equals(ai.pkgList[j])) {
                                        b = true;
                                        break;
                                    }
                                }
                            if (b) {
                                String str = ai.processName;
                                ai.pkgList = new String[1];
                                ai.pkgList[0] = str;
                            } else {
                                b = false;
                                int j;
                                for (j = 0; ai.processName != null && !ai.processName.isEmpty() && ai.pkgList != null && j < ai.pkgList.length; j++) {
                                    if (ai.pkgList[j] != null)
                                        if (ai.processName.toLowerCase().contains(ai.pkgList[j].toLowerCase())) {
                                            b = true;
                                            break;
                                        }
                                }
                                if (b) {
                                    String str = ai.pkgList[j];
                                    ai.pkgList = new String[1];
                                    ai.pkgList[0] = str;
                                }
                            }

                            // Every service-derived record gets IMPORTANCE_SERVICE, so the
                            // importance check below always passes for these records.
                            ai.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;

                            try {
                                Field field = info.getClass().getDeclaredField("processState");
                                field.setAccessible(true);
                                Integer value = (Integer) field.get(info);
                            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {

                            }
                            list.add(ai);
                            String pName = ai.processName;

                            // Own processes are dropped from the result here.
                            if (pName.contains(context.getPackageName())) continue;

                            if (ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                                    || ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                    || ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                                    ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {

                                TaskInfo taskInfo = new TaskInfo(context, ai);
                                taskInfo.getAppInfo(packagesInfo);

                                if (!isImportant(pName)) {
                                    taskInfo.setChecked(true);
                                } else {
                                    taskInfo.setChecked(false);
                                }
                                if (taskInfo.isGoodProcess()) {
                                        // Same memory step as the pre-23 path: PSS kilobytes times
                                        // 1024, kept only when the value is above zero.
                                        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{ai.pid});
                                        for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                                            taskInfo.setMem(pidMemoryInfo.getTotalPss() * 1024);
                                            if ((pidMemoryInfo.getTotalPss() * 1024) > totalMem) {
                                                totalMem = pidMemoryInfo.getTotalPss() * 1024;
                                            }
                                        }
                                        if (memoryInfoArray.length > 0 && memoryInfoArray[0].getTotalPss() > 0) {
                                            taskInfoArrayList.add(taskInfo);
                                        }

                                    }

                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            // An error happened
        }

        // The output carries only the list's toString, not the TaskInfo objects; the listener
        // receives the actual list.
        Data output = new Data.Builder()
                .putString(WORK_RESULT, taskInfoArrayList.toString())
                .build();

        // Called on the thread that runs doWork. It passes true even when collection stopped early
        // on an exception.
        taskListResponceInterface.tasklistresponse(true, taskInfoArrayList);

        return Result.success(output);
    }

    /**
     * Exact, case-sensitive match against six core system process names. For example,
     * "com.android.systemui" returns true, while "com.android.systemui:x" returns false.
     */
    private boolean isImportant(String android) {
        return android.equals("android") || android.equals("android.process.acore") || android.equals("system") || android.equals("com.android.phone") ||
                android.equals("com.android.systemui") || android.equals("com.android.launcher");
    }
    /**
     * Copies the non-null entries in order. For example, {"a", null, "b"} gives {"a", "b"}, and an
     * empty or all-null input gives an empty array.
     */
    public static String[] removeNull(String[] data) {
        ArrayList<String> out = new ArrayList<>();
        for (String d : data) {
            if (d != null)
                out.add(d);
        }
        return out.toArray(new String[0]);
    }
}
