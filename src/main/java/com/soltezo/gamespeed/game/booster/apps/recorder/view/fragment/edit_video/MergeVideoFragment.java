/*
 * Lets the user pick videos from a list shared with HomeEditVideoFragment and then share, delete
 * or merge the picked ones. The adapter reports each tap through clickItem, which keeps
 * lstVideoIsChoose and count in step and shows the action panel while anything is picked. The
 * buttons in onClick hand the picked path list to BaseAction or MergeVideo. Results come back as
 * EventBus events, received only between onStart and onStop: a merge result clears the selection
 * and posts a reload request, and a sticky list-update event refreshes the adapter. init needs
 * rootView from onCreateView, so it must run after that.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video;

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
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.MergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.ItemVideoEditAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeVideoFragment extends BaseFragment implements ItemVideoEditAdapter.OnClickItem {
    View rootView;
    /**
     * Set only when onCreateView gets a non-null container; otherwise it stays null and the toasts
     * and dialogs that use it get a null context.
     */
    Context context;
    RelativeLayout layoutControl;
    TextView tvCountSelect;
    ImageView btnReSelect, btnShare, btnDelete;
    RelativeLayout btnContinues;
    RecyclerView rcvLstVideo;
    TextView tvEmpty;

    ItemVideoEditAdapter itemVideoEditAdapter;

    /**
     * Mirrors the size of lstVideoIsChoose: clickItem changes both together and every reset path
     * sets both to empty or zero.
     */
    int count = 0;

    /**
     * The same list object as HomeEditVideoFragment.lstVideo, assigned in init, so removals and
     * choose flags made here are seen there too.
     */
    ArrayList<ItemVideo> lstVideo;
    /**
     * Ids the adapter reports for picked items, in pick order; this exact list is what share,
     * delete and merge receive.
     */
    ArrayList<String> lstVideoIsChoose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null)
            context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_edit_pager_merge_video, container, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unmarks every item as well as clearing the id list, so the adapter redraws with no
            // checked rows and the panel hides.
            case R.id.btnReSelectVideoMergerVideo:
                for (ItemVideo i : lstVideo) {
                    i.setChoose(false);
                }
                lstVideoIsChoose.clear();
                count = 0;
                layoutControl.setVisibility(View.GONE);
                if (itemVideoEditAdapter != null) {
                    itemVideoEditAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnShareSelectVideoMergerVideo:
                // A builder with no detections set gives an empty VM policy, so StrictMode stops
                // flagging VM violations such as exposing file URIs to other apps.
                StrictMode.VmPolicy.Builder shareBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(shareBuilder.build());
                BaseAction.shareBA(context, 101, lstVideoIsChoose, false);
                break;
            case R.id.btnDeleteSelectVideoMergerVideo:
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isSuccess, int total, ArrayList<String> lstIdFailed) {
                                if (isSuccess) {

                                    int i = total;
                                    do {
                                        for (int c = 0; c < lstVideo.size(); c++) {
                                            for (String p : lstIdFailed) {
                                                if (lstVideo.get(c).getPathVideo().equals(p)) {
                                                    lstVideo.remove(c);
                                                    i--;
                                                    break;
                                                }
                                            }
                                        }
                                    } while (i > 0);

                                    lstVideoIsChoose.clear();
                                    count = 0;

                                    if (itemVideoEditAdapter != null) {
                                        itemVideoEditAdapter.notifyDataSetChanged();
                                    }
                                    for (int c = 0; c < lstVideo.size(); c++) {
                                        lstVideo.get(c).setChoose(false);
                                    }
                                    layoutControl.setVisibility(View.GONE);
                                    Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, total), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.xoa_that_bai, total - lstIdFailed.size()), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        // Clears the VM policy here too, inside the confirm callback, because
                        // deleting happens only after the user says yes.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstVideoIsChoose);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // Picks the single-video wording for exactly one pick; otherwise the count goes
                // into the message, e.g. 3 picks gives the plural text with 3.
                String cmt = (lstVideoIsChoose.size() == 1) ? getString(R.string.xoa_mot_video)
                        : getString(R.string.xoa_video, lstVideoIsChoose.size());
                DialogUntil.showDialogConfirm(context, cmt, getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
            case R.id.btnContinuesMergerVideo:
                // Merging needs at least two picks; with zero or one, a plain notice dialog is
                // shown and nothing is started.
                if (lstVideoIsChoose.size() < 2) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(getString(R.string.thong_bao));
                    dialog.setMessage(getString(R.string.nhac_chon_2_video));
                    dialog.setNegativeButton(getString(R.string.dong_y), null);
                    dialog.show();
                } else {
                    Log.d("00099", "onClick: ");
                    // Passes the live pick list, not a copy; the outcome arrives later through
                    // checkMergeVideo.
                    new MergeVideo(context, false, 162).execute(lstVideoIsChoose);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMergeVideo(TranferSuccessMergeVideo item) {
        if (item == null || item.getTypeTranfer() != TranferSuccessMergeVideo.TYPE_MERGE) {
            return;
        }
        if (item.isSuccess()) {
            Toast.makeText(context, getString(R.string.merge_success), Toast.LENGTH_LONG).show();
            // Runs the same reset as the reselect button, so after a merge no item stays picked.
            for (ItemVideo i : lstVideo) {
                i.setChoose(false);
            }
            lstVideoIsChoose.clear();
            count = 0;
            layoutControl.setVisibility(View.GONE);
            if (itemVideoEditAdapter != null) {
                itemVideoEditAdapter.notifyDataSetChanged();
            }
            Log.d("00099", "checkMergeVideo: ");
            // reload all
            EventBus.getDefault().postSticky(new TranferReloadFileEdit(true));
        } else {
            Toast.makeText(context, getString(R.string.merge_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are handled only while the
        // fragment is started; a sticky TranferUpdateEditFile posted meanwhile is delivered on the
        // next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkUpdateListVideo(TranferUpdateEditFile item) {
        if (item == null) {
            return;
        }
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        if (itemVideoEditAdapter != null) {
            itemVideoEditAdapter.notifyDataSetChanged();
        } else {
            itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, true);
            itemVideoEditAdapter.setOnClickItem(this);
            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoEditAdapter);
        }
        // Removing the sticky event stops it from being delivered again each time onStart
        // registers.
        EventBus.getDefault().removeStickyEvent(item);
        checkShowTvEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the empty label on return, since the shared list can change while the fragment
        // is away.
        checkShowTvEmpty();
    }

    @Override
    protected void init() {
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
        // Uses the shared list as is; it must already be non-null here, because isEmpty is called
        // on it.
        lstVideo = HomeEditVideoFragment.lstVideo;
        lstVideoIsChoose = new ArrayList<>();
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // The true flag is passed to the adapter unchanged; this adapter and its click listener
        // are what clickItem depends on.
        itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, true);
        itemVideoEditAdapter.setOnClickItem(this);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoEditAdapter);
        checkShowTvEmpty();
    }

    @Override
    public void clickItem(int position, String idVideo) {
        if (lstVideo.get(position).isChoose()) {
            lstVideoIsChoose.add(idVideo);
            count++;
        } else {
            lstVideoIsChoose.remove(idVideo);
            count--;
        }
        tvCountSelect.setText(getString(R.string.so_luong_da_chon_video, count));
        // The panel with share, delete and merge is visible only while at least one item is
        // picked; reaching 0 hides it.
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
