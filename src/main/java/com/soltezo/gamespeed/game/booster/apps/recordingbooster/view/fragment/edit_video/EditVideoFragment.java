/*
 * Lists the videos held in HomeEditVideoFragment's static list in a RecyclerView and opens the
 * trimmer for a tapped entry. The field here points at that same list object, and sticky
 * TranferUpdateEditFile events posted by the home fragment's loader threads tell this page to
 * re-read the field and redraw. init() builds the adapter only when the list already has items;
 * otherwise the first update event builds it. A tap hands the launch of VideoTrimActivity, with
 * the path and the duration in seconds, to MyAdsController as a callback.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.Idelegate;
import com.soltezo.gamespeed.game.booster.apps.ads.MyAdsController;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.VideoTrimActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.ItemVideoEditAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditVideoFragment extends BaseFragment implements ItemVideoEditAdapter.OnClickItem {
    /**
     * Set from the container in onCreateView, so it stays null when the view is inflated without a
     * parent.
     */
    Context context;
    View rootView;
    /**
     * Replaced in init() and in every update event by the list object HomeEditVideoFragment holds,
     * so this page reads the list that the loaders fill.
     */
    ArrayList<ItemVideo> lstVideo = new ArrayList<>();
    RecyclerView rcvLstVideo;
    ItemVideoEditAdapter itemVideoEditAdapter;


    TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_edit_pager_edit_video, container, false);
        Log.d("###%", "onCreateView: ");

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events only arrive between onStart and onStop; because the subscriber is sticky, the
        // last event posted while stopped is delivered again on registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkUpdateListVideo(TranferUpdateEditFile tranferUpdateEditFile) {
        if (tranferUpdateEditFile == null) {
            return;
        }
        Log.d("###%", "checkUpdateListVideo: ");
        // Re-read on every event because HomeEditVideoFragment.init() replaces the shared list
        // with a new object.
        lstVideo = HomeEditVideoFragment.lstVideo;


        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);

        } else {
            tvEmpty.setVisibility(View.GONE);

        }
        // A live adapter only needs a redraw; otherwise it is created here, which happens when
        // init() found the list empty.
        if (itemVideoEditAdapter != null) {
            itemVideoEditAdapter.notifyDataSetChanged();
        } else {
            Log.d("###%", "checkUpdateListVideo:  newwwww");

            itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, false);
            itemVideoEditAdapter.setOnClickItem(this);

            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoEditAdapter);
            rcvLstVideo.scrollToPosition(0);
        }
        // Removed so the same event is not delivered again on the next onStart; the loaders post a
        // fresh one for each change.
        EventBus.getDefault().removeStickyEvent(tranferUpdateEditFile);
        checkShowTvEmpty();
    }


    @Override
    protected void init() {
        rcvLstVideo = rootView.findViewById(R.id.rcvEditVideo);
        tvEmpty = rootView.findViewById(R.id.tvEmptyFrmEditVideo);

        lstVideo = HomeEditVideoFragment.lstVideo;


        // With no videos yet, the adapter is left for the first update event to create.
        if (lstVideo.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);

        } else {
            tvEmpty.setVisibility(View.GONE);

            itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, false);
            itemVideoEditAdapter.setOnClickItem(this);


            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoEditAdapter);
            rcvLstVideo.scrollToPosition(0);
        }
        checkShowTvEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShowTvEmpty();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void clickItem(int position, String pathVideo) {
        MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
            @Override
            public void callBack(Object object, int code) {
                // The callback ignores its object and code and always starts the trimmer.
                Intent intent = new Intent(context, VideoTrimActivity.class);
                intent.putExtra("video", pathVideo);
                // Duration in whole seconds (rounded up), as the trimmer's setMaxDuration counts,
                // or 0 when the file cannot be opened.
                intent.putExtra("info", (getMediaDuration(Uri.parse(pathVideo)) + 999) / 1000);
                startActivity(intent);
            }
        });

    }


    /**
     * A null list and an empty list both show the empty text.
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

    /**
     * Returns the length in milliseconds as MediaPlayer reports it, or 0 when no player could be
     * made; for 61500 ms the caller passes (61500 + 999) / 1000 = 62 seconds. The player is
     * released in finally, after the duration is read.
     */
    public int getMediaDuration(Uri uri) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
        try {
            return mediaPlayer.getDuration();
        } catch (NullPointerException e) {
            // create() returns null when the video can't be opened
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return 0;
    }
}
