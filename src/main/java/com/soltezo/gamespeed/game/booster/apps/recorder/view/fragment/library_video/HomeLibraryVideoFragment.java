/*
 * Shows recorded videos on three pager pages (all, origin folder, edit folder), plus a bar of
 * actions on the current selection. init builds views and pager, makes new empty static lists and
 * starts a worker thread running getListVideo then getThumbnail. The first fills and sorts the
 * lists through main-thread posts; the second fills bitmaps on three more threads; both post
 * TranferUpdateListVideo events. The static isLoading flag is shared: loops return once it is
 * false, and it turns false when the last thumbnail thread ends or a delete or reload event
 * cancels work. EventBus events, received only between onStart and onStop, drive selection,
 * deletions and rescans.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdCountVideoInHome;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdateListVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferVideoSelect;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.PagerLibraryVideoAdapter;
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

/**
 * init reads rootView, so it depends on onCreateView having inflated the layout first; the same
 * instance is the click listener for every button wired in init.
 */
public class HomeLibraryVideoFragment extends BaseFragment {
    /**
     * Page indices used by the switch in onPageSelected; onClick moves the pager with the literal
     * values 0, 1 and 2, which must stay in this order.
     */
    public static final int INDEX_FRM_ALL_VIDEO = 0;
    public static final int INDEX_FRM_ORIGIN_VIDEO = 1;
    public static final int INDEX_FRM_EDIT_VIDEO = 2;
    private View rootView;
    private Context context;

    private TextView btnAllVideo, btnOriginVideo, btnEditVideo;

    private ViewPager pager;

    private TabLayout tabLayout;
    private RelativeLayout layoutControl;
    private TextView tvCountVideoSelect;

    private ImageView btnReSelect, btnShare, btnDelete;
    private RelativeLayout btnMergeVideo;

    /**
     * Paths of the currently selected videos. It is replaced by the list carried in each shown
     * TranferVideoSelect, and cleared on reselect, on page change and at the start of a rescan.
     */
    private ArrayList<String> lstVideoChoose;

    /**
     * Public and static, so they are shared beyond one fragment instance. init replaces them with
     * new empty lists, so a reference taken before init no longer sees updates. getListVideo
     * builds a separate ItemVideo for the all-list and for the origin or edit list, so choose
     * flags and bitmaps are kept per list object.
     */
    public static ArrayList<ItemVideo> lstPathEditVideo, lstPathOriginVideo, lstPathAllVideo;

    /**
     * True while a scan or thumbnail round is meant to run. Every loop in getListVideo and
     * getThumbnail checks it and returns when false, which is how checkUpdateCount and
     * checkReloadFile stop work already in progress.
     */
    public static boolean isLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is only set when a container is given, and later handlers use this field rather
        // than asking the fragment for one.
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_library_video, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllVideo:
                // The three tab buttons only move the pager; the highlight and the selection reset
                // are done in onPageSelected when the page actually changes.
                pager.setCurrentItem(0);
                break;
            case R.id.btnVideoGoc:
                pager.setCurrentItem(1);
                break;
            case R.id.btnVideoChinhSua:
                pager.setCurrentItem(2);
                break;
            case R.id.btnReSelectVideo: {
                // The event is posted with the current location, code 207 and the selection before
                // both are reset, so subscribers are built from the state the user sees.
                EventBus.getDefault().post(new TranferUpdateListVideo(location, 207, lstVideoChoose));
                lstVideoChoose.clear();
                location = 0;
                layoutControl.setVisibility(View.GONE);
            }
            break;
            case R.id.btnShareSelectVideo: {
                // Installs a VM policy built from an empty builder, replacing any process-wide VM
                // checks, including the file-URI exposure check Android enables for newer targets,
                // before shareBA receives raw paths.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, 101, lstVideoChoose, false);
            }
            break;

