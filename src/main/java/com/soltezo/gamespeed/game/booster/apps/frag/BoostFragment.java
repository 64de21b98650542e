/*
 * Shows the device's free-RAM percentage, a grid of the games the user has added, and a native
 * banner ad, and runs a memory boost that kills background processes. A boost starts from the main
 * button or from boostMyAPPLication, which start the two spinners and call
 * viewModel.onTaskClicked. The view model answers through onSuccess, which records available
 * memory in beforeMemory and passes the sorted list to viewModel.onTaskClickedKill; onSuccessKill
 * then reads available memory again, stops the spinners and reports to the host through adListen.
 * The nested TaskList and DialogTask run the same scan, kill and measure chain as background
 * tasks, sharing beforeMemory, acm and the rotation fields. A main-thread Handler rereads memory
 * every five seconds between onResume and onPause, and onActivityCreated must create that Handler
 * before onResume posts to it.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.soltezo.gamespeed.game.booster.apps.AdListen;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.adapter.GameFolderSelectionAdapter;
import com.soltezo.gamespeed.game.booster.apps.adapter.GameSelectionAdapter;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.powerboost.TaskDialog;
import com.soltezo.gamespeed.game.booster.apps.process.AppShort;
import com.soltezo.gamespeed.game.booster.apps.process.PackagesInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.secactivities.AddGameActivity;
import com.soltezo.gamespeed.game.booster.apps.secactivities.ShortActivity;
import com.soltezo.gamespeed.game.booster.apps.secactivities.util.ApkInfoExtractor;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.soltezo.gamespeed.game.boosterapps.frag.repositories.UserRepository;
import com.soltezo.gamespeed.game.boosterapps.frag.viewmodel.AuthViewModel;
import com.soltezo.gamespeed.game.boosterapps.frag.viewmodel.AuthViewModelFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Registers itself with the view model in onCreateView, so onSuccess, onSuccessKill and
 * onStartedKill are called back from there; it also listens to clicks on the three buttons.
 */
