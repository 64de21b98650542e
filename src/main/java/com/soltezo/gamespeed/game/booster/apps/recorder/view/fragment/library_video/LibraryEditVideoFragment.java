/*
 * Shows the shared list of edited videos in a RecyclerView and keeps a running count of chosen
 * items, broadcasting the selection state over EventBus after each tap or long press. The list is
 * the same object as HomeLibraryVideoFragment.lstPathEditVideo, so removals made here or by event
 * handlers change it for every holder of that reference. Tapping with nothing chosen opens the
 * player, handing it a sticky callback that can drop the played item. The share and delete buttons
 * act on a single path. The fragment receives list-update events only between onStart and onStop,
 * so onResume re-checks the empty label.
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

public class LibraryEditVideoFragment extends BaseFragment implements ItemVideoLibraryAdapter.OnClickButtonItem {
    /**
     * Taken from the container in onCreateView; it stays as it was if the container is null.
     */
    Context context;
    View rootView;
    TextView tvEmpty;

    private RecyclerView rcvLstVideo;
    private ArrayList<ItemVideo> lstVideo;
    private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
    /**
     * Kept up to date step by step from each item's choose flag rather than recounted, and clamped
     * at zero only in the click paths.
     */
    private int countChoose = 0;
    /**
     * Paths of chosen items, rebuilt from lstVideo after each tap or long press and pruned by a
     * successful delete; posted inside TranferVideoSelect events.
     */
    private ArrayList<String> lstVideoChoose = new ArrayList<>();

    /**
     * Paired with the register call in onStart, so the subscriber below runs only while the
     * fragment is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null container the context field keeps any earlier value, which may be null.
        if (viewGroup != null) {
            context = viewGroup.getContext();
        }
        // attachToRoot is false because the fragment framework adds the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_library_video_pager_edited, viewGroup, false);
        return rootView;
    }

    @Override
    protected void init() {
        // Relies on onCreateView having set rootView first.
        rcvLstVideo = rootView.findViewById(R.id.rcvVideoEdit);
        tvEmpty = rootView.findViewById(R.id.tvEmptyEditVideo);
        tvEmpty.setVisibility(View.GONE);
        // Set only when still null, so running init again keeps the current list reference.
        if (lstVideo == null) {
            lstVideo = HomeLibraryVideoFragment.lstPathEditVideo;
        }
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // Built with mode 2 here, while the fallback paths elsewhere pass 0.
        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 2);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(this);
        rcvLstVideo.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateLstVideo(TranferUpdateListVideo transfer) {
        if (transfer != null) {
            // Only location 201 edits the list; any other location goes straight to the refresh
            // below.
            if (transfer.getLocation() == 201) {
                for (int i = 0; i < lstVideo.size(); i++) {
                    if (transfer.getLstPathVideo() != null) {
                        for (String it : transfer.getLstPathVideo()) {
                            // At most one path is matched per list position, because of the break
                            // after a hit.
                            if (lstVideo.get(i).getPathVideo().equals(it)) {
                                // 206 removes the matching item, 207 clears its selection
                                if (transfer.getTypeUpdate() == 206) {
                                    if (lstVideo.get(i).isChoose()) {
                                        countChoose--;
                                    }
                                    lstVideo.remove(i);
                                    // Steps back after a removal so the item that moved into slot
                                    // i is checked too: for [a,b,c] with path b, b goes at i=1, i
                                    // drops to 0, then the loop raises it to 1 and checks c.
                                    i--;
                                } else if (transfer.getTypeUpdate() == 207) {
                                    lstVideo.get(i).setChoose(false);
                                    countChoose--;
                                }
                                break;
                            }
                        }
                    }

                }
            }
            // Re-points the field at the shared list, so later reads follow it even if that static
            // reference was replaced.
            lstVideo = HomeLibraryVideoFragment.lstPathEditVideo;
            // The adapter holds the list by reference, so a data-set refresh is enough after
            // in-place removals.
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
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        checkShowTvEmpty();
    }

    /**
     * Wraps the single path in a one-item list for the share and delete helpers; ids other than
     * 180 and 182 do nothing more.
     */
    @Override
    public void clickButton(int id, int position, String pathVideo, int flagUrl) {
        ArrayList<String> list = new ArrayList<>();
        list.add(pathVideo);
        switch (id) {
            case 180:
                // Installs a VM policy built with no detections, replacing any earlier one, before
                // handing the path to the share helper.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, 101, list, false);
                break;
            case 182:
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isSuccess, int count, ArrayList<String> listPathSuccess) {
                                // On success the selection state is fixed first, so listeners get
                                // the reduced count before the home count update below.
                                if (isSuccess) {
                                    if (lstVideo.get(position).isChoose()) {
                                        countChoose--;
                                        lstVideoChoose.remove(lstVideo.get(position).getPathVideo());
                                        // If another chosen item remains, selection mode stays on
                                        // with the new count; otherwise a cleared state with a
                                        // null path list is posted.
                                        if (countChoose > 0) {
                                            EventBus.getDefault().post(new TranferVideoSelect(202, true, countChoose, lstVideoChoose));
                                            itemVideoLibraryAdapter.isChoose = true;
                                        } else {
                                            EventBus.getDefault().post(new TranferVideoSelect(202, false, 0, null));
                                            itemVideoLibraryAdapter.isChoose = false;
                                        }
                                    }
                                    if (itemVideoLibraryAdapter != null) {
                                        itemVideoLibraryAdapter.notifyDataSetChanged();
                                    } else {
                                        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                                        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                        itemVideoLibraryAdapter.setOnClickButtonItem(LibraryEditVideoFragment.this);
                                        rcvLstVideo.scrollToPosition(0);
                                    }
                                    // Reads the path at the same position again after the refresh,
                                    // so it depends on what lstVideo holds at that point.
                                    EventBus.getDefault().post(new TranferUpdCountVideoInHome(202, lstVideo.get(position).getPathVideo()));
                                }
                                // The toast is shown whether or not the delete succeeded, using
                                // the count the delete helper reported.
                                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, count), Toast.LENGTH_SHORT).show();
                            }
                        };
                        StrictMode.VmPolicy.Builder deleteBuilder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(deleteBuilder.build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, list);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // Nothing is deleted until the user confirms; cancel does nothing.
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);

                break;
        }
    }

    @Override
    public void clickItem(int position, String pathVideo, int flagUrl) {
        Log.d("rtrt", "clickItem: ");
        // Reads the item's choose flag as it stands when the callback runs: set means one more
        // chosen, unset means one fewer.
        if (lstVideo.get(position).isChoose()) {
            countChoose++;
        } else {
            // With the count already at zero an unset tap is treated as a plain open of the video
            // instead of a deselect.
            if (countChoose > 0) {
                countChoose--;
            } else {
                // Callback for the player: it removes the entry at the position it is given,
                // bounds-checked against the current list size, and refreshes the list.
                IReloadFileDelete reloadListener = new IReloadFileDelete() {
                    @Override
                    public void reload(int position) {
                        if (lstVideo != null) {
                            if (position < lstVideo.size()) {
                                lstVideo.remove(position);
                                if (itemVideoLibraryAdapter != null) {
                                    itemVideoLibraryAdapter.notifyDataSetChanged();
                                } else {
                                    itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, lstVideo, 0);
                                    rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
                                    rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
                                    itemVideoLibraryAdapter.setOnClickButtonItem(LibraryEditVideoFragment.this);
                                    rcvLstVideo.scrollToPosition(0);
                                }
                            }
                        }
                    }
                };
                // Posted sticky so the activity started next can still fetch the callback and
                // position after it subscribes.
                EventBus.getDefault().postSticky(new TranferItemSelect(reloadListener ,position));
                Intent intent = new Intent(context, ActivityPlayVideo.class);
                intent.setAction(pathVideo);
                startActivity(intent);
            }
        }
        // The path list is rebuilt from scratch from every chosen item: with three items of which
        // the first and third are chosen, count 2 is posted with those two paths.
        if (countChoose > 0) {
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo) {
                if (itemVideo.isChoose()) {
                    lstVideoChoose.add(itemVideo.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(202, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        } else {
            EventBus.getDefault().post(new TranferVideoSelect(202, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    @Override
    public void clickView(int position, String pathVideo, int flagUrl) {

    }

    /**
     * Same bookkeeping as clickItem, but a long press never opens the player, even when nothing is
     * chosen.
     */
    @Override
    public void longClick(int position, String pathVideo, int flagUrl) {
        if (lstVideo.get(position).isChoose()) {
            countChoose++;
        } else {
            if (countChoose > 0) {
                countChoose--;
            }
        }
        // Any positive count keeps the adapter in choose mode; zero posts the cleared state and
        // turns it off.
        if (countChoose > 0) {
            lstVideoChoose.clear();
            for (ItemVideo itemVideo : lstVideo) {
                if (itemVideo.isChoose()) {
                    lstVideoChoose.add(itemVideo.getPathVideo());
                    Log.d("888#", "longClick: " + itemVideo.getPathVideo());
                }
            }
            EventBus.getDefault().post(new TranferVideoSelect(202, true, countChoose, lstVideoChoose));
            itemVideoLibraryAdapter.isChoose = true;
        } else {
            EventBus.getDefault().post(new TranferVideoSelect(202, false, 0, null));
            itemVideoLibraryAdapter.isChoose = false;
        }
    }

    /**
     * Shows the empty label when the list is null or has no items, and hides it otherwise; tvEmpty
     * must already be bound by init.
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
