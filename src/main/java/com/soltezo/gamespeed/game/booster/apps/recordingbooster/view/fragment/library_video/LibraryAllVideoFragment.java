/*
 * Shows every library video in a vertical list and tracks how many the user has chosen, announcing
 * the selection over the default EventBus. The list is the same object as
 * HomeLibraryVideoFragment.lstPathAllVideo, so removals made here also change that shared static
 * list. Taps and long presses adjust countChoose and rebuild lstVideoChoose, while a tap outside
 * selection mode opens the player after a full-screen ad. Update and end-selection events only
 * arrive between onStart and onStop, and init reads rootView, so it must run after onCreateView.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.Idelegate;
import com.soltezo.gamespeed.game.booster.apps.ads.MyAdsController;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.OnUpdateList;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdCountVideoInHome;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdateListVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferVideoSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ActivityPlayVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.ItemVideoLibraryAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryAllVideoFragment extends BaseFragment implements ItemVideoLibraryAdapter.OnClickButtonItem, OnUpdateList {

    /**
     * Tao bien
     */
    private ArrayList<ItemVideo> lstVideo;
    /**
     * Set only from a non-null container in onCreateView; the adapter, dialogs, toasts and intents
     * all use it.
     */
    private Context context;
    private View rootView;
    private RecyclerView rcvLstVideo;
    private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
    /**
     * Number of chosen videos; the click handlers only decrement it while it is above zero, and
     * endChoose resets it.
     */
    private int countChoose = 0;
    /**
     * Reused for every selection event: it is cleared and refilled before each post.
     */
    private ArrayList<String> lstVideoChoose = new ArrayList<>();
    TextView tvEmpty;

    public LibraryAllVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so update and end-selection events posted while the
        // fragment is stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the empty label on each return to the foreground; tvEmpty is only set by init,
        // so init must already have run.
        checkShowTvEmpty();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != container)
            context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_library_video_pager_all, container, false);
        return rootView;
    }

    @Override
    protected void init() {

        rcvLstVideo = rootView.findViewById(R.id.rcvAllVideo);
        tvEmpty = rootView.findViewById(R.id.tvEmptyAllVideo);
        tvEmpty.setVisibility(View.GONE);
        if (lstVideo == null) {
            // Shares the static list object rather than a copy, so later removals in this fragment
            // also alter HomeLibraryVideoFragment.lstPathAllVideo.
            lstVideo = HomeLibraryVideoFragment.lstPathAllVideo;
        }

        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(LibraryAllVideoFragment.this);
        rcvLstVideo.scrollToPosition(0);
        checkShowTvEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateLstVideo(TranferUpdateListVideo tranferUpdateListVideo) {
        if (tranferUpdateListVideo == null) {
            return;
        }
        // Events addressed to other tabs only refresh the empty label.
        if (tranferUpdateListVideo.getLocation() == TranferUpdCountVideoInHome.TYPE_ALL_VIDEO) {
            for (int i = 0; i < lstVideo.size(); i++) {
                if (tranferUpdateListVideo.getLstPathVideo() != null) {

                    // only the first matching path is handled for each item
                    for (String s : tranferUpdateListVideo.getLstPathVideo()) {
                        if (lstVideo.get(i).getPathVideo().equals(s)) {
                            switch (tranferUpdateListVideo.getTypeUpdate()) {
                                case TranferUpdateListVideo.TYPE_UPDATE_DELETE:
                                    // Removing shifts the next item into index i, so i is stepped
                                    // back to check that item on the next pass; without it,
                                    // adjacent deleted paths would be skipped.
                                    lstVideo.remove(i);
                                    i--;
                                    break;
                                case TranferUpdateListVideo.TYPE_UPDATE_VALUE:
                                    lstVideo.get(i).setChoose(false);
                                    // The value update clears a chosen flag, so the chosen count
                                    // drops by one for each matched item.
                                    countChoose--;
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
            // Points back at the shared static list; the adapter still holds the list it was built
            // with.
            lstVideo = HomeLibraryVideoFragment.lstPathAllVideo;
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
        checkShowTvEmpty();

    }

    /**
     * Ends the choice here and in the adapter when a tab or the library ends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endChoose(TranferVideoSelect tranferVideoSelect) {
        // Events with isShow true are ignored. Because this fragment is subscribed, its own
        // "false" posts from the click handlers also land here, and on the main thread EventBus
        // calls this directly during the post.
        if (!tranferVideoSelect.isShow()) {
            countChoose = 0;
            itemVideoLibraryAdapter.endChoose();
        }
    }

    @Override
    public void clickButton(int btnAction, int position, String pathVideo, int typeFolder) {
        ArrayList<String> lstPath = new ArrayList<>();
        lstPath.add(pathVideo);
        switch (btnAction) {
            case TYPE_BUTTON_SHARE:
                // Installs a VM policy with no checks enabled, replacing the current one, before
                // handing the path to the share action.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, lstPath, false);
                break;
            case TYPE_BUTTON_DELETE:
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isSuccess, int slide, ArrayList<String> lstPathVideoSuccess) {
                                if (isSuccess) {
                                    // Only a chosen item affects the count. For example, with 3
                                    // chosen and the deleted one among them, countChoose becomes 2
                                    // and the event lists the other two paths.
                                    if (lstVideo.get(position).isChoose()) {
                                        countChoose--;
                                        if (countChoose > 0) {
                                            lstVideoChoose.clear();
                                            for (ItemVideo itemVideo : lstVideo) {
                                                // The deleted item is still in lstVideo with its
                                                // chosen flag set, so its path is left out by
                                                // comparison.
                                                if (itemVideo.isChoose() && !itemVideo.getPathVideo().equals(pathVideo)) {
                                                    lstVideoChoose.add(itemVideo.getPathVideo());
                                                }
                                            }
                                            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, true, countChoose, lstVideoChoose));
                                            itemVideoLibraryAdapter.isChoose = true;
                                        } else {
                                            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, false, 0, null));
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
                                    // Reads the item at position again after the delete, so this
                                    // relies on lstVideo still holding it at that index.
                                    EventBus.getDefault().post(new TranferUpdCountVideoInHome(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, lstVideo.get(position).getPathVideo()));
                                }
                                // Shown whether or not the delete succeeded; slide is passed as
                                // the format argument.
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, slide), Toast.LENGTH_SHORT).show();
                            }
                        };
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstPath);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // The delete only runs from the dialog's OK callback; cancel does nothing.
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
        }
    }

    @Override
    public void clickItem(int position, String pathVideo, int typeFolder) {
        Log.d("rtrt", "clickItem: ");
        // Uses the item's chosen flag as it stands when this callback runs: chosen means one more
        // in the selection, otherwise one fewer while a selection exists.
        if (lstVideo.get(position).isChoose()) {
            countChoose++;
        } else {
            if (countChoose > 0) {
                countChoose--;
            } else {
                // Reached only when nothing is chosen, so the tap plays the video instead of
                // changing the selection.
                final IReloadFileDelete iReloadFileDelete = new IReloadFileDelete() {
                    @Override
                    public void reload(int position) {
                        if (lstVideo != null) {
                            // Checks the index against the current size, because the list may have
                            // shrunk since the tap.
                            if (position < lstVideo.size()) {
                                lstVideo.remove(position);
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
                // Sticky, so the event carrying the reload callback stays available to subscribers
                // that register after this post.
                EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, position));
                MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object obj, int actionID) {
                        Intent intent = new Intent(context, ActivityPlayVideo.class);
                        // The video path travels to the player as the intent's action string.
                        intent.setAction(pathVideo);
                        startActivity(intent);

                    }
                });
            }
        }

        // Rebuilds the chosen paths from the flags. For example, with two chosen and one tapped
        // off, countChoose is 1 and the event carries that single remaining path. In the play case
        // countChoose is 0, so this posts the end-of-selection event.
        if (countChoose > 0) {
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo) {
                if (itemVideo.isChoose()) {
                    lstVideoChoose.add(itemVideo.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        } else {
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    @Override
    public void longClick(int position, String pathVideo, int typeFolder) {
        // Same counting as clickItem but without the play branch, so a long press never opens the
        // player and the count never drops below zero.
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
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        } else {
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    @Override
    public void clickView(int position, String pathVideo, int typeFolder) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void update() {

    }

    /**
     * A null or empty list shows the empty label; only a non-empty list hides it.
     */
    private void checkShowTvEmpty() {
        if (lstVideo == null) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }


}
