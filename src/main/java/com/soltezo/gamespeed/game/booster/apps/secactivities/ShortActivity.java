/*
 * Shows a grid of the user's saved games and a live free-RAM percentage, and runs a boost that
 * kills background processes and then shows an interstitial ad or opens a game. A boost is a
 * chain: onClick checks usage-stats access, starts the rings and calls viewModel.onTaskClicked;
 * onSuccess samples free memory and asks the view model to kill the list; onSuccessKill measures
 * what was freed and calls adGiveReturn, which shows an ad or calls startNewActivity.
 * is_adapter_boost, adapter_package and mainPackageName carry the game to open across these
 * callbacks. TaskList and DialogTask are an in-activity pair that gather processes by API level
 * and kill the checked ones directly.
 */
package com.soltezo.gamespeed.game.booster.apps.secactivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.soltezo.gamespeed.game.booster.apps.AdListen;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.adapter.GameFolderSelectionAdapter;
import com.soltezo.gamespeed.game.booster.apps.frag.ResponceKillListener;
import com.soltezo.gamespeed.game.booster.apps.frag.ResponceListener;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.process.AppShort;
import com.soltezo.gamespeed.game.booster.apps.process.PackagesInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.secactivities.util.ApkInfoExtractor;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.soltezo.gamespeed.game.boosterapps.frag.repositories.UserRepository;
import com.soltezo.gamespeed.game.boosterapps.frag.viewmodel.AuthViewModel;
import com.soltezo.gamespeed.game.boosterapps.frag.viewmodel.AuthViewModelFactory;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements both listener interfaces, so the view model can hand the task list to onSuccess and
 * the kill result to onSuccessKill. onStarted, onFailure and onFailureKill have empty bodies, so
 * failures change nothing on screen.
 */
public class ShortActivity extends AppCompatActivity implements View.OnClickListener, ResponceListener, ResponceKillListener {
    GameFolderSelectionAdapter adapter2;
    UserRepository repository;
    AuthViewModelFactory factory;
    AuthViewModel viewModel;
    ImageView img_customize;
    RecyclerView rec_boost_1, rec_boost_2;
    GridLayoutManager gridLayoutManagerfolder, gridLayoutManager;
    ArrayList<String> stringsaddgamelist;
    GameSelectionAdapter2 adapter;
    public static ArrayList<AppInfo> appInfosmaiin;
    TinyDB tinyDB;
    ImageView img_anim_1, img_anim_2;
    TextView main_boost;
    FloatingActionButton floating_btn;
    TextView txt_speed_boost_per, txt_create, txt_percent_booster, txt_anim_percent;
    ProgressBar progressBar;
    RotateAnimation rotate, rotate1;
    View view;
    private int processesKilled;
    /**
     * Set around each kill. beforeMemory is availMem sampled just before killing and aftermemory
     * just after. ramFreed is their difference in bytes when positive, and 0 otherwise.
     * processesKilled is written only by DialogTask.
     */
    private int ramFreed;
    private long beforeMemory;
    private long aftermemory;
    ArrayList<AppInfo> appInfoArrayList;
    /**
     * Backs the saved-games grid. selectscanMem appends to it. The parameters of onSuccess and
     * onSuccessKill and a field of DialogTask use the same name and shadow it inside those scopes.
     */
    ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<>();
    /**
     * Stays null until onSuccess or TaskList.onPostExecute assigns it. onSuccessKill, DialogTask
     * and the running-services branch of TaskList all read it, so they depend on one of those
     * having run first.
     */
    private ActivityManager acm = null;
    private ProgressDialog pd = null;
    /**
     * Set to true by boostMyAPPLication and to false by the main boost button. After the kill it
     * decides whether adapter_package is opened or nothing is.
     */
    boolean is_adapter_boost = false;
    String adapter_package = "";
    AdListen adListen;

    /**
     * Created in onCreate on the main thread, so timerRunnable and the delayed ad check posted by
     * adGiveReturn both run on the UI thread.
     */
    private Handler timerHandler = null;

