/*
 * Measures app caches for a bound client. A client binds, gets the service through
 * CleanerServiceBinder, sets a listener and calls scanCache. The scan reads the installed package
 * list on the calling thread, then a worker thread queries each package's cache size and collects
 * those above zero. Every listener call and the final state update are posted to the main-thread
 * handler, so the listener hears start, progress and completion in that order on the main thread.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner.servicepack;

import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.AppsListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bound service that measures the cache of every installed app on a background thread. The
 * listener hears the start, the progress and the apps that hold a cache, on the main thread.
 */
public class CleanerService extends Service {

    /**
     * The scan callbacks come through the main-thread handler; with no listener set they are
     * skipped.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        /**
         * current counts packages examined so far, from 1 up to max, whether or not they held a
         * cache; max is the number of installed apps.
         */
        void onScanProgressUpdated(Context context, int current, int max);

        /**
         * apps holds only packages with a cache above zero, in the order of the installed list.
         */
        void onScanCompleted(Context context, List<AppsListItem> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Returned from onBind, so a client in the same process reaches the service object directly.
     */
    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    private final IBinder mBinder = new CleanerServiceBinder();
    /**
     * Main looper handler; posts run in order, which keeps the start, progress and completion
     * calls in sequence.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    /**
     * Set on the caller's thread when a scan starts and cleared on the main thread in the
     * completion post.
     */
    private boolean mIsScanning = false;
    private long mCacheSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * Total cache in bytes found by the last finished scan; 0 before one has finished.
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * mIsScanning is set here but not checked, so a caller that wants one scan at a time checks
     * isScanning first.
     */
    public void scanCache() {
        mIsScanning = true;
        final PackageManager pm = getPackageManager();
        final List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Posted before the worker starts, so it runs ahead of every progress post from the worker
        // on the same handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnActionListener != null) mOnActionListener.onScanStarted(CleanerService.this);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppsListItem> apps = new ArrayList<>();
                long total = 0;
                // Packages are queried one at a time; with 100 apps the listener gets 100 progress
                // posts, the last with current 100 and max 100.
                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo info = packages.get(i);
                    long cache = getAppCacheSize(pm, info);
                    if (cache > 0) {
                        apps.add(new AppsListItem(info.packageName, pm.getApplicationLabel(info).toString(),
                                pm.getApplicationIcon(info), cache));
                        total += cache;
                    }
                    // Copied to a final local so each posted Runnable keeps its own count rather
                    // than the loop variable.
                    final int current = i + 1;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnActionListener != null)
                                mOnActionListener.onScanProgressUpdated(CleanerService.this, current, packages.size());
                        }
                    });
                }
                final long cacheSize = total;
                // The list is handed over only in this last post, after the loop, so the listener
                // never sees it while it is being filled.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Written on the main thread, so getCacheSize and isScanning read there
                        // change together with onScanCompleted.
                        mCacheSize = cacheSize;
                        mIsScanning = false;
                        if (mOnActionListener != null) mOnActionListener.onScanCompleted(CleanerService.this, apps);
                    }
                });
            }
        }).start();
    }

    /**
     * Cache bytes of one app: from StorageStatsManager on API 26 and up, else from the hidden
     * getPackageSizeInfo. A size that cannot be read counts as 0.
     */
    private long getAppCacheSize(PackageManager pm, ApplicationInfo info) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // queryStatsForPackage throws a SecurityException without usage access, which the
                // catch below turns into 0.
                StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
                return storageStatsManager.queryStatsForPackage(info.storageUuid, info.packageName,
                        Process.myUserHandle()).getCacheBytes();
            }
            // The one-element array and the latch let the binder callback, which runs on another
            // thread, pass its size back to this thread.
            final long[] size = {0};
            final CountDownLatch done = new CountDownLatch(1);
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            if (succeeded) size[0] = pStats.cacheSize;
                            done.countDown();
                        }
                    });
            // Waits at most five seconds; on timeout or an unsuccessful callback size[0] is still
            // 0, so the app is left out of the list.
            done.await(5, TimeUnit.SECONDS);
            return size[0];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
