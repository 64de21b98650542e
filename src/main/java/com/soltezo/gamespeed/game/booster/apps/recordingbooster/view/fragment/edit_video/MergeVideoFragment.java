/*
 * Shows the shared edit-video list in a RecyclerView and lets the user tick videos, then delete,
 * share or merge the ticked ones. Ticks arrive through clickItem, which keeps lstVideoIsChoose and
 * count in step and shows the action panel while anything is ticked; onClick then runs the panel
 * buttons against that path list. lstVideo is the same list object as
 * HomeEditVideoFragment.lstVideo, so a refresh only needs the adapter notified. EventBus
 * subscriptions are active between onStart and onStop: one reacts to merge results and posts a
 * sticky reload event, and the other consumes a sticky update event to refresh or build the
 * adapter.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.MergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.ItemVideoEditAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item taps from ItemVideoEditAdapter through clickItem, and panel button taps through
 * onClick.
 */
public class MergeVideoFragment extends BaseFragment implements ItemVideoEditAdapter.OnClickItem {
    RelativeLayout layoutControl;
    TextView tvCountSelect;
    ImageView btnShare, btnReSelect, btnDelete;
    RelativeLayout btnContinues;
    RecyclerView rcvLstVideo;
    ItemVideoEditAdapter itemVideoEditAdapter;
    TextView tvEmpty;