            case R.id.btnDeleteSelectVideo: {
                // Nothing is deleted until the confirm dialog reports OK; the cancel branch leaves
                // the selection and the bar as they are.
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isCheckErr, int count, ArrayList<String> lstNameVideo) {
                                Log.d("888#", "deleteSuccess:111 " + location + "__" + lstNameVideo.size());
                                // The deleted names go out with the current location and code 206,
                                // so the pages can drop the same entries from their own views.
                                EventBus.getDefault().post(new TranferUpdateListVideo(location, 206, lstNameVideo));
                                // The callback parameter count shadows the field, hence the
                                // qualified name. Example: 5 selected and count 3 reported deleted
                                // leaves the field at 2.
                                HomeLibraryVideoFragment.this.count = lstVideoChoose.size() - count;
                                layoutControl.setVisibility(View.GONE);
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, count), Toast.LENGTH_SHORT).show();
                                Log.d("888#", "deleteSuccess:2222 ");
                                // Each returned path is searched in all three lists, since one
                                // file has an entry in the all-list and in its own folder list.
                                // Example: an origin path is removed from the all and origin
                                // lists, and the edit loop finds nothing.
                                for (String s : lstNameVideo) {
                                    // The loop stops at the first match, so a path listed twice in
                                    // one list loses only one entry per deleted name.
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(s)) {
                                            lstPathAllVideo.remove(i);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < lstPathEditVideo.size(); i++) {
                                        if (lstPathEditVideo.get(i).getPathVideo().equals(s)) {
                                            lstPathEditVideo.remove(i);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < lstPathOriginVideo.size(); i++) {
                                        if (lstPathOriginVideo.get(i).getPathVideo().equals(s)) {
                                            lstPathOriginVideo.remove(i);
                                            break;
                                        }
                                    }
                                }
                                // Labels are rebuilt from the list sizes after removal, not from
                                // the count reported by the callback.
                                btnAllVideo.setText(getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                                btnOriginVideo.setText(getString(R.string.video_goc, lstPathOriginVideo.size()));
                                btnEditVideo.setText(getString(R.string.video_da_sua, lstPathEditVideo.size()));
                            }
                        };
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        // deleteBA receives the whole selection; the outcome comes back only
                        // through deleteMediaSuccess above.
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstVideoChoose);

                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_video, lstVideoChoose.size()), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
            }
            break;
            case R.id.btnGhepVideoSelectVideo:
                // count is the value from the last TranferVideoSelect, or 0 after a page change.
                // Example: with one video selected, count is 1 and the notice dialog asking for
                // two is shown.
                if (count < 2) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                    dialogBuilder.setTitle(getString(R.string.thong_bao));
                    dialogBuilder.setMessage(getString(R.string.nhac_chon_2_video));
                    // A null listener on the negative button means the button just dismisses the
                    // dialog.
                    dialogBuilder.setNegativeButton(getString(R.string.dong_y), null);
                    dialogBuilder.show();
                }
                break;
            default:
                break;
        }
    }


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

        // Styling for page 0 is set directly here, matching the INDEX_FRM_ALL_VIDEO case in
        // onPageSelected, so the first page shows highlighted before any page change.
        btnAllVideo.setBackgroundResource(R.drawable.bt_ok);
        btnAllVideo.setTextColor(getResources().getColor(R.color.colorTextWhite));
        btnOriginVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnOriginVideo.setTextColor(getResources().getColor(R.color.colorTextGray));
        btnEditVideo.setBackgroundColor(getResources().getColor(R.color.colorBgNon));
        btnEditVideo.setTextColor(getResources().getColor(R.color.colorTextGray));

        layoutControl.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        // The lists must exist before pagerControler attaches the page listener, because
        // onPageSelected walks them and clears lstVideoChoose.
        lstPathEditVideo = new ArrayList<>();
        lstPathOriginVideo = new ArrayList<>();
        lstPathAllVideo = new ArrayList<>();
        lstVideoChoose = new ArrayList<>();


        pagerControler();

        // Labels start at 0 until the worker thread posts the first folder counts.
        btnAllVideo.setText(getString(R.string.tat_ca_video, 0));
        btnOriginVideo.setText(getString(R.string.video_goc, 0));
        btnEditVideo.setText(getString(R.string.video_da_sua, 0));
        isLoading = false;
        // Scanning and thumbnail work stay off the main thread. getThumbnail runs only after
        // getListVideo returns; on a full run that is after the main-thread sort has finished, so
        // the thumbnail threads copy complete, sorted lists.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getListVideo();
                getThumbnail();
            }
        }.start();
    }

    /**
     * Sorts newest first by comparing the text of getDate, reversed. For values with the same
     * number of digits, such as 250 and 190, 250 comes first, matching numeric order.
     */
    public void sapXepList(List<ItemVideo> list) {
        Collections.sort(list, new Comparator<ItemVideo>() {
            @Override
            public int compare(ItemVideo o1, ItemVideo o2) {
                return String.valueOf(o2.getDate()).compareTo(String.valueOf(o1.getDate()));

            }
        });

    }