    // refreshes the memory status every 5 seconds once posted
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateMemoryStatus_per();
            timerHandler.postDelayed(timerRunnable, 5000);
        }
    };

    /**
     * The _per fields belong to the free-RAM display. totalMemory_per is re-read from
     * /proc/meminfo, in bytes, on every refresh.
     */
    private long totalMemory_per;
    private long beforeMemory_per;
    private long aftermemory_per;
    private int ramFreed_per;
    private int processesKilled_per;
    private int cacheFreed_per;

    /**
     * is_admob_number counts adGiveReturn calls that reached the AdMob path. Once it is 1 or more,
     * loadmyInter sets the static Constant.is_admob flag and stops loading. is_facebook_number
     * plays the same role for Facebook at a limit of 4.
     */
    int is_admob_number = 0;
    int is_facebook_number = 0;

    /**
     * The package to open when an interstitial is dismissed or closed. adGiveReturn sets it, and
     * when it is empty startNewActivity does nothing.
     */
    String mainPackageName = "";

    /**
     * Static, so it is shared across instances. Each TaskList run resets it to 0 and raises it to
     * the largest process PSS it measures, in bytes.
     */
    public static int mem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shortcut);
        // Must run first: selectscanMem in onResume uses tinyDB and rec_boost_1, which are set up here.
        initwidgets();
        // The handler must exist before anything posts to it. The first status update runs here,
        // so the percentage shows before onResume starts the periodic refresh.
        timerHandler = new Handler();
        updateMemoryStatus_per();

        img_customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShortActivity.this, MainActivityBottomNav.class));
            }
        });


        repository = new UserRepository(this);
        factory = new AuthViewModelFactory(repository);
        // Scoped to this activity, so ViewModelProvider returns the same AuthViewModel across
        // configuration changes. The factory is what injects the repository.
        viewModel = new ViewModelProvider(this, factory).get(AuthViewModel.class);
        // Registers this activity for both the task-list result and the kill result. The two
        // callbacks then drive the rest of a boost.
        viewModel.setCallback(this);
        viewModel.setCallbackKill(this);
        //ads
        loadmyInterFacebook();
        // Fills the banner slot. The interstitial requested on the line above is kept ready so
        // adGiveReturn can show it at the end of a boost.
        showmyFacebookBanner();
    }


    /**
     * Looks up the views and makes this activity the click listener for the add button and the
     * boost button. It also sets the grid layouts; the adapter for rec_boost_1 is attached later
     * by selectscanMem.
     */
    private void initwidgets() {
        img_customize = findViewById(R.id.img_customize);
        tinyDB = new TinyDB(this);
        stringsaddgamelist = new ArrayList<>();
        appInfoArrayList = new ArrayList<>();

        img_anim_1 = findViewById(R.id.img_anim_1);
        txt_create = findViewById(R.id.txt_create);
        txt_percent_booster = findViewById(R.id.txt_percent_booster);

        img_anim_2 = findViewById(R.id.img_anim_2);
        txt_anim_percent = findViewById(R.id.txt_anim_percent);
        progressBar = findViewById(R.id.prog);
        rec_boost_1 = findViewById(R.id.rec_boost_1);
        rec_boost_2 = findViewById(R.id.rec_boost_2);
        floating_btn = findViewById(R.id.floating_btn);
        floating_btn.setOnClickListener(this);
        main_boost = findViewById(R.id.main_boost);
        main_boost.setOnClickListener(this);

        // Two columns for the saved-games grid that selectscanMem fills. rec_boost_2 gets a single
        // column.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rec_boost_1.setLayoutManager(gridLayoutManager);
        gridLayoutManagerfolder = new GridLayoutManager(this, 1);
        rec_boost_2.setLayoutManager(gridLayoutManagerfolder);
        // Read once here. The per-package checks in selectscanMem read the stored list again
        // rather than using this copy.
        stringsaddgamelist = tinyDB.getListString(Constant.addedgames);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floating_btn:
                // Opens the game-picking screen. When this screen comes back, onResume rebuilds
                // the grid from TinyDB.
                startActivity(new Intent(ShortActivity.this, AddGameActivity.class));
                break;
            case R.id.main_boost:
                // Usage-stats access must be granted first. Without it only the permission dialog
                // appears and no boost starts.
                if (!isAccessGranted()) {
                    try {
                        DialogUsageStatsV2 alert = new DialogUsageStatsV2(this);
                        // The dialog is stretched to full screen before show. Any exception is
                        // only printed, and the screen stays as it was.
                        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        alert.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // false marks a whole-device boost, so the end of the kill passes an empty
                    // package and no game opens.
                    is_adapter_boost = false;
                    // The rings start before the request because onSuccess and onSuccessKill
                    // cancel rotate and rotate1, so those fields must already hold the running
                    // animations.
                    rotateanimation();
                    rotateanimation2();
                    viewModel.onTaskClicked();
                }

                break;


        }
    }

    @Override
    public void onStarted() {

    }

    /**
     * Receives the candidate tasks from the view model and orders them with AppShort before
     * deciding whether anything needs killing.
     */
    @Override
    public void onSuccess(boolean success, ArrayList<TaskInfo> taskInfoArrayList) {

        try {
            Collections.sort(taskInfoArrayList, new AppShort());
            // With a non-empty list, availMem is sampled before any kill and acm is stored.
            // onSuccessKill samples again through acm and subtracts.
            if (taskInfoArrayList.size() > 0) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                acm = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                acm.getMemoryInfo(mi);
                beforeMemory = mi.availMem;
                viewModel.onTaskClickedKill(taskInfoArrayList);

            } else {
                // Nothing to kill: the rings stop and a per-game boost still opens its game.
                rotate.cancel();
                rotate1.cancel();
                adGiveReturn(true, "ads", 0, is_adapter_boost ? adapter_package : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessKill(boolean success, ArrayList<TaskInfo> taskInfoArrayList) {
        try {
            // Relies on acm having been assigned in onSuccess. If it is null, the resulting
            // exception is caught and printed, and the boost ends without an ad or a launch.
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            acm.getMemoryInfo(mi);
            //Count ram freed
            aftermemory = mi.availMem;
            // Only a rise counts. For example, 1,200,000,000 bytes free before and 1,350,000,000
            // after gives a ramFreed of 150,000,000. A drop, for instance from other apps
            // allocating meanwhile, gives 0.
            if (aftermemory > beforeMemory) {
                ramFreed = (int) (aftermemory - beforeMemory);
            } else {
                ramFreed = 0;
            }
            rotate.cancel();
            rotate1.cancel();
            // Refreshes the percentage right away instead of waiting for the next timer tick.
            updateMemoryStatus_per();
            // A per-game boost passes its package so the game opens after any ad. The main button
            // passes an empty string, which startNewActivity ignores.
            if (is_adapter_boost) {
                adGiveReturn(true, "ads", 0, adapter_package);
            } else {
                adGiveReturn(true, "ads", 0, "");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onFailureKill(String message) {

    }

    @Override
    public void onStartedKill() {

        // A one-element array lets the anonymous thread change the counter, because a captured
        // local must be effectively final.
        final int[] progress = {0};
        // Counting runs on a plain background thread, and each value is posted to the UI thread,
        // because views may only be touched there.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Runs 101 steps of 10 ms, so about one second. Each UI runnable shows the
                    // count it was posted with.
                    while (progress[0] <= 100) {
                        // Update the progress bar
                        sleep(10);
                        final int count = progress[0];
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar.setProgress(count); // Update the progress status


                                if (count > 100) {
                                    txt_anim_percent.setText("100 %");
                                } else {
                                    txt_anim_percent.setText(count + " %");
                                }


                                //for continues
                                if (count >= 100) {
                                    // The last step, count 100, shows 100 % and then resets the
                                    // bar to 0. The bar ends empty while the text still reads 100
                                    // %.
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
        thread.start();

    }

    /**
     * Rebuilds the saved-games grid. It walks the installed apps, keeps only packages in the
     * TinyDB addedgames list, marks them checked and sets a new GameSelectionAdapter2 over
     * taskInfoArrayList.
     */
    @SuppressLint("NewApi")
    public void selectscanMem() {

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ApkInfoExtractor obj = new ApkInfoExtractor(this);
        // Above N_MR1, that is API 26 and later, sizes come from StorageStatsManager. Older
        // versions use the getPackageSizeInfo call through reflection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            List<ApplicationInfo> uProc_app = obj.GetAllInstalledApkInfo_info();
            for (int i = 0; i < uProc_app.size(); i++) {
                try {
                    TaskInfo thisinfo = new TaskInfo(this, uProc_app.get(i));

                    // The first install time is stored on the task. If the package cannot be
                    // found, this throws and the outer catch skips that app.
                    PackageInfo pk = getPackageManager().getPackageInfo(uProc_app.get(i).packageName, 0);
                    long firstInstallTime = pk.firstInstallTime;
                    thisinfo.setInstalled_Time(firstInstallTime);

                    long cache;
                    long data;
                    long apkSize;
                    StorageStatsManager storageStatsManager =
                            (StorageStatsManager) this.getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageManager storageManager = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
                    StorageStats storageStats = null;

                    try {
                        // Stats are queried by the storage volume UUID of the app and its uid. The
                        // size is data plus code plus cache, so 40 MB data, 120 MB code and 15 MB
                        // cache give 175 MB. If the query throws, mem keeps whatever TaskInfo
                        // started with and the app is still considered.
                        UUID uuid = getPackageManager().getApplicationInfo(uProc_app.get(i).packageName, 0).storageUuid;
                        storageStats =
                                storageStatsManager.queryStatsForUid(uuid, uProc_app.get(i).uid);
                        cache = storageStats.getCacheBytes();
                        data = storageStats.getDataBytes();
                        apkSize = storageStats.getAppBytes();
                        thisinfo.mem = data + apkSize + cache;


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only saved apps reach the grid; the others are built and then dropped. Each
                    // check reads the list from TinyDB again, once per installed app.
                    if (isPackageAlreadychecked_info(uProc_app.get(i))) {

                        thisinfo.setChecked(true);
                        taskInfoArrayList.add(thisinfo);
                    } else {
                        thisinfo.setChecked(false);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // A new adapter is created over the same list on every call, rather than notifying the
            // old one.
            adapter = new GameSelectionAdapter2(this, taskInfoArrayList);
            rec_boost_1.setAdapter(adapter);


        } else {

            // Older path: system packages are skipped before any size lookup is made.
            PackageManager pm = getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            List<PackageInfo> packageInfoList2 = new ArrayList<PackageInfo>();
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo pi = packageInfoList.get(i);

                // check if the package is a system package
                if (isSystemPackage(pi)) {
                    // it's a system package, so continue with the loop
                    continue;
                }
                try {

                    TaskInfo thisinfo = new TaskInfo(this, pi.applicationInfo);
                    // hidden API, reached through reflection; the cache size arrives asynchronously
                    Method m = pm.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                    m.invoke(pm, packageInfoList.get(i).applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            // Called when the package manager reports back, which can be after the
                            // adapter below has been set. Only the cache size is stored here,
                            // unlike the data plus code plus cache total on the newer path.
                            thisinfo.mem = pStats.cacheSize;
                            Log.i("Constraints", "codeSize: " + pStats.codeSize);
                        }
                    });


                    if (isPackageAlreadychecked(pi)) {
                        thisinfo.setChecked(true);
                        taskInfoArrayList.add(thisinfo);

                    } else {
                        thisinfo.setChecked(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            adapter = new GameSelectionAdapter2(this, taskInfoArrayList);
            rec_boost_1.setAdapter(adapter);

        }

    }


    /**
     * True when FLAG_SYSTEM is set in the package's application flags.
     */
    private boolean isSystemPackage(PackageInfo pi) {

        return ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

    }


    /**
     * Matches the exact package name against the stored addedgames list. An empty stored list
     * makes every package false.
     */
    private boolean isPackageAlreadychecked(PackageInfo pi) {

        if (tinyDB.getListString(Constant.addedgames).contains(pi.packageName)) {
            return true;

        }
        return false;
    }

    /**
     * The same check for callers that hold an ApplicationInfo instead of a PackageInfo.
     */
    private boolean isPackageAlreadychecked_info(ApplicationInfo pi) {

        if (tinyDB.getListString(Constant.addedgames).contains(pi.packageName)) {
            return true;

        }
        return false;
    }


    /**
     * Despite the parameter name, the thresholds treat the value as bytes. Below 1024 it prints
     * whole bytes, below 1024² kilobytes, below 1024³ megabytes, and otherwise gigabytes with two
     * decimals whatever decimals is. For example, 1,536 with 0 decimals is 1.5, printed as "2 KB";
     * 3,000,000,000 prints "2.79 GB". The decimal separator follows the default locale.
     */
    public static String formatMemSize(long kbytes, int decimals) {
        String retString;
        int KB = 1024;
        int MB = KB * KB;
        // 1024³ is 1,073,741,824, which still fits in an int, so none of the three limits
        // overflow.
        int GB = MB * KB;

        if (KB > kbytes) {
            retString = String.valueOf(kbytes) + " " + "B";
        } else if (MB > kbytes) {
            retString = String.valueOf(String.format("%." + decimals + "f", (float) kbytes / (float) KB)) + " " + "KB";
        } else if (GB > kbytes) {
            retString = String.valueOf(String.format("%." + decimals + "f", (float) kbytes / (float) MB)) + " " + "MB";
        } else {
            retString = String.valueOf(String.format("%.2f", (float) kbytes / (float) GB)) + " " + "GB";
        }

        return retString;
    }


    /**
     * An exact, case-sensitive match against six core process names. Everything else, including
     * other system apps, counts as not important.
     */
    private boolean isImportant(String packageName) {
        boolean flag = false;
        if (packageName.equals("android") || packageName.equals("android.process.acore") || packageName.equals("system")
                || packageName.equals("com.android.phone") || packageName.equals("com.android.systemui") || packageName.equals("com.android.launcher")) {
            flag = true;
        }


        return flag;
    }

    /**
     * Copies the non-null entries in order, so {"a", null, "b"} becomes {"a", "b"}. An empty or
     * all-null array gives an empty array, and a null array throws.
     */
    public static String[] removeNull(String[] array) {
        List<String> list = new ArrayList<String>();

        for (String str : array) {
            if (str != null) {
                list.add(str);
            }
        }
        return list.toArray(new String[0]);
    }


    //rotate clockwise
    public void rotateanimation() {
        // Spins img_anim_1 about its centre from 0 to 1560 degrees every 15 seconds, about 104
        // degrees a second. The field keeps the instance so the boost callbacks can cancel it.
        rotate = new RotateAnimation(0
                , 1560, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(15000);
        // With INFINITE repeats the ring stops only through rotate.cancel(), so the field must
        // point at the animation that is running.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        img_anim_1.startAnimation(rotate);
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, progressBar.getMax());
        progressAnimator.setDuration(5000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        progressAnimator.start();

    }

    //rotate counterclockwise
    public void rotateanimation2() {
        // Turns the other way, from 1560 down to 0 degrees, in 5 seconds per cycle. That is about
        // 312 degrees a second, three times the speed of the first ring.
        rotate1 = new RotateAnimation(1560, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotate1.setDuration(5000);
        rotate1.setRepeatCount(Animation.INFINITE);
        rotate1.setInterpolator(new LinearInterpolator());
        rotate1.setFillAfter(true);
        img_anim_2.startAnimation(rotate1);
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, progressBar.getMax());
        progressAnimator.setDuration(5000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        progressAnimator.start();

    }

    /**
     * A boost started for one game. The flag and the package are set before the request, so the
     * kill result knows to open packageName.
     */
    public void boostMyAPPLication(Context mContext, String packageName) {
        is_adapter_boost = true;
        adapter_package = packageName;
        viewModel.onTaskClicked();
        rotateanimation();
        rotateanimation2();
    }


    //show Status
    private void updateMemoryStatus_per() {

        // The total comes from /proc/meminfo and the free amount from
        // ActivityManager.MemoryInfo.availMem, both in bytes, so their ratio needs no unit
        // conversion.
        totalMemory_per = getTotalMemory();

        // Memory information has to be queried from ActivityManager
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        final long availableMegs = mi.availMem;

        // For example, 1,610,612,736 free of 4,294,967,296 gives 0.375 × 100 = 37.5, which
        // truncates to 37. A result of 0 skips the update and leaves the previous text in place.
        final int percentAvail = (int) ((float) availableMegs / (float) totalMemory_per * 100f);

        if (percentAvail != 0) {
            final String availableMegs_string = formatMemSize_per(availableMegs, 0);
            final String totalMemory_string = formatMemSize_per(totalMemory_per, 0);
            final String used_string = formatMemSize_per(totalMemory_per - availableMegs, 0);
            // Only the percentage is shown. setPercentage_per posts to the UI thread itself.
            setPercentage_per(percentAvail);

        }
    }

    /**
     * The same byte thresholds and rounding as formatMemSize, kept as a separate copy.
     */
    public static String formatMemSize_per(long kbytes, int decimals) {
        String retString;
        int KB = 1024;
        int MB = KB * KB;
        int GB = MB * KB;

        if (KB > kbytes) {
            retString = String.valueOf(kbytes) + " " + "B";
        } else if (MB > kbytes) {
            retString = String.valueOf(String.format("%." + decimals + "f", (float) kbytes / (float) KB)) + " " + "KB";
        } else if (GB > kbytes) {
            retString = String.valueOf(String.format("%." + decimals + "f", (float) kbytes / (float) MB)) + " " + "MB";
        } else {
            retString = String.valueOf(String.format("%.2f", (float) kbytes / (float) GB)) + " " + "GB";
        }

        return retString;
    }

    /**
     * Writes txt_anim_percent, the same view the boost counter counts up in. A timer tick during a
     * boost can therefore replace the running percentage with the free-RAM text.
     */
    public void setPercentage_per(final int percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_anim_percent.setText(percentage + "%" + "\n" + "Ram Free");

            }
        });

    }

    /**
     * Reads the first two lines of /proc/meminfo, normally MemTotal and MemFree in kB, and returns
     * MemTotal × 1024 in bytes. If the file cannot be read, it returns 0.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            str2 = "tag";
            // first two lines: MemTotal and MemFree
            for (int iii = 0; iii < 2; iii++) {
                // The lines are joined after the "tag" prefix, so splitting on whitespace gives
                // tag, MemTotal:, total, kB, MemFree:, free, kB, and indexes 2 and 5 hold the two
                // numbers. For example, "MemTotal: 3915836 kB" yields 3915836 and a return value
                // of 4,009,816,064 bytes.
                str2 = (str2 + " " + localBufferedReader.readLine());
            }
            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }

            initial_memory = Integer.valueOf(arrayOfString[2]).intValue();
            // The MemFree value is converted to MB and used only in the log line.
            final long total = Integer.valueOf(arrayOfString[5]).intValue() / 1024;
            Log.d("MEM", "FREE " + total + " MB");
            Log.d("MEM", "INIT " + initial_memory * 1024 + " MB");

            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return initial_memory * 1024;

    }

    /**
     * Ends a boost. It returns true only when a loaded Facebook interstitial was shown; the game
     * then opens later from that ad's dismiss callback through mainPackageName. Every other path
     * opens the game at once and returns false.
     */
    public boolean adGiveReturn(boolean isadmob, String adType, int counter, String packageName) {

        try {

            // Stored first because the ad listeners open mainPackageName rather than the argument,
            // and startNewActivity checks it for emptiness.
            mainPackageName = packageName;
            if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
                // An invalidated ad is not shown. A fresh ad is requested and the game opens
                // immediately.
                if (mFbInterstitialAd.isAdInvalidated()) {
                    loadmyInterFacebook();
                    startNewActivity(this, packageName);
                    return false;
                } else {
                    // Reloading right after show replaces mFbInterstitialAd with a new instance.
                    // The ad being shown keeps the listener it was built with, and that listener's
                    // dismiss callback opens mainPackageName.
                    mFbInterstitialAd.show();
                    loadmyInterFacebook();
                    return true;
                }
            } else
                startNewActivity(this, packageName);
            // Reached only when no Facebook ad is loaded: the game has just been opened, and an
            // AdMob load is attempted. For example, the first such call loads with the count at 0
            // and leaves it at 1; the next call finds 1, sets Constant.is_admob and loads nothing.
            loadmyInter();
            is_admob_number++;
            // After 15 seconds a Facebook interstitial is requested again, unless one is already
            // loaded and still valid.
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
                        if (mFbInterstitialAd.isAdInvalidated()) {
                            loadmyInterFacebook();
                        }
                    } else loadmyInterFacebook();
                }
            }, 15000);
            return false;

        } catch (Exception e) {
            // Any exception, including a failed launch, just returns false.
            return false;
        }
    }

    public void startNewActivity(Context context, String packageName) {
        // The emptiness check is on mainPackageName, but packageName is what gets launched.
        // Callers pass the same value in both.
        if (mainPackageName.isEmpty()) {

        } else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("market://details?id=" + packageName));
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }


    }

    /**
     * Creates and loads a new Facebook interstitial into mFbInterstitialAd, replacing any previous
     * one, unless the static Constant.is_facebook flag is set. The flag turns on once
     * is_facebook_number reaches 4, and this class never clears it.
     */
    public void loadmyInterFacebook() {

        if (is_facebook_number >= 4) {
            Constant.is_facebook = true;
        }
        if (Constant.is_facebook) {
        } else {
            // The unit ID comes from string resources. The listener built below belongs to this
            // one instance only.
            mFbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.FbInterId));
            // Create listener object
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                // Dismissal is where a shown ad hands over to the game. mainPackageName, set by
                // adGiveReturn before the show, is opened, or nothing happens if it is empty.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    startNewActivity(ShortActivity.this, mainPackageName);
                }

                // A failed load is only logged. mFbInterstitialAd stays set but not loaded, so
                // adGiveReturn takes its direct-launch path.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.i("Constraints", "" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            mFbInterstitialAd.loadAd(
                    mFbInterstitialAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
        }
    }


    /**
     * After a first wait of 20 seconds, and every 20 seconds after that, a new single-thread
     * scheduler hops to the UI thread and requests whichever interstitial is not loaded.
     */
    public void loadwithdelay() {
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("hello", "world");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both loaders still honour their static Constant flags, so once those are
                        // set these checks request nothing.
                        if (interstitialAd == null || !interstitialAd.isLoaded()) {
                            loadmyInter();
                        }

                        if (mFbInterstitialAd == null || !mFbInterstitialAd.isAdLoaded()) {
                            loadmyInterFacebook();
                        }

                    }
                });

            }
        }, 20, 20, TimeUnit.SECONDS);


    }

    /**
     * Replaced on each loadmyInterFacebook call, destroyed in onDestroy, and null until the first
     * load.
     */
    com.facebook.ads.InterstitialAd mFbInterstitialAd;
    private com.facebook.ads.AdView adViewfb;

    /**
     * Adds a 50-dp-high Facebook banner to the adLayout container and requests an ad. Load errors
     * are only logged, and the view stays in the layout.
     */
    public void showmyFacebookBanner() {
        adViewfb = new com.facebook.ads.AdView(this, getResources().getString(R.string.FbBannerId), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adLayout);
        // Add the ad view to your activity layout
        adContainer.addView(adViewfb);
        // Create an ad listener to get notified when the ad is loaded.
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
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

    /**
     * The AdMob interstitial set by loadmyInter. It stays null if Constant.is_admob was already
     * set before the first load.
     */
    InterstitialAd interstitialAd;

    /**
     * Creates and loads a new AdMob interstitial unless the static Constant.is_admob flag is set.
     * The flag turns on as soon as is_admob_number is 1 or more.
     */
    public void loadmyInter() {
        if (is_admob_number >= 1) {
            Constant.is_admob = true;
        }
        if (Constant.is_admob) {
        } else {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.adMob_inter_id));
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.i("ad failed to load ", "" + i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.i("ad left application", "");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.i("ad opened", "");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.i("ad failed to load ", "" + adError.getMessage());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad opens mainPackageName and then requests a new interstitial,
                    // which the is_admob_number check can block.
                    startNewActivity(ShortActivity.this, mainPackageName);
                    loadmyInter();
                    Log.i("ad closed", "");
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt from the saved game list on every resume, so games added meanwhile
        // show. The list is cleared because selectscanMem only appends.
        taskInfoArrayList.clear();
        // A delay of 0 makes the first refresh run as soon as the main thread is free.
        timerHandler.postDelayed(timerRunnable, 0);
        selectscanMem();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops the 5 s refresh while the screen is not in the foreground.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial and banner. The per-activity counters reset, but the static
        // Constant flags keep their values.
        timerHandler.removeCallbacksAndMessages(null);
        if (mFbInterstitialAd != null) {
            mFbInterstitialAd.destroy();
        }
        if (adViewfb != null) {
            adViewfb.destroy();
        }

        is_admob_number = 0;
        is_facebook_number = 0;
        super.onDestroy();
    }

    //for asking usage stats

    private boolean isAccessGranted() {
        // Reads the app-op mode for usage stats for this app's own uid and package. Below Lollipop
        // the mode stays 0, which equals AppOpsManager.MODE_ALLOWED, so access counts as granted
        // there. If this app's own package is not found, it returns false.
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A background scan that builds a kill list, choosing its source by API level, then passes the
     * list to DialogTask. It keeps the activity as the context for TaskInfo and PackagesInfo.
     */
    public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {
        private Activity context;

        public TaskList(Activity context) {
            this.context = context;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
        @Override
        protected void onPreExecute() {
            // The rings start here. They are cancelled in DialogTask.onPostExecute, which runs
            // only when the scan found at least one task.
            rotateanimation();
            rotateanimation2();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
        @Override
        protected ArrayList<TaskInfo> doInBackground(Void... voids) {


            ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
            // API 26 and later: the candidates are apps with usage records in the time window, not
            // running processes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                mem = 0; //Total memory freed will be added to this
                PackagesInfo packagesInfo = new PackagesInfo(this.context);
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                // The window is 100,000,000 ms, about 27.8 hours, ending now, queried as daily
                // buckets.
                final long INTERVAL = 100000000L;
                final long end = System.currentTimeMillis();
                final long begin = end - INTERVAL;
                final List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);
                if (stats != null && stats.size() == 0) {
                    android.util.Log.d("Executed app", "######### NO APP FOUND ##########");
                }
                if ((stats != null) && (stats.size() > 0)) {
                    SortedMap<Long, UsageStats> sortedApp = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        android.util.Log.d("Executed app", "usage stats executed : " + usageStats.getPackageName() + "\t\t ID: ");
                        sortedApp.put(usageStats.getLastTimeUsed(), usageStats);
                        ApplicationInfo info = null;
                        try {

                            info = getPackageManager().getApplicationInfo(usageStats.getPackageName(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the package lookup failed, info is null and this block throws into
                        // its catch, which skips that entry.
                        try {
                            String processName = info.processName;
                            // Any process whose name contains this app's package name is left out
                            // of the list.
                            if (!processName.contains(getPackageName())) {
                                TaskInfo task = new TaskInfo(this.context, info);
                                task.getAppInfo(packagesInfo);
                                // Processes outside isImportant's list are marked checked, and
                                // checked tasks are the ones DialogTask kills. The core names stay
                                // unchecked.
                                if (!isImportant(processName)) {
                                    task.setChecked(true);
                                } else {
                                    task.setChecked(false);
                                    tasks.add(task);
                                }
                                tasks.add(task);
                            }

                            if (!sortedApp.isEmpty()) {
                                String topAppExecuted = sortedApp.get(sortedApp.lastKey()).getPackageName();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // API 23 to 25: each running service becomes a RunningAppProcessInfo carrying its
                // process name, pid and uid. This happens only when acm is non-null, which needs
                // onSuccess or an earlier onPostExecute to have run; otherwise this branch returns
                // an empty list.
                ArrayList<ActivityManager.RunningAppProcessInfo> proc = new ArrayList<ActivityManager.RunningAppProcessInfo>();
                mem = 0; //Total memory freed will be added to this
                PackagesInfo packagesInfo = new PackagesInfo(this.context);
                if (acm != null) {
                    List<ActivityManager.RunningServiceInfo> runningServices = acm.getRunningServices(Integer.MAX_VALUE);
                    Log.i("tag", "" + runningServices.size());
                    if (runningServices == null || runningServices.size() == 0) {
                    } else {
                        int i = 0;
                        for (ActivityManager.RunningServiceInfo service : runningServices) {
                            if ((service != null)) {


                                ActivityManager.RunningAppProcessInfo appProcInfo = new ActivityManager.RunningAppProcessInfo();
                                int[] pid = new int[runningServices.size()];

                                appProcInfo.processName = (service.process);
                                appProcInfo.pid = (service.pid);
                                appProcInfo.uid = (service.uid);
                                pid[i] = service.pid;
                                i++;
                                // system_server is renamed so that isImportant, which lists
                                // "system", treats it as core.
                                if (appProcInfo.processName.equals("system_server")) {
                                    appProcInfo.processName = ("system");
                                }
                                try {

                                    // Looks up the packages that share the uid. An empty result is
                                    // turned into null just below, so the name matching is
                                    // skipped.
                                    String[] packageList = getPackageManager().getPackagesForUid(appProcInfo.uid);
                                    if (packageList != null) {
                                        appProcInfo.pkgList = (removeNull(packageList));
                                    } else {
                                        appProcInfo.pkgList = (null);
                                    }


                                } catch (Exception e) {
                                }

                                if (appProcInfo.pkgList != null && appProcInfo.pkgList.length == 0) {
                                    appProcInfo.pkgList = (null);
                                }
                                boolean found_exact = false;


                                // check if the process name exactly matches any of the package names
                                if (appProcInfo.processName != null && !appProcInfo.processName.isEmpty() && appProcInfo.pkgList != null) {
                                    for (int pkgNum = 0; pkgNum < appProcInfo.pkgList.length; ++pkgNum) {
                                        if (appProcInfo.processName.equals(appProcInfo.pkgList[pkgNum])) {
                                            found_exact = true;
                                            break;
                                        }
                                    }
                                }

                                // in case of an exact match, the process name is the package name

                                if (found_exact) {
                                    // Exact match example: the process "com.example.game" with
                                    // packages {"com.example.game", "com.example.lib"} narrows
                                    // pkgList to the first package only.
                                    String exact_package = appProcInfo.processName;
                                    appProcInfo.pkgList = (new String[1]);
                                    appProcInfo.pkgList[0] = exact_package;
                                } else {

                                    // check if any of the package names are contained in the process name
                                    // if so, use that as the exact package name

                                    boolean found_partialmatch = false;
                                    int partial_pkg_num = 0;

                                    if (appProcInfo.processName != null && !appProcInfo.processName.isEmpty() && appProcInfo.pkgList != null) {
                                        for (int pkgNum = 0; pkgNum < appProcInfo.pkgList.length; ++pkgNum) {
                                            if (appProcInfo.pkgList[pkgNum] != null) {
                                                if (appProcInfo.processName.toLowerCase().contains(appProcInfo.pkgList[pkgNum].toLowerCase())) {
                                                    found_partialmatch = true;
                                                    partial_pkg_num = pkgNum;
                                                    break;
                                                }
                                            }
                                        }
                                    }


                                    // Partial match example: the process "com.example.game:remote"
                                    // contains "com.example.game", so that package alone is kept.
                                    // The comparison ignores case, and with no match pkgList stays
                                    // as the full uid list.
                                    if (found_partialmatch) {
                                        String partial_exact_package = appProcInfo.pkgList[partial_pkg_num];
                                        appProcInfo.pkgList = (new String[1]);
                                        appProcInfo.pkgList[0] = partial_exact_package;
                                    }

                                }
                                // Every entry gets IMPORTANCE_SERVICE, so the importance test
                                // further down always passes in this branch.
                                appProcInfo.importance = (ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);

                                Field f;
                                try {
                                    f = service.getClass().getDeclaredField("processState");
                                    f.setAccessible(true);
                                    Integer processState = (Integer) f.get(service);

                                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                                }

                                proc.add(appProcInfo);

                                String processName = appProcInfo.processName;
                                if (!processName.contains(getPackageName())
                                        && (appProcInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                                        || appProcInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        || appProcInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || appProcInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)) {

                                    TaskInfo task = new TaskInfo(this.context, appProcInfo);
                                    task.getAppInfo(packagesInfo);
                                    if (!isImportant(processName)) {
                                        task.setChecked(true);
                                    } else {
                                        task.setChecked(false);
                                        if (task.isGoodProcess()) {
                                            // getTotalPss is in kB, so × 1024 gives bytes; 51,200
                                            // kB becomes 52,428,800. mem keeps the largest value
                                            // seen in this run, so once it is positive every later
                                            // task that is measured is added.
                                            Debug.MemoryInfo[] memoryInfoArray = acm.getProcessMemoryInfo(new int[]{appProcInfo.pid});
                                            for (Debug.MemoryInfo memoryInfo : memoryInfoArray) {
                                                task.setMem(memoryInfo.getTotalPss() * 1024);
                                                if ((memoryInfo.getTotalPss() * 1024) > mem) {
                                                    mem = memoryInfo.getTotalPss() * 1024;
                                                }
                                            }
                                            if (mem > 0) {
                                                tasks.add(task);
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            } else {
                // Below API 23: the real running-process list is used. This app's own processes
                // and those outside the four importance levels are skipped.
                ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
                mem = 0; //Total memory freed will be added to this
                PackagesInfo packagesInfo = new PackagesInfo(this.context);
                for (ActivityManager.RunningAppProcessInfo proc : procInfos) {
                    String processName = proc.processName;
                    if (processName.contains(getPackageName())) {
                        continue;
                    }

                    boolean allowed = proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
                    if (!allowed) {
                        continue;
                    }

                    TaskInfo task = new TaskInfo(this.context, proc);
                    task.getAppInfo(packagesInfo);
                    // Non-core processes are marked checked and then skipped. In this branch only
                    // core processes that pass isGoodProcess, once mem is positive, reach the
                    // list.
                    if (!isImportant(processName)) {
                        task.setChecked(true);
                        continue;
                    } else {
                        task.setChecked(false);
                    }


                    if (task.isGoodProcess()) {
                        Debug.MemoryInfo[] memoryInfoArray = actvityManager.getProcessMemoryInfo(new int[]{proc.pid});
                        for (Debug.MemoryInfo memoryInfo : memoryInfoArray) {
                            task.setMem(memoryInfo.getTotalPss() * 1024);
                            if ((memoryInfo.getTotalPss() * 1024) > mem) {
                                mem = memoryInfo.getTotalPss() * 1024;
                            }
                        }

                        if (mem > 0) {
                            tasks.add(task);
                        }
                    }

                }
            }

            return tasks;
        }

        @Override
        protected void onPostExecute(final ArrayList<TaskInfo> taskInfos) {
            // Uses the same comparator as onSuccess. With a non-empty list, free memory is sampled
            // and acm is set before DialogTask kills, as onSuccess does; an empty list ends here.
            Collections.sort(taskInfos, new AppShort());
            if (taskInfos.size() > 0) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                acm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                acm.getMemoryInfo(mi);
                beforeMemory = mi.availMem;
                new DialogTask(taskInfos).execute();
            }
        }
    }

    /**
     * Kills every checked task in its list, waits, then measures the freed memory and, for a
     * per-game boost, opens the game. Its taskInfoArrayList field shadows the activity's grid
     * list.
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {
        ArrayList<TaskInfo> taskInfoArrayList;
        int progress = 0;

        @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        public DialogTask(ArrayList<TaskInfo> tasks) {
            taskInfoArrayList = tasks;
        }

        @Override
        protected void onPreExecute() {
            // The counter thread is independent of doInBackground. The text can therefore reach
            // 100 % before or after the kills finish.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Same one-second progress loop as onStartedKill. progress is a field of
                        // this task.
                        while (progress <= 100) {
                            // Update the progress bar
                            sleep(10);
                            final int count = progress;
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    progressBar.setProgress(count); // Update the progress status
                                    if (count > 100) {
                                        txt_anim_percent.setText("100 %");
                                    } else {
                                        txt_anim_percent.setText(count + " %");
                                    }
                                    //for continues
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
            thread.start();

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... voids) {

            int i;
            try {
                i = 0;
                for (; ; ) {

                    // Walks the list by index until it runs out. Only checked tasks are passed to
                    // killBackgroundProcesses, which the platform allows only with the
                    // KILL_BACKGROUND_PROCESSES permission.
                    if (taskInfoArrayList.size() > i) {
                        final TaskInfo task = taskInfoArrayList.get(i);
                        if (task.isChecked()) {
                            android.util.Log.d("TaskList: ", task.getPackageName());
                            acm.killBackgroundProcesses(task.getPackageName());

                        }
                        i++;

                    } else break;
                }
                // i ends equal to the list size, so processesKilled counts every entry, checked or
                // not.
                processesKilled = i;
                // Delays onPostExecute, so availMem is read at least 1.5 seconds after the last
                // kill.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected void onPostExecute(Void voids) {

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            acm.getMemoryInfo(mi);
            //Count ram freed
            aftermemory = mi.availMem;
            // The same positive-only difference as in onSuccessKill.
            if (aftermemory > beforeMemory) {
                ramFreed = (int) (aftermemory - beforeMemory);
            } else {
                ramFreed = 0;
            }
            rotate.cancel();
            rotate1.cancel();
            updateMemoryStatus_per();

            // Unlike onSuccessKill, no ad is offered here. A per-game boost opens adapter_package
            // directly, and a main-button boost opens nothing.
            if (is_adapter_boost) {
                startNewActivity(ShortActivity.this, adapter_package);
            }


        }
    }
}
