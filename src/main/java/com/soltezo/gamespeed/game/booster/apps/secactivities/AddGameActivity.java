/*
 * Lists installed apps so the user can tick which ones count as added games, and saves the ticked
 * package names with TinyDB under Constant.addedgames. onCreate runs init first, then wires the
 * back button, the sort spinner and the save button, and calls getappsdata to build the TaskInfo
 * list and its GameAddAdapter. Each TaskInfo starts ticked when its package is already in the
 * stored list. The spinner and the save button both work on the adapter's list, which is the same
 * object as taskInfoArrayList. On API 26 and up, sizes come from StorageStatsManager; below that,
 * they come from a reflected package-size call.
 */
package com.soltezo.gamespeed.game.booster.apps.secactivities;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.secactivities.adapter.GameAddAdapter;
import com.soltezo.gamespeed.game.booster.apps.secactivities.util.ApkInfoExtractor;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AddGameActivity extends AppCompatActivity {



    RecyclerView recyclerView;
    GameAddAdapter adapter = null;
    ImageView img_back;
    /**
     * One TaskInfo per listed app. The adapter keeps this same list object, so its sort methods
     * reorder this list.
     */
    ArrayList<TaskInfo> taskInfoArrayList = new ArrayList<>();
    MaterialSpinner spinner;
    ArrayList<AppInfo> appInfoArrayList;
    TinyDB tinyDB;
    ArrayList<String> stringsaddgamelist;
    ArrayList<String> stringsaddgamelist_2_remove;
    /**
     * Filled only through stringAdded and stringRemoved, which keep it free of duplicates.
     */
    ArrayList<String> stringsaddgamelist_2_add;
    ApkInfoExtractor apkInfoExtractor;
    TextView txt_add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameadd_lay);
        init();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The item order must match the position checks below: 0 sorts by name, 1 by size and 2 by
        // install date.
        spinner.setItems("By Name", "By Size", "By Date");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Snackbar.make(view, "Clicked " + item, Snackbar.LENGTH_LONG).show();

                if (position == 0) {

                    adapter.sortByName();


                }
                if (position == 1) {

                    adapter.sortBySize();


                }
                if (position == 2) {

                    adapter.sortByDate();


                }
            }
        });
        getappsdata();
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the adapter's live list, so its checked flags include every tap made on
                // a row, and the saved names follow the current sort order.
                ArrayList<TaskInfo> filteredlist = adapter.getthelist();
                ArrayList<String> selectedpackagelist=new ArrayList<>();
                for (int i=0;i<filteredlist.size();i++){
                    if (filteredlist.get(i).isChecked()){
                        selectedpackagelist.add(filteredlist.get(i).getPackageName());
                    }
                }
                // Only ticked packages go into the saved list, so a stored game the user unticks
                // is dropped, and so is any package that was never listed.
                tinyDB.putListString(Constant.addedgames,selectedpackagelist);
            finish();
            }
        });


    }




    private void init() {

        // init runs right after setContentView because findViewById needs the inflated layout, and
        // tinyDB must exist before getappsdata checks the stored games.
        tinyDB=new TinyDB(AddGameActivity.this);
        apkInfoExtractor=new ApkInfoExtractor(AddGameActivity.this);
        stringsaddgamelist=new ArrayList<>();
        // The stored package list takes the place of the empty list made on the line above.
        stringsaddgamelist=tinyDB.getListString(Constant.addedgames);
        stringsaddgamelist_2_remove=new ArrayList<>();
        stringsaddgamelist_2_add=new ArrayList<>();
        txt_add=findViewById(R.id.txt_add);
        appInfoArrayList = new ArrayList<>();
        img_back=findViewById(R.id.img_back);
        spinner = findViewById(R.id.spinner);

        recyclerView = findViewById(R.id.rec);
    }

    /**
     * Adds the name only if it is absent, so the list never holds duplicates.
     */
    public void stringAdded(String string) {
        if (!stringsaddgamelist_2_add.contains(string)) {
            stringsaddgamelist_2_add.add(string);
        }
    }

    /**
     * Removes the name only if present, so an unknown name changes nothing.
     */
    public void stringRemoved(String string) {
        if (stringsaddgamelist_2_add.contains(string)) {
            stringsaddgamelist_2_add.remove(string);
        }
    }

    /**
     * Builds one TaskInfo per app, with its checked flag, first install time and size, then
     * attaches a new GameAddAdapter over the list. The API level decides how the apps and their
     * sizes are found.
     */
    public void getappsdata() {

        // N_MR1 is API 25, so this branch runs on API 26 and up, where StorageStatsManager is
        // available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            List<ApplicationInfo> installed_infs = apkInfoExtractor.GetAllInstalledApkInfo_info();
            for (int i = 0; i < installed_infs.size(); i++) {

                try {
                    {
                        TaskInfo taskInfo = new TaskInfo(AddGameActivity.this, installed_infs.get(i));
                        PackageManager packageManager = getPackageManager();

                        // Ticked when the package name is already in the stored added-games list.
                        if (isPackageAlreadychecked_info(installed_infs.get(i))) {
                            taskInfo.setChecked(true);
                        } else {
                            taskInfo.setChecked(false);
                        }


                        // If the package can no longer be found, the exception reaches the outer
                        // catch and this app is skipped, because the add comes later in the same
                        // block.
                        PackageInfo packageInfo_time = getPackageManager().getPackageInfo(installed_infs.get(i).packageName, 0);
                        taskInfo.setInstalled_Time(packageInfo_time.firstInstallTime);
                        StorageStatsManager storageStatsManager = (StorageStatsManager) AddGameActivity.this.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageManager storageManager = (StorageManager) AddGameActivity.this.getSystemService(Context.STORAGE_SERVICE);
                        // A failed size query is caught here, so the app is still listed, with
                        // whatever mem TaskInfo already held.
                        try {
                            StorageStats storageStats = storageStatsManager.queryStatsForUid(getPackageManager().getApplicationInfo(installed_infs.get(i).packageName, 0).storageUuid, installed_infs.get(i).uid);
                            long cacheSize = storageStats.getCacheBytes();
                            long dataSize = storageStats.getDataBytes();
                            // Total size is app code plus data plus cache. For example, 50 MB + 20
                            // MB + 5 MB gives mem = 75 MB.
                            taskInfo.mem = (storageStats.getAppBytes() + dataSize + cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        taskInfoArrayList.add(taskInfo);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A one-column grid lays the rows out as a plain vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
             adapter = new GameAddAdapter(this, taskInfoArrayList);
            recyclerView.setAdapter(adapter);


        } else {
            String myPackage = getPackageName();
            List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
            List<PackageInfo> installed_infs = new ArrayList<>();
            for (int i = 0; i < packageInfos.size(); i++) {
                final PackageInfo packageInfo = packageInfos.get(i);
                // Apps with FLAG_SYSTEM set are left out on this path.
                if (!isSystemPackage(packageInfo)) {

                    try {

                        TaskInfo infobase = new TaskInfo(AddGameActivity.this, packageInfo.applicationInfo);
                        PackageManager pm = this.getPackageManager();
                        // Hidden API on older platforms, reached through reflection
                        String methodName = "getPackageSizeInfo";
                        // If the platform has no such method, getMethod throws, the catch below
                        // runs and this app is not added.
                        Method method = pm.getClass().getMethod(
                                methodName, String.class,
                                IPackageStatsObserver.class);
                        // The observer is called back by the system, so mem may be set after this
                        // row has already been added and shown.
                        method.invoke(pm, packageInfo.applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                // Notify the size
                                long code_size = pStats.codeSize;
                                long ecode_size = pStats.externalCodeSize;

                                long data_size = pStats.dataSize;
                                long edate_size = pStats.externalDataSize;

                                long cache_size = pStats.cacheSize;
                                long ecache_size = pStats.externalCacheSize;
                                // Internal and external parts are summed for code, data and cache.
                                // For example, (40+0) + (10+2) + (3+1) gives 56.
                                long sizeofapp = (code_size + ecode_size) + (data_size + edate_size) + (cache_size + ecache_size);
                                infobase.mem = sizeofapp;
                                Log.i("Constraints", "codeSize: " + pStats.codeSize);
                            }
                        });
                        if (isPackageAlreadychecked(packageInfo)) {
                            infobase.setChecked(true);
                        } else {
                            infobase.setChecked(false);
                        }

                        long installTime = packageInfo.firstInstallTime;
                        infobase.setInstalled_Time(installTime);
                        taskInfoArrayList.add(infobase);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
             adapter = new GameAddAdapter(this, taskInfoArrayList);
            recyclerView.setAdapter(adapter);

        }


    }

    /**
     * Reads the stored list again on every call and is true only when this package name is in it.
     */
    private boolean isPackageAlreadychecked(PackageInfo taskInfo) {



        ArrayList<String> stringArrayList=  tinyDB.getListString(Constant.addedgames);

        if (stringArrayList.contains(taskInfo.packageName)){
            return true;
        } else {
            return false;
        }


    }
    /**
     * Same membership test as isPackageAlreadychecked, but for an ApplicationInfo on the newer-API
     * path.
     */
    private boolean isPackageAlreadychecked_info(ApplicationInfo taskInfo) {

        ArrayList<String> stringArrayList=  tinyDB.getListString(Constant.addedgames);

        if (stringArrayList.contains(taskInfo.packageName)){
            return true;
        } else {
            return false;
        }


    }

    private boolean isSystemPackage(PackageInfo packageInfo) {
        // Tests the FLAG_SYSTEM bit in the flags bitmask, so any other flags set beside it do not
        // matter.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

}
