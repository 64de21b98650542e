/*
 * Trims a video. The activity reads a path and a maximum duration from its Intent, hands them to
 * HgLVideoTrimmer and reacts to the trimmer's callbacks. A progress dialog covers the trim. On
 * success it shows a toast, posts a sticky TranferReloadFileEdit so the edit list reloads, and
 * closes. A cancel destroys the trimmer and finishes; an error shows its message and leaves the
 * screen open.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.HgLVideoTrimmer;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces.OnHgLVideoListener;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces.OnTrimVideoListener;

import org.greenrobot.eventbus.EventBus;

public class VideoTrimActivity extends BaseActivity implements OnTrimVideoListener, OnHgLVideoListener {
    private HgLVideoTrimmer mVideoTrimmer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        Intent extraIntent = getIntent();
        String path = "";

        // Used when there is no Intent or no "info" extra.
        int maxDuration = 10;
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("video");
            maxDuration = extraIntent.getIntExtra("info", 10);
        }

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while trimming runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        mVideoTrimmer = findViewById(R.id.timeLine);
        // Setup is skipped if the layout has no timeLine view.
        if (mVideoTrimmer != null) {

            mVideoTrimmer.setMaxDuration(maxDuration);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnHgLVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri url) {
        // The dialog is closed on the calling thread, while the toast and navigation are posted to
        // the UI thread because the trimmer may call back from a worker. The sticky post reaches a
        // subscriber that registers later.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoTrimActivity.this, getString(R.string.video_saved_at), Toast.LENGTH_LONG).show();
                EventBus.getDefault().postSticky(new TranferReloadFileEdit(true));
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        // The trimmer is destroyed before the activity finishes.
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // After an error the activity stays open, so the user can try again.
        mProgressDialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {

    }
}