public class BoostFragment extends Fragment implements View.OnClickListener , TaskDialog.DialogDismissListener
        ,  ResponceListener,ResponceKillListener{
    /**
     * Root of the inflated layout; initwidgets looks up every child view from it, so it must be
     * set before initwidgets runs.
     */
    View view;
    // TextViews
    TextView txt_create;
    TextView txt_percent_booster;
    /**
     * Written by the progress counters and by setPercentage_per, so it shows either a count such
     * as "42 %" or the free-RAM line, whichever wrote last.
     */
    TextView txt_anim_percent;
    TextView txt_speed_boost_per;
    TextView main_boost;
    FloatingActionButton floating_btn;

    //ImageViews
    ImageView img_anim_1;
    ImageView img_anim_2;
    /**
     * Driven from 0 to 100 by the counter threads in DialogTask and onStartedKill, then reset to
     * 0.
     */
    ProgressBar progressBar;
    /**
     * Created anew by each call to rotateanimation and rotateanimation2, and cancelled in
     * DialogTask.onPostExecute and onSuccessKill, which ends the spin.
     */
    RotateAnimation rotate;
    RotateAnimation rotate1;
    /**
     * Set in onAttach; the ad code and UserRepository are built from it.
     */
    Context context;

    RecyclerView rec_boost_1;
    RecyclerView rec_boost_2;

    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManagerfolder;

    /**
     * Filled from TinyDB under Constant.addedgames at the end of initwidgets.
     */
    ArrayList<String> stringsaddgamelist;
    GameSelectionAdapter adapter;
    GameFolderSelectionAdapter adapter2;
    ArrayList<AppInfo> appInfoArrayList;

    /**
     * Re-created on each initwidgets call; isPackageAlreadychecked and
     * isPackageAlreadychecked_info read the added-games list through it.
     */
    TinyDB tinyDB;
    public static ArrayList<AppInfo> appInfosmaiin;

    public static final String MESSAGE_STATUS = "message_status";

    AuthViewModel viewModel;
    AuthViewModelFactory factory;
    UserRepository repository;
    /**
     * Games shown in rec_boost_1. selectscanMem appends to it, so onCreateView and onResume clear
     * it first.
     */
    ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<TaskInfo>();

    /**
     * Largest process memory in bytes seen by the last TaskList scan; each scan branch resets it
     * to 0 and raises it as each PSS reading comes in.
     */
    public static int mem;//memory usage

    /**
     * Set in onSuccess and TaskList.onPostExecute and read afterwards by DialogTask and
     * onSuccessKill; while it is still null, the M to N_MR1 branch of TaskList returns an empty
     * list.
     */
    private ActivityManager acm = null;
    /**
     * Available memory in bytes captured just before killing; the freed amount is the later
     * available memory minus this value.
     */
    private long beforeMemory;

    private long totalMemory_per;
    private long beforeMemory_per;
    private long aftermemory_per;
    private long aftermemory;

    private int processesKilled_per;
    private int ramFreed_per;
    private int cacheFreed_per;

    /**
     * Set by DialogTask to its loop index after the kill loop, which equals the size of the list
     * it walked.
     */
    private int processesKilled;
    /**
     * Bytes of available memory gained by the last boost, or 0 when available memory did not rise.
     */
    private int ramFreed;
    /**
     * Colours applied to the rendered banner ad; loadMyNativeAds fills them before the ad is
     * requested.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;

    private ViewGroup mNativeAdContainer;
    /**
     * Template size passed to NativeBannerAdView.render in reloadAdContainer.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_100;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080FF;
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949C;
    OneTimeWorkRequest mRequest;
    WorkManager mWorkManager;

    /**
     * True when the boost was started for one game through boostMyAPPLication; it decides whether
     * adGiveReturn receives adapter_package or an empty string.
     */
    boolean is_adapter_boost = false;
    private ProgressDialog pd = null;
    /**
     * Package of the game being boosted; startNewActivity launches it.
     */
    String adapter_package = "";

    /**
     * Created on the main looper in onActivityCreated; onResume, onPause and onDestroy use it, so
     * it is null before that point.
     */
    private Handler timerHandler = null;

    // Refreshes the memory status every 5 seconds
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateMemoryStatus_per();
            // Reposting itself keeps the refresh going; onPause and onDestroy remove the pending
            // post, which ends the loop.
            timerHandler.postDelayed(timerRunnable, 5000);
        }
    };

    /**
     * Host set through setadlistener; every completed boost reports to it.
     */
    AdListen adListen;

    //Native ads facebook
    NativeBannerAd mNativeBannerAd;
    /**
     * Set in initwidgets; the pre-O branch of selectscanMem loads icons through it.
     */
    private PackageManager pm = null;


    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        this.context = _context;
        // The counter thread in onStartedKill posts its UI updates through this Activity. A host
        // context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    Activity mActivity;

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * Background scan that collects killable processes in doInBackground and, when any are found,
     * records available memory and starts DialogTask to kill them. onPreExecute starts both
     * spinners on the main thread before the scan begins.
     */
    public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {

        /**
         * Passed to PackagesInfo and TaskInfo; the enclosing fragment's getActivity() is used
         * separately for system services.
         */
        private Activity context;

        public TaskList(Activity _context) {
            context = _context;
        }

        @Override
        protected void onPreExecute() {
            rotateanimation();
            rotateanimation2();
        }

        @Override
        protected ArrayList<TaskInfo> doInBackground(Void... voids) {

            ArrayList<TaskInfo> appList = new ArrayList<>();
            try {
                // Three strategies by API level: above N_MR1 usage statistics, from M to N_MR1
                // running services, and below M running app processes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    mem = 0;
                    PackagesInfo packagesInfo = new PackagesInfo(context);
                    // getActivity() is called on the background thread, so the fragment must stay
                    // attached while the scan runs.
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);

                    // Declare variables
                    long mNow = System.currentTimeMillis();
                    // The window reaches 100,000,000 ms back, about 27.8 hours.
                    long mHourAgo = mNow - 100000000;

                    // Get list of apps and run background processes
                    List<android.app.usage.UsageStats> mStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, mHourAgo, mNow);
                    // A null result and an empty one both add nothing; only the empty one is
                    // logged.
                    if (mStatsList != null && mStatsList.size() == 0) {

                        Log.d("Executed app", "######### NO APP FOUND ##########");
                    }
                    if (mStatsList != null && mStatsList.size() > 0) {
                        // Keyed by last-used time, so an entry with an equal timestamp replaces
                        // the earlier one.
                        SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                        for (UsageStats usageStats : mStatsList) {
                            Log.d("Executed app", "usage stats executed : " + usageStats.getPackageName() + "\t\t ID: ");
                            mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);

                            ApplicationInfo usageStatsPackage;
                            try {
                                // When the package can't be resolved, usageStatsPackage stays
                                // null, the processName read below throws, and the inner catch
                                // skips that package.
                                usageStatsPackage = getActivity().getPackageManager().getApplicationInfo(usageStats.getPackageName(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                usageStatsPackage = null;
                            }
                            try {
                                final String processName = usageStatsPackage.processName;
                                // Skips this app's own processes, including any whose name only
                                // contains the package name, such as a name with a ":suffix".
                                if (!processName.contains(getActivity().getPackageName())) {
                                    TaskInfo taskInfo = new TaskInfo(context, usageStatsPackage);
                                    taskInfo.getAppInfo(packagesInfo);

                                    // The six core system names from isImportant stay in the list
                                    // but unchecked, so DialogTask leaves them alive.
                                    if (!isImportant(processName)) {
                                        taskInfo.setChecked(true);
                                    } else {
                                        taskInfo.setChecked(false);
                                    }
                                    appList.add(taskInfo);
                                }
                                if (!mySortedMap.isEmpty()) {
                                    String mRecentPkg = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {

                    java.util.List<ActivityManager.RunningServiceInfo> mServices;
                    ArrayList<ActivityManager.RunningAppProcessInfo> proseeslist = new ArrayList<ActivityManager.RunningAppProcessInfo>();
                    mem = 0;
                    PackagesInfo packagesInfo = new PackagesInfo(context);
                    // acm is only set by onSuccess or a finished TaskList, so before either has
                    // run this branch returns an empty list.
                    if (acm == null) return appList;
                    mServices = acm.getRunningServices(Integer.MAX_VALUE);
                    Log.i("tag","" + mServices.size());

                    // Going through the services one by one
                    if (mServices != null && mServices.size() > 0) {
                        int pid = 0;
                        for (ActivityManager.RunningServiceInfo service : mServices) {
                            if (service == null) continue;
                            // Builds a RunningAppProcessInfo from each service so the rest of the
                            // branch can treat it like a process.
                            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
                            int[] pidmem  = new int[mServices.size()];
                            process.processName = service.process;
                            process.pid = service.pid;
                            process.uid = service.uid;
                            pidmem[pid] = service.pid;
                            pid++;
                            // The system server is renamed "system" so that isImportant matches
                            // it.
                            if(process.processName.equals("system_server")){
                                process.processName = "system";

                            }

                            try {
                                // All packages that share the service's uid, with null entries
                                // dropped by removeNull; an exception here leaves pkgList as the
                                // constructor set it.
                                String[] pkgList = getActivity().getPackageManager().getPackagesForUid(process.uid);
                                if(pkgList != null) {
                                    process.pkgList = removeNull(pkgList);
                                } else {
                                    process.pkgList = null;
                                }
                            } catch (Exception ex) {
                            }
                            try {
                                // An empty package array is treated as no packages at all.
                                if(process.pkgList != null && process.pkgList.length == 0 ) {
                                    process.pkgList = null;
                                }
                                // Narrows pkgList to one package: an exact match with the process
                                // name wins, otherwise the first package contained in the process
                                // name, ignoring case. For process "com.example.game:remote" with
                                // packages {"com.example.game"}, the exact test fails and the
                                // contains test picks "com.example.game".
                                boolean isApp = false;
                                boolean isSamePackageName = false;
                                String alternatepp = null;
                                if(process.processName != null && !process.processName.isEmpty() && process.pkgList != null) {
                                    for(int i=0;i < process.pkgList.length; i++) {
                                        if(process.processName.equals(process.pkgList[i])) {
                                            isApp = true;
                                            break;
                                        }
                                    }
                                }
                                if(isApp == true) {
                                    process.pkgList = new String[1];
                                    process.pkgList[0] = process.processName;
                                } else {
                                    if(process.processName != null && !process.processName.isEmpty() && process.pkgList != null) {
                                        for(int i=0; i < process.pkgList.length; i++) {
                                            if(process.pkgList[i] != null) {
                                                if(process.processName.toLowerCase().contains(process.pkgList[i].toLowerCase())) {
                                                    alternatepp = process.pkgList[i];
                                                    isSamePackageName = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // With no match either way, pkgList keeps every package of the
                                    // uid.
                                    if(isSamePackageName == true) {
                                        // set alternate package name
                                        process.pkgList = new String[1];
                                        process.pkgList[0] = alternatepp;
                                    }
                                }
                                // Every synthesized process is marked IMPORTANCE_SERVICE, so the
                                // importance filter below passes in this branch.
                                process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
                                Field field = null;
                                try {
                                    field = service.getClass().getDeclaredField("processState");
                                    field.setAccessible(true);
                                    Integer processState = (Integer)field.get(service);

                                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                                }
                                proseeslist.add(process);
                                final String processNames = process.processName;
                                // Own-package processes are dropped; the rest are split by
                                // isImportant into checked entries and unchecked ones.
                                if (!processNames.contains(getActivity().getPackageName())) {
                                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ||
                                            process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                        final TaskInfo taskInfo = new TaskInfo(context, process);
                                        taskInfo.getAppInfo(packagesInfo);
                                        if (!isImportant(processNames)) {
                                            taskInfo.setChecked(true);
                                            appList.add(taskInfo);
                                        } else {
                                            taskInfo.setChecked(false);

                                            // Important processes are kept only if TaskInfo rates
                                            // them good and memory can be read. getTotalPss is in
                                            // kB, so times 1024 gives bytes; for example, 51200 kB
                                            // becomes 52428800.
                                            if (taskInfo.isGoodProcess()) {
                                                Debug.MemoryInfo[] memory = acm.getProcessMemoryInfo(new int[]{process.pid});
                                                for (Debug.MemoryInfo mem : memory) {
                                                    taskInfo.setMem(mem.getTotalPss() * 1024);
                                                    // BoostFragment.mem holds the largest reading so far
                                                    // in this scan, so the check below passes once any
                                                    // earlier process had a nonzero reading, not only
                                                    // this one.
                                                    if(mem.getTotalPss() * 1024 > BoostFragment.mem){
                                                        BoostFragment.mem = mem.getTotalPss() * 1024 ;
                                                    }
                                                }
                                                if(BoostFragment.mem > 0) {
                                                    appList.add(taskInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure on one service ends the scan with what has been
                                // collected so far.
                                return appList;
                            }
                        }
                    }

                } else {

                    java.util.List<ActivityManager.RunningAppProcessInfo> runningPackageNames;
                    BoostFragment.mem = 0;
                    // Below M the running process list comes straight from ActivityManager, and
                    // the same filtering as in the services branch applies.
                    ActivityManager activityManager1 = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    runningPackageNames = activityManager1.getRunningAppProcesses();
                    PackagesInfo packagesInfo = new PackagesInfo(context);
                    for (final ActivityManager.RunningAppProcessInfo process : runningPackageNames) {
                        final String processName = process.processName;
                        if (!processName.contains(getActivity().getPackageName())) {
                            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ||
                                    process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                final TaskInfo taskInfo = new TaskInfo(context, process);
                                taskInfo.getAppInfo(packagesInfo);
                                // Same split as in the services branch: ordinary processes are
                                // checked and kept, important ones need a good rating and a memory
                                // reading.
                                if (!isImportant(processName)) {
                                    taskInfo.setChecked(true);
                                    appList.add(taskInfo);

                                } else {
                                    taskInfo.setChecked(false);

                                    if (taskInfo.isGoodProcess()) {
                                        Debug.MemoryInfo[] memory = activityManager1.getProcessMemoryInfo(new int[]{process.pid});
                                        for (final Debug.MemoryInfo mem : memory) {
                                            taskInfo.setMem(mem.getTotalPss() * 1024);
                                            if(mem.getTotalPss() * 1024 > BoostFragment.mem){
                                                BoostFragment.mem = mem.getTotalPss() * 1024 ;
                                            }
                                        }
                                        if(BoostFragment.mem > 0) {
                                            appList.add(taskInfo);
                                        }
                                    }
                                }

                            }
                        }

                    }

                }
            } catch (Exception e) {

            }
            // The outer catch also ends here, so the caller gets whatever was collected, possibly
            // an empty list.
            return appList;

        }


        @Override
        protected void onPostExecute(ArrayList<TaskInfo> taskInfos) {
            try {
                // Sorts with AppShort before use; an empty list starts no DialogTask and makes no
                // report to adListen.
                Collections.sort(taskInfos, new AppShort());

                if (taskInfos.size() > 0) {

                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    // acm is refreshed here because DialogTask kills through it and reads memory
                    // from it afterwards.
                    acm = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
                    acm.getMemoryInfo(mi);
                    beforeMemory = mi.availMem;
                    DialogTask dlg = new DialogTask(taskInfos);
                    dlg.execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private class DialogTask extends AsyncTask<Void, Void, Void> {

        /**
         * Counter written by the thread that onPreExecute starts.
         */
        int progress = 0;
        /**
         * Shadows the fragment's field of the same name and holds the sorted scan result to kill.
         */
        ArrayList<TaskInfo> taskInfoArrayList;

        public DialogTask(ArrayList<TaskInfo> taskInfos) {

            // Keeps a reference to the caller's list.
            taskInfoArrayList = taskInfos;
        }

        @Override
        protected void onPreExecute() {

            // This counts 0 to 100 in roughly 10 ms steps, about one second in all. Each posted
            // runnable shows the count it was posted with. At 100 the bar is reset to 0.
            Thread backgroundThread = new Thread() {
                public void run() {
                    try {
                        while (progress <= 100) {
                            sleep(10);
                            final int count = progress;
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(count);
                                    if (count > 100) {
                                        txt_anim_percent.setText("100" + " %");
                                    } else {
                                        txt_anim_percent.setText(count + " %");
                                    }
                                    if (count >= 100) {
                                        progressBar.setProgress(0);
                                    }
                                }
                            });
                            progress++;
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            backgroundThread.start();

        }

        @Override
        protected Void doInBackground(Void... params) {

            int i = 0;
            try {

                // Only checked entries are killed; TaskList left the system entries unchecked.
                for (i = 0; i < taskInfoArrayList.size(); i++) {
                    TaskInfo taskInfo = taskInfoArrayList.get(i);
                    if (taskInfo.isChecked()) {
                        Log.d("TaskList: ", taskInfo.getPackageName());
                        // killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES
                        // permission.
                        acm.killBackgroundProcesses(taskInfo.getPackageName());
                    }
                }
                // After the loop i equals the list size, so this counts every entry walked,
                // checked or not.
                processesKilled = i;
                // onPostExecute reads available memory only after this 1.5 s pause.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                acm.getMemoryInfo(mi);
                aftermemory = mi.availMem;
                // Example: 1,200,000,000 bytes available before and 1,350,000,000 after gives
                // ramFreed 150,000,000; a drop gives 0.
                if (aftermemory > beforeMemory)
                    ramFreed = (int) (aftermemory - beforeMemory);
                else
                    ramFreed = 0;
                // Cancelling both rotations stops the spinners that TaskList.onPreExecute started.
                rotate.cancel();
                rotate1.cancel();
                updateMemoryStatus_per();
                // A single-game boost passes adapter_package; a main boost passes an empty string.
                if(is_adapter_boost){
                    adListen.adGiveReturn(true, "ads", 0, adapter_package);
                }else {
                    adListen.adGiveReturn(true, "ads", 0, "");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_boost, container, false);
        // initwidgets must come first, because it finds the views and TinyDB that selectscanMem
        // and updateMemoryStatus_per use.
        initwidgets();
        // Cleared because selectscanMem appends; onResume repeats the same clear-then-scan steps.
        taskInfoArrayList.clear();
        selectscanMem();
        updateMemoryStatus_per();
        repository = new UserRepository(context);
        factory = new AuthViewModelFactory(repository);
        // The view model is scoped to this fragment and gets both callbacks before any click can
        // reach it.
        viewModel = new ViewModelProvider(this, factory).get(AuthViewModel.class);
        viewModel.setCallback(BoostFragment.this);
        viewModel.setCallbackKill(BoostFragment.this);
        loadMyNativeAds(view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateMemoryStatus_per();
        // onResume posts to this handler, and onActivityCreated runs before onResume, so it exists
        // by then.
        timerHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Repeats the setup from onCreateView so that a changed added-games list in TinyDB is
            // shown on return; the clear stops selectscanMem from listing each game twice.
            initwidgets();
            taskInfoArrayList.clear();
            // A delay of 0 runs the first refresh at once; the runnable then repeats every 5 s.
            timerHandler.postDelayed(timerRunnable, 0);
            selectscanMem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh while the fragment is not resumed.
        timerHandler.removeCallbacks(timerRunnable);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Destroying and nulling the ad makes a late onAdLoaded fail its null check and
            // return.
            if (mNativeBannerAd != null) mNativeBannerAd.destroy();
            mNativeBannerAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timerHandler.removeCallbacks(timerRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view, sets the click listeners and rebuilds the grid layout managers: two
     * columns for rec_boost_1, one for rec_boost_2. It runs on each onResume, so the TinyDB
     * instance and both lists start fresh each time.
     */
    private void initwidgets() {
        pm = getActivity().getPackageManager();
        tinyDB = new TinyDB(getActivity());
        stringsaddgamelist = new ArrayList<>();
        appInfoArrayList = new ArrayList<>();
        img_anim_1 = view.findViewById(R.id.img_anim_1);
        txt_create = view.findViewById(R.id.txt_create);
        txt_percent_booster = view.findViewById(R.id.txt_percent_booster);
        img_anim_2 = view.findViewById(R.id.img_anim_2);
        txt_anim_percent = view.findViewById(R.id.txt_anim_percent);
        progressBar = view.findViewById(R.id.prog);
        rec_boost_1 = view.findViewById(R.id.rec_boost_1);
        rec_boost_2 = view.findViewById(R.id.rec_boost_2);
        floating_btn = view.findViewById(R.id.floating_btn);
        floating_btn.setOnClickListener(this);
        main_boost = view.findViewById(R.id.main_boost);
        main_boost.setOnClickListener(this);
        txt_create.setOnClickListener(this);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rec_boost_1.setLayoutManager(gridLayoutManager);

        gridLayoutManagerfolder = new GridLayoutManager(getActivity(), 1);
        rec_boost_2.setLayoutManager(gridLayoutManagerfolder);

        // Replaces the empty list created above with the saved added-games list.
        stringsaddgamelist = tinyDB.getListString(Constant.addedgames);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_btn:
                // Without usage-access permission, the full-screen DialogUsageStatsV2 is shown
                // instead of the action.
                if (!isAccessGranted()) {
                    try {
                        DialogUsageStatsV2 dialogUsageStats = new DialogUsageStatsV2(getActivity());
                        dialogUsageStats.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialogUsageStats.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivity(new Intent(getActivity(), AddGameActivity.class));
                }
                break;
            case R.id.txt_create:
                createshortquick();
                // The toast shows on every click, whichever shortcut path createshortquick took.
                Toast.makeText(getActivity(), " ShortCut is Created", Toast.LENGTH_SHORT).show();
                break;
            case R.id.main_boost:
                if (!isAccessGranted()) {
                    try {
                        DialogUsageStatsV2 dialogUsageStats = new DialogUsageStatsV2(getActivity());
                        dialogUsageStats.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialogUsageStats.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Marks a main boost so that onSuccessKill reports no package.
                    is_adapter_boost = false;
                    rotateanimation();
                    rotateanimation2();
                    viewModel.onTaskClicked();
                }
                break;

        }
    }

    /**
     * Rebuilds rec_boost_1 from the installed apps whose package is in the saved added-games list.
     * Above N_MR1 each size is data plus cache plus code bytes from StorageStatsManager; below
     * that, the size arrives later as cache bytes only. Entries are appended to taskInfoArrayList,
     * so callers clear it first.
     */
    public void selectscanMem() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        ApkInfoExtractor obj = new ApkInfoExtractor(getActivity());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // ApkInfoExtractor supplies the candidate apps on these versions.
            List<ApplicationInfo> packList = obj.GetAllInstalledApkInfo_info();
            for (int i = 0; i < packList.size(); i++) {
                try {
                    TaskInfo tasksingleInfo = new TaskInfo(getActivity(), packList.get(i));
                    PackageManager pmv = getActivity().getPackageManager();
                    tasksingleInfo.setInstalled_Time(getActivity().getPackageManager().getPackageInfo(packList.get(i).packageName, 0).firstInstallTime);
                    StorageStatsManager storageStatsManager = (StorageStatsManager) getActivity().getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    try {
                        StorageStats storageStats = null;
                        // A failed query leaves this entry's mem unset, but the entry can still be
                        // listed.
                        storageStats = storageStatsManager.queryStatsForUid(getActivity().getPackageManager().getApplicationInfo(packList.get(i).packageName, 0).storageUuid, packList.get(i).uid);
                        long cacheSize = storageStats.getCacheBytes();
                        long dataSize = storageStats.getDataBytes();
                        long codeSize = storageStats.getAppBytes();
                        // Example: 40 MB data, 10 MB cache and 100 MB code give mem of 150 MB, in
                        // bytes.
                        tasksingleInfo.mem = dataSize + cacheSize + codeSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only saved games are added to the list; the unchecked branch builds an entry
                    // that is then dropped.
                    if (isPackageAlreadychecked_info(packList.get(i)) == true) {
                        tasksingleInfo.setChecked(true);
                        taskInfoArrayList.add(tasksingleInfo);
                    } else {
                        tasksingleInfo.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            adapter = new GameSelectionAdapter(getActivity(), taskInfoArrayList, this);
            if (taskInfoArrayList.size() > 0) {
                // Only the first four entries call getAppinfo() before the adapter is attached.
                for (int i = 0; i < taskInfoArrayList.size(); i++) {
                    if (i < 4) {
                        taskInfoArrayList.get(i).getAppinfo();
                    }
                }
            }

            rec_boost_1.setAdapter(adapter);
        } else {
            final List<PackageInfo> installedPackages = getActivity().getPackageManager().getInstalledPackages(0);
            List<ApplicationInfo> packList = new ArrayList<>();
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo fileInfo = installedPackages.get(i);
                // System apps are skipped on this path.
                if (isSystemPackage(fileInfo)) {
                    continue;
                }
                try {

                    final TaskInfo tasksingleInfo = new TaskInfo(getActivity(), fileInfo.applicationInfo);

                    PackageManager mPackageManager = getActivity().getPackageManager();
                    // getPackageSizeInfo is hidden from the public PackageManager API, so it is
                    // called by reflection with an IPackageStatsObserver. The callback can arrive
                    // after the adapter is set, and it stores only the cache size. If the
                    // reflective call throws, the catch skips the game, so it is not listed.
                    mPackageManager.getClass()
                            .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                            .invoke(mPackageManager, fileInfo.applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    long codeSize = pStats.codeSize;
                                    long cacheSize = pStats.cacheSize;
                                    tasksingleInfo.mem = cacheSize;
                                    Log.i("Constraints", "codeSize: " + codeSize);
                                }
                            });



                    if (isPackageAlreadychecked(fileInfo) == true) {
                        tasksingleInfo.setChecked(true);
                        taskInfoArrayList.add(tasksingleInfo);
                    } else {
                        tasksingleInfo.setChecked(false);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter = new GameSelectionAdapter(getActivity(), taskInfoArrayList, this);
            if (taskInfoArrayList.size() > 0) {
                for (int i = 0; i < taskInfoArrayList.size(); i++) {
                    if (i < 4) {
                        // Loads the icons of the first four entries through pm.
                        taskInfoArrayList.get(i).getAppinfo().loadIcon(pm);
                    }
                }
            }
            rec_boost_1.setAdapter(adapter);
        }
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // FLAG_SYSTEM is one bit of flags, so masking it marks system apps, updated system apps
        // included.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private boolean isPackageAlreadychecked(PackageInfo list_value) {
        // Reads the whole saved list from TinyDB on every call, which is once per installed
        // package during a scan.
        ArrayList<String> gamelist = tinyDB.getListString(Constant.addedgames);
        if (gamelist.contains(list_value.packageName)) {
            return true;
        }
        return false;
    }

    private boolean isPackageAlreadychecked_info(ApplicationInfo list_value) {
        ArrayList<String> gamelist = tinyDB.getListString(Constant.addedgames);
        if (gamelist.contains(list_value.packageName)) {
            return true;
        }
        return false;
    }

    public void setadlistener(MainActivityBottomNav main_activity) {
        // The host activity receives every boost result through this listener.
        adListen = main_activity;
    }

    /**
     * Sorts the scan result, records available memory, then asks the view model to kill. An empty
     * result has nothing to kill and goes straight to onSuccessKill.
     */
    @Override
    public void onSuccess(boolean msg, ArrayList<TaskInfo> taskInfoArrayList) {
        try {
            // Sorting happens in place, so the list the view model handed over is reordered.
            Collections.sort(taskInfoArrayList, new AppShort());
            {

                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                // Assigned here for onSuccessKill, which reads memory through it.
                acm = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
                acm.getMemoryInfo(mi);
                // Baseline taken before the kill request; onSuccessKill subtracts it.
                beforeMemory = mi.availMem;

                if (taskInfoArrayList.size() > 0) viewModel.onTaskClickedKill(taskInfoArrayList);
                else onSuccessKill(true, taskInfoArrayList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessKill(boolean auth, ArrayList<TaskInfo> taskInfoArrayList) {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // acm and beforeMemory come from onSuccess.
            acm.getMemoryInfo(mi);
            aftermemory = mi.availMem;
            // Same rule as in DialogTask: only a rise in available memory counts as freed.
            if (aftermemory > beforeMemory)
                ramFreed = (int) (aftermemory - beforeMemory);
            else
                ramFreed = 0;
            rotate.cancel();
            rotate1.cancel();
            updateMemoryStatus_per();
            if (is_adapter_boost) {
                adListen.adGiveReturn(true, "ads", 0, adapter_package);
            } else {
                // A main boost reports "ads_admob" here, while DialogTask reports "ads".
                adListen.adGiveReturn(true, "ads_admob", 0, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The click handler or boostMyAPPLication has already started the spinners, so the start of a
     * scan needs nothing here.
     */
    @Override
    public void onStarted() {

    }

    @Override
    public void onFailureKill(String message) {

    }

    @Override
    public void onStartedKill() {
        try {
            // A one-element array lets the anonymous thread change the count, because captured
            // locals must be effectively final.
            final int[] progress = {0};

            // Counts 0 to 100 in about one second like DialogTask's counter, but posts through
            // mActivity; when the count reaches 100 the bar is reset to 0.
            Thread backgroundThread = new Thread() {
                public void run() {
                    try {
                        while (progress[0] <= 100) {
                            sleep(10);
                            final int count = progress[0];
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(count);
                                    if (count > 100) {
                                        txt_anim_percent.setText("100" + " %");
                                    } else {
                                        txt_anim_percent.setText(count + " %");
                                    }
                                    if (count >= 100) {
                                        progressBar.setProgress(0);
                                    }
                                }
                            });
                            progress[0]++;
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            backgroundThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the unit by thresholds: under 1024 bytes it prints bytes, under 1048576 kilobytes,
     * under 1073741824 megabytes, each with digit decimals; larger values print gigabytes with two
     * decimals, whatever digit is. String.format uses the default locale, so the decimal separator
     * can be a comma.
     */
    public static String formatMemSize(long storage, int digit) {
        String formatted;

        if (KB > storage) {
            formatted = storage + " B";
        } else if (MB > storage) {
            formatted = String.format("%." + digit + "f", storage / 1024.0f) + " KB";
        } else if (GB > storage) {
            // Example: 3145728 bytes with digit 0 is 3145728 / 1048576 = 3, printed "3 MB".
            formatted = String.format("%." + digit + "f", storage / 1048576.0f) + " MB";
        } else {
            // Example: 3221225472 bytes divided by 1.073742E09 gives about 3.0, printed "3.00 GB".
            formatted = String.format("%.2f", storage / 1.073742E09F) + " GB";
        }
        return formatted;//converts storage to String format. 125 KB or 3.00 GB
    }

    /**
     * Declared after their first use, which static final constants allow; the values are 1024,
     * 1048576 and 1073741824.
     */
    private static final long KB = 1024;
    private static final long MB = KB * KB;
    private static final long GB = MB * KB;

    /**
     * Exact, case-sensitive matches only, so a name with any suffix after one of these does not
     * match.
     */
    private boolean isImportant(String processName) {
        boolean important;
        //System apps filtering
        if (processName.equals("android") ||
                processName.equals("android.process.acore") ||
                processName.equals("system") ||
                processName.equals("com.android.phone")||
                processName.equals("com.android.systemui")||
                processName.equals("com.android.launcher")) {
            important = true;
        } else {
            important = false;
        }
        return important;
    }

    /**
     * Keeps the order and drops nulls: {"a", null, "b"} becomes {"a", "b"} and all-null input
     * gives an empty array. A null array throws NullPointerException in the loop.
     */
    public static String[] removeNull(String[] alpha) {
        ArrayList<String> list = new ArrayList<String>();
        for (String str : alpha) {
            if (str != null) {
                list.add(str);
            }
        }
        return list.toArray(new String[0]);
    }

    public void rotateanimation() {


        // 1560 degrees is four full turns plus 120, run over 15 s. Each repeat restarts from 0, so
        // the image jumps back 120 degrees every cycle.
        rotate = new RotateAnimation(0, 1560, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(15000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        img_anim_1.startAnimation(rotate);
        ValueAnimator anim = ValueAnimator.ofInt(0, progressBar.getMax());
        anim.setDuration(5000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    public void rotateanimation2() {


        // Covers the same span in reverse, 1560 down to 0, in 5 s, so the two images turn in
        // opposite directions at different speeds.
        rotate1 = new RotateAnimation(1560, 0, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate1.setDuration(5000);
        rotate1.setRepeatCount(Animation.INFINITE);
        rotate1.setInterpolator(new LinearInterpolator());
        rotate1.setFillAfter(true);
        img_anim_2.startAnimation(rotate1);
        ValueAnimator anim = ValueAnimator.ofInt(0, progressBar.getMax());
        anim.setDuration(5000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    /**
     * Starts a boost for one game: the flag and package make the completion paths report
     * adapter_package to adListen. The spinners start after the view model request.
     */
    public void boostMyAPPLication(Context context, String packageName) {
        is_adapter_boost = true;
        adapter_package = packageName;
        viewModel.onTaskClicked();
        rotateanimation();
        rotateanimation2();
    }

    public void startNewActivity(Context context, String packageName) {
        // The intent targets adapter_package, set by boostMyAPPLication; with no launchable
        // activity it falls back to the store page for that package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(adapter_package);
        if (intent == null) {
            // Bring user to the market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + adapter_package));
        }
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Takes total memory from /proc/meminfo and available memory from ActivityManager, then shows
     * the free percentage.
     */
    private void updateMemoryStatus_per() {

        try {
            totalMemory_per = getTotalMemory();    //Update total memory
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem;    //Set available memory
            // Example: 1,500,000,000 available of 4,000,000,000 total gives 37.5, truncated to 37.
            int percent = (int) ((availableMegs / (float) totalMemory_per) * 100);

            // A result of 0 leaves the text unchanged. Any exception, such as getActivity()
            // returning null after detach, is swallowed with the same effect.
            if (percent != 0) {
                String available = formatMemSize_per(availableMegs, 0);    //Format available memory
                String total = formatMemSize_per(totalMemory_per, 0); //Set total memory
                String used = formatMemSize_per(totalMemory_per - availableMegs, 0);    //Set used memory
                setPercentage_per(percent);    //Update percentage value
            }

        } catch (Exception e) {
        }

    }

    /**
     * Same unit rules as formatMemSize, but an exception returns an empty string instead of
     * propagating.
     */
    public static String formatMemSize_per(long storage, int digit) {
        try {
            String formatted;
            if (KB > storage) {
                formatted = storage + " B";
            } else if (MB > storage) {
                formatted = String.format("%." + digit + "f", storage / 1024.0f) + " KB";
            } else if (GB > storage) {
                formatted = String.format("%." + digit + "f", storage / 1048576.0f) + " MB";
            } else {
                formatted = String.format("%.2f", storage / 1.073742E09F) + " GB";
            }
            return formatted;//converts storage to String format. 125 KB or 3.00 GB
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setPercentage_per(int value) {
        String _value = String.valueOf(value) + "%";
        // Example: 37 becomes "37%", with "Ram Free" on a second line.
        txt_anim_percent.setText(_value + "\n" +
                "Ram Free");
    }

    /**
     * Returns MemTotal in bytes, or 0 when reading fails with an IOException.
     */
    public long getTotalMemory() {
        long initial_memory = 0;
        try {


            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            /* get total memory*/
            int c;
            // Prefixing "tag" and joining the first two lines gives "tag MemTotal: N kB MemFree: M
            // kB".
            String line = "tag";
            for (c = 0; c < 2; c++)
                line += " " + localBufferedReader.readLine();
            // Splitting on whitespace yields [tag, MemTotal:, N, kB, MemFree:, M, kB], so index 2
            // holds MemTotal in kB and index 5 MemFree; a MemTotal of 3882000 kB gives a result of
            // 3975168000 bytes.
            String[] memInfo = line.split("\\s+");

            //for loop for getting all values
            for (String m : memInfo)
                Log.i(line, m + "\t");
            /* get initial memory */
            initial_memory = Integer.valueOf(memInfo[2]).intValue();
            int free;

            //Free memory
            free = Integer.valueOf(memInfo[5]).intValue();


            // l1 and l2 feed only the log lines below.
            long l1 = free / 1024;

            long l2 = initial_memory * 1024;

            Log.d("MEM", "FREE " + l1 + " MB");
            Log.d("MEM", "INIT " + l2 + " MB");

            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // kB times 1024 gives bytes, the same unit as availMem in updateMemoryStatus_per.
        return initial_memory * 1024;
    }

    /**
     * On O and later, asks the launcher to pin a shortcut to PhoneBoostActivity when pinning is
     * supported, and otherwise shows a toast; below O it does nothing.
     */
    private void createShortcut() {
        ShortcutManager shortcutManager = null;

        // Using the shortcut manager before API 25 will result in a crash.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager = getActivity().getSystemService(ShortcutManager.class);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shortcutManager != null) {



            if (shortcutManager.isRequestPinShortcutSupported()) {
                // Create the shortcut
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(getActivity(), "1")
                                .setShortLabel("Phone Booster")
                                .setLongLabel("Clean with One Click")
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.shortcut_ic_launcher))
                                .setIntent(new Intent(getActivity(), PhoneBoostActivity.class))
                                .build();

                // The null IntentSender means no callback reports whether the user accepted the
                // pin.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);//No callback
            } else {
                // Shortcut requested is not supported
                Toast.makeText(getActivity(), "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Below N_MR1 the INSTALL_SHORTCUT broadcast adds a home-screen icon for ShortActivity. From
     * N_MR1 on, it replaces the app's dynamic shortcuts with a single one, id "dynamic_shortcut",
     * that opens ShortActivity.
     */
    public void createshortquick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Intent shortcutIntent = new Intent(getActivity(), ShortActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Auto Booster");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.shortcut_ic_launcher));

            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // duplicate=false asks launchers that honour it not to add a second copy.
            addIntent.putExtra("duplicate", false);
            getActivity().sendBroadcast(addIntent);
        } else {
            ShortcutManager shortcutManager = null;

            // Using the shortcut manager before API 25 will result in a crash.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // The M check is implied by the N_MR1 check, so only N_MR1 decides.
                shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            }

            Intent intent = new Intent(getActivity(), ShortActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcutInfo = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutInfo = new ShortcutInfo.Builder(getActivity(), "dynamic_shortcut")
                        .setShortLabel("MainActivity")
                        .setLongLabel("Launch MainActivity")
                        .setIcon(Icon.createWithResource(getActivity(), R.drawable.shortcut_ic_launcher))
                        .setIntent(intent)
                        .build();
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // setDynamicShortcuts replaces every existing dynamic shortcut, so repeated clicks
                // leave just one.
                shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcutInfo));
            }
        }

    }

    /**
     * Checks the usage-stats app op for this app's own uid and package.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            // mode starts at 0, the value of MODE_ALLOWED, so below Lollipop the method returns
            // true without a check.
            int mode = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            // Only a lookup failure for the app's own package is caught here.
            return false;
        }
    }

    /**
     * Sets the banner colours before requesting the ad, because reloadAdContainer reads them when
     * the ad arrives.
     */
    private void loadMyNativeAds(View view) {
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;
        loadMyNativeFacebookAds(view);

    }

    private void reloadAdContainer() {
        if (context == null) return;
        // Nothing is rendered until the ad has loaded, and nothing after onDestroy has cleared it.
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Clearing first keeps a single ad view in the container when the ad is rendered again.
        mNativeAdContainer.removeAllViews();

        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);
        View adView = NativeBannerAdView.render(context, mNativeBannerAd,
                mViewType, attributes);
        mNativeAdContainer.addView(adView, 0);

        mNativeAdContainer.setBackgroundResource(R.drawable.rounded_background_white_ful);

    }

    private void loadMyNativeFacebookAds(View view) {
        mNativeAdContainer = view.findViewById(R.id.templateContainer);
        createAndLoadNativeAd();
    }

    protected void createAndLoadNativeAd() {

        // The placement id comes from the FbNativeBannerId string resource; context must already
        // have been set by onAttach.
        mNativeBannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.FbNativeBannerId));
        NativeAdListener mNativeAdListener = new NativeAdListener() {

            // Errors are ignored, so the container stays as laid out when no ad loads.
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that was destroyed or replaced since the request.
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    return;
                }
                // Ad loaded callback
                reloadAdContainer();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        };

        // Request an ad
        mNativeBannerAd.loadAd(mNativeBannerAd.buildLoadAdConfig().withAdListener(mNativeAdListener).build());
    }
}
