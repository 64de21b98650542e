/*
 * Shows the library's original videos in a RecyclerView and tracks which of them the user has
 * selected. The list is taken from the static HomeLibraryVideoFragment.lstPathOriginVideo, so this
 * fragment and that field refer to one list object. Clicks come back from ItemVideoLibraryAdapter
 * through the OnClickButtonItem callbacks. Those handlers update countChoose and lstVideoChoose
 * and post TranferVideoSelect events that turn selection mode on or off. The fragment is
 * registered with EventBus only between onStart and onStop, and only in that window can it receive
 * list-update and end-selection events. init reads rootView, so onCreateView must run before it.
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

public class LibraryOriginVideoFragment extends BaseFragment implements ItemVideoLibraryAdapter.OnClickButtonItem {
    private RecyclerView rcvLstVideo;
    /**
     * Null until init, then the same object as the shared origin list, so removals made here also
     * change that list.
     */
    private ArrayList<ItemVideo> lstVideo;
    private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
    /**
     * Set only in onCreateView and only when the container is non-null; otherwise it stays null.
     */
    Context context;
    /**
     * Number of selected items; a value above zero means selection mode is reported as on.
     */
    private int countChoose=0;
    /**
     * Paths of the selected items, rebuilt from the isChoose flags; this same list object is sent
     * inside TranferVideoSelect events.
     */
    private ArrayList<String> lstVideoChoose=new ArrayList<>();
    TextView tvEmpty;
    View rootView;
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so the @Subscribe methods
        // below stop firing once the fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here until onStop, both @Subscribe methods receive events on the main thread.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null){
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_library_video_pager_origin, container, false);
        return rootView;
    }

    /**
     * Uses the shared list only when lstVideo is still null, so a list that is already set is kept
     * across repeated calls.
     */
    @Override
    protected void init() {
        rcvLstVideo=rootView.findViewById(R.id.rcvVideoGoc);
        tvEmpty=rootView.findViewById(R.id.tvEmptyOriginVideo);
        tvEmpty.setVisibility(View.GONE);
        if (lstVideo==null){
            lstVideo=HomeLibraryVideoFragment.lstPathOriginVideo;
        }
        if (lstVideo.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
        }
        // The adapter is built on lstVideo itself, so any later change to that list shows only
        // after notifyDataSetChanged.
        itemVideoLibraryAdapter=new ItemVideoLibraryAdapter(context, lstVideo, 1);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(this);
        rcvLstVideo.scrollToPosition(0);
    }
    /**
     * Edits the list only for origin-video events. Removing at i-- steps the index back, so the
     * item that slides into slot i is checked next. Example: with [a,b,c] and paths [a,b], a is
     * removed at 0, i returns to 0, b is removed there, and c is then checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateLstVideo(TranferUpdateListVideo tranferUpdateListVideo){
        if (tranferUpdateListVideo==null){
            return;
        }
        // for each video, only the first matching path is handled: 206 removes it, 207 deselects it
        if (tranferUpdateListVideo.getLocation()== TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO){
            for (int i=0;i<lstVideo.size();i++){
                if (tranferUpdateListVideo.getLstPathVideo()!=null){
                    for (String path:tranferUpdateListVideo.getLstPathVideo()){
                        if (lstVideo.get(i).getPathVideo().equals(path)){
                            switch (tranferUpdateListVideo.getTypeUpdate()){
                                case TranferUpdateListVideo.TYPE_UPDATE_DELETE:
                                    lstVideo.remove(i--);
                                    break;
                                case TranferUpdateListVideo.TYPE_UPDATE_VALUE:
                                    lstVideo.get(i).setChoose(false);
                                    // Drops the count by one for each matched item that is
                                    // deselected.
                                    countChoose=countChoose-1;
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Runs for every event, including ones for other locations, and rebinds lstVideo to the
        // shared list before the adapter refresh.
        lstVideo=HomeLibraryVideoFragment.lstPathOriginVideo;
        if (itemVideoLibraryAdapter!=null){
            itemVideoLibraryAdapter.notifyDataSetChanged();
        }else {
            // Only reached when init has not yet built an adapter. It is set up as in init, except
            // that the third constructor argument differs.
            itemVideoLibraryAdapter=new ItemVideoLibraryAdapter(context,lstVideo,0);
            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
            itemVideoLibraryAdapter.setOnClickButtonItem(this);
            rcvLstVideo.scrollToPosition(0);
        }
        checkShowTvEmpty();
    }

    /**
     * Ends the choice here and in the adapter when a tab or the library ends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endChoose(TranferVideoSelect tranferVideoSelect) {
        // Only an event whose isShow is false clears the count and the adapter's selection; events
        // that show selection are ignored here.
        if (!tranferVideoSelect.isShow()) {
            countChoose = 0;
            itemVideoLibraryAdapter.endChoose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the empty label on every resume, since the shared list can change while the
        // fragment is not resumed.
        checkShowTvEmpty();
    }

    @Override
    public void clickButton(int action, int position, String pathVideo, int what) {
        // The BaseAction helpers take a list of paths, so the single tapped path is wrapped in
        // one.
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add(pathVideo);
        // 182: delete, 180: share
        switch (action){
            case TYPE_BUTTON_DELETE:
                // The delete runs only after the user confirms; cancelling leaves everything
                // unchanged.
                DialogUntil.OnResultClickDialog confirmCallback=new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess=new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean check, int countDelete, ArrayList<String> lstPathDelete) {
                                // On success, a deleted item that was selected leaves the
                                // selection. The remaining count decides whether selection mode
                                // stays on or is reported as ended.
                                if (check){
                                    if (lstVideo.get(position).isChoose()){
                                        countChoose--;
                                        lstVideoChoose.remove(pathVideo);
                                        if (countChoose>0){
                                            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,true,countChoose,lstVideoChoose));
                                            itemVideoLibraryAdapter.isChoose=true;
                                        }else {
                                            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,false,0,null));
                                            itemVideoLibraryAdapter.isChoose=false;
                                        }

                                    }
                                    if (itemVideoLibraryAdapter!=null){
                                        itemVideoLibraryAdapter.notifyDataSetChanged();
                                    }else {
                                        itemVideoLibraryAdapter=new ItemVideoLibraryAdapter(context,lstVideo,0);
                                        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                        itemVideoLibraryAdapter.setOnClickButtonItem(LibraryOriginVideoFragment.this);
                                        rcvLstVideo.scrollToPosition(0);
                                    }
                                    // Tells the home screen which origin path was deleted, reading
                                    // it from the list at the tapped position.
                                    EventBus.getDefault().post(new TranferUpdCountVideoInHome(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,lstVideo.get(position).getPathVideo()));
                                }
                                // The toast appears whether check is true or false, with
                                // countDelete inserted into the message.
                                Toast.makeText(context,context.getString(R.string.xoa_thanh_cong,countDelete),Toast.LENGTH_SHORT).show();
                            }
                        };
                        // Replaces the process-wide VM policy with one that has no detections
                        // enabled; it stays in effect after this call.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, arrayList);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), confirmCallback, false);
                break;
            case TYPE_BUTTON_SHARE:
                // Same policy reset as before deleting, applied before the paths are handed to the
                // share action.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                BaseAction.shareBA(context, BaseAction.TYPE_MEDIA,arrayList,false);
                break;
        }
    }

    @Override
    public void clickView(int position, String pathVideo, int what) {

    }

    /**
     * Reads the item's isChoose flag as it stands when the callback arrives. True counts as a new
     * selection. False lowers the count if it is positive. False with a count of zero is a plain
     * tap that opens the player. Example: nothing selected, tap an unselected item, so the count
     * is 0 and the video plays.
     */
    @Override
    public void clickItem(final int position, final String pathVideo, int what) {
        Log.d("rtrt", "clickItem: ");
        if (lstVideo.get(position).isChoose()) {
            //chuyển -> có
            countChoose++;
        }else {
            //chuyển từ có -> không
            if (countChoose>0){
                countChoose--;
            }else {
                //chuyển từ không -> play video

                IReloadFileDelete iReloadFileDelete=new IReloadFileDelete() {
                    @Override
                    public void reload(int location) {
                        if (lstVideo!=null){
                            // An out-of-range index is ignored rather than removed.
                            if (location<lstVideo.size()){
                                lstVideo.remove(location);
                                if (itemVideoLibraryAdapter!=null){
                                    itemVideoLibraryAdapter.notifyDataSetChanged();
                                }else {
                                    itemVideoLibraryAdapter=new ItemVideoLibraryAdapter(context,lstVideo,0);
                                    rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                    rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                    itemVideoLibraryAdapter.setOnClickButtonItem(LibraryOriginVideoFragment.this);
                                    rcvLstVideo.scrollToPosition(0);
                                }
                            }
                        }
                    }
                };
                // Posted as sticky, so a subscriber that registers after this point still receives
                // the callback and the position.
                EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete,position));

                // The player starts only when the ad controller calls back. The video path travels
                // as the intent's action string.
                MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object object, int code) {
                        Intent intent = new Intent(context, ActivityPlayVideo.class);
                        intent.setAction(pathVideo);
                        startActivity(intent);
                    }
                });
            }
        }
        // Runs after every branch above. After the play branch the count is zero, so a hide event
        // with a null list is posted and the adapter leaves selection mode.
        if (countChoose>0){
            // Cleared and refilled from the isChoose flags instead of edited in place, so it
            // always matches the current flags.
            lstVideoChoose.clear();
            for (ItemVideo i:lstVideo){
                if (i.isChoose()){
                    lstVideoChoose.add(i.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,true,countChoose,lstVideoChoose));
            itemVideoLibraryAdapter.isChoose=true;
        }else {
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,false,0,null));
            itemVideoLibraryAdapter.isChoose=false;
        }
    }

    /**
     * Counts the same way as clickItem but has no play branch; the count here never goes below
     * zero.
     */
    @Override
    public void longClick(int position, String pathVideo, int what) {
        if (lstVideo.get(position).isChoose()) {
            //chuyển -> có
            countChoose++;
        }else {
            //chuyển từ có -> không
            if (countChoose>0){
                countChoose--;
            }
        }
        if (countChoose>0){
            lstVideoChoose.clear();
            for (ItemVideo i:lstVideo){
                if (i.isChoose()){
                    lstVideoChoose.add(i.getPathVideo());
                    // Logs each selected path while the selection list is rebuilt.
                    Log.d("888#", "longClick: "+i.getPathVideo());
                }
            }

            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,true,countChoose,lstVideoChoose));
            itemVideoLibraryAdapter.isChoose=true;
        }else {
            EventBus.getDefault().post(new TranferVideoSelect(TranferUpdCountVideoInHome.TYPE_ORIGIN_VIDEO,false,0,null));
            itemVideoLibraryAdapter.isChoose=false;
        }
    }

    /**
     * Treats a null list like an empty one and shows the empty label.
     */
    private void checkShowTvEmpty(){
        if (lstVideo==null){
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (lstVideo.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
        }
    }
}
