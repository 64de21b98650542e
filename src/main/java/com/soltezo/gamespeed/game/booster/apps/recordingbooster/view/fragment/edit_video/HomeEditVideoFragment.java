/*
 * Hosts the edit and merge pages in a ViewPager, with two buttons in place of the hidden tab bar,
 * and loads the video list both pages share. Loading runs on background threads: getListVideo
 * scans the recorder and edit folders, queues each large .mp4 to be added on the main thread,
 * passes files of 100000 bytes or less to BaseAction.deleteBA, then waits for a main-thread sort;
 * getThumbnail then fills missing bitmaps. Each run is bound to loaderThread under LOAD_LOCK, and
 * a run stops once isCancelled reports that another thread has taken over or isLoading was
 * cleared. Progress goes out as sticky TranferUpdateEditFile events, and a TranferReloadFileEdit
 * event restarts the load.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.PageEditVideoAdapter;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeEditVideoFragment extends BaseFragment {
    View rootView;
    Context context;
    private TabLayout tabLayout;
    private ViewPager pager;
    private TextView btnEditVideo, btnMergeVIdeo;

    /**
     * Shared with EditVideoFragment and replaced by a new list in every init(). The loader threads
     * post their additions and the sort to the main thread, where the pages read it.
     */
    public static ArrayList<ItemVideo> lstVideo;
    public static final int INDEX_FRM_EDIT_VIDEO = 0;
    public static final int INDEX_FRM_MERGE_VIDEO = 1;
    /**
     * True while a run scans or makes thumbnails; onResume and init start work only when it is
     * false. It is cleared by a run that finishes as the current loader, or by checkReloadFile.
     */
    public static volatile boolean isLoading = false;
    private static final Object LOAD_LOCK = new Object();
    /**
     * The one thread whose run counts; written only under LOAD_LOCK, and volatile so isCancelled
     * can read it without the lock.
     */
    private static volatile Thread loaderThread;

    /**
     * Example: a reload makes thread B the loader, so thread A's next check returns true and A
     * returns without touching the list again.
     */
    private static boolean isCancelled() {
        return !isLoading || loaderThread != Thread.currentThread();
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditVideo:
                pager.setCurrentItem(INDEX_FRM_EDIT_VIDEO);
                break;
            case R.id.btnMergeVideo:
                pager.setCurrentItem(INDEX_FRM_MERGE_VIDEO);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only getThumbnail, without rescanning folders; it fills items whose bitmap is still
        // null.
        if (!isLoading) {
            if (!lstVideo.isEmpty()) {
                Thread loader = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getThumbnail();
                    }
                };
                // loaderThread and isLoading change together before start(), so the new thread's
                // first isCancelled check already sees itself as the current loader.
                synchronized (LOAD_LOCK) {
                    loaderThread = loader;
                    isLoading = true;
                }
                loader.start();
            }
        }
    }

    @Override
    protected void init() {
        btnEditVideo = rootView.findViewById(R.id.btnEditVideo);
        btnMergeVIdeo = rootView.findViewById(R.id.btnMergeVideo);
        pager = rootView.findViewById(R.id.pagerHomeEditVideo);
        tabLayout = rootView.findViewById(R.id.tabLayoutHomeEditVideo);
        tabLayout.setVisibility(View.GONE);
        btnEditVideo.setBackgroundResource(R.drawable.bt_ok);
        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));
        btnMergeVIdeo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextGray));
        btnEditVideo.setOnClickListener(this);
        btnMergeVIdeo.setOnClickListener(this);

        // A new list object each time; EditVideoFragment picks it up by re-reading the field.
        lstVideo = new ArrayList<>();
        pagerControler();


        new Thread() {
            @Override
            public void run() {
                super.run();

                // The thread claims the loader role only when no run is active. If one is, it is
                // not loaderThread, so it skips the clear here, and because isLoading is true it
                // also skips the load below.
                synchronized (LOAD_LOCK) {
                    if (!isLoading) {
                        loaderThread = Thread.currentThread();
                    }
                    if (lstVideo != null && loaderThread == Thread.currentThread()) {
                        lstVideo.clear();
                    }
                }

                if (!isLoading) {
                    getListVideo();


                    getThumbnail();
                    // Final update once every thumbnail of this run is set.
                    EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));

                }
            }
        }.start();
    }

    /**
     * The tab bar is hidden; onPageSelected gives the selected page's button the bt_ok background
     * and white text and turns the other one gray, matching the styling init() applies for the
     * first page.
     */
    private void pagerControler() {
        FragmentManager fragmentManager = getChildFragmentManager();
        PageEditVideoAdapter adapter = new PageEditVideoAdapter(fragmentManager);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case INDEX_FRM_EDIT_VIDEO:
                        btnEditVideo.setBackgroundResource(R.drawable.bt_ok);
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        btnMergeVIdeo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        break;
                    case INDEX_FRM_MERGE_VIDEO:
                        btnMergeVIdeo.setBackgroundResource(R.drawable.bt_ok);
                        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setSelected(true);
        pager.setCurrentItem(INDEX_FRM_EDIT_VIDEO);
    }

    private void getListVideo() {


        // Ownership is checked and isLoading set under the lock, so a reload that replaced
        // loaderThread in between makes this call return before it clears the list.
        synchronized (LOAD_LOCK) {
            if (loaderThread != Thread.currentThread()) {
                return;
            }
            isLoading = true;
            lstVideo.clear();
        }
        // Captured so each posted runnable compares loaderThread with the thread that queued it,
        // not with the main thread that runs it.
        final Thread loader = Thread.currentThread();
        Log.d("\u00e0asfsafsafsa", "getListVideo: ");
        // files too small to be a usable video are collected here and deleted
        ArrayList<String> lstPathDelete = new ArrayList<>();
        {
            String folderSavePath = FileUntil.getFolder(context, FileUntil.TYPE_FOLDER_RECODER);

            File file = new File(folderSavePath);
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    if (isCancelled()) {
                        return;
                    }
                    String pathVideo = folderSavePath + files[i].getName();
                    long date = files[i].lastModified();
                    // Files above 100000 bytes are listed when their path contains ".mp4"; all
                    // smaller files, whatever their name, are collected for deletion.
                    if (files[i].length() > 100000) {
                        if (pathVideo.contains(".mp4")) {
                            // The add runs on the main thread, where the pages read the list, and
                            // is dropped if another run has become the loader in the meantime.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (LOAD_LOCK) {
                                        if (loaderThread == loader) {
                                            lstVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP, date));
                                        }
                                    }
                                }
                            });
                            // Posted once per listed file; EventBus keeps only the latest sticky
                            // event of a type, so a page starting later gets one refresh.
                            EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));

                        }
                    } else {
                        lstPathDelete.add(pathVideo);
                    }
                }
            }
        }
        {
            // Same scan for the edit folder, adding to the same list.
            String folderSavePath = FileUntil.getFolder(context, FileUntil.TYPE_FOLDER_EDIT_VIDEO);
            File file = new File(folderSavePath);
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    if (isCancelled()) {
                        return;
                    }

                    String pathVideo = folderSavePath + files[i].getName();
                    long date = files[i].lastModified();
                    if (files[i].length() > 100000) {
                        if (pathVideo.contains(".mp4")) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (LOAD_LOCK) {
                                        if (loaderThread == loader) {
                                            lstVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP, date));
                                        }
                                    }
                                }
                            });
                            EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));

                        }
                    } else {
                        lstPathDelete.add(pathVideo);

                    }
                }
            }
        }
        if (!lstPathDelete.isEmpty()) {
            // A VmPolicy built with no detections enabled replaces the current one before
            // deletion.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            BaseAction.deleteBA(context, null, lstPathDelete);
        }
        // Sorted newest first by last-modified time. getThumbnail walks the list next, so this thread
        // waits until the main thread has added every item and sorted them.
        CountDownLatch sorted = new CountDownLatch(1);
        // Runnables posted from one thread to the main looper run in order, so this sort runs
        // after every add queued above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOAD_LOCK) {
                    if (loaderThread == loader) {
                        sapXepList(lstVideo);
                    }
                }
                // Counted down even for a superseded run, so its thread is released and then stops
                // at the isCancelled check below.
                sorted.countDown();
            }
        });
        try {
            sorted.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isCancelled()) {
            return;
        }
        EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));


    }

    /**
     * Newest first by date: dates 100, 300, 200 become 300, 200, 100. Long.compare gives the sign
     * without subtracting the two longs.
     */
    public void sapXepList(List<ItemVideo> list) {
        Collections.sort(list, new Comparator<ItemVideo>() {
            @Override
            public int compare(ItemVideo itemVideo, ItemVideo itemVideo1) {

                return Long.compare(itemVideo1.getDate(), itemVideo.getDate());
            }
        });
    }

    private void getThumbnail() {

        Log.d("00099", "getThumbnail: 111" + isLoading);
        // The size is read outside the lock, so it is checked again under the lock before get(),
        // in case a reload cleared the list in between.
        for (int i = 0; i < lstVideo.size(); i++) {
            ItemVideo item;
            synchronized (LOAD_LOCK) {
                if (isCancelled()) {
                    return;
                }
                if (i >= lstVideo.size()) {
                    break;
                }
                item = lstVideo.get(i);
            }
            // Items that already have a bitmap are skipped, so repeated passes only fill the gaps.
            if (item.getBitmap() == null) {
                // Made outside the lock because decoding is slow; the result may be null, which
                // leaves the item for a later pass to retry.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getPathVideo(), MediaStore.Images.Thumbnails.MINI_KIND);
                synchronized (LOAD_LOCK) {
                    if (isCancelled()) {
                        return;
                    }
                    item.setBitmap(bitmap);
                }
                // One update per thumbnail so the list redraws as the images arrive.
                EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));
            }
        }
        Log.d("00099", "getThumbnail: 222" + isLoading);
        synchronized (LOAD_LOCK) {
            // Only the current loader clears isLoading; a superseded run leaves it to the run that
            // replaced it.
            if (!isCancelled()) {
                isLoading = false;
            }
        }

    }

    /**
     * Delivered on the main thread; a reload request restarts loading, any other request is just
     * removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFileEdit tranferReloadFileEdit) {
        if (tranferReloadFileEdit != null) {
            if (tranferReloadFileEdit.isReload()) {
                Log.d("00099", "checkReloadFile: 12");
                if (lstVideo != null) {
                    Log.d("00099", "checkReloadFile: ");
                    // Clearing isLoading makes the running loader's isCancelled return true at its
                    // next check, even before loaderThread is replaced below.
                    isLoading = false;
                    Log.d("00099", "checkReloadFile: 322255");

                    Thread loader = new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            getListVideo();
                            getThumbnail();
                        }
                    };
                    // Swapping the loader and clearing the list under the lock means adds still
                    // queued by the old run see another loaderThread and are dropped.
                    synchronized (LOAD_LOCK) {
                        loaderThread = loader;
                        lstVideo.clear();
                    }
                    loader.start();
                    // Removed so the reload is not repeated when the fragment registers again.
                    EventBus.getDefault().removeStickyEvent(tranferReloadFileEdit);
                }
            } else {
                EventBus.getDefault().removeStickyEvent(tranferReloadFileEdit);
            }
        }
    }

}
