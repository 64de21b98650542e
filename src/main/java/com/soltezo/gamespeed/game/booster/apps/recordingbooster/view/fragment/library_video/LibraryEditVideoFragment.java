/*
 * Shows the edited videos from the list shared with HomeLibraryVideoFragment, and lets the user
 * select, share, delete or play them. The fragment listens on EventBus only between onStart and
 * onStop, for list updates and for the end of a selection. Clicks and long clicks from the adapter
 * change countChoose and lstVideoChoose. Each change posts a TranferVideoSelect tagged as an
 * edit-video event. Deleting a file goes through a confirm dialog and BaseAction.deleteBA, and its
 * callback adjusts the selection and posts a home count update.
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

public class LibraryEditVideoFragment extends BaseFragment implements
        ItemVideoLibraryAdapter.OnClickButtonItem {
  View rootView;
  Context context;
  TextView tvEmpty;
  private RecyclerView rcvLstVideo;
  private ArrayList<ItemVideo> lstVideo;
  private ItemVideoLibraryAdapter itemVideoLibraryAdapter;
  /**
   * Number of videos in the selection. Clicks raise and lower it, deleting a chosen video lowers
   * it, and a hide event from endChoose sets it to 0. Every path that lowers it by a click first
   * checks that it is above 0.
   */
  private int countChoose = 0;
  /**
   * Paths of the chosen videos sent with each show event. Clicks rebuild it from the items' choose
   * flags rather than editing it step by step.
   */
  private ArrayList<String> lstVideoChoose = new ArrayList<>();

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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Without a container, context stays null, and the Toast, adapter and layout manager calls
    // that use it depend on this.
    if (container != null) {
      context = container.getContext();
    }
    rootView = inflater.inflate(R.layout.fragment_library_video_pager_edited, container, false);
    return rootView;
  }

  @Override
  protected void init() {
    // Reads rootView, so this must run after onCreateView has inflated the layout.
    rcvLstVideo = rootView.findViewById(R.id.rcvVideoEdit);
    tvEmpty = rootView.findViewById(R.id.tvEmptyEditVideo);
    tvEmpty.setVisibility(View.GONE);
    if (lstVideo == null) {
      // Plain assignment, so lstVideo is the same list object as the shared static one, and
      // removals here also change it.
      lstVideo = HomeLibraryVideoFragment.lstPathEditVideo;
    }

    if (lstVideo.isEmpty()) {
      tvEmpty.setVisibility(View.VISIBLE);
    } else {
      tvEmpty.setVisibility(View.GONE);
    }
    // View type 2 is used for the first binding, while the rebuilds in the event and delete
    // callbacks pass 0.
    itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(//
        context, // context
        lstVideo, // list file
        2);// type view

    rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
    rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
    itemVideoLibraryAdapter.setOnClickButtonItem(this);
    rcvLstVideo.scrollToPosition(0);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void checkUpdateLstVideo(TranferUpdateListVideo tranferUpdateListVideo) {
    if (tranferUpdateListVideo != null) {
      // Only updates tagged 202 edit entries. Any other non-null update just rebinds to the shared
      // list below.
      if (tranferUpdateListVideo.getLocation() == TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO) {
        // The label lets a match jump straight to the next index, so each video is handled at most
        // once per event even if its path is listed twice.
        outerLoop:
        for (int i = 0; i < lstVideo.size(); i++) {
          if (tranferUpdateListVideo.getLstPathVideo() != null) {
            for (String path : tranferUpdateListVideo.getLstPathVideo()) {
              if (lstVideo.get(i).getPathVideo().equals(path)) {
                // 207 unselects the matching video, 206 removes it
                switch (tranferUpdateListVideo.getTypeUpdate()) {
                  case TranferUpdateListVideo.TYPE_UPDATE_VALUE:
                    lstVideo.get(i).setChoose(false);
                    countChoose--;
                    break;
                  case TranferUpdateListVideo.TYPE_UPDATE_DELETE:
                    lstVideo.remove(i);
                    // Steps back after a removal so the item shifted into slot i is checked next.
                    // Example: for [a, b, c] with path b deleted, i=1 removes b, becomes 0, then
                    // the loop moves to 1, which is now c.
                    i--;
                    break;
                }
                continue outerLoop;
              }
            }
          }
        }
      }
      // After any non-null update the fragment rebinds to the shared list and redraws, whatever
      // the location tag was.
      ArrayList<ItemVideo> list = HomeLibraryVideoFragment.lstPathEditVideo;
      lstVideo = list;
      if (itemVideoLibraryAdapter != null) {
        itemVideoLibraryAdapter.notifyDataSetChanged();
      } else {
        itemVideoLibraryAdapter = new ItemVideoLibraryAdapter(context, list, 0);
        rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
        rcvLstVideo.setAdapter(itemVideoLibraryAdapter);
        itemVideoLibraryAdapter.setOnClickButtonItem(this);
        rcvLstVideo.scrollToPosition(0);
      }
      checkShowTvEmpty();
    }
  }

  /**
   * Ends the choice here and in the adapter when a tab or the library ends it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void endChoose(TranferVideoSelect tranferVideoSelect) {
    // EventBus also delivers the show events this fragment posts itself; only a hide event clears
    // the count and the adapter's choice mode.
    if (!tranferVideoSelect.isShow()) {
      countChoose = 0;
      itemVideoLibraryAdapter.endChoose();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The shared list may have changed while the fragment was in the background, so the empty
    // label is checked again.
    checkShowTvEmpty();
  }

  @Override
  public void clickView(final int index, final String pathVideo, final int position) {

  }

  @Override
  public void clickButton(final int buttonType, final int index, final String pathVideo,
                          int position) {
    // The share and delete calls both take a list, so the single path is wrapped in a one-item
    // list.
    final ArrayList<String> paths = new ArrayList<>();
    paths.add(pathVideo);
    switch (buttonType) {
      case TYPE_BUTTON_SHARE:
        // A freshly built VmPolicy has no checks enabled, so this replaces the process-wide policy
        // before file paths are handed to the share action.
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, paths, false);
        break;
      case TYPE_BUTTON_DELETE:
        DialogUntil.OnResultClickDialog callBackDelete = new DialogUntil.OnResultClickDialog() {
          @Override
          public void onResultOk() {
            DeleteMediaSuccess deleteListener = new DeleteMediaSuccess() {
              @Override
              public void deleteSuccess(boolean isDeleteSuccess, int count,
                                        ArrayList<String> lstPathIsDeleted) {
                if (isDeleteSuccess) {
                  // A deleted video that was in the selection is removed from it. The remaining
                  // count decides whether a show event with the new count or a hide event is
                  // posted.
                  if (lstVideo.get(index).isChoose()) {
                    countChoose--;
                    lstVideoChoose.remove(lstVideo.get(index).getPathVideo());
                    if (countChoose > 0) {
                      EventBus.getDefault().post(new TranferVideoSelect(
                          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, true, countChoose,
                          lstVideoChoose));
                      itemVideoLibraryAdapter.isChoose = true;
                    } else {
                      EventBus.getDefault().post(new TranferVideoSelect(
                          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, false, 0, null));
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
                  // Tells the home screen that an edit video was removed, using the path still
                  // found at index in lstVideo.
                  EventBus.getDefault().post(new TranferUpdCountVideoInHome(
                      TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO,
                      lstVideo.get(index).getPathVideo()));
                }
                // The toast is shown whether or not the delete succeeded, with the count that
                // deleteBA reported.
                Toast.makeText(context, context.getString(R.string.xoa_thanh_cong, count),
                    Toast.LENGTH_SHORT).show();
              }
            };
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            BaseAction.deleteBA(context, deleteListener, paths);
          }

          @Override
          public void onResultCancel() {

          }
        };
        DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video),
            getString(R.string.btn_co),
            getString(R.string.btn_khong), callBackDelete, false);
        break;
    }
  }

  @Override
  public void clickItem(final int index, final String pathVideo, final int position) {
    Log.d("rtrt", "clickItem: ");
    // A chosen item raises the count. An unchosen item lowers it while a selection exists. With no
    // selection, the click plays the video instead.
    if (lstVideo.get(index).isChoose()) {
      countChoose++;
    } else {
      if (countChoose > 0) {
        countChoose--;
      } else {
        // This callback lets the player screen remove the entry at a position from this list if
        // the file is deleted there. It ignores positions past the end.
        IReloadFileDelete iReloadFileDelete = new IReloadFileDelete() {
          @Override
          public void reload(int position) {
            if (lstVideo != null && position < lstVideo.size()) {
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
        };
        // Posted sticky so the player activity can still pick up the index and reload callback
        // after it starts later.
        EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, index));
        // The player opens only from the ad controller's callback, with the video path carried as
        // the intent action.
        MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
          @Override
          public void callBack(Object object, int idAction) {
            Intent intent = new Intent(context, ActivityPlayVideo.class);
            intent.setAction(pathVideo);
            startActivity(intent);
          }
        });
      }
    }

    // Example: two items chosen and one of them clicked off gives countChoose 1, and a show event
    // with the one remaining chosen path. Going from 1 to 0 sends a hide event with a null list.
    if (countChoose > 0) {
      lstVideoChoose.clear();
      for (ItemVideo item : lstVideo) {
        if (item.isChoose()) {
          lstVideoChoose.add(item.getPathVideo());
        }
      }

      EventBus.getDefault().post(new TranferVideoSelect(
          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, true, countChoose, lstVideoChoose));
      itemVideoLibraryAdapter.isChoose = true;
    } else {
      EventBus.getDefault().post(new TranferVideoSelect(
          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, false, 0, null));
      itemVideoLibraryAdapter.isChoose = false;
    }
  }

  @Override
  public void longClick(final int index, final String pathVideo, final int position) {
    // Same counting as clickItem, except that with no selection a long click plays nothing and the
    // count simply stays at 0.
    if (lstVideo.get(index).isChoose()) {
      countChoose++;
    } else {
      if (countChoose > 0) {
        countChoose--;
      }
    }

    if (countChoose > 0) {
      lstVideoChoose.clear();
      for (ItemVideo item : lstVideo) {
        if (item.isChoose()) {
          lstVideoChoose.add(item.getPathVideo());
          Log.d("888#", "longClick: " + item.getPathVideo());
        }
      }
      EventBus.getDefault().post(new TranferVideoSelect(
          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, true, countChoose, lstVideoChoose));
      itemVideoLibraryAdapter.isChoose = true;
    } else {
      EventBus.getDefault().post(new TranferVideoSelect(
          TranferUpdCountVideoInHome.TYPE_EDIT_VIDEO, false, 0, null));
      itemVideoLibraryAdapter.isChoose = false;
    }
  }

  @Override
  public void onClick(View v) {

  }

  private void checkShowTvEmpty() {
    // A list that was never bound counts as empty, so the empty label is shown.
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
