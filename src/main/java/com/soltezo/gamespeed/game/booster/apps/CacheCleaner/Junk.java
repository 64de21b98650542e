/*
 * Binds to CleanerService on creation and, once connected, registers itself as the service's
 * listener and asks it to scan app caches. Scan callbacks drive a progress bar. The completed scan
 * fills the app list and stores each app's icon in the shared Constant list. It then counts up the
 * total cache in megabytes on a background thread that hands every view change to the main thread.
 * The boost button opens a confirmation dialog whose positive choice calls the
 * freeStorageAndNotify API twice by reflection, kills selected processes and replaces this screen
 * with JunkCleanedNew. Animation, share and network helpers sit beside that flow.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.adapter.Adapter;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.AppsListItem;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.MyToast;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.Size;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.servicepack.CleanerService;
import android.content.pm.IPackageDataObserver;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.config.Constant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Junk extends Activity implements CleanerService.OnActionListener, View.OnClickListener {
    /**
     * Passed as the requested byte count to freeStorageAndNotify in clearCache; being the largest
     * long, any amount the system can free stays within it.
     */
    private static final long CACHE_APP = Long.MAX_VALUE;
    SeekBar seekBar;
    RelativeLayout adContainer;
    /**
     * Total scanned cache in whole megabytes, set in onScanCompleted and used as the loop bound of
     * the counting thread.
     */
    int cachesiz;
    private RelativeLayout relpoints;
    AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    AlertDialog.Builder builder;
    RelativeLayout firstpanel;
    private LinearLayout adLayout;
    private ListView lvGroups;
    private Adapter adapter;
    private TextView tvStorage;
    private TextView tvStorageStats;
    private TextView tvBoost;
    private ImageView ivLeft;
    private ImageView ivRight;
    private Handler handler = new Handler();
    private RelativeLayout relSeek;
    private RelativeLayout relboost;
    private TextView updatescan;
    private ImageView smallimage1;
    private ImageView smallimage2;
    private ImageView smallimage3;
    private ImageView smallimage4;
    private ImageView boundary2;
    private TextView points;
    private RelativeLayout relScan;
    private RelativeLayout relClean;
    /**
     * Checked together with the service's own isScanning flag before a scan is started on connect.
     */
    private boolean mAlreadyScanned = false;
    private boolean mAlreadyCleaned = false;

    private TextView scanning;

    private CleanerService mCleanerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk);
        // The icon list lives in Constant and is shared; clearing it here keeps icons from an
        // earlier run of this screen from piling up before onScanCompleted appends the new ones.
        Constant.config_drawableArrayList.clear();
        getWindow().setTitleColor(Color.WHITE);

        builder = new AlertDialog.Builder(Junk.this);

        adContainer = findViewById(R.id.AddRelativeLayout);
        firstpanel = findViewById(R.id.firstPanell);
        adLayout = findViewById(R.id.adLayout);
        // The ad container is shown and raised above its siblings only when some network reports
        // CONNECTED; otherwise it keeps the visibility set in the layout.
        if (isConnectingToInternet()) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.bringToFront();
        }
        tvBoost = findViewById(R.id.tvBoost);
        ivRight = findViewById(R.id.boost);

        ivRight.setOnClickListener(this);

        updatescan = findViewById(R.id.tvUpdateScan);

        points = findViewById(R.id.tvPoints);

        lvGroups = findViewById(R.id.lvGroups);
        registerForContextMenu(lvGroups);

        // BIND_AUTO_CREATE creates the service if needed; the scan is not started here but in
        // onServiceConnected, once the binder is available.
        bindService(new Intent(Junk.this, CleanerService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);


    }

    @Override
    public void onScanStarted(Context context) {
        // Looks up the scan views when a scan starts; onScanProgressUpdated uses these fields, so
        // it relies on this callback having run first.
        progressBar = findViewById(R.id.pbscan);
        tvscan = findViewById(R.id.tvscanapps);
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        progressBar.setProgress(current);
        progressBar.setMax(max);
        // For current 12 and max 80 the text reads "Scanning Apps 12/ 80".
        tvscan.setText("Scanning Apps " + current + "/ " + max);
    }

    @Override
    public void onScanCompleted(Context context, List<AppsListItem> apps) {
        long cacheSize = 0;
        // Cleared so that updateStorageUsage at the end of this method appends to an empty string
        // rather than after the block written when the service connected.
        data = "";
        for (int i = 0; i < apps.size(); i++) {
            cacheSize += apps.get(i).getCacheSize();

            Drawable drawable = apps.get(i).getApplicationIcon();

            // Icons are appended in the same order as the apps, one per entry.
            Constant.config_drawableArrayList.add(drawable);
        }


        // Integer division drops the remainder: 5,500,000 bytes becomes 5 MB, and anything under
        // 1,048,576 bytes becomes 0 and takes the branch below.
        cachesiz = (int) ((cacheSize) / (1024 * 1024));
        // Under 1 MB of cache counts as nothing to clean: a toast is shown and the activity is
        // asked to finish.
        if(cachesiz < 1)
        {
            MyToast.RedToast(getApplicationContext(), getLayoutInflater(), R.mipmap.ic_launcher, "Excellent!\nSystem is already Cleaned");
            finish();
        }

        // Background counter that raises the shown figure by 1 MB every 10 ms, so 250 MB takes
        // about 2.5 s. Views are only touched from runnables posted to the main thread. Each
        // posted runnable shows the count it was posted with.
        new Thread(new Runnable() {
            public void run() {
                while (progressCount < cachesiz) {
                    progressCount++;
                    final int count = progressCount;

                    handler.post(new Runnable() {
                        public void run() {
                            points.setText(count + "MB");


                            // The thresholds are tested in turn with no else, so the last one
                            // passed decides the colour: at count 150 the first two both set a
                            // colour and the second one remains.
                            if (count > 50) {
                                firstpanel.setBackgroundColor(Color.parseColor("#FFF1EC5B"));
                            }

                            if (count > 100) {
                                firstpanel.setBackgroundColor(Color.parseColor("#FF7E7144"));


                            }
                            if (count > 200) {
                                firstpanel.setBackgroundColor(Color.parseColor("#FFFFB70F"));

                            }
                            if (count > 300) {

                                firstpanel.setBackgroundColor(Color.RED);


                            }


                        }
                    });

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // This holds whenever the counter did not start above cachesiz, including cachesiz
                // 0, so the exact total is written once more and the boost image is made
                // clickable.
                if(progressCount == cachesiz) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            points.setText(cachesiz + "MB");
                            ivRight.setClickable(true);
                        }
                    });
                }
            }
        }).start();

        lvGroups.setVisibility(View.VISIBLE);
        // The list shows the same apps the totals were summed from, one row per entry.
        adapter = new Adapter(this, R.layout.group_list_row, apps);
        lvGroups.setAdapter(adapter);
        updateStorageUsage();

    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        // Only stored here; the text is shown as a toast when the rotation in rotate ends.
        freakData = Size.formatSize(cacheSize) + " cache released!";
    }

    @Override
    public void onClick(View v) {

        // Only the boost image is given this listener in onCreate; any other id falls through with
        // no action.
        if (v.getId() == R.id.boost) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(Junk.this);
            builder.setTitle("Boost!");
            builder.setIcon(android.R.drawable.stat_sys_warning);
            builder.setMessage("Do you want to Boost?\nIt will remove junk files ,apps cache & apps temp deta");
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("BOOST", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // The three steps run in this order on the main thread before the screen
                    // closes; each catches the exceptions of its reflective or kill calls, so a
                    // failing step does not stop the next one or the switch to JunkCleanedNew.
                    clearCache();
                    freeSpecificSpaceFromCache();
                    clearMem();
                    dialog.dismiss();
                    // finish only marks the activity to close after this callback returns, so the
                    // following startActivity still runs from it.
                    finish();

                    startActivity(new Intent(Junk.this, JunkCleanedNew.class));


                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }

    }

    /**
     * Looks up the public freeStorageAndNotify(long, IPackageDataObserver) on the runtime
     * PackageManager class and calls it with the largest long and the observer; the outcome
     * arrives later in CachePackageDataObserver. If the method is absent or the call fails, the
     * exception is printed and nothing else happens.
     */
    void clearCache() {
        // Created on the first call and kept in a field, so later boosts reuse the same observer.
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        PackageManager mPm = getPackageManager();
        Class[] paramTypes = {long.class, IPackageDataObserver.class};
        long desiredCacheSize = CACHE_APP;
        try {
            // Hidden PackageManager API, reached via reflection
            Method method = mPm.getClass().getMethod("freeStorageAndNotify", paramTypes);
            try {
                method.invoke(mPm, desiredCacheSize, mClearCacheObserver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the outcome of the freeStorageAndNotify call made in clearCache. The callback can
     * arrive on a binder thread, so the toast is posted to the main thread; the log line is
     * written whether or not the removal succeeded.
     */
    private class CachePackageDataObserver extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(final String packageName,
                                      final boolean succeeded) {
            // With no braces, only the runOnUiThread call depends on succeeded.
            if (succeeded)
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(Junk.this, "cache memory cleared", Toast.LENGTH_LONG).show();
                }
            });
            Log.d("cachedel", "cache deleted: " + succeeded);
        }
    }

    /**
     * Searches getDeclaredMethods, which lists only methods declared on the runtime class itself,
     * for a method named freeStorageAndNotify and invokes it with the largest long and a null
     * observer, so no completion callback comes back. Any exception is logged, and the loop stops
     * after the first match either way.
     */
    private void freeSpecificSpaceFromCache() {
        PackageManager packageManager = getPackageManager();
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorageAndNotify")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE;
                    m.invoke(packageManager, desiredFreeStorage, null);
                } catch (Exception e) {
                    Log.e("Exception cache", "" + e);
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Walks the running processes and, for each selected one, calls killProcess on its pid and
     * killBackgroundProcesses on every package it hosts.
     */
    public void clearMem() {


        ActivityManager mActivityManager =
                (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids =
                mActivityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null, in which case nothing is done.
        if (pids != null) {
            for (int i = 0; i < pids.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                String[] pkgNameList = info.pkgList; // Get all pkgNames related to this pID
                // Names starting with "com.sec" are skipped before the selection test below.
                if (info.processName.startsWith("com.sec"))
                    continue;
                // A process is selected when its importance is above 150 or its name contains
                // "google"; importance 100 with name "com.example" is left alone, while the same
                // importance with a name containing "google" is selected.
                if ((info.importance > 150) || info.processName.contains("google"))
                    try {

                        // The try covers one process only, so an exception is printed and the loop
                        // moves on to the next process.
                        android.os.Process.killProcess(info.pid);
                        for (int j = 0; j < pkgNameList.length; j++) {
                            mActivityManager.killBackgroundProcesses(pkgNameList[j]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }


        }

    }

    /**
     * Reads block counts of the data partition and appends four labelled lines to data. Used space
     * leaves out the service's cache figure: total 64 GB, cache 1 GB and available 20 GB give used
     * 43 GB.
     */
    private void updateStorageUsage() {
        StatFs statFs = new StatFs(
                Environment.getDataDirectory().getAbsolutePath());

        // The cast to long comes before the multiplication, so large partitions do not overflow
        // int arithmetic.
        long total = (long) statFs.getBlockCount() * statFs.getBlockSize();
        // Before the service connects the cache figure is 0, so used then includes all cache.
        long cache = mCleanerService != null ? mCleanerService.getCacheSize() : 0;
        long available = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        long used = total - cache - available;

        data += "Total: " + Size.formatSize(total) + "\n";
        data += "medMomory: " + Size.formatSize(cache) + "\n";
        data += "lowMemory: " + Size.formatSize(available) + "\n";
        data += "highMemory: " + Size.formatSize(used) + "\n";

        // Share not counted as used, by integer division: total 64 GB and used 43 GB give (21 ×
        // 100) / 64 = 32.
        long percentage = ((total - used) * 100) / total;
    }

    /**
     * Storage summary text, reset at each scan completion and appended to by updateStorageUsage.
     */
    String data = "";
    /**
     * Release message from onCleanCompleted, shown when the rotation in rotate ends.
     */
    String freakData = "";
    ProgressBar progressBar;
    TextView tvscan;
    /**
     * Shared with the counting thread in onScanCompleted; nothing in this class resets it, so a
     * later count continues from its last value.
     */
    int progressCount = 0;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            // Makes this activity the service's listener, so scan and clean callbacks come back to
            // the methods above.
            mCleanerService.setOnActionListener(Junk.this);

            // Runs before any scan so data holds an early summary; onScanCompleted clears and
            // rebuilds it.
            updateStorageUsage();

            // A scan starts only if the service is not already scanning and this screen has not
            // scanned, so a repeated connection does not start a second scan while one runs.
            if (!mCleanerService.isScanning())
                if (!mAlreadyScanned)
                    mCleanerService.scanCache();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The listener is cleared before the reference is dropped; afterwards
            // updateStorageUsage uses a cache figure of 0.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }

    };


    @Override
    public void onDestroy() {
        // Unbinding before super.onDestroy releases the connection while the activity is still
        // valid.
        unbindService(mServiceConnection);

        super.onDestroy();
    }

    /**
     * Plays the given animation resource on the layout; when it ends the label reads "Boost" and
     * the boost image accepts clicks again.
     */
    public void animate(final RelativeLayout rel, int anime) {
        final Animation animationZoomIn = AnimationUtils.loadAnimation(Junk.this, anime);

        animationZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBoost.setText("Boost");
                ivRight.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rel.startAnimation(animationZoomIn);
    }

    /**
     * Loads and plays the animation resource like animate, with no action when it ends.
     */
    public void newAnimate(final RelativeLayout rel, int anime) {
        final Animation animationZoomIn = AnimationUtils.loadAnimation(Junk.this, anime);

        animationZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rel.startAnimation(animationZoomIn);
    }

    /**
     * Like animate, but when the animation ends the label reads "Cleaning" and clickability is
     * left as it was.
     */
    public void newAnimateClean(final RelativeLayout rel, int anime) {
        final Animation animationZoomIn = AnimationUtils.loadAnimation(Junk.this, anime);

        animationZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBoost.setText("Cleaning");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rel.startAnimation(animationZoomIn);
    }


    /**
     * Combines the anime_scale resource with a fade from full to no opacity that repeats without
     * end every 1500 ms, and starts both on the image.
     */
    private void animateSet(ImageView centerImage1) {
        AnimationSet s = new AnimationSet(true);
        s.setFillEnabled(true);

        //add scale animation
        Animation scale = AnimationUtils.loadAnimation(Junk.this, R.anim.anime_scale);
        s.addAnimation(scale);

        //add alpha animation
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(1500);
        alpha.setRepeatCount(Animation.INFINITE);
        s.addAnimation(alpha);

        centerImage1.startAnimation(s);

    }

    /**
     * Makes the image visible, then plays the small_scale resource, the caller's translate
     * resource and an endlessly repeating fade to 20% opacity together.
     */
    private void smallAnimateSet(ImageView centerImage, int animation) {


        centerImage.setVisibility(View.VISIBLE);

        AnimationSet s = new AnimationSet(true);
        s.setFillEnabled(true);

        //add scale animation
        Animation scale = AnimationUtils.loadAnimation(Junk.this, R.anim.small_scale);


        //add translate animation

        Animation translate = AnimationUtils.loadAnimation(Junk.this, animation);

        s.addAnimation(scale);
        s.addAnimation(translate);

        //add alpha animation
        Animation alpha = new AlphaAnimation(1.0f, 0.2f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(1500);
        alpha.setRepeatCount(Animation.INFINITE);
        s.addAnimation(alpha);

        centerImage.startAnimation(s);

    }


    /**
     * Spins the layout about its centre from 0 to the given degrees while the fatigue resource
     * plays; setRepeatCount(8) gives 9 runs of 1000 ms, so the spin ends after about 9 s.
     */
    private void rotate(final RelativeLayout relrr, final float degree) {
        AnimationSet s = new AnimationSet(true);
        s.setFillEnabled(true);

        final RotateAnimation rotateAnimation = new RotateAnimation(
                0, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);

        rotateAnimation.setFillAfter(true);

        rotateAnimation.setRepeatCount(8);

        s.addAnimation(rotateAnimation);

        final Animation translate = AnimationUtils.loadAnimation(Junk.this, R.anim.fatigue);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // When the spin ends the list is emptied, the release message from onCleanCompleted is
            // shown and the count text is reset.
            @Override
            public void onAnimationEnd(Animation animation) {

                // A List stub whose size() returns 0, so an adapter built on it shows no rows; its
                // other methods return fixed values (null, false or 0) and store nothing.
                List<AppsListItem> apps = new List<AppsListItem>() {
                    @Override
                    public int size() {
                        return 0;
                    }

                    @Override
                    public boolean isEmpty() {
                        return false;
                    }

                    @Override
                    public boolean contains(Object o) {
                        return false;
                    }

                    @Override
                    public Iterator<AppsListItem> iterator() {
                        return null;
                    }

                    @Override
                    public Object[] toArray() {
                        return null;
                    }

                    @Override
                    public <T> T[] toArray(T[] a) {
                        return null;
                    }

                    @Override
                    public boolean add(AppsListItem appsListItem) {
                        return false;
                    }

                    @Override
                    public boolean remove(Object o) {
                        return false;
                    }

                    @Override
                    public boolean containsAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public boolean addAll(Collection<? extends AppsListItem> c) {
                        return false;
                    }

                    @Override
                    public boolean addAll(int index, Collection<? extends AppsListItem> c) {
                        return false;
                    }

                    @Override
                    public boolean removeAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public boolean retainAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public void clear() {

                    }

                    @Override
                    public AppsListItem get(int index) {
                        return null;
                    }

                    @Override
                    public AppsListItem set(int index, AppsListItem element) {
                        return null;
                    }

                    @Override
                    public void add(int index, AppsListItem element) {

                    }

                    @Override
                    public AppsListItem remove(int index) {
                        return null;
                    }

                    @Override
                    public int indexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public int lastIndexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public ListIterator<AppsListItem> listIterator() {
                        return null;
                    }

                    @Override
                    public ListIterator<AppsListItem> listIterator(int index) {
                        return null;
                    }

                    @Override
                    public List<AppsListItem> subList(int fromIndex, int toIndex) {
                        return null;
                    }
                };

                // Rebinding the list to a new adapter over the empty stub clears the rows shown
                // from the scan.
                adapter = new Adapter(Junk.this, R.layout.group_list_row, apps);
                lvGroups.setAdapter(adapter);

                MyToast.RedToast(getApplicationContext(), getLayoutInflater(), R.mipmap.ic_launcher, freakData);
                points.setText("Junks\n 0");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        s.addAnimation(translate);

        relrr.startAnimation(s);
    }


    /**
     * Opens the system chooser with a plain-text share holding a fixed subject and body.
     */
    private void btnShareOnClick() {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        intentShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intentShare.putExtra(Intent.EXTRA_SUBJECT, "Air CAll/Media Control App");
        String shareBody = "On Air Call Answer Free Available here..Play Link \n" + "https://play.google.com/store/apps/details?id=com.example.on.air.call.answer";
        intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intentShare, "Share this app via"));
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED; false when the
     * service or array is null or no entry is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Checks only the active network and counts a connecting one as online, unlike
     * isConnectingToInternet.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Created on the first clearCache call and reused after that.
     */
    private CachePackageDataObserver mClearCacheObserver;

    private void initAds() {
    }


}
