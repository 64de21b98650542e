/*
 * Shows the shared video list from HomeEditVideoFragment as a vertical RecyclerView page and opens
 * VideoTrimActivity for a tapped video. init() builds the adapter when the list already has items.
 * Otherwise the first TranferUpdateEditFile event builds it, and later events only ask it to
 * redraw. Events are delivered on the main thread while the fragment is started. Each handled
 * event is removed from the sticky store, so a later onStart does not replay it. checkShowTvEmpty
 * keeps the empty label in step with the list.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video;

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
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferUpdateEditFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.VideoTrimActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.ItemVideoEditAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditVideoFragment extends BaseFragment implements ItemVideoEditAdapter.OnClickItem {
    View rootView;
    RecyclerView rcvLstVideo;
    TextView tvEmpty;

    Context context;
    ItemVideoEditAdapter itemVideoEditAdapter;
    /**
     * Points at HomeEditVideoFragment.lstVideo once init() or an update event has run; this empty
     * list only covers the time before that.
     */
    ArrayList<ItemVideo> lstVideo = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (container!=null){
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_edit_pager_edit_video,container,false);
        Log.d("###%", "onCreateView: ");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering a sticky subscriber delivers the latest TranferUpdateEditFile still held by
        // EventBus at once, so an update posted while this page was stopped is not lost.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkUpdateListVideo(TranferUpdateEditFile event){
        if (event==null)return;
        Log.d("###%", "checkUpdateListVideo: ");
        // The static list is read again on every event because HomeEditVideoFragment.init() swaps
        // in a new list object.
        lstVideo = HomeEditVideoFragment.lstVideo;
        if (lstVideo.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
        }
        if (itemVideoEditAdapter!=null){
            itemVideoEditAdapter.notifyDataSetChanged();
        } else {
            Log.d("###%", "checkUpdateListVideo:  newwwww");
            itemVideoEditAdapter = new ItemVideoEditAdapter(context, lstVideo, false);
            itemVideoEditAdapter.setOnClickItem(this);
            rcvLstVideo.setLayoutManager(new LinearLayoutManager(context));
            rcvLstVideo.setAdapter(itemVideoEditAdapter);
            rcvLstVideo.scrollToPosition(0);
        }
        // giải phóng  transfer store;
        EventBus.getDefault().removeStickyEvent(event);
        checkShowTvEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShowTvEmpty();
    }

    @Override
    protected void init() {
        // Reads views from rootView, so onCreateView must have run first.
        rcvLstVideo = (RecyclerView) rootView.findViewById(R.id.rcvEditVideo);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmptyFrmEditVideo);

        lstVideo = HomeEditVideoFragment.lstVideo;
        if(lstVideo.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
            itemVideoEditAdapter = null;
        }else {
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
    public void onClick(View view) {
    }

    @Override
    public void clickItem(int position, String path) {
        // The trim screen receives the file path as "video" and the length in milliseconds from
        // getMediaDuration as "info". A file MediaPlayer cannot open sends 0.
        Intent intent = new Intent(context, VideoTrimActivity.class);
        intent.putExtra("video", path);
        Uri uri = Uri.parse(path);
        intent.putExtra("info", getMediaDuration(uri));
        startActivity(intent);
    }

    /**
     * A null list and an empty list both show the label.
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

    /**
     * MediaPlayer.create returns null when it cannot open the file. The getDuration call on null
     * then throws NullPointerException, which is caught, so the result stays 0. The player is
     * released in finally, so each call frees it.
     */
    public int getMediaDuration(Uri uriOfFile) {
        MediaPlayer mp = MediaPlayer.create(context, uriOfFile);
        int duration = 0;
        try {
            duration = mp.getDuration();
        } catch (NullPointerException e) {
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
        return duration;
    }
}
