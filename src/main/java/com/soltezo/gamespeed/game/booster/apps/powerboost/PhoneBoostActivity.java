/*
 * Lists apps that are running or were recently used, lets the user choose which to stop, and shows
 * the device's free and total memory. onCreate binds the views, reads memory from ActivityManager
 * and /proc/meminfo, and compares the last boost time stored in TinyDB. It then starts TaskList,
 * an AsyncTask that builds TaskInfo entries by one of three API-level strategies, sorts them and
 * hands them to PowerBoostAdapter. The boost button copies the adapter's list into
 * MainActivityBottomNav's static list before opening PhoneBoosted. The pd progress dialog is
 * shared by both AsyncTasks and the pause and destroy handlers. acm must be assigned before any
 * task that reads it runs.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.powerboost.adapter.PowerBoostAdapter;
import com.soltezo.gamespeed.game.booster.apps.process.AppShort;
import com.soltezo.gamespeed.game.booster.apps.process.PackagesInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implements TaskDialog.DialogDismissListener so that DialogTask can register this activity on the
 * result dialog it shows.
 */
public class PhoneBoostActivity extends AppCompatActivity implements TaskDialog.DialogDismissListener {
    ImageView img_back;
    RecyclerView recyclerView;
    private long totalMemory;
    /**
     * Largest per-process PSS in bytes seen during the current scan. Each scan branch resets it to
     * 0 at the start.
     */
    public static int mem;
    private long aftermemory;
    private long beforeMemory;
    /**
     * Single progress dialog shared by DialogTask, TaskList, onPause and onDestroy. It is null
     * when no dialog has been created or after TaskList finishes.
     */
    private ProgressDialog pd = null;
    private ActivityManager acm = null;
    /**
     * Unit suffix of the most recent formatMemSize call, such as " MB", stored as a side effect of
     * that call.
     */
    public static String str_mem = "";
    TextView boosta;
    LinearLayoutManager linearLayoutManager;
    TinyDB tinyDB;
    TextView txtFreeMemory, txtTotalMemory, txt_running_apps;
    public TextView txt_for;
    /**
     * Bytes gained in available memory after DialogTask kills processes, or 0 when memory did not
     * grow.
     */
    private int ramFreed;
    private int processesKilled;
    /**
     * Stays null until TaskList.onPostExecute builds it from the scan result.
     */
    PowerBoostAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);

        // Must run before the listeners below, because it assigns the view fields they use.
        init();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // A one-column grid is only the initial manager. TaskList.onPostExecute replaces it with
        // linearLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // The boost button stays hidden until a scan returns at least one task, so its click
        // handler never runs while adapter is still null.
        boosta.setVisibility(View.GONE);

        boosta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneBoostActivity.this, PhoneBoosted.class);
                adapter.getthelist();
                // A copy: the adapter keeps its own list for a boost after Back.
                MainActivityBottomNav.static_taskInfoArrayList = new ArrayList<>(adapter.getthelist());
                startActivity(intent);


            }
        });

        // Fills the memory labels before the scan starts, so they show values even while the list
        // is loading.
        updateMemoryStatus();
        // MemBoost is true once more than 10 minutes have passed since the stored boost time.
        // Otherwise only a toast is shown, and the scan below still runs.
        if (!MemBoost()) {
            Toast.makeText(this, "Already Boosted", Toast.LENGTH_SHORT).show();
        }

        // acm has to be set before TaskList executes, because the API 23–25 branch reads it and
        // skips scanning entirely when it is null.
        acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        showmyFacebookBanner();


        // Passes this activity as the context that TaskList uses for PackagesInfo, TaskInfo and
        // its progress dialog.
        new TaskList(PhoneBoostActivity.this).execute();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the dialog from outliving the window. Any exception thrown while
        // cancelling is logged and ignored.
        try {
            if (pd != null && pd.isShowing()) {
                pd.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same dialog cleanup as onDestroy, so a dialog still loading does not stay on screen when
        // the activity is paused.
        try {
            if (pd != null && pd.isShowing()) {
                pd.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs when TaskDialog is dismissed. It is deliberately empty, so the activity stays where it
     * is.
     */
    @Override
    public void onDialogDismiss() {

    }

    /**
     * Binds the view fields from activity_phone_boost and creates the TinyDB and vertical layout
     * manager used later.
     */
    private void init() {
        tinyDB = new TinyDB(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        boosta = findViewById(R.id.boosta);
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rec);
        txt_running_apps = findViewById(R.id.txt_running_apps);
        txtFreeMemory = findViewById(R.id.txtFreeMemory);
        txtTotalMemory = findViewById(R.id.txtTotalMemory);
        txt_for = findViewById(R.id.txt_for);

    }

    /**
     * Kills the background processes of every checked adapter item, waits, then compares available
     * memory with beforeMemory. It shows the killed count and the freed amount in a TaskDialog.
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(PhoneBoostActivity.this);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                int i = 0;
                // Walks every adapter position, but only items whose isChecked is true are passed
                // to killBackgroundProcesses.
                for (;adapter.getItemCount() > i; i++) {
                    TaskInfo task = adapter.getItem(i);

                            if (task.isChecked()) {
                                Log.d("TaskList: ",task.getPackageName());
                                acm.killBackgroundProcesses(task.getPackageName());
                            }

                    }


                // After the loop, i equals adapter.getItemCount(), so this value is the number of
                // listed items rather than the number of checked ones.
                processesKilled = i;
                // The 1.5 s sleep delays onPostExecute, so the available-memory reading is taken
                // after that pause.
                Thread.sleep(1500);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }

            final ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            acm.getMemoryInfo(mInfo);
            aftermemory = mInfo.availMem;

            // Worked example: beforeMemory 1,000,000,000 and aftermemory 1,200,000,000 give
            // ramFreed 200,000,000. formatMemSize(200000000, 0) divides by 1048576 to get 190.73,
            // which prints as "191 MB".
            if (aftermemory > beforeMemory) {
                ramFreed = (int) (aftermemory - beforeMemory);
            } else {
                ramFreed = 0;
            }
            TaskDialog dlg = new TaskDialog();
            dlg.setDialogListener(PhoneBoostActivity.this);
            dlg.setProcessKilled(String.valueOf(processesKilled));
            dlg.setMemoryCleaned(formatMemSize(ramFreed, 0));
            dlg.setCancelable(false);
            dlg.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Collects a TaskInfo for each candidate app off the UI thread, then sorts the list and
     * installs it in the RecyclerView with an animation.
     */
    public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {

        private Activity context;

        public TaskList(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {
                // On the first run pd is still null, so isShowing throws. The catch logs it and
                // execution continues on to create the new dialog.
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {

                    e2.printStackTrace();
                    return;
                }
            }
            try {
                pd = new ProgressDialog(context);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
            } catch (Exception e3) {
                e3.printStackTrace();
            }

        }

        @Override
        protected ArrayList<TaskInfo> doInBackground(Void... voids) {


            ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<>();
            // API 26 and above: candidates come from usage statistics rather than running
            // processes, and each entry's mem is filled with the app's cache size.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                mem = 0;
                PackagesInfo packagesInfo = new PackagesInfo(context);

                UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

                long now = System.currentTimeMillis();

                // Query the events for the data
                final List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 100000000L, now);
                if (stats != null) {
                    if (stats.size() == 0) {
                        Log.d("Executed app", "######### NO APP FOUND ##########");
                    }
                }
                if (stats != null) {
                    if (stats.size() > 0) {
                        SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                        // One package can appear in several daily buckets. Because add returns
                        // false for a repeat, each package produces at most one TaskInfo.
                        Set<String> seenPackages = new HashSet<>();


                        for (UsageStats usageStats : stats) {

                            Log.d("Executed app", "usage stats executed : " + usageStats.getPackageName() + "\t\t ID: ");
                            // Keyed by last-used time, so two entries with the same timestamp keep
                            // only the later one.
                            mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);

                            ApplicationInfo appinfo = null;
                            try {
                                appinfo = getPackageManager().getApplicationInfo(usageStats.getPackageName(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // If the getApplicationInfo lookup above failed, appinfo is null
                                // and this throws. The catch at the bottom logs it and the package
                                // is skipped.
                                String processName = appinfo.processName;

                                // Uses a substring test, so this app's own package and any of its
                                // named sub-processes are both left out.
                                if (!processName.contains(getPackageName()) && seenPackages.add(usageStats.getPackageName())) {
                                    TaskInfo taskInfo = new TaskInfo(context, appinfo);
                                    taskInfo.getAppInfo(packagesInfo);
                                    // Core processes matched by isImportant still appear in the
                                    // list, but they start unchecked.
                                    if (!isImportant(processName)) {
                                        taskInfo.setChecked(true);
                                    }

                                    StorageStatsManager storageStatsManager = (StorageStatsManager)
                                            getSystemService(Context.STORAGE_STATS_SERVICE);
                                    StorageManager storageManager = (StorageManager)
                                            getSystemService(Context.STORAGE_SERVICE);
                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager()
                                                .getApplicationInfo(appinfo.packageName, 0);
                                        // Failures from storage stats are logged, and the task is
                                        // still added with whatever mem it already had. Unlike the
                                        // other branches, this one has no mem > 0 filter.
                                        StorageStats storageStats = storageStatsManager.queryStatsForUid(
                                                applicationInfo.storageUuid, appinfo.uid);

                                        taskInfo.mem = storageStats.getCacheBytes();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    taskInfoArrayList.add(taskInfo);
                                }

                                if (!mySortedMap.isEmpty()) {
                                    mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                ArrayList<ActivityManager.RunningAppProcessInfo> procInfoList = new ArrayList<>();
                mem = 0;
                PackagesInfo packagesInfo = new PackagesInfo(context);
                if (acm != null) {

                    List<ActivityManager.RunningServiceInfo> services = acm.getRunningServices(Integer.MAX_VALUE);
                    Log.i("tag", "" + services.size());

                    if (services != null && services.size() != 0) {
                        int i = 0;
                        for (ActivityManager.RunningServiceInfo service : services) {
                            if (service != null) {

                                ActivityManager.RunningAppProcessInfo runningAppProc = new ActivityManager.RunningAppProcessInfo();
                                int[] pidarray = new int[services.size()];
                                runningAppProc.processName = service.process;
                                runningAppProc.pid = service.pid;
                                runningAppProc.uid = service.uid;
                                pidarray[i] = service.pid;
                                i = i + 1;
                                // Renaming system_server to "system" lets isImportant recognise
                                // it, so it stays unchecked.
                                if (runningAppProc.processName.equals("system_server")) {
                                    runningAppProc.processName = "system";
                                }
                                try {
                                    // Lists every package sharing this uid. Null entries are
                                    // stripped here, and an empty result is turned into null
                                    // below.
                                    String[] pkgList = getPackageManager().getPackagesForUid(runningAppProc.uid);
                                    if (pkgList != null) {
                                        runningAppProc.pkgList = removeNull(pkgList);
                                    } else {
                                        runningAppProc.pkgList = null;
                                    }
                                } catch (Exception e) {
                                }
                                if (runningAppProc.pkgList != null && runningAppProc.pkgList.length == 0) {
                                    runningAppProc.pkgList = null;
                                }
                                // If the process name exactly equals one of its packages, the
                                // package list is narrowed to that single name.
                                boolean isNamePkg = false;
                                if (runningAppProc.processName != null && !runningAppProc.processName.isEmpty() && runningAppProc.pkgList != null) {
                                    for (int i2 = 0; i2 < runningAppProc.pkgList.length; i2++) {
                                        if (runningAppProc.processName.equals(runningAppProc.pkgList[i2])) {
                                            isNamePkg = true;
                                            break;
                                        }
                                    }
                                }
                                String pkg2Replace;
                                if (isNamePkg) {
                                    pkg2Replace = runningAppProc.processName;
                                    runningAppProc.pkgList = new String[1];
                                    runningAppProc.pkgList[0] = pkg2Replace;
                                } else {
                                    // Otherwise the first package whose name appears, ignoring
                                    // case, inside the process name is chosen. For example,
                                    // process "com.example.app:remote" with packages
                                    // ["com.example.app"] narrows to that package, while no match
                                    // leaves pkgList unchanged.
                                    String pkgProcName = null;
                                    boolean ok = false;
                                    if (!(runningAppProc.processName == null || runningAppProc.processName.isEmpty() || runningAppProc.pkgList == null)) {
                                        for (int i3 = 0; i3 < runningAppProc.pkgList.length; i3++) {
                                            if (!(runningAppProc.pkgList[i3] == null || !runningAppProc.processName.toLowerCase().contains(runningAppProc.pkgList[i3].toLowerCase()))) {
                                                pkgProcName = runningAppProc.pkgList[i3];
                                                ok = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (ok) {
                                        pkg2Replace = pkgProcName;
                                        runningAppProc.pkgList = new String[1];
                                        runningAppProc.pkgList[0] = pkg2Replace;
                                    }
                                }

                                // Importance is fixed to IMPORTANCE_SERVICE, so in this branch the
                                // importance test below always passes and only the own-package
                                // check filters entries.
                                runningAppProc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
                                Integer state = null;
                                try {
                                    // Reads a non-public processState field through reflection. If
                                    // the field is missing or inaccessible, state stays null and
                                    // the exception is swallowed.
                                    Field field = service.getClass().getDeclaredField("processState");
                                    field.setAccessible(true);
                                    state = (Integer) field.get(service);
                                } catch (NoSuchFieldException e7) {
                                } catch (IllegalAccessException e8) {
                                } catch (IllegalArgumentException e9) {
                                }
                                procInfoList.add(runningAppProc);


                                String processName = runningAppProc.processName;

                                if (!processName.contains(getPackageName()) && (runningAppProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                                        || runningAppProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        || runningAppProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || runningAppProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)) {
                                    TaskInfo taskInfo = new TaskInfo(context, runningAppProc);
                                    taskInfo.getAppInfo(packagesInfo);
                                    if (!isImportant(processName)) {
                                        taskInfo.setChecked(true);
                                    }

                                    // Only tasks that isGoodProcess accepts are measured and can
                                    // be added to the list.
                                    if (taskInfo.isGoodProcess()) {


                                        int mPids[] = new int[1];
                                        mPids[0] = runningAppProc.pid;
                                        Debug.MemoryInfo[] memoryInfos = acm.getProcessMemoryInfo(mPids);
                                        for (Debug.MemoryInfo processMemoryInfo : memoryInfos) {
                                            // getTotalPss reports kilobytes, so multiplying by
                                            // 1024 gives bytes; for example, 51,200 KB becomes
                                            // 52,428,800 bytes.
                                            taskInfo.setMem((processMemoryInfo.getTotalPss() * 1024));
                                            // mem is the running maximum over all processes
                                            // scanned, not this process's own value. The check
                                            // below uses this process's own size instead.
                                            if (processMemoryInfo.getTotalPss() * 1024 > mem) {
                                                mem = processMemoryInfo.getTotalPss() * 1024;
                                            }
                                        }
                                        // Processes whose measured PSS is zero are left out of the
                                        // list.
                                        if (taskInfo.mem > 0) {
                                            taskInfoArrayList.add(taskInfo);
                                        }
                                    }
                                }
                            }

                        }

                    }
                }


            } else {
                // Below API 23: uses getRunningAppProcesses directly with each process's real
                // importance, keeping only the four importance levels tested below.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                mem = 0;
                PackagesInfo packagesInfo = new PackagesInfo(context);
                for (ActivityManager.RunningAppProcessInfo proc : procList) {
                    String processName = proc.processName;

                    if (!processName.contains(getPackageName()) && (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)) {
                        TaskInfo taskInfo = new TaskInfo(context, proc);
                        taskInfo.getAppInfo(packagesInfo);
                        if (!isImportant(processName)) {
                            taskInfo.setChecked(true);
                        }
                        if (taskInfo.isGoodProcess()) {
                            for (Debug.MemoryInfo processMemoryInfo : am.getProcessMemoryInfo(new int[]{proc.pid})) {
                                taskInfo.setMem(processMemoryInfo.getTotalPss() * 1024);
                                if (processMemoryInfo.getTotalPss() * 1024 > mem) {
                                    mem = processMemoryInfo.getTotalPss() * 1024;
                                }
                            }
                            if (taskInfo.mem > 0) {
                                taskInfoArrayList.add(taskInfo);
                            }
                        }
                    }
                }
            }
            return taskInfoArrayList;
        }


        @Override
        protected void onPostExecute(ArrayList<TaskInfo> mlist) {

            try {

                // Sorts with the AppShort comparator. If sorting throws, the error is logged and
                // the list keeps its scan order.
                Collections.sort(mlist, new AppShort());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // With an empty result, the boost button stays hidden and the running-apps count keeps
            // its layout text.
            if (mlist.size() > 0) {
                txt_running_apps.setText(mlist.size() + "");
                boosta.setVisibility(View.VISIBLE);
            }
            adapter = new PowerBoostAdapter(context, mlist);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            if (adapter != null) {
                Context context = PhoneBoostActivity.this;
                // The animation resource is looked up by name at runtime, not through a generated
                // R constant.
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, context.getResources().getIdentifier("layout_animation_from_left", "anim", context.getPackageName()));
                recyclerView.setLayoutAnimation(animation);
                adapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
            }

            // Setting pd to null afterwards makes the later null checks in onPause and onDestroy
            // skip it.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Compares exact, case-sensitive names only, so "com.android.systemui" matches but
     * "com.android.systemui:screenshot" does not.
     */
    private boolean isImportant(String processName) {
        if (processName.equals("android")) {
            return true;
        }
        if (processName.equals("android.process.acore")) {
            return true;
        }
        if (processName.equals("system")) {
            return true;
        }
        if (processName.equals("com.android.phone")) {
            return true;
        }
        if (processName.equals("com.android.systemui")) {
            return true;
        }
        if (processName.equals("com.android.launcher")) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the non-null strings in their original order. An input with no non-null entries yields
     * an empty array.
     */
    public static String[] removeNull(String[] arr) {
        ArrayList<String> array = new ArrayList<>();
        for (String str : arr) {
            if (str != null) {
                array.add(str);
            }
        }
        return (String[]) array.toArray(new String[0]);
    }

    /**
     * Picks the unit by byte thresholds: below 1024 it prints bytes, below 1048576 KB, below
     * 1073741824 MB, and GB above that. digits sets the decimals for KB and MB, while GB always
     * uses two. Example: 1536 with digits 0 gives 1.5, which formats as "2 KB" and sets str_mem to
     * " KB".
     */
    public static String formatMemSize(long memSize, int digits) {

        if (1024L > memSize) {
            str_mem = " B";
            return String.valueOf(memSize) + " B";
        }
        if (1048576 > memSize) {
            str_mem = " KB";
            return String.valueOf(String.format("%." + digits + "f", Float.valueOf(((float) memSize) / 1024.0f))) + " KB";
        } else if (1073741824 > memSize) {
            str_mem = " MB";
            return String.valueOf(String.format("%." + digits + "f", Float.valueOf(((float) memSize) / 1048576.0f))) + " MB";
        } else {
            str_mem = " GB";
            return String.valueOf(String.format("%.2f", Float.valueOf(((float) memSize) / 1.07374189E9f))) + " GB";
        }
    }


    /**
     * Shows available memory in one label with its unit in txt_for, and used / total in another.
     * When less than 1% is free, percentAvail truncates to 0 and the labels keep their previous
     * text.
     */
    private void updateMemoryStatus() {
        final ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mInfo);

        totalMemory = getTotalMemory();
        availMem_diff = mInfo.availMem;
        // Example: 2,147,483,648 bytes available out of 4,294,967,296 gives 50.
        int percentAvail = (int) (((float) mInfo.availMem / (float) totalMemory) * 100);
        if (percentAvail != 0) {
            String strTotal = formatMemSize(mInfo.availMem, 0);
            // Drops the last two characters of the formatted text, so "3 GB" becomes "3 " and the
            // unit is shown separately through txt_for.
            txtFreeMemory.setText(strTotal.substring(0, strTotal.length() - 2));
            // Must be read straight after formatting availMem, because the next two formatMemSize
            // calls overwrite str_mem.
            txt_for.setText(str_mem);
            String strAvail = formatMemSize(totalMemory, 0);
            String strUsed = formatMemSize(totalMemory - mInfo.availMem, 0);
            txtTotalMemory.setText(strUsed + " / " + strAvail);
        }
    }

    /**
     * Snapshot of available bytes taken by updateMemoryStatus.
     */
    public static long availMem_diff;

    /**
     * Returns true once more than 10 minutes have passed since the time saved under
     * Constant.time_phoneboost. When nothing is stored, the default 0 makes the elapsed time huge,
     * so it returns true.
     */
    private boolean MemBoost() {
        long oldTime = tinyDB.getLong(Constant.time_phoneboost, 0);
        long newTime = System.currentTimeMillis();

        long runtime = newTime - oldTime;
        if (runtime > 10 * 60 * 1000L || runtime > 120 * 60 * 1000L)
            return true;
        return false;
    }


    /**
     * Reads the first two lines of /proc/meminfo. The "tag" prefix makes the split tokens "tag",
     * "MemTotal:", value, "kB", "MemFree:", value, so index 2 holds the total in kB. Example:
     * "MemTotal: 3915520 kB" returns 4,009,492,480 bytes. An IOException returns 0.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        int i = 0;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String line = "tag";
            for (int i2 = 0; i2 < 2; i2++) {
                line = line + " " + localBufferedReader.readLine();
            }
            String str2 = line;
            String[] arrayOfString = str2.split("\\s+");
            int length = arrayOfString.length;

            while (i < length) {
                String str3 = arrayOfString[i];
                Log.i(str2, str3 + "\t");
                i++;
            }
            // total Memory
            initial_memory = Integer.valueOf(arrayOfString[2]).intValue();

            // Free Memory
            long free = Integer.valueOf(arrayOfString[5]).intValue() / 1024;
            Log.d("MEM", "FREE " + free + " MB");
            Log.d("MEM", "INIT " + initial_memory * 1024 + " MB");

            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return initial_memory * 1024;     // Value in bytes
    }

    private AdView adViewfb;

    /**
     * Creates a 50-dp-high banner AdView using the FbBannerId string, adds it to the adLayout
     * container and requests an ad. It must run after setContentView, because it looks up
     * adLayout.
     */
    public void showmyFacebookBanner() {

        adViewfb = new AdView(this, getResources().getString(R.string.FbBannerId), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adLayout);

        // Add the ad view to your activity layout
        adContainer.addView(adViewfb);

        // Create an ad listener to get notified when the ad is loaded
        AdListener adListener = new AdListener() {
            // Load errors are only logged, so a failed load leaves the empty ad view in the
            // container.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("fb rectbanner ", "" + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        adViewfb.loadAd(adViewfb.buildLoadAdConfig().withAdListener(adListener).build());
    }
}
