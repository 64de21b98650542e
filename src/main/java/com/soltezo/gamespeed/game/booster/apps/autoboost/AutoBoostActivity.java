/*
 * Lets the user pick installed apps for auto boost and passes the picks to the boost animation
 * screen. onCreate wires the views, then getappsdata builds one TaskInfo per app and shows them in
 * a one-column list that the search box filters. An app starts checked if its package is in the
 * TinyDB list saved under Constant.autoboost. The add button writes the checked packages back to
 * that list and fills the shared Constant.mapautoboost and Constant.appblockauto, which
 * AutoBoostAnimationActivity reads. It opens that screen only when at least one app is checked,
 * and a banner ad loads at the bottom.
 */
package com.soltezo.gamespeed.game.booster.apps.autoboost;

import android.app.ProgressDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.autoboost.adapter.AutoBoostAdapter1;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.secactivities.util.ApkInfoExtractor;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoBoostActivity extends AppCompatActivity {

    /**
     * Stays null until getappsdata builds it near the end of onCreate; the search listener's catch
     * absorbs any exception thrown while filtering.
     */
    AutoBoostAdapter1 adapter = null;
    EditText et_search;
    TextView txt_add;
    RecyclerView recyclerView;
    ArrayList<AppInfo> appInfoArrayList;
    TinyDB tinyDB;
    ImageView img_back;
    ApkInfoExtractor apkInfoExtractor;
    /**
     * Holds every listed app in load order; the add button reads the check marks from here, so the
     * saved selection covers all apps whatever the search filter shows.
     */
    ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<>();
    private ProgressDialog pd = null;

    public static ArrayList<AppInfo> stappInfoArrayList = new ArrayList<>();
    private AdView adViewfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_boost);
        init();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter restarts at 0 so an earlier run's total does not carry over; with 2
                // of 5 apps checked it ends at 2.
                Constant.appblockauto = 0;
                HashMap<String, Drawable> mystringlist = new HashMap<>();
                // The previous selection is emptied before the new map replaces it after the loop.
                if (Constant.mapautoboost != null) {
                    Constant.mapautoboost.clear();
                }
                // The full list, not the adapter's, which a search filter may have narrowed.
                ArrayList<TaskInfo> list = taskInfoArrayList;
                ArrayList<String> stringList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        stringList.add(list.get(i).getPackageName());
                        // The icon is loaded now and keyed by package name, so the animation
                        // screen can show it without a PackageManager lookup.
                        mystringlist.put(list.get(i).getPackageName(), list.get(i).getAppinfo().loadIcon(getPackageManager()));
                        Constant.appblockauto += 1;
                    }
                }
                Constant.mapautoboost = mystringlist;
                // isPackageAlreadychecked reads this list on the next visit, so the same apps open
                // pre-checked; an empty selection is also saved, which clears all checks for next
                // time.
                tinyDB.putListString(Constant.autoboost, stringList);
                // Only a non-empty selection opens the animation screen, which reads the first
                // entry of the map right away.
                if (Constant.appblockauto > 0) {
                    startActivity(new Intent(AutoBoostActivity.this, AutoBoostAnimationActivity.class));
                    // Finishing removes the picker from the back stack, so leaving the animation
                    // does not return here.
                    finish();
                } else {
                    Toast.makeText(AutoBoostActivity.this, "Add Applications to Boost", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Filtering runs on every keystroke; the matching rules belong to
                    // AutoBoostAdapter1's filter.
                    adapter.getFilter().filter(s.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Loading runs synchronously on the main thread, so the adapter exists before the user can
        // type in the search box.
        getappsdata();

        showmyFacebookBanner();
    }


    private void init() {
        tinyDB = new TinyDB(this);
        apkInfoExtractor = new ApkInfoExtractor(this);
        et_search = findViewById(R.id.et_search);
        txt_add = findViewById(R.id.txt_add);
        appInfoArrayList = new ArrayList<>();
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rec);
    }

    /**
     * Appends one TaskInfo per app to taskInfoArrayList without clearing it first, then binds the
     * list to the RecyclerView. Each app's failure is caught on its own, so one bad package is
     * skipped and the rest still load.
     */
    public void getappsdata() {
        pd = new ProgressDialog(AutoBoostActivity.this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        // StorageStatsManager exists from API 26, just above N_MR1 (25); older devices take the
        // reflection path below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            List<ApplicationInfo> packages;
            packages = apkInfoExtractor.GetAllInstalledApkInfo_info();
            for (int i = 0; i < packages.size(); i++) {
                try {
                    TaskInfo task = new TaskInfo(this, packages.get(i));
                    PackageManager packageManager = getPackageManager();
                    // The check mark comes only from the saved selection in TinyDB.
                    if (isPackageAlreadychecked_info(packages.get(i))) {
                        task.setChecked(true);
                    } else {
                        task.setChecked(false);
                    }

                    // If the package was removed meanwhile, getPackageInfo throws and the outer
                    // catch drops this app from the list.
                    task.setInstalled_Time(getPackageManager().getPackageInfo(packages.get(i).packageName, 0).firstInstallTime);

                    StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);

                    StorageStats storageStats;

                    StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);

                    try {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packages.get(i).packageName, 0);

                        // If this query throws, the inner catch leaves task.mem unchanged and the
                        // app is still listed.
                        storageStats = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, packages.get(i).uid);

                        final long cacheSize = storageStats.getCacheBytes();
                        final long dataSize = storageStats.getDataBytes() ;
                        final long codeSize = storageStats.getAppBytes();
                        // Size is the sum in bytes: for example 2 MB cache + 10 MB data + 30 MB
                        // code gives 42 MB.
                        final long totalSize = cacheSize + dataSize + codeSize;

                        task.mem = totalSize;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    // Reached only when the steps above did not throw, so a failing app never
                    // enters the list.
                    taskInfoArrayList.add(task);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String packagename = getPackageName();
            List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
            List<ApplicationInfo> packages = new ArrayList<>();
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);

                // FLAG_SYSTEM apps are left out on this path; on the newer path the choice of apps
                // comes from ApkInfoExtractor.
                if ((isSystemPackage(p))) {
                    // system packages are skipped
                } else {
                    try {

                        TaskInfo task = new TaskInfo(this, p.applicationInfo);

                        // getPackageSizeInfo is hidden, so it is called through reflection
                        PackageManager packageManager = getPackageManager();
                        // The observer is called back later with the stats, so task.mem may be
                        // filled after the list is shown; here it holds only the cache size, not
                        // the total used on the newer path.
                        packageManager.getClass().getMethod("getPackageSizeInfo",
                                new Class[] {
                                        String.class,
                                        IPackageStatsObserver.class })
                                .invoke(packageManager, new Object[] { p.applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                        task.mem = pStats.cacheSize;
                                        Log.i("Constraints", "codeSize: " + pStats.codeSize);
                                    }
                                } });

                        if (isPackageAlreadychecked(p)) {
                            task.setChecked(true);
                        } else {
                            task.setChecked(false);
                        }

                        // Install time comes straight from the PackageInfo already in hand, with
                        // no second lookup.
                        task.setInstalled_Time(p.firstInstallTime);

                        taskInfoArrayList.add(task);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }


        if (
                pd != null) {
            // The dialog closes once the loop ends, before the list is bound.
            pd.dismiss();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(AutoBoostActivity.this, 1));
        adapter = new AutoBoostAdapter1(this, taskInfoArrayList);
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            // The row layout animation is looked up by name at runtime and started by
            // scheduleLayoutAnimation after the data change.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(AutoBoostActivity.this, getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName()));
            recyclerView.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }


    /**
     * Rereads the saved list from TinyDB on each call, so loading N apps reads it N times; a match
     * needs the exact package name.
     */
    private boolean isPackageAlreadychecked(PackageInfo p) {
        ArrayList<String> stringList = tinyDB.getListString(Constant.autoboost);
        if (stringList.contains(p.packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isPackageAlreadychecked, for the ApplicationInfo objects used on the newer
     * path.
     */
    private boolean isPackageAlreadychecked_info(ApplicationInfo p) {
        ArrayList<String> stringList = tinyDB.getListString(Constant.autoboost);
        if (stringList.contains(p.packageName)) {
            return true;
        }
        return false;
    }

    private boolean isSystemPackage(PackageInfo p) {

        // True when the FLAG_SYSTEM bit is set in the app's flags.
        return ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

    }

    /**
     * Adds a 50dp-high banner to adLayout and requests an ad; a load error is only logged, leaving
     * the empty AdView in the container.
     */
    public void showmyFacebookBanner() {

        // Instantiate an AdView view
        adViewfb = new AdView(this, getResources().getString(R.string.FbBannerId),
                AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adLayout);

        // Add the ad view to your activity layout
        adContainer.addView(adViewfb);

        // Request an ad

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("fb rectbanner ", adError + "");
            }

            @Override
            public void onAdLoaded(Ad ad) {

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

        // Build the config for the ad
        AdView.AdViewLoadConfig loadAdConfig = adViewfb.buildLoadAdConfig().withAdListener(adListener).build();
        adViewfb.loadAd(loadAdConfig);

    }


}
