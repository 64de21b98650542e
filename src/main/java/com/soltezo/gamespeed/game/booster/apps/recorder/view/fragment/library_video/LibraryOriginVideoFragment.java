/*
 * Shows a list of videos in a RecyclerView and keeps a running count of selected items, sending
 * that count over EventBus with location 201 after each tap or long press. The list is the shared
 * HomeLibraryVideoFragment.lstPathOriginVideo, so removals made here or elsewhere change one list.
 * Share and delete buttons work on a single path; deleting first asks for confirmation. Tapping
 * while nothing is selected opens ActivityPlayVideo and leaves a sticky callback so the player can
 * remove the item by position. TranferUpdateListVideo events can deselect or remove items, but
 * they arrive only between onStart and onStop, while the fragment is registered.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IReloadFileDelete;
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

/**
 * Adapter callbacks arrive through OnClickButtonItem; init wires this fragment as the listener, so
 * every tap, long press and button press on a row comes back here.
 */
public class LibraryOriginVideoFragment extends BaseFragment implements ItemVideoLibraryAdapter.OnClickButtonItem {
    View rootView;
    /**
     * Set only when onCreateView gets a non-null container, so it stays null otherwise and every
     * later use of it depends on that.
     */
    Context context;

    private RecyclerView rcvLstVideo;
    private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
    private ArrayList<ItemVideo> lstVideo;
    TextView tvEmpty;
    /**
     * Changed one step at a time on taps rather than recounted; a tap counts as a new selection
     * when the item's flag is already set when the callback runs.
     */
    private int countChoose = 0;
    /**
     * Rebuilt from every item's flag whenever countChoose is above zero, so its order follows the
     * list, not the order of taps.
     */
    private ArrayList<String> lstVideoChoose = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; subscriber methods get no events while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            context = container.getContext();
        }
        // attachToRoot is false because the framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_library_video_pager_origin, container, false);
        return rootView;
    }

    @Override
    protected void init() {

        // Needs rootView, so this must run after onCreateView has returned it.
        rcvLstVideo = rootView.findViewById(R.id.rcvVideoGoc);
        tvEmpty = rootView.findViewById(R.id.tvEmptyOriginVideo);
        tvEmpty.setVisibility(View.GONE);
        // Only the first init takes the shared list; the same reference is kept, so later inits
        // reuse it.
        if (lstVideo == null) {
            lstVideo = HomeLibraryVideoFragment.lstPathOriginVideo;
        }
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // This path passes 1 as the last argument, while the fallback paths elsewhere pass 0.
        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 1);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(this);
        rcvLstVideo.scrollToPosition(0);

    }

    /**
     * MAIN mode runs this on the UI thread, which notifyDataSetChanged below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateLstVideo(TranferUpdateListVideo tranferUpdateListVideo) {
        if (tranferUpdateListVideo != null) {
            // Only location 201 changes items; any other non-null event still reaches the refresh
            // below.
            if (tranferUpdateListVideo.getLocation() == 201) {
                for (int i = 0; i < lstVideo.size(); i++) {
                    if (tranferUpdateListVideo.getLstPathVideo() != null) {
                        for (String s : tranferUpdateListVideo.getLstPathVideo()) {
                            if (lstVideo.get(i).getPathVideo().equals(s)) {
                                // 207 clears the flag and lowers the count; 206 removes the item
                                // and steps i back. Example: for [a, b, c] with b removed at i =
                                // 1, i becomes 0 and the loop moves it to 1, which now holds c, so
                                // c is not skipped.
                                switch (tranferUpdateListVideo.getTypeUpdate()) {
                                    case 207:
                                        lstVideo.get(i).setChoose(false);
                                        countChoose--;
                                        break;
                                    case 206:
                                        lstVideo.remove(i);
                                        i--;
                                        break;
                                }
                                // only the first matching path is handled for each item
                                break;
                            }
                        }
                    }
                }
            }

            // Points back at the shared list before the adapter is refreshed.
            lstVideo = HomeLibraryVideoFragment.lstPathOriginVideo;
            if (itemVideoLibraryAdapter != null) {
                itemVideoLibraryAdapter.notifyDataSetChanged();
            } else {
                itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                itemVideoLibraryAdapter.setOnClickButtonItem(this);
                rcvLstVideo.scrollToPosition(0);
            }
            checkShowTvEmpty();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the empty label on return; tvEmpty must already be set by init.
        checkShowTvEmpty();
    }

    @Override
    public void clickView(int location, String data, int id) {

    }


    @Override
    public void clickButton(int typeButton, int location, String pathVideo, int id) {
        // Both share and delete act on a one-item list holding just the clicked path.
        ArrayList<String> lstPathVideo = new ArrayList<>();
        lstPathVideo.add(pathVideo);

        switch (typeButton) {
            case 180:
                // Replaces the process VM policy with one that has no checks, so any checks set
                // before, such as file URI exposure, no longer apply during the share.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, 101, lstPathVideo, false);
                break;
            case 182:
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isDelete, int lengthDelete, ArrayList<String> lstVideo) {
                                // If the deleted item was selected, it leaves both the count and
                                // the path list, and the selection state is posted again.
                                if (isDelete) {
                                    if (LibraryOriginVideoFragment.this.lstVideo.get(location).isChoose()){
                                        countChoose--;
                                        lstVideoChoose.remove(pathVideo);
                                        if (countChoose >0){
                                            EventBus.getDefault().post(new TranferVideoSelect(201, true, countChoose, lstVideoChoose));
                                            // The adapter's isChoose is kept in step with whether
                                            // any item is selected.
                                            itemVideoLibraryAdapter.isChoose = true;
                                        }else{
                                            EventBus.getDefault().post(new TranferVideoSelect(201, false, 0, null));
                                            itemVideoLibraryAdapter.isChoose = false;
                                        }
                                    }
                                    if (itemVideoLibraryAdapter != null) {
                                        itemVideoLibraryAdapter.notifyDataSetChanged();
                                    } else {
                                        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, LibraryOriginVideoFragment.this.lstVideo, 0);
                                        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                        itemVideoLibraryAdapter.setOnClickButtonItem(LibraryOriginVideoFragment.this);
                                        rcvLstVideo.scrollToPosition(0);
                                    }

                                    // Reads the path at location after the delete, then posts it
                                    // to the home screen.
                                    EventBus.getDefault().post(new TranferUpdCountVideoInHome(201, LibraryOriginVideoFragment.this.lstVideo.get(location).getPathVideo()));
                                }
                                // Shown whether or not the delete succeeded, with lengthDelete as
                                // the count in the message.
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, lengthDelete), Toast.LENGTH_SHORT).show();

                            }
                        };
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstPathVideo);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // The final false is passed through to showDialogConfirm; cancel does nothing.
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
        }
    }

    @Override
    public void clickItem(int location, String pathVideo, int id) {
        Log.d("rtrt", "clickItem: ");
        // With the item flagged, the tap is a new selection. Otherwise a count above zero means it
        // was a deselect, and a count of zero means no selection is active, so the tap opens the
        // player.
        if (lstVideo.get(location).isChoose()){
            countChoose++;
        }else{
            if (countChoose >0) {
                countChoose--;
            }else{
                IReloadFileDelete iReloadFileDelete = new IReloadFileDelete() {
                    @Override
                    public void reload(int position) {
                        // The list may be null or shorter by the time the player calls back, so
                        // both cases return without changes.
                        if (LibraryOriginVideoFragment.this.lstVideo == null) return;
                        if (position >= LibraryOriginVideoFragment.this.lstVideo.size()) return;
                        LibraryOriginVideoFragment.this.lstVideo.remove(position);
                        if (itemVideoLibraryAdapter != null) {
                            itemVideoLibraryAdapter.notifyDataSetChanged();
                        } else {
                            itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, LibraryOriginVideoFragment.this.lstVideo, 0);
                            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                            rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                            itemVideoLibraryAdapter.setOnClickButtonItem(LibraryOriginVideoFragment.this);
                            rcvLstVideo.scrollToPosition(0);
                        }

                    }
                };
                // Sticky so the event is still held for a subscriber that registers after the
                // activity starts; it carries the callback and the tapped position.
                EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, location));

                Intent intent = new Intent(context, ActivityPlayVideo.class);
                // The video path travels as the intent action, not as an extra.
                intent.setAction(pathVideo);
                startActivity(intent);
            }
        }
        // Runs after every tap, including the one that opened the player. With a count of zero it
        // posts false with a null list; otherwise it rebuilds the paths and posts them.
        if (countChoose >0){
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo){
                if (itemVideo.isChoose()){
                    lstVideoChoose.add(itemVideo.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(201, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        }else{
            EventBus.getDefault().post(new TranferVideoSelect(201, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }

    }

    @Override
    public void longClick(int location, String pathVideo, int id) {
        // Same counting as clickItem, but a long press never opens the player; a count already at
        // zero stays at zero.
        if (lstVideo.get(location).isChoose()){
            countChoose++;
        }else{
            if (countChoose >0) {
                countChoose--;
            }
        }
        if (countChoose >0){
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo){
                if (itemVideo.isChoose()){
                    lstVideoChoose.add(itemVideo.getPathVideo());
                    Log.d("888#", "longClick: "+itemVideo.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(201, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        }else{
            EventBus.getDefault().post(new TranferVideoSelect(201, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null list counts as empty, so the label shows.
     */
    private void checkShowTvEmpty() {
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
