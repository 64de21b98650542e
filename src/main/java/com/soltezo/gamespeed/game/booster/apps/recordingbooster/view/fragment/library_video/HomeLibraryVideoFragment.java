/*
 * Shows the videos from the recorder folder and the edit folder as a three-page library, with a
 * row of buttons acting as tabs and a control bar for the videos chosen on a page. init starts a
 * background thread that scans both folders into three shared static lists (all, origin, edit).
 * That thread changes the lists only through posts to the main thread, and getThumbnail then fills
 * each item's bitmap on three more threads. Progress reaches the pages as TranferUpdateListVideo
 * events. The static isLoading flag marks a load in progress, and clearing it makes any running
 * loop return at its next check. Selection, count, reload and merge events arrive over EventBus
 * only between onStart and onStop, and the control bar (reselect, share, merge, delete) acts on
 * lstVideoChoose and posts the outcome back.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.MergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdCountVideoInHome;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdateListVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferVideoSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.PagerLibraryVideoAdapter;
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

public class HomeLibraryVideoFragment extends BaseFragment {

    /**
     * Page positions, used both to switch the pager from the button row and to decide in
     * onPageSelected which button is styled as the selected one.
     */
    public static final int INDEX_FRM_ALL_VIDEO = 0;
    public static final int INDEX_FRM_ORIGIN_VIDEO = 1;
    public static final int INDEX_FRM_EDIT_VIDEO = 2;
    /**
     * Taken from the container in onCreateView and used for dialogs, toasts, strings, folder
     * lookup and the BaseAction calls.
     */
    private Context context;
    /**
     * The location carried by the last shown TranferVideoSelect, sent back in
     * TranferUpdateListVideo and TranferVideoSelect events. It is reset to 0 on reselect and on
     * every page change.
     */
    int location = 0;
    /**
     * Number of chosen videos shown on the control bar. The loops in getListVideo and getThumbnail
     * declare their own local count that shadows this field.
     */
    int count = 0;

    private TextView btnAllVideo;
    private TextView btnOriginVideo;
    private TextView btnEditVideo;
    private ImageView btnReSelect;
    private TextView tvCountVideoSelect;
    private RelativeLayout btnMergeVideo;
    private ImageView btnShare;
    private ImageView btnDelete;
    private RelativeLayout layoutControl;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager pager;

    /**
     * Public and static, so any code can reach them. init swaps in fresh lists each time it runs,
     * and getListVideo rebuilds them, changing them only in posts to the main thread. Each list
     * holds its own ItemVideo objects.
     */
    public static ArrayList<ItemVideo> lstPathAllVideo;
    public static ArrayList<ItemVideo> lstPathOriginVideo;
    public static ArrayList<ItemVideo> lstPathEditVideo;
    /**
     * Set true when a scan or thumbnail round starts. It is cleared by the last thumbnail thread
     * to finish, or by checkUpdateCount and checkReloadFile, and every loop returns as soon as it
     * sees it false.
     */
    public static boolean isLoading;
    /**
     * Paths chosen on the current page. showLayoutControl replaces this reference with the list
     * carried by each shown TranferVideoSelect.
     */
    private ArrayList<String> lstVideoChoose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null container the context field keeps whatever value it had before.
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_library_video, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes thumbnail work only when no load is running and there is something to show.
        // Items that already have a bitmap are skipped, so this only fills in the ones a cancelled
        // round left empty.
        if (!isLoading && !lstPathAllVideo.isEmpty()){
            isLoading = true;
            getThumbnail();
        }
    }

    @Override
    public void onClick(View view) {
        // The three text buttons only move the pager; the reset of the choice and the button
        // styling happen in onPageSelected.
        switch (view.getId()) {
            case R.id.btnAllVideo:
                pager.setCurrentItem(INDEX_FRM_ALL_VIDEO);
                break;

            case R.id.btnVideoGoc:
                pager.setCurrentItem(INDEX_FRM_ORIGIN_VIDEO);
                break;

            case R.id.btnVideoChinhSua:
                pager.setCurrentItem(INDEX_FRM_EDIT_VIDEO);
                break;

            case R.id.btnReSelectVideo:
                // Posted before the list is cleared so the event still carries the chosen paths;
                // the clear and location reset follow.
                EventBus.getDefault().post(new TranferUpdateListVideo(location, TranferUpdateListVideo.TYPE_UPDATE_VALUE, lstVideoChoose));
                lstVideoChoose.clear();
                location = 0;
                layoutControl.setVisibility(View.GONE);
                // A hide event, which this fragment's own showLayoutControl also receives, along
                // with the pages.
                EventBus.getDefault().post(new TranferVideoSelect(location, false, 0, null));
                break;

            case R.id.btnShareSelectVideo:
                // An empty VM policy turns off StrictMode's VM checks, including the one Android
                // applies to file URIs handed to other apps, before the chosen paths are shared.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, lstVideoChoose, false);
                break;

            case R.id.btnGhepVideoSelectVideo:
                // Merging needs at least two chosen videos, counted from the paths it merges.
                if (lstVideoChoose.size() < 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.thong_bao));
                    builder.setMessage(getString(R.string.nhac_chon_2_video));
                    builder.setNegativeButton(getString(R.string.dong_y), null);
                    builder.show();
                } else {
                    // A copy, since the chosen list is cleared while the merge still runs; the
                    // result arrives as a TranferSuccessMergeVideo (checkMergeVideo).
                    new MergeVideo(context, false, FileUntil.TYPE_FOLDER_EDIT_VIDEO).execute(new ArrayList<>(lstVideoChoose));
                }
                break;

            case R.id.btnDeleteSelectVideo:
                // Deletion runs only after the user confirms, and the list update comes back
                // through deleteSuccess.
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteListener = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isDelete, int count, ArrayList<String> listVideo) {
                                Log.d("888#", "deleteSuccess:111 " + location + "__" + listVideo.size());
                                // Tells the page at the stored location which paths were removed,
                                // using the list the delete reported rather than the chosen list.
                                EventBus.getDefault().post(new TranferUpdateListVideo(location, TranferUpdateListVideo.TYPE_UPDATE_DELETE, listVideo));

                                // The listener's count parameter shadows the field, hence the
                                // qualified name. For example, with 5 chosen and 3 deleted the
                                // field becomes 2.
                                HomeLibraryVideoFragment.this.count = lstVideoChoose.size() - count;
                                layoutControl.setVisibility(View.GONE);
                                EventBus.getDefault().post(new TranferVideoSelect(location, false, 0, null));
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, count), Toast.LENGTH_SHORT).show();
                                Log.d("888#", "deleteSuccess:2222 ");
                                // Each deleted path is removed from all three lists, but only its
                                // first match in each, since every scan adds a path once per list.
                                for (String name : listVideo) {
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(name)) {
                                            lstPathAllVideo.remove(i);
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathEditVideo.size(); i++) {
                                        if (lstPathEditVideo.get(i).getPathVideo().equals(name)) {
                                            lstPathEditVideo.remove(i);
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathOriginVideo.size(); i++) {
                                        if (lstPathOriginVideo.get(i).getPathVideo().equals(name)) {
                                            lstPathOriginVideo.remove(i);
                                            break;
                                        }
                                    }
                                }
                                // The tab labels are recounted from the list sizes after the
                                // removals.
                                btnAllVideo.setText(getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                                btnOriginVideo.setText(getString(R.string.video_goc, lstPathOriginVideo.size()));
                                btnEditVideo.setText(getString(R.string.video_da_sua, lstPathEditVideo.size()));
                            }
                        };
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        BaseAction.deleteBA(context, deleteListener, lstVideoChoose);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // The confirmation message includes how many videos are chosen.
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_video, lstVideoChoose.size()),
                        getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
        }
    }


    /**
     * Binds the views, resets every list and flag, wires the pager, and then loads on a background
     * thread. getListVideo finishes before getThumbnail starts, because they run one after the
     * other on the same thread.
     */
    @Override
    protected void init() {
        btnAllVideo = rootView.findViewById(R.id.btnAllVideo);
        btnOriginVideo = rootView.findViewById(R.id.btnVideoGoc);
        btnEditVideo = rootView.findViewById(R.id.btnVideoChinhSua);
        pager = rootView.findViewById(R.id.pagerLibraryVideo);
        tabLayout = rootView.findViewById(R.id.tabLayoutLibraryVideo);
        layoutControl = rootView.findViewById(R.id.layouControLibraryVide);
        tvCountVideoSelect = rootView.findViewById(R.id.tvCountVideoSelect);
        btnReSelect = rootView.findViewById(R.id.btnReSelectVideo);
        btnShare = rootView.findViewById(R.id.btnShareSelectVideo);
        btnDelete = rootView.findViewById(R.id.btnDeleteSelectVideo);
        btnMergeVideo = rootView.findViewById(R.id.btnGhepVideoSelectVideo);

        btnAllVideo.setOnClickListener(this);
        btnOriginVideo.setOnClickListener(this);
        btnEditVideo.setOnClickListener(this);
        btnReSelect.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnMergeVideo.setOnClickListener(this);

        // The All button starts styled as selected, matching page 0, which pagerControler selects.
        btnAllVideo.setBackgroundResource(R.drawable.bt_ok);
        btnAllVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));

        btnOriginVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnOriginVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

        layoutControl.setVisibility(View.GONE);
        // The TabLayout stays hidden; the three text buttons stand in for its tabs, and it is
        // still linked to the pager in pagerControler.
        tabLayout.setVisibility(View.GONE);
        // The lists must exist before pagerControler runs, because its page listener clears and
        // walks them.
        lstPathEditVideo = new ArrayList<>();
        lstPathOriginVideo = new ArrayList<>();
        lstPathAllVideo = new ArrayList<>();
        lstVideoChoose = new ArrayList<>();
        pagerControler();
        btnAllVideo.setText(getString(R.string.tat_ca_video, 0));
        btnOriginVideo.setText(getString(R.string.video_goc, 0));
        btnEditVideo.setText(getString(R.string.video_da_sua, 0));
        // Starts cleared; getListVideo sets it true as its first step on the loader thread.
        isLoading = false;

        Thread threadLoadVideo = new Thread() {
            @Override
            public void run() {
                super.run();
                getListVideo();
                getThumbnail();
            }
        };
        threadLoadVideo.start();
    }

    public void sapXepList(List<ItemVideo> lstSapXep) {
        // newest first, comparing the dates as strings
        Collections.sort(lstSapXep, new Comparator<ItemVideo>() {
            @Override
            public int compare(ItemVideo s1, ItemVideo s2) {

                // The dates are compared as decimal strings in reverse order. For two values of
                // equal length, such as 1650000000000 and 1660000000000, the later one, 166...,
                // comes first.
                String str1 = String.valueOf(s1.getDate());
                String str2 = String.valueOf(s2.getDate());

                return str2.compareTo(str1);
            }
        });
    }

    /**
     * Clears the chosen mark on every item in all three lists. It is called on page change, so a
     * choice never carries over to another page.
     */
    private void unChooseLstVideo() {
        for (ItemVideo item : lstPathAllVideo) {
            item.setChoose(false);
        }

        for (ItemVideo item : lstPathOriginVideo) {
            item.setChoose(false);
        }

        for (ItemVideo item : lstPathEditVideo) {
            item.setChoose(false);
        }
    }

    /**
     * Puts the pages on the child fragment manager and wires the page listener that resets the
     * choice and restyles the buttons whenever the page changes.
     */
    private void pagerControler() {
        FragmentManager fragmentManager = getChildFragmentManager();
        PagerLibraryVideoAdapter adapter = new PagerLibraryVideoAdapter(fragmentManager);
        pager.setAdapter(adapter);
        // Links the hidden TabLayout both ways with the pager.
        tabLayout.setupWithViewPager(pager);
        TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(pager);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // A page change ends any choice: it hides the bar, clears the marks, the count, the
            // location and the chosen list, and tells the pages through a hide event. Only then
            // are the buttons restyled.
            @Override
            public void onPageSelected(int position) {

                layoutControl.setVisibility(View.GONE);
                unChooseLstVideo();
                count = 0;
                location = 0;
                lstVideoChoose.clear();
                EventBus.getDefault().post(new TranferVideoSelect(location, false, 0, null));
                switch (position) {
                    case INDEX_FRM_ALL_VIDEO:
                        btnAllVideo.setBackgroundResource(R.drawable.bt_ok);
                        btnAllVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));

                        btnOriginVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnOriginVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        break;

                    case INDEX_FRM_ORIGIN_VIDEO:
                        btnOriginVideo.setBackgroundResource(R.drawable.bt_ok);
                        btnOriginVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));

                        btnAllVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnAllVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        break;
                    case INDEX_FRM_EDIT_VIDEO:
                        btnEditVideo.setBackgroundResource(R.drawable.bt_ok);
                        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));

                        btnOriginVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnOriginVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

                        btnAllVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
                        btnAllVideo.setTextColor(getResources().getColor(R.color.colorTextGray));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setSelected(true);
        // Selects the All page at the end of setup.
        pager.setCurrentItem(INDEX_FRM_ALL_VIDEO);
    }

    /**
     * Rebuilds the three lists from the two folders; every list is cleared first, so a page
     * refreshed during the scan sees a partial list. The lists are changed only on the main thread,
     * where the pages read them.
     */
    private void getListVideo() {
        // Marks a load as running so the cancellation checks below let it continue. A later clear
        // from checkReloadFile or checkUpdateCount stops it at the next file.
        isLoading = true;
        // Main-thread posts run in the order they are queued, so this clear always runs before any
        // of the adds queued below, and the sort runs after them all.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lstPathOriginVideo.clear();
                lstPathEditVideo.clear();
                lstVideoChoose.clear();
                lstPathAllVideo.clear();
                layoutControl.setVisibility(View.GONE);
                EventBus.getDefault().post(new TranferVideoSelect(location, false, 0, null));
            }
        });
        // Resets the field, not the loop counters below.
        count = 0;

        // Both folders come from FileUntil. listFiles returns null when the folder is missing or
        // can't be read, which leaves that folder's count at 0 and skips its loop.
        String pathOriginVideo = FileUntil.getFolder(context, FileUntil.TYPE_FOLDER_RECODER);
        File dirOriginVideo = new File(pathOriginVideo);
        File listDirOriginVideo[] = dirOriginVideo.listFiles();

        String pathEditVideo = FileUntil.getFolder(context, FileUntil.TYPE_FOLDER_EDIT_VIDEO);
        File dirEditVideo = new File(pathEditVideo);
        File listDirEditVideo[] = dirEditVideo.listFiles();

        int countOr = 0, countEd = 0;

        if (listDirOriginVideo != null) {
            countOr = listDirOriginVideo.length;
        }

        if (listDirEditVideo != null) {
            countEd = listDirEditVideo.length;
        }

        // Effectively final copies, so the anonymous Runnable can capture them.
        int finalCountOr = countOr;
        int finalCountEd = countEd;
        // The first labels show raw file counts, including files that are later skipped or
        // deleted. The labels queued near the end replace them with the list sizes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                btnAllVideo.setText(context.getString(R.string.tat_ca_video, (finalCountEd + finalCountOr)));
                btnOriginVideo.setText(context.getString(R.string.video_goc, finalCountOr));
                btnEditVideo.setText(context.getString(R.string.video_da_sua, finalCountEd));
            }
        });

        // Collects paths to delete: files of 100000 bytes or less in either folder, and origin
        // files whose duration can't be read.
        ArrayList<String> lstIsDelete = new ArrayList<>();

        if (listDirOriginVideo != null) {
            // Batches the page updates by folder size. For example, 120 files give numberPer 4, so
            // an update is posted after every fourth added video, plus one after the loop.
            int numberPer = 1;
            if (countOr > 200) {
                numberPer = 5;
            } else if (countOr > 100) {
                numberPer = 4;
            } else if (countOr > 50) {
                numberPer = 3;
            } else if (countOr > 25) {
                numberPer = 2;
            }
            int count = 0;
            for (File file : listDirOriginVideo) {
                // Cancellation check, made once per file.
                if (!isLoading) return;
                // The path is built by concatenation, so it is only right when getFolder's result
                // ends with a separator.
                String pathVideo = pathOriginVideo + file.getName();
                long dateDuration = file.lastModified();
                if (file.length() > 100000) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Reading the duration checks that the file is a readable video. A null
                        // duration or a RuntimeException sends the path to the delete list.
                        retriever.setDataSource(pathVideo);
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Returning here from inside the try still runs the finally block, so the
                        // retriever is released.
                        if (!isLoading) return;
                        if (time != null) {
                            // The test matches ".mp4" anywhere in the path. Larger files with a
                            // readable duration but without it are neither listed nor deleted.
                            if (pathVideo.contains(".mp4")){
                                count ++;
                                Log.d("898asf", "getListVideo: " + pathVideo);
                                // The origin list and the all list each get their own ItemVideo
                                // for the same path, so the thumbnail is made separately for each.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lstPathOriginVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP, dateDuration));
                                        lstPathAllVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP, dateDuration));
                                    }
                                });
                                // Posted from this background thread, right after the add was
                                // queued. The page may handle it before that add has run on the
                                // main thread.
                                if (count % numberPer == 0) {
                                    EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_UPDATE_AFTER_RELOAD, 0, null));
                                }
                            }
                        } else {
                            lstIsDelete.add(pathVideo);
                        }
                    } catch (RuntimeException e) {
                        lstIsDelete.add(pathVideo);
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }

                } else {
                    lstIsDelete.add(pathVideo);
                }
            }
            // One final post per folder, so the last batch shows even when the count is not a
            // multiple of numberPer.
            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_UPDATE_AFTER_RELOAD, 0, null));
        }

        if (listDirEditVideo != null) {
            int numberPer = 1;
            if (countEd > 200) {
                numberPer = 5;
            } else if (countEd > 100) {
                numberPer = 4;
            } else if (countEd > 50) {
                numberPer = 3;
            } else if (countEd > 25) {
                numberPer = 2;
            }
            int count = 0;
            for (File file : listDirEditVideo) {
                if (!isLoading) return;
                String pathVideo = pathEditVideo + file.getName();
                long dateDuration = file.lastModified();
                // The edit folder is checked only by size and name, without reading metadata, so
                // only small files from it are deleted.
                if (file.length() > 100000) {
                    if (pathVideo.contains(".mp4")){
                        count ++;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                lstPathEditVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP,dateDuration));
                                lstPathAllVideo.add(new ItemVideo(pathVideo, ItemVideo.TYPE_STOP,dateDuration));
                            }
                        });
                        if (count % numberPer == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_UPDATE_AFTER_RELOAD, 0, null));
                            Log.d("ôppop", "getListVideo: " + file.getName() );
                        }
                    }
                } else {
                    lstIsDelete.add(pathVideo);
                }
            }
            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_UPDATE_AFTER_RELOAD, 0, null));
        }

        // Bad files are removed through BaseAction with no listener, after the empty VM policy is
        // set as in the share case.
        if (!lstIsDelete.isEmpty()) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            BaseAction.deleteBA(context, null, lstIsDelete);
        }

        // Queued after every add, so these labels show the final list sizes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                btnAllVideo.setText(context.getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                btnOriginVideo.setText(context.getString(R.string.video_goc, lstPathOriginVideo.size()));
                btnEditVideo.setText(context.getString(R.string.video_da_sua, lstPathEditVideo.size()));
            }
        });
        // Sorting comes after all items are added, so the batched updates during the scan show
        // folder order and only the last post shows the sorted lists. The thumbnail round that
        // follows walks the lists, so this thread waits until they hold every item.
        CountDownLatch sorted = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sapXepList(lstPathAllVideo);
                sapXepList(lstPathOriginVideo);
                sapXepList(lstPathEditVideo);
                sorted.countDown();
            }
        });
        // Blocks until the sort has run on the main thread. getListVideo must therefore never be
        // called on the main thread, or this wait could never end.
        try {
            sorted.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The last update, sent once the lists are sorted.
        EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_UPDATE_AFTER_RELOAD, 0, null));
    }

    /**
     * Starts one thread per list to fill in missing thumbnails, each posting reloads for its own
     * page type. A thread that returns on cancellation never sets its flag, which leaves isLoading
     * as the canceller set it.
     */
    private void getThumbnail() {
        // The three flags are one-element arrays because the anonymous Thread classes below may
        // only capture effectively final locals; the array stays final while its slot changes.
        // Each thread sets its own flag when done and clears isLoading once it sees the other two
        // set.
        final boolean[] isLoad1 = {false};
        final boolean[] isLoad2 = {false};
        final boolean[] isLoad3 = {false};
        Thread threadGetVideoAll = new Thread() {
            @Override
            public void run() {
                super.run();
                final int[] numberReload = {1};
                // Same batching as in getListVideo, but decided by list size. For example, 30
                // items give 2, so a reload is posted after every second thumbnail made.
                int sizeList = lstPathAllVideo.size();
                if (sizeList > 200) {
                    numberReload[0] = 5;
                } else if (sizeList > 100) {
                    numberReload[0] = 4;
                } else if (sizeList > 50) {
                    numberReload[0] = 3;
                } else if (sizeList > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int count = 0;
                // Walks a copy taken at the start, so items added or removed later are not visited
                // in this round.
                for (ItemVideo item : new ArrayList<>(lstPathAllVideo)) {
                    if (!isLoading) return;
                    // Only items without a bitmap count toward the batch, and only those cost a
                    // thumbnail.
                    if (item.getBitmap() == null) {
                        count++;
                        // The thumbnail may be null when no frame can be read. The item then stays
                        // without a bitmap and is tried again by a later round.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getPathVideo(), 1);
                        // Checked again after the slow thumbnail call, so a cancelled round does
                        // not touch the item.
                        if (!isLoading) return;
                        try{
                            item.setBitmap(bitmap);
                        } catch (IndexOutOfBoundsException ignored){
                        }

                        if (count % numberReload[0] == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));
                        }
                    }
                    // Unlike the other two threads, this one also posts a reload after every item,
                    // inside the loop, whether or not a thumbnail was made.
                    EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));

                }
                // All three threads lock the same array, so setting a flag and checking the other
                // two happen together. The last thread to finish clears isLoading; for example, if
                // origin and edit finish first, the all thread sees both set and clears it.
                synchronized (isLoad1) {
                    isLoad1[0] = true;
                    if (isLoad2[0] && isLoad3[0]) {
                       isLoading = false;
                    }
                }
            }
        };
        threadGetVideoAll.start();

        Thread threadGetVideoOrigin = new Thread() {
            @Override
            public void run() {
                super.run();
                final int[] numberReload = {1};
                int sizeList = lstPathOriginVideo.size();
                if (sizeList > 200) {
                    numberReload[0] = 5;
                } else if (sizeList > 100) {
                    numberReload[0] = 4;
                } else if (sizeList > 50) {
                    numberReload[0] = 3;
                } else if (sizeList > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int count = 0;
                // Same loop as the all thread, over a copy of the origin list.
                for (ItemVideo item : new ArrayList<>(lstPathOriginVideo)) {
                    if (!isLoading) return;
                    if (item.getBitmap() == null) {
                        count++;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getPathVideo(), 1);
                        if (!isLoading) return;
                        try{
                            item.setBitmap(bitmap);
                        } catch (IndexOutOfBoundsException ignored){
                        }
                        if (count % numberReload[0] == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));
                        }
                    }
                }
                EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));
                // Locks isLoad1 too, the lock every thread shares.
                synchronized (isLoad1) {
                    isLoad2[0] = true;

                    if (isLoad1[0] && isLoad3[0]) {
                        isLoading = false;
                    }
                }
            }
        };

        threadGetVideoOrigin.start();

        Thread threadGetVideoEdit = new Thread() {
            @Override
            public void run() {
                super.run();
                final int[] numberReload = {1};
                int sizeList = lstPathEditVideo.size();
                if (sizeList > 200) {
                    numberReload[0] = 5;
                } else if (sizeList > 100) {
                    numberReload[0] = 4;
                } else if (sizeList > 50) {
                    numberReload[0] = 3;
                } else if (sizeList > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int count = 0;

                // Same loop, over a copy of the edit list.
                for (ItemVideo item : new ArrayList<>(lstPathEditVideo)) {
                    if (!isLoading) return;

                    if (item.getBitmap() == null) {
                        count++;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getPathVideo(), 1);
                        if (!isLoading) return;
                        try{
                            item.setBitmap(bitmap);
                        } catch (IndexOutOfBoundsException ignored){
                        }
                        if (count % numberReload[0] == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));
                        }
                    }
                }
                EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_RELOAD, null));
                synchronized (isLoad1) {
                    isLoad3[0] = true;

                    if (isLoad1[0] && isLoad2[0]) {
                        isLoading = false;
                    }
                }
            }
        };

        threadGetVideoEdit.start();
    }

    /**
     * A shown event records where the choice was made, the count and the chosen paths, and opens
     * the control bar with the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLayoutControl(TranferVideoSelect tranferVideoSelect) {
        if (tranferVideoSelect != null) {
            if (tranferVideoSelect.isShow()) {
                Log.d("888#", "deleteSuccess: " + tranferVideoSelect.getLstVideo().size() + "_" + tranferVideoSelect.getCount());
                location = tranferVideoSelect.getLocation();
                layoutControl.setVisibility(View.VISIBLE);
                count = tranferVideoSelect.getCount();
                tvCountVideoSelect.setText(context.getString(R.string.so_luong_da_chon_video, count));
                // Keeps the event's own list object, not a copy, so later clears in this fragment
                // act on that object.
                lstVideoChoose = tranferVideoSelect.getLstVideo();
            } else {
                // Hiding the bar leaves location, count and the chosen list unchanged; the tabs
                // end their choice on this event too.
                layoutControl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A video removed elsewhere, delivered sticky so it still arrives if it was posted while this
     * fragment was stopped. The path is dropped from the lists, and the other pages are told about
     * it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkUpdateCount(TranferUpdCountVideoInHome countVideoInHomeLibrary) {
        Log.d("aaa", "checkUpdateCount: ");
        if (countVideoInHomeLibrary != null) {
            // The player's post is sticky; removed so it is not delivered again at the next start.
            EventBus.getDefault().removeStickyEvent(countVideoInHomeLibrary);
            // Stops any running scan or thumbnail loop before the lists are edited.
            isLoading = false;
            Thread threadUpdateCount = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The pause runs on its own thread; the list edits are then posted to the
                        // main thread.
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The list for the event's own type is edited without a post, while
                            // each other list where the path was found gets a TYPE_UPDATE_DELETE
                            // post for its page. In the all case, the all list is edited without a
                            // post.
                            switch (countVideoInHomeLibrary.getTypeListVideo()) {
                                case TranferUpdCountVideoInHome.TYPE_ALL_VIDEO:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathEditVideo.size(); i++) {
                                        if (lstPathEditVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathEditVideo.remove(i);
                                            ArrayList<String> lstDeletePath = new ArrayList<>();
                                            lstDeletePath.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_DELETE, lstDeletePath));
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathOriginVideo.size(); i++) {
                                        if (lstPathOriginVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathOriginVideo.remove(i);
                                            ArrayList<String> lstDeletePath = new ArrayList<>();
                                            lstDeletePath.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_DELETE, lstDeletePath));
                                            break;
                                        }
                                    }

                                    break;
                                case TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            ArrayList<String> lstDeletePath = new ArrayList<>();
                                            lstDeletePath.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_DELETE, lstDeletePath));
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathOriginVideo.size(); i++) {
                                        if (lstPathOriginVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathOriginVideo.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                                case TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            ArrayList<String> lstDeletePath = new ArrayList<>();
                                            lstDeletePath.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, TranferUpdateListVideo.TYPE_UPDATE_DELETE, lstDeletePath));
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < lstPathEditVideo.size(); i++) {
                                        if (lstPathEditVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathEditVideo.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                            Log.d("123d", "checkUpdateCount: ");
                            for (ItemVideo item : lstPathOriginVideo) {
                                Log.d("123d", "checkUpdateCount: " + item.getPathVideo());
                            }
                            // The labels are recounted after the removal.
                            btnAllVideo.setText(getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                            btnOriginVideo.setText(getString(R.string.video_goc, lstPathOriginVideo.size()));
                            btnEditVideo.setText(getString(R.string.video_da_sua, lstPathEditVideo.size()));

                            // After 1.5 s a new thumbnail round starts, with isLoading set true
                            // first so its loops do not return at once.
                            Thread threadReload = new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        sleep(1500);
                                        isLoading = true;
                                        getThumbnail();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            threadReload.start();
                        }
                    });
                }
            };

            threadUpdateCount.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFile reloadFile) {
        Log.d("ôppop", "checkReloadFile: ");
            if (reloadFile != null) {
            if (reloadFile.isReload() && reloadFile.getTypeMedia() == TranferReloadFile.TYPE_VIDEO) {
                isLoading = false;
                Log.d("aaa", "checkReloadFile: ");
                Thread threadReload = new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // getListVideo sets isLoading true again, so the loops cancelled above do
                        // not stop this reload.
                        getListVideo();
                        getThumbnail();
                    }
                };
                threadReload.start();
            }
            EventBus.getDefault().removeStickyEvent(reloadFile);
        }
    }

    /**
     * A merge started from the control bar: on success the folders are scanned again so the new
     * Editer_*.mp4 shows up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMergeVideo(TranferSuccessMergeVideo mergeVideo) {
        if (mergeVideo == null || mergeVideo.getTypeTranfer() != TranferSuccessMergeVideo.TYPE_MERGE) {
            return;
        }
        Toast.makeText(context, getString(mergeVideo.isSuccess() ? R.string.merge_success : R.string.merge_error), Toast.LENGTH_LONG).show();
        if (mergeVideo.isSuccess()) {
            // Reuses the reload path directly with a fresh event; removing a sticky event that was
            // never posted has no effect.
            checkReloadFile(new TranferReloadFile(true, TranferReloadFile.TYPE_VIDEO));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any sticky TranferUpdCountVideoInHome posted while this
        // fragment was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No events reach this fragment after it stops; sticky ones wait for the next onStart.
        EventBus.getDefault().unregister(this);
    }
}
