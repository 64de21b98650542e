/*
 * Screen that trims one video. It reads the video URI from the "video" extra and the maximum
 * duration from the "info" extra (10 when absent), then configures HgLVideoTrimmer with them. A
 * non-cancelable progress dialog covers the trim. On success it shows a toast, posts a sticky
 * reload event and closes; on cancel it destroys the trimmer and finishes; on error it shows the
 * message and stays open.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.videoTrimmer.HgLVideoTrimmer;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.videoTrimmer.interfaces.OnHgLVideoListener;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.videoTrimmer.interfaces.OnTrimVideoListener;

import org.greenrobot.eventbus.EventBus;

public class VideoTrimActivity extends BaseActivity implements OnTrimVideoListener, OnHgLVideoListener {

    private HgLVideoTrimmer mVideoTrimmer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_trim);

        Intent intent2 = getIntent();
        String s;
        // The default is used when the intent is null or carries no "info" extra.
        int pitime = 10;

        if (intent2 != null) {
            s = intent2.getStringExtra("video");
            pitime = intent2.getIntExtra("info", 10);
        } else {
            s = "";
        }

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until getResult, cancelAction or onError dismisses
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        mVideoTrimmer = findViewById(R.id.timeLine);

        // Configuration is skipped if the layout has no view with id timeLine.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(pitime);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnHgLVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(s));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        // UI work is posted through runOnUiThread, so it runs on the main thread whichever thread
        // delivers this callback.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoTrimActivity.this, getString(R.string.video_saved_at), Toast.LENGTH_LONG).show();
                // Posted as a sticky event, so a subscriber that registers later, such as on an
                // edit screen, still gets the reload request.
                EventBus.getDefault().postSticky(new TranferReloadFileEdit(true));
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // The dialog is dismissed but the activity stays open after the toast.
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