/**
 * List code received with the last TranferVideoSelect and sent back in reselect and delete events;
 * reset to 0 whenever the selection is dropped.
 */
int location=0;
    /**
     * The all-list and the folder lists hold separate ItemVideo objects, so each list has to be
     * cleared on its own.
     */
    private void unChooseLstVideo() {
        for (ItemVideo value : lstPathAllVideo) {
            value.setChoose(false);
        }
        for (ItemVideo itemVideo : lstPathOriginVideo) {
            itemVideo.setChoose(false);
        }
        for (ItemVideo itemVideo : lstPathEditVideo) {
            itemVideo.setChoose(false);
        }
    }

    private void pagerControler() {
        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        PagerLibraryVideoAdapter pagerLibraryVideoAdapter = new PagerLibraryVideoAdapter(fragmentManager);
        pager.setAdapter(pagerLibraryVideoAdapter);
        // The tab layout is linked both ways with the pager even though init hides it; the visible
        // buttons are styled from onPageSelected.
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change drops the selection: bar hidden, all choose flags cleared,
                // count and location zeroed and the path list emptied, before the button for the
                // new page is highlighted.
                layoutControl.setVisibility(View.GONE);
                unChooseLstVideo();
                count = 0;
                location = 0;
                lstVideoChoose.clear();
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
        pager.setCurrentItem(0);
    }

    /**
     * Runs on a worker thread. It shows the raw file counts first, then the counts after
     * filtering. If isLoading turns false mid-way, it returns without deleting failed files,
     * sorting, or updating the final counts. The lists are changed only on the main thread, where
     * the pages read them.
     */
    private void getListVideo() {
        // Set before any work so that a cancel arriving during the scan, which sets it false,
        // makes the loops return.
        isLoading = true;
        // Main-looper posts run in order, so these clears run before the item-adding runnables
        // queued later in this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lstPathOriginVideo.clear();
                lstPathEditVideo.clear();
                lstVideoChoose.clear();
                lstPathAllVideo.clear();
                layoutControl.setVisibility(View.GONE);
            }
        });
        // Resets the field count; the loops below use their own local count that shadows it.
        count = 0;
        // Paths are built as folder string plus file name, so each folder string must already end
        // with a separator.
        String folderOrigin = FileUntil.getFolder(context, 161);
        String folderEdit = FileUntil.getFolder(context, 162);
        File[] videoOrigin = new File(folderOrigin).listFiles();
        File[] videoEdit = new File(folderEdit).listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as 0 here and
        // skips that folder's loop.
        int countOr = videoOrigin != null ? videoOrigin.length : 0;
        int countEd = videoEdit != null ? videoEdit.length : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // These first labels count every file, including ones filtered out below. Example:
                // 10 origin files of which 3 fail show 10 now and 7 in the final labels.
                btnAllVideo.setText(context.getString(R.string.tat_ca_video, countOr + countEd));
                btnOriginVideo.setText(context.getString(R.string.video_goc, countOr));
                btnEditVideo.setText(context.getString(R.string.video_da_sua, countEd));
            }
        });
        // files that are too small or unreadable are deleted afterwards
        ArrayList<String> lstVideoFailed = new ArrayList<>();

        if (videoOrigin != null) {
            int numberReload;
            // The reload interval grows with folder size. Example: 120 files give numberReload 4,
            // so an update event follows every 4th accepted video; 20 files give 1, so every video
            // sends one.
            if (countOr > 200) {
                numberReload = 5;
            } else if (countOr > 100) {
                numberReload = 4;
            } else if (countOr > 50) {
                numberReload = 3;
            } else if (countOr > 25) {
                numberReload = 2;
            } else {
                numberReload = 1;
            }
            int count = 0;
            for (File file : videoOrigin) {
                if (!isLoading) {
                    return;
                }
                String path = folderOrigin + file.getName();
                long date = file.lastModified();
                // Files of 100,000 bytes or less are never read and are queued for deletion.
                if (file.length() > 100 * 1000) {
                    //Load it from sdcard
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        // Origin files must also yield a duration; a null duration or a
                        // RuntimeException from the retriever puts the path on the failed list.
                        mmr.setDataSource(path);
                        String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        if (!isLoading) {
                            return;
                        }
                        if (dur != null) {

                            // Only paths containing ".mp4" are listed; a readable file without it
                            // is neither listed nor deleted.
                            if (path.contains(".mp4")) {
                                count++;
                                Log.d("898asf", "getListVideo: " + path);
                                // path and date are captured by the runnable; two ItemVideo
                                // objects are made so the all-list and the origin list do not
                                // share one.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lstPathOriginVideo.add(new ItemVideo(path, 190, date));
                                        lstPathAllVideo.add(new ItemVideo(path, 190, date));
                                    }
                                });
                                if (count % numberReload == 0) {
                                    EventBus.getDefault().post(new TranferUpdateListVideo(203, 0, null));
                                }
                            }
                        } else {
                            lstVideoFailed.add(path);
                        }
                    } catch (RuntimeException ex) {
                        lstVideoFailed.add(path);
                    } finally {
                        try {
                            // The retriever is released even after a failure, and any error from
                            // release is ignored.
                            mmr.release();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    lstVideoFailed.add(path);
                }

            }
            // One more event after the loop covers the remainder. Example: 7 accepted with
            // numberReload 2 send events at 2, 4 and 6, and this one covers the 7th.
            EventBus.getDefault().post(new TranferUpdateListVideo(203, 0, null));

        }
        // Edit files are checked only by size and the ".mp4" text; no metadata is read for them.
        if (videoEdit != null) {
            int numberReload;
            if (countEd > 200) {
                numberReload = 5;
            } else if (countEd > 100) {
                numberReload = 4;
            } else if (countEd > 50) {
                numberReload = 3;
            } else if (countEd > 25) {
                numberReload = 2;
            } else {
                numberReload = 1;
            }
            int count = 0;
            for (File file : videoEdit) {
                if (!isLoading) {
                    return;
                }
                String path = folderEdit + file.getName();
                long date = file.lastModified();
                if (file.length() > 100 * 1000) {

                    if (path.contains(".mp4")) {
                        count++;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                lstPathEditVideo.add(new ItemVideo(path, 190, date));
                                lstPathAllVideo.add(new ItemVideo(path, 190, date));
                            }
                        });
                        if (count % numberReload == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(203, 0, null));
                            Log.d("ôppop", "getListVideo: "+file.getName());
                        }
                    }
                } else {
                    lstVideoFailed.add(path);
                }

            }
            EventBus.getDefault().post(new TranferUpdateListVideo(203, 0, null));
        }

        // Reached only if neither loop was cancelled; deletion runs with no callback, and the same
        // VM policy reset as the share action comes first.
        if (!lstVideoFailed.isEmpty()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            BaseAction.deleteBA(context, null, lstVideoFailed);
        }
        // The sizes are read in the Runnable, on the main thread, after the items posted above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                btnAllVideo.setText(context.getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                btnOriginVideo.setText(context.getString(R.string.video_goc, lstPathOriginVideo.size()));
                btnEditVideo.setText(context.getString(R.string.video_da_sua, lstPathEditVideo.size()));
            }
        });
        // Sorting happens only after all files are added, so the reload events posted during the
        // loops show unsorted lists. The thumbnail round that follows walks the lists, so this
        // thread waits until they hold every item.
        CountDownLatch sorted = new CountDownLatch(1);
        // Posted after all the add runnables, so the sort sees every item; countDown lets the
        // worker go on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sapXepList(lstPathAllVideo);
                sapXepList(lstPathOriginVideo);
                sapXepList(lstPathEditVideo);
                sorted.countDown();
            }
        });
        try {
            // Blocks until the main thread runs the sort, so getListVideo must never run on the
            // main thread; both callers in this class use worker threads. If interrupted, the
            // method continues without waiting.
            sorted.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new TranferUpdateListVideo(203, 0, null));
    }

    /**
     * Three threads, one per list, each making thumbnails for items without a bitmap. The three
     * flags, guarded by the isLoad array as a lock, let only the last thread to finish set
     * isLoading false; a thread that returns on cancel never sets its flag.
     */
    private void getThumbnail() {
        final boolean[] isLoad = {false};
        final boolean[] isLoad2 = {false};
        final boolean[] isLoad3 = {false};
        final int[] numberReload = {1};
        new Thread() {
            @Override
            public void run() {
                super.run();
                int sum = lstPathAllVideo.size();
                if (sum > 200) {
                    numberReload[0] = 5;
                } else if (sum > 100) {
                    numberReload[0] = 4;
                } else if (sum > 50) {
                    numberReload[0] = 3;
                } else if (sum > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int number = 0;

                // The loop walks a copy, so main-thread removals during the round do not disturb
                // iteration, while bitmaps still land on the shared item objects.
                for (ItemVideo value : new ArrayList<>(lstPathAllVideo)) {
                    if (!isLoading) {
                        return;
                    }
                    // Only items still lacking a bitmap are processed, so a restarted round from
                    // onResume or checkUpdateCount skips finished ones.
                    if (value.getBitmap() == null) {
                        number++;
                        // createVideoThumbnail returns null when no frame can be made; setting
                        // null leaves the item to be tried again in a later round.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(value.getPathVideo(), MediaStore.Images.Thumbnails.MINI_KIND);
                        if (!isLoading) {
                            return;
                        }
                        try {
                            value.setBitmap(bitmap);
                        } catch (IndexOutOfBoundsException e) {

                        }

                        if (number % numberReload[0] == 0) {
                            // Codes 200 and 208 go to the all-list page; the other two threads use
                            // 201 and 202 with 208.
                            EventBus.getDefault().post(new TranferUpdateListVideo(200, 208, null));
                        }
                    }
                    EventBus.getDefault().post(new TranferUpdateListVideo(200, 208, null));

                }
                synchronized (isLoad) {
                    isLoad[0] = true;
                    if (isLoad2[0] && isLoad3[0]) {
                        isLoading = false;
                    }
                }

            }
        }.start();
        new Thread() {
            @Override
            public void run() {
                super.run();
                int sum = lstPathOriginVideo.size();
                if (sum > 200) {
                    numberReload[0] = 5;
                } else if (sum > 100) {
                    numberReload[0] = 4;
                } else if (sum > 50) {
                    numberReload[0] = 3;
                } else if (sum > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int number = 0;

                // Same pattern as the all-list thread, over a copy of the origin list.
                for (ItemVideo itemVideo : new ArrayList<>(lstPathOriginVideo)) {
                    if (!isLoading) {
                        return;
                    }
                    if (itemVideo.getBitmap() == null) {
                        number++;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(itemVideo.getPathVideo(), MediaStore.Images.Thumbnails.MINI_KIND);
                        if (!isLoading) {
                            return;
                        }
                        try {
                            itemVideo.setBitmap(bitmap);
                        } catch (IndexOutOfBoundsException e) {
                        }

                        if (number % numberReload[0] == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(201, 208, null));
                        }
                    }
                }
                EventBus.getDefault().post(new TranferUpdateListVideo(201, 208, null));
                // Same lock object as the other two threads, so the check of the other flags and
                // the write of isLoading happen together.
                synchronized (isLoad) {
                    isLoad2[0] = true;
                    if (isLoad[0] && isLoad3[0]) {
                        isLoading = false;
                    }
                }


            }
        }.start();
        new Thread() {
            @Override
            public void run() {
                super.run();
                int sum = lstPathEditVideo.size();
                if (sum > 200) {
                    numberReload[0] = 5;
                } else if (sum > 100) {
                    numberReload[0] = 4;
                } else if (sum > 50) {
                    numberReload[0] = 3;
                } else if (sum > 25) {
                    numberReload[0] = 2;
                } else {
                    numberReload[0] = 1;
                }
                int number = 0;

                // Same pattern again, over a copy of the edit list.
                for (ItemVideo itemVideo : new ArrayList<>(lstPathEditVideo)) {
                    if (!isLoading) {
                        return;
                    }
                    if (itemVideo.getBitmap() == null) {
                        number++;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(itemVideo.getPathVideo(), MediaStore.Images.Thumbnails.MINI_KIND);
                        if (!isLoading) {
                            return;
                        }
                        try {
                            itemVideo.setBitmap(bitmap);
                        }catch (IndexOutOfBoundsException e){

                        }

                        if (number % numberReload[0] == 0) {
                            EventBus.getDefault().post(new TranferUpdateListVideo(202, 208, null));
                        }
                    }
                }
                EventBus.getDefault().post(new TranferUpdateListVideo(202, 208, null));
                synchronized (isLoad) {
                    isLoad3[0] = true;
                    if (isLoad[0] && isLoad2[0]) {
                        isLoading = false;
                    }
                }

            }
        }.start();
    }

    /**
     * Number of selected videos from the last TranferVideoSelect; lowered after a delete and
     * zeroed on page change.
     */
    int count = 0;

    /**
     * Runs on the main thread. A shown event takes location, count and path list from the event; a
     * hidden one only hides the bar and keeps the old values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLayoutControl(TranferVideoSelect control) {
        if (control != null) {
            if (control.isShow()) {
                Log.d("888#", "deleteSuccess: " + control.getLstVideo().size() + "_" + control.getCount());

                location=control.getLocation();
                layoutControl.setVisibility(View.VISIBLE);
                count = control.getCount();
                tvCountVideoSelect.setText(context.getString(R.string.so_luong_da_chon_video, count));
                lstVideoChoose = control.getLstVideo();
            } else {
                layoutControl.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateCount(TranferUpdCountVideoInHome countVideoInHomeLibrary) {
        Log.d("aaa", "checkUpdateCount: ");
        if (countVideoInHomeLibrary != null) {
            isLoading = false;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The type names the list the removal came from. The path leaves all
                            // three lists, and only the other lists' pages get a 206 event.
                            // Example: type 201 removes it from the all-list with an event to 200,
                            // and from the origin list silently.
                            switch (countVideoInHomeLibrary.getTypeListVideo()) {
                                case 200:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < lstPathEditVideo.size(); i++) {
                                        if (lstPathEditVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathEditVideo.remove(i);
                                            ArrayList<String> string = new ArrayList<>();
                                            string.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(202, 206, string));
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < lstPathOriginVideo.size(); i++) {
                                        if (lstPathOriginVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathOriginVideo.remove(i);
                                            ArrayList<String> string = new ArrayList<>();
                                            string.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(201, 206, string));
                                            break;
                                        }
                                    }


                                    break;
                                case 201:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            ArrayList<String> string = new ArrayList<>();
                                            string.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(200, 206, string));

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
                                case 202:
                                    for (int i = 0; i < lstPathAllVideo.size(); i++) {
                                        if (lstPathAllVideo.get(i).getPathVideo().equals(countVideoInHomeLibrary.getVideoPath())) {
                                            lstPathAllVideo.remove(i);
                                            ArrayList<String> string = new ArrayList<>();
                                            string.add(countVideoInHomeLibrary.getVideoPath());
                                            EventBus.getDefault().post(new TranferUpdateListVideo(200, 206, string));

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
                            for (ItemVideo file : lstPathOriginVideo) {

                                Log.d("123d", "checkUpdateCount: " + file.getPathVideo());
                            }
                            // Labels follow the list sizes right after the removals.
                            btnAllVideo.setText(getString(R.string.tat_ca_video, lstPathAllVideo.size()));
                            btnOriginVideo.setText(getString(R.string.video_goc, lstPathOriginVideo.size()));
                            btnEditVideo.setText(getString(R.string.video_da_sua, lstPathEditVideo.size()));
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        sleep(1500);
                                        // isLoading must be true before getThumbnail starts, or
                                        // its loops return at once.
                                        isLoading = true;
                                        getThumbnail();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    });

                }
            }.start();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a thumbnail round only when none is running and there is something to process.
        if (!isLoading && !lstPathAllVideo.isEmpty()) {
            isLoading = true;
            getThumbnail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFile reloadFile){
        Log.d("ôppop", "checkReloadFile: ");
        if (reloadFile!=null){
            // Only a reload with type 1301 cancels current work and, after 800 ms, rescans on a
            // new thread; getListVideo must not run on the main thread because of its latch.
            if (reloadFile.isReload()&&reloadFile.getTypeMedia()==1301){
                isLoading=false;
                Log.d("aaa", "checkReloadFile: ");
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getListVideo();
                        getThumbnail();
                    }
                }.start();

            }
            // The sticky event is removed whether or not a reload ran, so it is no longer held as
            // sticky once handled.
            EventBus.getDefault().removeStickyEvent(reloadFile);
        }
    }
}
