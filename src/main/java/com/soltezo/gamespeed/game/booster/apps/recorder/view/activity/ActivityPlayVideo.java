/*
 * Plays one video file whose path arrives as the launching intent's action string, full screen,
 * with a top bar for back, rate, share and delete. initMediaPlayer reads the video size and
 * duration, scales the surface to fit its container, and wires one MediaPlayer into both the
 * surface callbacks and a VideoControllerView. Playback starts once the surface exists and
 * prepareAsync finishes. A background thread counts countDown down once per second and hides the
 * bar at zero, and any touch resets it. A sticky EventBus event supplies the list index and reload
 * callback used after a successful delete.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recorder.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.library_video.ResizeSurfaceView;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.library_video.VideoControllerView;

import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPlayVideo extends BaseActivity implements View.OnTouchListener {
    String TAG = "ActivityPlayVideo";
    ImageView btnBack, btnRateApp, btnShareVideo, btnDeleteVideo, backgroundVideo;
    ResizeSurfaceView mVideoSurface;
    LinearLayout layoutControl;
    TextView tvNameVideo;
    FrameLayout frameLayout;
    VideoControllerView controller;
    String filePath = "";
    IReloadFileDelete iReloadFileDelete;
    boolean isShowControl = false;
    boolean stopThread = false;
    /**
     * Each countdown loop runs only while this field still points at it, so starting a new thread
     * in runThreadShowControl retires any older one.
     */
    volatile Thread controlThread;
    ArrayList<String> tempListPath;
     /**
      * The player sits in a one-element array so the anonymous listeners can read and replace it.
      * It becomes null after surfaceDestroyed or exit, and onResume rebuilds it.
      */
     MediaPlayer[] mMediaPlayer= new MediaPlayer[]{new MediaPlayer()};
    /**
     * This counter is static, so it is shared by every instance. It holds the seconds left before
     * the control bar hides.
     */
    private static int countDown = 5;
    /**
     * The value stays -1 until a TranferItemSelect event arrives, and in that case a delete
     * triggers no list reload.
     */
    int indexVideo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_video);
        if(getIntent() != null){
            // The path is read from the intent's action, not from an extra. tempListPath wraps
            // this single path because delete and share take a list.
            String path = getIntent().getAction();
            Log.d(TAG, "onCreate: "+path);
            filePath= path;
            tempListPath = new ArrayList<>();
            tempListPath.add(filePath);
        }
        init();
    }

    @Override
    protected void init() {
        layoutControl = findViewById(R.id.layoutControlViewVideo);
        btnBack = findViewById(R.id.btnBackVideoView);
        tvNameVideo = findViewById(R.id.tvVideoName);
        btnRateApp = findViewById(R.id.btnRateApp);
        btnShareVideo = findViewById(R.id.btnShareVideo);
        btnDeleteVideo = findViewById(R.id.btnDeleteViewVideo);
        backgroundVideo = findViewById(R.id.frameBackgroundVideoView);
        frameLayout = findViewById(R.id.videoSurfaceContainerVideoView);
        mVideoSurface = findViewById(R.id.mVideoView);
        btnBack.setOnClickListener(this);
        btnRateApp.setOnClickListener(this);
        btnShareVideo.setOnClickListener(this);
        btnDeleteVideo.setOnClickListener(this);
        backgroundVideo.setOnTouchListener(this);
        mVideoSurface.setOnTouchListener(this);
        // The displayed name is the text after the last '/', so "/sdcard/Movies/a.mp4" shows as
        // "a.mp4". An empty path shows the error toast and closes the activity instead.
        if (!filePath.equals("")) {
            String[] pathArr = filePath.split("/");
            String nameVideo = pathArr[pathArr.length - 1];
            tvNameVideo.setText(nameVideo);
            initMediaPlayer();

        } else {
            Toast.makeText(ActivityPlayVideo.this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
            onBackPressed();
        }
        // Setting this to true lets the countdown thread tick from the moment onResume starts it.
        isShowControl = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceDestroyed nulls the player when the surface goes away, so coming back needs a
        // fresh player and a full initMediaPlayer pass to attach the data source and listeners
        // again.
        if (mMediaPlayer[0] == null) {
            mMediaPlayer[0]= new MediaPlayer();
            initMediaPlayer();
        }
        // This clears the stop flag set in onStop, shows the bar again and restarts a 5-second
        // countdown on a new thread.
        stopThread = false;
        layoutControl.setVisibility(View.VISIBLE);
        countDown = 5;
        runThreadShowControl();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens here so the sticky TranferItemSelect event posted before launch is
        // still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting stopThread makes the countdown loop exit on its next check.
        stopThread = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackVideoView:
                onBackPressed();
                break;

            case R.id.btnRateApp:
                // The link is the R.string.duong_dan_store resource formatted with this package
                // name, and it opens in whatever app handles ACTION_VIEW.
                String url = getString(R.string.duong_dan_store, getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.btnDeleteViewVideo:
                if (!filePath.equals("")) {
                    HomeLibraryVideoFragment.isLoading = false;
                    DialogUntil.OnResultClickDialog resultClickListener = new DialogUntil.OnResultClickDialog() {
                        @Override
                        public void onResultOk() {
                            DeleteMediaSuccess deleteListener = new DeleteMediaSuccess() {
                                @Override
                                public void deleteSuccess(boolean isDeleteSuccess, int count, ArrayList<String> lstPathFileDeleted) {
                                    if (isDeleteSuccess) {
                                        Toast.makeText(ActivityPlayVideo.this, getString(R.string.xoa_thanh_cong, count), Toast.LENGTH_SHORT).show();
                                        // The reload callback runs only when an index came from
                                        // the sticky event. In both success cases the activity
                                        // then closes.
                                        if (indexVideo != -1) {
                                            iReloadFileDelete.reload(indexVideo);
                                        }
                                        onBackPressed();
                                    } else {
                                        Toast.makeText(ActivityPlayVideo.this, getString(R.string.xoa_that_bai, count), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            };
                            // A fresh VmPolicy.Builder with no detect calls builds a policy with
                            // no checks. Sharing does the same thing before handing the path list
                            // over.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            BaseAction.deleteBA(ActivityPlayVideo.this, deleteListener, tempListPath);
                        }

                        @Override
                        public void onResultCancel() {

                        }
                    };
                    DialogUntil.showDialogConfirm(this, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), resultClickListener, true);
                }
                break;

            case R.id.btnShareVideo:
                if (!filePath.equals("")) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    // Sharing sends the one-path list with request code 101.
                    BaseAction.shareBA(this, 101, tempListPath, false);
                }
                break;

        }
    }

    // Hides the control bar once countDown seconds pass without a touch.
    private void runThreadShowControl() {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop ends when onStop sets stopThread or when a newer thread replaces
                // controlThread.
                while (!stopThread && controlThread == this) {
                    if (isShowControl) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // For example, a touch resets the counter to 5, five one-second sleeps
                        // bring it to 0, and the bar hides about five seconds after the last
                        // touch.
                        countDown--;
                        if (countDown == 0) {
                            // View changes must run on the main thread, so the hide step is posted
                            // to the main looper rather than run on this background thread.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    layoutControl.setVisibility(View.GONE);
                                    isShowControl = false;
                                    // This resets the counter to 5 so the next time the bar shows,
                                    // it gets a full countdown again.
                                    countDown = 5;
                                }
                            };
                            mainHandler.post(myRunnable);

                        }
                    }
                }
            }
        };
        controlThread = mThread;
        mThread.start();
    }


    @SneakyThrows
    private void initMediaPlayer() {
        final boolean[] isCompleted = {false};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int[] frameWidthLayout = {0};
        int[] frameHeightLayout = {0};
        int[] widthSurface = new int[1];
        int[] heightSurface = new int[1];
        long timeDurationVideo = 0;
        String durationStr = "";
        // If setDataSource rejects the path, the IllegalArgumentException is only logged. The
        // width and height then stay 0 and the duration stays "".
        try {
            retriever.setDataSource(filePath);
            widthSurface[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            heightSurface[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // The duration metadata is in milliseconds and is cut to whole seconds for the label. For
        // example, "125400" becomes 125 seconds before MyService.changeCountTimeToString formats
        // it.
        if (durationStr != null && !durationStr.equals("")) {
            timeDurationVideo = Long.parseLong(durationStr);
        }
        retriever.release();
        timeDurationVideo = timeDurationVideo / 1000;
        String totalTimeWithVideo = MyService.changeCountTimeToString((int) timeDurationVideo);
        retriever.release();

        // Fit the video into the container while keeping its aspect ratio.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                frameWidthLayout[0] = frameLayout.getWidth();
                frameHeightLayout[0] = frameLayout.getHeight();
                // For a portrait 1080x1920 video in a 1080x1700 frame, ratio is about 1.778, the
                // height becomes 1700 and the width becomes 956, which fits. For a landscape
                // 1920x1080 video, ratio is 0.5625, the width becomes 1080 and the height becomes
                // 607. The else branch clamps to the frame height whenever the fitted height is
                // too tall.
                float ratio = (float) heightSurface[0] / widthSurface[0];
                if (heightSurface[0] > widthSurface[0]) {
                    heightSurface[0] = frameHeightLayout[0];
                    widthSurface[0] = (int) (heightSurface[0] / ratio);
                    if (widthSurface[0] > frameWidthLayout[0]) {
                        widthSurface[0] = frameWidthLayout[0];
                        heightSurface[0] = (int) (widthSurface[0] * ratio);
                    }
                } else {
                    widthSurface[0] = frameWidthLayout[0];
                    heightSurface[0] = (int) (widthSurface[0] * ratio);
                    if (heightSurface[0] > frameHeightLayout[0]) {
                        heightSurface[0] = frameHeightLayout[0];
                        widthSurface[0] = (int) (heightSurface[0] / ratio);
                    }

                }
                Log.d(TAG, "surfaceChanged:xczxczxczx " + widthSurface[0] + "_" + heightSurface[0] + "_" + frameWidthLayout[0] + "+" + frameHeightLayout[0]);
                mVideoSurface.adjustSize(frameWidthLayout[0], frameHeightLayout[0], widthSurface[0], heightSurface[0]);
            }
        });
        mVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    mMediaPlayer[0].setDisplay(holder);
                    mMediaPlayer[0].prepareAsync();
                } catch (java.lang.IllegalStateException ex) {
                    Log.d(TAG, "surfaceCreated", ex);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged: " + width + "_" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].reset();
                    mMediaPlayer[0].release();
                    mMediaPlayer[0] = null;
                }
            }
        });

        // Every control first checks for a null player, because the surface callbacks or exit may
        // already have released it. Buffer percentage is always reported as 0, and completion is
        // read from the flag kept by the listeners below.
        controller = new VideoControllerView.Builder(this, new VideoControllerView.MediaPlayerControlListener() {
            @Override
            public void start() {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].start();
                    controller.toggleControllerView();
                    isCompleted[0] = false;
                }
            }

            @Override
            public void pause() {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].pause();
                }
            }

            @Override
            public int getDuration() {
                if (mMediaPlayer[0] != null) {
                    return mMediaPlayer[0].getDuration();
                }
                return 0;
            }

            @Override
            public int getCurrentPosition() {
                if (mMediaPlayer[0] != null) {
                    return mMediaPlayer[0].getCurrentPosition();
                }
                return 0;
            }

            @Override
            public void seekTo(int pos) {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].seekTo(pos);
                }
            }

            @Override
            public boolean isPlaying() {
                if (mMediaPlayer[0] != null) {
                    return mMediaPlayer[0].isPlaying();
                }
                return false;
            }

            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public boolean isComplete() {
                return isCompleted[0];
            }

            @Override
            public void exit() {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].reset();
                    mMediaPlayer[0].release();
                    mMediaPlayer[0] = null;
                }
            }
        })
                .withVideoSurfaceView(mVideoSurface)
                .canSeekVideo(true)
                .pauseIcon(R.drawable.bt_pause)
                .playIcon(R.drawable.bt_play)
                .build(frameLayout);
        // The controller shows the total length taken from the metadata, not from the player,
        // because the player is not prepared yet.
        controller.setTimeLengthVideo(totalTimeWithVideo);
        // Errors that make the file unplayable show the error toast and close the activity. An
        // IllegalStateException is only logged, and playback is left as it is.
        try {
            mMediaPlayer[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer[0].setDataSource(filePath);
            mMediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideoSurface.setVisibility(View.VISIBLE);
                    mMediaPlayer[0].start();
                    controller.toggleControllerView();
                    isCompleted[0] = false;
                }
            });

            mMediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // This flag is what isComplete reports to the controller, and the next start
                    // clears it.
                    isCompleted[0] = true;
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(ActivityPlayVideo.this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
            onBackPressed();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(ActivityPlayVideo.this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
            onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ActivityPlayVideo.this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
            onBackPressed();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch toggles the player controller, shows the top bar and restarts its 5-second
        // countdown. It returns false so the touched view still receives the event.
        controller.toggleControllerView();
        countDown = 5;
        isShowControl = true;
        layoutControl.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * The event is sticky so one posted before onStart registered this activity is still
     * delivered. Removing it after reading stops it from reaching a later instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getInterface(TranferItemSelect tranferItemSelect) {
        if (tranferItemSelect != null) {
            iReloadFileDelete = tranferItemSelect.getiReloadFileDelete();
            indexVideo = tranferItemSelect.getIndex();
            EventBus.getDefault().removeStickyEvent(tranferItemSelect);
        }
    }
}
