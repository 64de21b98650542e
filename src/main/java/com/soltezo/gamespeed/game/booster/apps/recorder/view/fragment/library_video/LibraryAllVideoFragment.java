/*
 * Shows every recorded video in a vertical list and keeps a running multi-selection that it
 * reports to other screens over EventBus. The list it shows is the static list held by
 * HomeLibraryVideoFragment, so removals made here or elsewhere act on the same items. Taps, long
 * presses and the share and delete buttons arrive through the adapter callbacks, and each
 * selection change posts a TranferVideoSelect tagged with location 200. Incoming
 * TranferUpdateListVideo events for location 200 remove or unselect items by path, and they arrive
 * only while the fragment is registered, between onStart and onStop.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.OnUpdateList;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdCountVideoInHome;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdateListVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferVideoSelect;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.ActivityPlayVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.ItemVideoLibraryAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryAllVideoFragment extends BaseFragment implements ItemVideoLibraryAdapter.OnClickButtonItem, OnUpdateList {
    private RecyclerView rcvLstVideo;
    private View rootView;
    private Context context;
    private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
    /**
     * Once init runs, this is the same list object as HomeLibraryVideoFragment.lstPathAllVideo,
     * and the adapter is built on it, so removing an item here changes what the adapter shows
     * after a notify.
     */
    private ArrayList<ItemVideo> lstVideo;
    /**
     * Number of items the user has selected. Click, long-click, delete and update type 207 keep it
     * in step, and zero means selection mode is off.
     */
    private int countChoose = 0;
    /**
     * Paths of the selected items, rebuilt from the isChoose flags whenever a click leaves
     * countChoose above zero, and sent along in TranferVideoSelect.
     */
    private ArrayList<String> lstVideoChoose = new ArrayList<>();
    TextView tvEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistered again in onStop, so list updates posted while the fragment is stopped never
        // reach it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume because the shared list may have shrunk while another screen
        // was in front.
        checkShowTvEmpty();

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            // The context is taken only when a container is supplied; otherwise the earlier value
            // stays.
            this.context = container.getContext();
        }
        this.rootView = inflater.inflate(R.layout.fragment_library_video_pager_all, container, false);

        return rootView;
    }

    @Override
    protected void init() {
        rcvLstVideo = rootView.findViewById(R.id.rcvAllVideo);
        tvEmpty = rootView.findViewById(R.id.tvEmptyAllVideo);
        tvEmpty.setVisibility(View.GONE);
        // Set only while still null, so a repeated init keeps the current list reference.
        if (lstVideo == null) {
            lstVideo = HomeLibraryVideoFragment.lstPathAllVideo;
        }
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        this.itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(this);
        rcvLstVideo.scrollToPosition(0);
        checkShowTvEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateLstVideo(TranferUpdateListVideo video) {
        if (video != null) {
            // Only updates addressed to location 200 touch the list; any other location still runs
            // the empty-label check below.
            if (video.getLocation() == 200) {
                ArrayList<ItemVideo> lstItemVideo = lstVideo;
                // For each item, every path in the update is compared with the item's path, and
                // the inner break stops at the first match.
                for (int i = 0; i < lstItemVideo.size(); i++) {
                    if (video.getLstPathVideo() != null) {
                        for (String path : video.getLstPathVideo()) {
                            if (lstItemVideo.get(i).getPathVideo().equals(path)) {
                                // only the first matching path is handled for this item
                                switch (video.getTypeUpdate()) {
                                    case 206:
                                        lstVideo.remove(i);
                                        // Steps back so the item that slid into slot i is tested
                                        // next. For example, with items [a,b,c] and paths [a,b], a
                                        // is removed and i returns to 0, then b is removed, and c
                                        // stays.
                                        i--;
                                        break;
                                    case 207:
                                        // Type 207 clears the selection flag on the matching item
                                        // and lowers the count by one for each matched item.
                                        lstItemVideo.get(i).setChoose(false);
                                        countChoose--;
                                        break;

                                }
                                break;
                            }


                        }

                    }

                }
                // Points back at the shared list after the loop, which has already edited that
                // list in place through the same reference.
                lstVideo = HomeLibraryVideoFragment.lstPathAllVideo;
                if (this.itemVideoLibraryAdapter != null) {
                    itemVideoLibraryAdapter.notifyDataSetChanged();

                } else {
                    // Used when no adapter exists yet: builds one on the shared list the same way
                    // init does.
                    this.itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                    rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                    rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                    itemVideoLibraryAdapter.setOnClickButtonItem(this);
                    rcvLstVideo.scrollToPosition(0);

                }
            }
            checkShowTvEmpty();

        }

    }

    @Override
    public void clickButton(int button, int position, String patch, int type) {
        // A one-item list, because the share and delete helpers take lists of paths.
        ArrayList<String> lstPath = new ArrayList<>();
        lstPath.add(patch);
        switch (button) {
            case 180:
                // A VmPolicy built from an empty builder replaces the process-wide VM policy with
                // one that has no detections enabled, so StrictMode VM checks, such as the one for
                // exposed file URIs, no longer apply to the share that follows.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                BaseAction.shareBA(context, 101, lstPath, false);
                break;
            case 182:
                // Nothing is deleted until the user confirms the dialog; cancel does nothing.
                DialogUntil.OnResultClickDialog listener = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess listener1 = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean b, int countFileDelete, ArrayList<String> lst) {
                                // b reports whether the deletion worked. On failure the list is
                                // left alone, but the toast below still shows the count returned.
                                if (b) {
                                    // A selected item that is being deleted must also leave the
                                    // selection. The count drops and its path is taken out of
                                    // lstVideoChoose, and if no selection remains, selection mode
                                    // ends and the event carries a null path list.
                                    if (lstVideo.get(position).isChoose()) {
                                        countChoose--;
                                        lstVideoChoose.remove(patch);
                                        if (countChoose > 0) {
                                            EventBus.getDefault().post(new TranferVideoSelect(200, true, countChoose, lstVideoChoose));
                                            itemVideoLibraryAdapter.isChoose = true;
                                        } else {
                                            EventBus.getDefault().post(new TranferVideoSelect(200, false, 0, null));
                                            itemVideoLibraryAdapter.isChoose = false;
                                        }
                                    }

                                    if (itemVideoLibraryAdapter != null) {
                                        itemVideoLibraryAdapter.notifyDataSetChanged();
                                    } else {
                                        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                                        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                        itemVideoLibraryAdapter.setOnClickButtonItem(LibraryAllVideoFragment.this);
                                        rcvLstVideo.scrollToPosition(0);

                                    }


                                    // The path is read before the removal on the next line,
                                    // because afterwards position would point at the following
                                    // item. The event tells the home screen which video is gone.
                                    EventBus.getDefault().post(new TranferUpdCountVideoInHome(200, lstVideo.get(position).getPathVideo()));
                                    lstVideo.remove(position);

                                }
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, countFileDelete), Toast.LENGTH_SHORT).show();

                            }
                        };
                        BaseAction.deleteBA(context, listener1, lstPath);

                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), listener, false);

                break;

        }

    }

    @Override
    public void clickView(int selectedItemPosition, String patch, int type) {
    }

    @Override
    public void clickItem(int position, String patch, int type) {
        Log.d("rtrt", "clickItem: ");
        // The branch depends on the item's isChoose flag as it stands when this callback runs.
        // True adds one to the count; false removes one when any are selected.
        if (lstVideo.get(position).isChoose()) {
            countChoose++;
        } else {
            if (countChoose > 0) {
                countChoose--;
            } else {
                // A plain tap with nothing selected opens the player instead of changing the
                // selection.
                IReloadFileDelete iReloadFileDelete =
                        new IReloadFileDelete() {
                            @Override
                            public void reload(int index) {
                                if (lstVideo != null) {

                                    if (index < lstVideo.size()) {
                                        lstVideo.remove(index);
                                        if (itemVideoLibraryAdapter != null) {
                                            itemVideoLibraryAdapter.notifyDataSetChanged();
                                        } else {
                                            itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                                            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                            rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                            itemVideoLibraryAdapter.setOnClickButtonItem(LibraryAllVideoFragment.this);
                                            rcvLstVideo.scrollToPosition(0);

                                        }
                                    }



                                }
                            }
                        };
                // Posted sticky so that a subscriber registering after the player starts still
                // gets the callback and the position.
                EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, position));

                Intent intent = new Intent(context, ActivityPlayVideo.class);
                // The video path travels as the intent's action, not as an extra.
                intent.setAction(patch);
                startActivity(intent);

            }
        }
        // With any selection left, lstVideoChoose is rebuilt by scanning all items and the new
        // count is broadcast. With none, selection mode is turned off and the adapter flag is
        // cleared.
        if (countChoose > 0) {
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo) {
                if (itemVideo.isChoose()) {
                    lstVideoChoose.add(itemVideo.getPathVideo());

                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(200, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;

        } else {
            EventBus.getDefault().post(new TranferVideoSelect(200, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }

    }

    @Override
    public void longClick(int position, String patch, int type) {


        // Counts the same way as clickItem but never opens the player. A long press on an
        // unselected item when nothing is selected leaves the count at zero and posts selection
        // off.
        if (lstVideo.get(position).isChoose()) {
            countChoose++;
        } else {
            if (countChoose > 0) {
                countChoose--;
            }
        }
        if (countChoose > 0) {
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo) {
                if (itemVideo.isChoose()) {
                    lstVideoChoose.add(itemVideo.getPathVideo());
                    Log.d("888#", "longClick: " + itemVideo.getPathVideo());

                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(200, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;

        } else {
            EventBus.getDefault().post(new TranferVideoSelect(200, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows the empty label when the list is null or has no items, and hides it otherwise.
     */
    private void checkShowTvEmpty() {
        if (lstVideo == null) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            if (lstVideo.isEmpty()) {

                tvEmpty.setVisibility(View.VISIBLE);
            } else {

                tvEmpty.setVisibility(View.GONE);
            }

        }
    }
}