    ArrayList<ItemVideo> lstVideo;
    /**
     * Paths of the ticked videos, in the order they were ticked; delete, share and merge all act
     * on this list.
     */
    ArrayList<String> lstVideoIsChoose;
    Context context;
    View rootView;
    /**
     * Number of ticked items. clickItem changes it by one per tap, and every place that clears the
     * selection resets it to 0; it drives the counter text and whether the panel is visible.
     */
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is only taken from a non-null container; otherwise it keeps its earlier value,
        // which later Toasts and dialogs then use.
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_edit_pager_merge_video, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDeleteSelectVideoMergerVideo:
                // Deletion runs only after the user confirms; the cancel path does nothing.
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isSuccess, int totalSelect, ArrayList<String> arrayListFailure) {
                                if (isSuccess) {
                                    int index = totalSelect;
                                    do {
                                        for (int i = 0; i < lstVideo.size(); i++) {
                                            for (String files : arrayListFailure) {
                                                if (lstVideo.get(i).getPathVideo().equals(files)) {
                                                    lstVideo.remove(i);
                                                    index--;
                                                    break;
                                                }
                                            }
                                        }
                                    } while (index > 0);

                                    // After a successful delete, the selection is emptied, every
                                    // remaining item is unticked and the panel is hidden, so no
                                    // stale path stays in lstVideoIsChoose.
                                    lstVideoIsChoose.clear();
                                    count = 0;
                                    if (itemVideoEditAdapter != null) {
                                        itemVideoEditAdapter.notifyDataSetChanged();
                                    }

                                    for (int i = 0; i < lstVideo.size(); i++) {
                                        lstVideo.get(i).setChoose(false);
                                    }
                                    layoutControl.setVisibility(View.GONE);
                                    Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, totalSelect),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Reports how many files were actually removed: with 5
                                    // selected and 2 paths in arrayListFailure, the message is
                                    // formatted with 3.
                                    Toast.makeText(context, context.getString(R.string.xoa_that_bai, totalSelect - arrayListFailure.size()),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        // Replaces the process-wide StrictMode VM policy with one built with no
                        // options before BaseAction works on the selected paths.
                        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                        StrictMode.setVmPolicy(policy);
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstVideoIsChoose);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                String message = "";
                // One selected video gets the singular message; any other count is formatted into
                // the plural one.
                if (lstVideoIsChoose.size() == 1) {
                    message = getString(R.string.xoa_mot_video);
                } else {
                    message = getString(R.string.xoa_video, lstVideoIsChoose.size());
                }
                DialogUntil.showDialogConfirm(context, message,
                        getString(R.string.btn_co),
                        getString(R.string.btn_khong),
                        onResultClickDialog,
                        false);

                break;
            case R.id.btnShareSelectVideoMergerVideo:
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
                // Shares every ticked path as media; the selection is left unchanged afterwards.
                BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, lstVideoIsChoose, false);
                break;
            case R.id.btnReSelectVideoMergerVideo:
                // Clears every tick and the path list together, so that clickItem's count restarts
                // from 0 in agreement with the adapter.
                for (ItemVideo itemVideo : lstVideo
                ) {
                    itemVideo.setChoose(false);
                }
                lstVideoIsChoose.clear();
                count = 0;
                layoutControl.setVisibility(View.GONE);
                if (itemVideoEditAdapter != null) {
                    itemVideoEditAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnContinuesMergerVideo:
                // A merge needs at least two ticked videos; with 0 or 1, only an alert is shown.
                if (lstVideoIsChoose.size() < 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.thong_bao));
                    builder.setMessage(getString(R.string.nhac_chon_2_video));
                    builder.setNegativeButton(getString(R.string.dong_y), null);
                    builder.show();
                } else {
                    Log.d("00099", "onClick: ");
                    MergeVideo mergeVideo = new MergeVideo(context, false, FileUntil.TYPE_FOLDER_EDIT_VIDEO);
                    // The path list goes to MergeVideo in tick order. The outcome is handled in
                    // checkMergeVideo when a TranferSuccessMergeVideo event arrives.
                    mergeVideo.execute(lstVideoIsChoose);
                }
                break;


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMergeVideo(TranferSuccessMergeVideo tranferSuccessMergeVideo) {
        // Events of any type other than TYPE_MERGE are ignored here, as are null events.
        if (tranferSuccessMergeVideo == null || tranferSuccessMergeVideo.getTypeTranfer() != TranferSuccessMergeVideo.TYPE_MERGE) {
            return;
        }
        // On success the selection is reset the same way as with the re-select button, so the
        // merged videos are no longer ticked.
        if (tranferSuccessMergeVideo.isSuccess()) {
            Toast.makeText(context, getString(R.string.merge_success), Toast.LENGTH_LONG).show();
            for (ItemVideo itemVideo : lstVideo
            ) {
                itemVideo.setChoose(false);
            }
            lstVideoIsChoose.clear();
            count = 0;
            layoutControl.setVisibility(View.GONE);
            if (itemVideoEditAdapter != null) {
                itemVideoEditAdapter.notifyDataSetChanged();
            }
            Log.d("00099", "checkMergeVideo: ");
            // Posted as sticky, so a TranferReloadFileEdit subscriber that registers later still
            // receives it.
            EventBus.getDefault().postSticky(new TranferReloadFileEdit(true));

        } else {
            Toast.makeText(context, getString(R.string.merge_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any sticky TranferUpdateEditFile that was already posted is delivered as soon as this
        // registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so a stopped fragment receives no events and the
        // next onStart does not register twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkUpdateListVideo(TranferUpdateEditFile tranferUpdateEditFile) {
        if (tranferUpdateEditFile == null) {
            return;
        }

        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        // The first update with no adapter builds one and attaches it. Later updates only notify,
        // since lstVideo is the shared list whose contents changed in place.
        if (itemVideoEditAdapter != null) {
            itemVideoEditAdapter.notifyDataSetChanged();
        } else {
            itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, true);
            itemVideoEditAdapter.setOnClickItem(this);
            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoEditAdapter);
        }
        // Removing the sticky event stops a later re-registration from replaying the same update.
        EventBus.getDefault().removeStickyEvent(tranferUpdateEditFile);
        checkShowTvEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the empty label each time the fragment resumes, because the shared list can
        // change while this fragment is not in the foreground.
        checkShowTvEmpty();
    }

    @Override
    protected void init() {
        // All views and lists are assigned here. onClick, clickItem and both event handlers read
        // these fields, so they depend on init having run first.
        layoutControl = rootView.findViewById(R.id.layouControMergerVideo);
        tvCountSelect = rootView.findViewById(R.id.tvCountVideoSelectMergerVideo);
        btnReSelect = rootView.findViewById(R.id.btnReSelectVideoMergerVideo);
        btnShare = rootView.findViewById(R.id.btnShareSelectVideoMergerVideo);
        btnDelete = rootView.findViewById(R.id.btnDeleteSelectVideoMergerVideo);
        btnContinues = rootView.findViewById(R.id.btnContinuesMergerVideo);
        rcvLstVideo = rootView.findViewById(R.id.rcvMergeVideo);
        tvEmpty = rootView.findViewById(R.id.tvEmptyMergeVideo);

        btnReSelect.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnContinues.setOnClickListener(this);

        layoutControl.setVisibility(View.GONE);
        // Shares the reference rather than a copy, so removals made by the delete callback also
        // change HomeEditVideoFragment.lstVideo.
        lstVideo = HomeEditVideoFragment.lstVideo;
        lstVideoIsChoose = new ArrayList<>();

        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, true);
        itemVideoEditAdapter.setOnClickItem(this);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoEditAdapter);
        checkShowTvEmpty();
    }

    @Override
    public void clickItem(int pos, String pathVideo) {
        // Reads the item's choose flag as the adapter left it. When it is true, the path is added
        // and count goes up; when false, the first equal path is removed and count goes down. For
        // example, ticking two videos gives count 2 with the panel shown, and unticking one of
        // them gives 1 with the panel still visible.
        if (lstVideo.get(pos).isChoose()) {
            lstVideoIsChoose.add(pathVideo);
            count++;
        } else {
            lstVideoIsChoose.remove(pathVideo);
            count--;
        }
        tvCountSelect.setText(getString(R.string.so_luong_da_chon_video, count));
        // The panel is shown only while count is positive; when count returns to 0 it is hidden.
        if (count > 0) {
            layoutControl.setVisibility(View.VISIBLE);
        } else {
            layoutControl.setVisibility(View.GONE);
        }
    }

    private void checkShowTvEmpty() {
        // A null list is treated like an empty one and shows the empty label.
        if (lstVideo == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }
}
