/*
 * Hosts the edit and merge video pages in a ViewPager switched by two styled buttons, and fills
 * the static lstVideo that those pages read. Loading runs on background threads. getListVideo
 * scans two folders, posts each qualifying .mp4 to the main thread, deletes files that are too
 * small and waits for a main-thread sort. getThumbnail then fills missing bitmaps. Both steps post
 * sticky TranferUpdateEditFile events as items and thumbnails arrive. The isLoading flag and the
 * loadThread owner let a reload or a newer load stop an older thread, whose pending main-thread
 * changes are then dropped.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.PageEditVideoAdapter;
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

    /**
     * Shared with the child pages. The loading threads post their additions and the sort to the
     * main thread, where the pages read it, and init() replaces it with a new list.
     */
    public static ArrayList<ItemVideo> lstVideo;
    /**
     * True from the start of a load until its getThumbnail finishes. Clearing it stops the running
     * load at its next check, and while it is true, init() and onResume() start no new load.
     */
    public static boolean isLoading = false;
    /**
     * The thread whose load is current. A load running on any other thread returns at its next check.
     */
    private static volatile Thread loadThread;

    private ViewPager pager;

    private TabLayout tabLayout;

    private TextView btnEditVideo, btnMergeVIdeo;

    public static final int INDEX_FRM_EDIT_VIDEO = 0;

    public static final int INDEX_FRM_MERGE_VIDEO = 1;

    Context context;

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
        if (container!=null){
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        return rootView;
    }

    @Override
    protected void init() {
        btnEditVideo = (TextView) rootView.findViewById(R.id.btnEditVideo);
        btnMergeVIdeo = (TextView) rootView.findViewById(R.id.btnMergeVideo);
        pager = (ViewPager) rootView.findViewById(R.id.pagerHomeEditVideo);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutHomeEditVideo);
        // The tab strip stays hidden and the two buttons act as tabs; onPageSelected restyles them
        // whenever the page changes, by button or by swipe.
        tabLayout.setVisibility(View.GONE);

        btnEditVideo.setBackgroundResource(R.drawable.bt_ok);
        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));
        btnMergeVIdeo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextGray));
        btnEditVideo.setOnClickListener(this);
        btnMergeVIdeo.setOnClickListener(this);
        // Each init() creates a fresh list object; the pages pick it up by re-reading the static
        // field when an update event arrives.
        lstVideo = new ArrayList<>();

        //init pager
        pagerControler();

        new Thread(){
            @Override
            public void run(){
                super.run();
                // The clear is posted instead of done here because every change to the list is
                // made on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (lstVideo!=null) {
                            lstVideo.clear();
                        }
                    }
                });
                // Skips loading while another load is marked running, leaving the list to that
                // load.
                if (!isLoading){
                    getListVideo();
                    getThumbnail();
                    // This final update also covers a load in which no thumbnail had to be made.
                    EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnEditVideo:
                pager.setCurrentItem(HomeEditVideoFragment.INDEX_FRM_EDIT_VIDEO);
                break;
            case R.id.btnMergeVideo:
                pager.setCurrentItem(HomeEditVideoFragment.INDEX_FRM_MERGE_VIDEO);
                break;
        }
    }

    private void pagerControler(){
        FragmentManager fm = getChildFragmentManager();
        PageEditVideoAdapter adapter = new PageEditVideoAdapter(fm);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case HomeEditVideoFragment.INDEX_FRM_EDIT_VIDEO:
                        btnEditVideo.setBackgroundResource(R.drawable.bt_ok);
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        btnMergeVIdeo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextGray));
                        break;
                    case HomeEditVideoFragment.INDEX_FRM_MERGE_VIDEO:
                        btnMergeVIdeo.setBackgroundResource(R.drawable.bt_ok);
                        btnMergeVIdeo.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setSelected(true);
        pager.setCurrentItem(INDEX_FRM_EDIT_VIDEO);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only fills missing thumbnails; it does nothing while a load runs or when the
        // list is empty.
        if (!isLoading) {
            if (!lstVideo.isEmpty()) {
                isLoading = true;
                Thread thumbnailThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getThumbnail();
                    }
                };
                // The thread must be recorded as loadThread before it starts, or the owner checks
                // in getThumbnail would stop it at once.
                loadThread = thumbnailThread;
                thumbnailThread.start();
            }
        }
    }

    /**
     * Must run off the main thread: it blocks on a latch that only the main thread releases, so a
     * main-thread call would never return. Claiming loadThread makes any older load return at its
     * next check and turns that load's pending main-thread posts into no-ops.
     */
    private void getListVideo() {
        isLoading = true;
        loadThread = Thread.currentThread();
        // Captured so each posted Runnable can tell whether its load is still current when it
        // finally runs on the main thread.
        final Thread loader = Thread.currentThread();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadThread == loader) {
                    lstVideo.clear();
                }
            }
        });
        Log.d("àasfsafsafsa", "getListVideo: ");
        ArrayList<String> lstFileDeleteAction = new ArrayList<String>();
        // Files too small to be a video are collected for deletion
        String pathDes = FileUntil.getFolder(context, 161);
        File fileDirectoryDes = new File(pathDes);
        File[] filesDes = fileDirectoryDes.listFiles();
        if (filesDes != null && filesDes.length != 0) {
            for (int i = 0; i < filesDes.length; i++) {
                // Checked before each file, so a reload or a newer load stops this scan promptly.
                if (!isLoading || loadThread != Thread.currentThread()) return;
                String path = pathDes + filesDes[i].getName();
                long date = filesDes[i].lastModified();
                // Size is in bytes. A 50,000-byte file goes to the delete list whatever its type,
                // while a 200,000-byte file is listed only if its path contains .mp4.
                if (filesDes[i].length() > 100000L) {
                    if (path.contains(".mp4")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadThread == loader) {
                                    lstVideo.add(new ItemVideo(path, 190, date));
                                }
                            }
                        });
                        // One update is posted per found video, so the page can show the list
                        // while the scan goes on.
                        EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));
                    }

                } else {
                    lstFileDeleteAction.add(path);
                }
            }
        }

        // The second folder follows the same rules and feeds the same list and delete list.
        String pathLost = FileUntil.getFolder(context, 162);
        File fileDirectoryLost = new File(pathLost);
        File[] filesLost = fileDirectoryLost.listFiles();
        if (filesLost != null && filesLost.length != 0) {
            for (int i = 0; i < filesLost.length; i++) {
                if (!isLoading || loadThread != Thread.currentThread()) return;
                String path = pathLost + filesLost[i].getName();

                long date = filesLost[i].lastModified();
                if (filesLost[i].length() > 100000L) {
                    if (path.contains(".mp4")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadThread == loader) {
                                    lstVideo.add(new ItemVideo(path, 190, date));
                                }
                            }
                        });
                        EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));
                    }

                } else {
                    lstFileDeleteAction.add(path);
                }
            }
        }

        // Small files from both folders are deleted in one batch. The VM policy set first has no
        // checks and replaces any earlier one.
        if (!lstFileDeleteAction.isEmpty()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            BaseAction.deleteBA(context, null, lstFileDeleteAction);
        }

        // getThumbnail walks the list next, so this thread waits until the main thread has added
        // every item and sorted them.
        CountDownLatch sorted = new CountDownLatch(1);
        // The main looper runs this thread's posts in order, so every add posted above has run
        // before this sort. countDown runs even for a superseded load, so the wait always ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadThread == loader) {
                    sapXepList(lstVideo);
                }
                sorted.countDown();
            }
        });
        try {
            sorted.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));

    }

    /**
     * Sorts newest first. For dates 100 and 200, compare(item100, item200) returns
     * Long.compare(200, 100) = 1, so the 200 item comes first.
     */
    public void sapXepList(List<ItemVideo> lst){
        Collections.sort(lst, new Comparator<ItemVideo>() {
            @Override
            public int compare(ItemVideo myObject2, ItemVideo myObject1) {
                return Long.compare(myObject1.getDate(), myObject2.getDate());
            }
        });
    }

    /**
     * Runs on a loading thread. For getListVideo callers, the latch has already made sure the adds
     * and the sort are done. Owner checks before and after each slow thumbnail call keep a
     * superseded thread from setting a bitmap. Items that already have a bitmap are skipped, so
     * onResume only fills gaps.
     */
    private void getThumbnail() {
        Log.d("00099", "getThumbnail: 111"+ isLoading);
        for (int i = 0; i < lstVideo.size(); i++) {
            if (!isLoading || loadThread != Thread.currentThread()) return;
            ItemVideo item = lstVideo.get(i);
            if (item.getBitmap() == null) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getPathVideo(), 1);
                if (!isLoading || loadThread != Thread.currentThread()) return;
                item.setBitmap(bitmap);
                EventBus.getDefault().postSticky(new TranferUpdateEditFile(true));
            }
        }
        Log.d("00099", "getThumbnail: 222"+ isLoading);
        // Only the current owner clears the flag, so an older thread that finishes late cannot
        // mark a newer load as done.
        if (loadThread == Thread.currentThread()) isLoading = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFileEdit event) {
        if (event==null)return;
        if (event.isReload()) {
            Log.d("00099", "checkReloadFile: 12");
            if (lstVideo!=null) {
                Log.d("00099", "checkReloadFile: ");
                isLoading = false;
                Log.d("00099", "checkReloadFile: 322255");
                lstVideo.clear();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getListVideo();
                        getThumbnail();
                    }
                }.start();
                EventBus.getDefault().removeStickyEvent(event);
            }
        } else {
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

}
