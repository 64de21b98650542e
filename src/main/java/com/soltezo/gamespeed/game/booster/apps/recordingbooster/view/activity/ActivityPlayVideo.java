/*
 * Plays a single video file whose path arrives as the launching intent's action string, and offers
 * share, delete and store-rating actions over it. onCreate reads the path, then init wires the
 * buttons and calls initMediaPlayer, which sizes the surface, builds the controller once and loads
 * the player. When the surface is destroyed the player is released and nulled, and onResume builds
 * a fresh one on the same surface callback and controller. While the top bar is visible, a
 * background loop started in onResume counts down and hides it, and touches restart the count. A
 * sticky TranferItemSelect event supplies the list index and callback used to tell the library
 * about a deletion.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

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
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferUpdCountVideoInHome;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video.ResizeSurfaceView;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video.VideoControllerView;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPlayVideo extends BaseActivity implements View.OnTouchListener {
    FrameLayout frameLayout;
    VideoControllerView controller;
    ResizeSurfaceView mVideoSurface;
    ImageView backgroundVideo;

    String TAG = "ActivityPlayVideo";

    /**
     * An empty path means nothing to play: init shows an error and leaves, and share and delete do
     * nothing.
     */
    String filePath = "";

    LinearLayout layoutControl;
    ImageView btnBack;
    TextView tvNameVideo;
    ImageView btnRateApp;
    ImageView btnShareVideo;
    ImageView btnDeleteVideo;
    IReloadFileDelete iReloadFileDelete;
    /**
     * The countdown loop only ticks while this is true. The hide step clears it and touches set it
     * again.
     */
    boolean isShowControl = false;
    /**
     * Set in onStop so the running loop exits, and cleared in onResume before a new loop starts.
     */
    volatile boolean stopThread = false;
    /**
     * Static, so it is shared by every instance of this screen: the seconds left before the bar
     * hides. Touches, onResume and the hide step all reset it to 5.
     */
    private static volatile int countDown = 5;
    /**
     * Holds the current loop. An older loop sees that it has been replaced and stops.
     */
    volatile Thread threadShowControl;
    /**
     * Holds only filePath, because share and delete both take a list of paths.
     */
    ArrayList<String> tempListPath;

    /**
     * One-element array so the anonymous callbacks can swap or null the player. It is null after
     * surfaceDestroyed or exit until onResume recreates it.
     */
    MediaPlayer[] mMediaPlayer = new MediaPlayer[]{new MediaPlayer()};
    /**
     * Set on completion and cleared on every start. The controller reads it through isComplete.
     */
    boolean[] mIsComplete = new boolean[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_video);
        if (getIntent() != null) {
            // The video path is carried in the intent's action, not in an extra.
            String path = getIntent().getAction();
            Log.d(TAG, "onCreate: " + path);
            filePath = path;
            tempListPath = new ArrayList<>();
            tempListPath.add(filePath);
        }
        init();

    }

    /**
     * Position of this video in the library list, taken from the sticky TranferItemSelect. It
     * stays -1 if no event arrived, and then delete skips the reload callback.
     */
    int indexVideo = -1;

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
        // Shows the last path segment as the title, e.g. "a/b/clip.mp4" splits into three parts
        // and shows "clip.mp4".
        if (!filePath.equals("")) {
            String[] temp = filePath.split("/");
            String s = temp[temp.length - 1];
            tvNameVideo.setText(s);
            initMediaPlayer();

        } else {
            Toast.makeText(this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
            onBackPressed();
        }
        // Starts with the bar counted as visible, so the loop launched in onResume begins counting
        // right away.
        isShowControl = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null here after surfaceDestroyed or exit. Because the controller already
        // exists, initMediaPlayer only reloads the data source, and the existing surface callback
        // prepares the new player when the surface comes back.
        if (mMediaPlayer[0] == null) {
            mMediaPlayer[0] = new MediaPlayer();
            initMediaPlayer();
        }
        // The flag is cleared before the new loop starts, otherwise it would exit at once.
        // Starting a loop also makes any older loop stop.
        stopThread = false;
        layoutControl.setVisibility(View.VISIBLE);
        countDown = 5;
        runThreadShowControl();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a TranferItemSelect posted before launch
        // reaches this screen as a sticky event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopThread = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackVideoView:
                onBackPressed();
                break;
            case R.id.btnRateApp:
                // The store link is built from a format string filled with this app's package
                // name.
                String url = getString(R.string.duong_dan_store, getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btnShareVideo:
                if (!filePath.equals("")) {
                    // Installs a VM policy built with no detections before the share intent is
                    // sent. The same is done before deleting.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    BaseAction.shareBA(this, BaseAction.TYPE_MEDIA, tempListPath, false);
                }
                break;
            case R.id.btnDeleteViewVideo:
                if (!filePath.equals("")) {
                    // Clears the library fragment's static loading flag as soon as delete is
                    // tapped, before the dialog answer.
                    HomeLibraryVideoFragment.isLoading = false;
                    DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                        @Override
                        public void onResultOk() {
                            DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                                @Override
                                public void deleteSuccess(boolean isSuccess, int totalDelete, ArrayList<String> listImagesDelete) {
                                    if (isSuccess) {
                                        Toast.makeText(ActivityPlayVideo.this, getString(R.string.xoa_thanh_cong, totalDelete), Toast.LENGTH_SHORT).show();
                                        // The library is told which row to drop only when an index
                                        // came with the sticky event.
                                        if (indexVideo != -1) {
                                            iReloadFileDelete.reload(indexVideo);
                                        }
                                        // Every tab and count of the library drops it too; sticky,
                                        // since the library is stopped while the player covers it.
                                        EventBus.getDefault().postSticky(new TranferUpdCountVideoInHome(TranferUpdCountVideoInHome.TYPE_ALL_VIDEO, filePath));
                                        // After a successful delete the screen closes, since its
                                        // file no longer exists.
                                        onBackPressed();
                                    } else {
                                        Toast.makeText(ActivityPlayVideo.this, getString(R.string.xoa_that_bai, totalDelete), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            BaseAction.deleteBA(ActivityPlayVideo.this, deleteMediaSuccess, tempListPath);
                        }

                        @Override
                        public void onResultCancel() {
                        }
                    };
                    DialogUntil.showDialogConfirm(this, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, true);
                }
                break;
        }
    }

    /**
     * Background loop that ends when stopThread is set or a newer loop replaces it. While controls
     * are shown, it sleeps one second per tick. When countDown reaches 0, it hides the bar and
     * resets to 5.
     */
    private void runThreadShowControl() {
        threadShowControl = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    // Checked at the top of each pass, so the loop ends on stop or once onResume
                    // has started a replacement.
                    if (stopThread || threadShowControl != this) {
                        break;
                    }
                    if (isShowControl) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked again after the one-second sleep so a replaced loop does not
                        // also decrement the shared counter. Two loops would otherwise hide the
                        // bar after about 2.5 seconds instead of 5.
                        if (threadShowControl != this) {
                            break;
                        }
                        countDown--;
                        if (countDown == 0) {
                            // View changes must run on the main thread, so the hide and the reset
                            // are posted to its looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    layoutControl.setVisibility(View.GONE);
                                    isShowControl = false;
                                    countDown = 5;

                                }
                            });
                        }
                    }
                }
            }
        };
        threadShowControl.start();

    }

    /**
     * Reads the video size and duration, fits the surface to the container, and on the first call
     * wires the surface and controller callbacks. Playback starts in onPrepared, which runs only after the surface
     * exists and prepareAsync finishes.
     */
    private void initMediaPlayer() {
        // One-element arrays let the posted Runnable below read and overwrite these sizes.
        int[] widthFra = new int[1];
        int[] heightFra = new int[1];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time = "";
        int[] width = new int[1];
        int[] height = new int[1];
        try {
            retriever.setDataSource(filePath);
            // If setDataSource or a read throws, width and height stay 0 and time
            // stays "".
            width[0] = Integer.valueOf(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_WIDTH));
            height[0] = Integer.valueOf(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_HEIGHT));
            time = retriever.extractMetadata(retriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();

        }
        // The duration metadata is in milliseconds. A null or empty value leaves it at 0.
        long timeInmillisec = 0;
        if (time != null && !time.equals("")) {

            timeInmillisec = Long.parseLong(time);
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Converted to whole seconds before formatting, e.g. 125400 ms gives 125.
        String timeLength = MyService.changeCountTimeToString((int) (timeInmillisec / 1000));

        // Posted so it runs after layout, when the container reports its real width and height.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {

                widthFra[0] = frameLayout.getWidth();
                heightFra[0] = frameLayout.getHeight();

                // Fit the video inside the container while keeping its aspect ratio
                float ratio = height[0] / (float) width[0];
                // Portrait example: a 1080x1920 video in a 1080x1700 container has ratio 1.78, so
                // height becomes 1700 and width becomes 956, which fits. Landscape example:
                // 1920x1080 in 1080x2000 has ratio 0.5625, so width becomes 1080 and height 607.
                if (height[0] > width[0]) {
                    height[0] = heightFra[0];
                    width[0] = (int) (height[0] / ratio);
                    if (width[0] > widthFra[0]) {
                        width[0] = widthFra[0];
                        height[0] = (int) (width[0] * ratio);
                    }
                } else {
                    width[0] = widthFra[0];
                    height[0] = (int) (width[0] * ratio);
                    if (height[0] > heightFra[0]) {
                        height[0] = heightFra[0];
                        width[0] = (int) (height[0] / ratio);
                    }
                }
                Log.d(TAG, "surfaceChanged:xczxczxczx " + width[0] + "_" + height[0] + "_" + widthFra[0] + "+" + heightFra[0]);
                mVideoSurface.adjustSize(widthFra[0], heightFra[0], width[0], height[0]);
            }
        });
        // Null only on the first call, so the surface callback and the controller are created
        // once. Later calls from onResume reuse both.
        if (controller == null) {
        mVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    mMediaPlayer[0].setDisplay(holder);
                    mMediaPlayer[0].prepareAsync();
                } catch (IllegalStateException e) {
                    Log.d(TAG, "surfaceCreated", e);
                }
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged: "+width+"_"+height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Nulling the player makes every controller method below return defaults until
                // onResume rebuilds it.
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].reset();
                    mMediaPlayer[0].release();
                    mMediaPlayer[0] = null;
                }
            }
        });

        controller = new VideoControllerView.Builder(this, new VideoControllerView.MediaPlayerControlListener() {
            @Override
            public void start() {
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].start();
                    // Both a manual start and onPrepared toggle the controller view and clear the
                    // completion flag.
                    controller.toggleControllerView();
                    mIsComplete[0] = false;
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
                // Buffering is not tracked, so the controller always sees 0.
                return 0;
            }

            @Override
            public boolean isComplete() {
                return mIsComplete[0];
            }

            @Override
            public void exit() {
                // Releases the player the same way surfaceDestroyed does.
                if (mMediaPlayer[0] != null) {
                    mMediaPlayer[0].reset();
                    mMediaPlayer[0].release();
                    mMediaPlayer[0] = null;
                }
            }
        }).withVideoSurfaceView(mVideoSurface)
                .canSeekVideo(true)
                .pauseIcon(R.drawable.bt_pause)
                .playIcon(R.drawable.bt_play)
                .build(frameLayout);
        }
        // Runs on every call, so the length label is refreshed after a rebuild as well.
        controller.setTimeLengthVideo(timeLength);

        // The data source is set here, but preparing waits for surfaceCreated. If the file cannot
        // be opened a message is shown; any error here leaves the player unprepared.
        try {
            mMediaPlayer[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer[0].setDataSource(filePath);
            mMediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The surface is shown only once the player is prepared, just before playback
                    // starts.
                    mVideoSurface.setVisibility(View.VISIBLE);
                    mMediaPlayer[0].start();
                    controller.toggleControllerView();
                    mIsComplete[0] = false;
                }
            });

            mMediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Marks the end of playback so the controller can tell a finished video from a
                    // paused one.
                    mIsComplete[0] = true;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.play_video_eror), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the surface or background also shows the top bar and restarts the 5-second
        // countdown.
        controller.toggleControllerView();
        countDown = 5;
        isShowControl = true;
        layoutControl.setVisibility(View.VISIBLE);
        // Returns false, so the touch is not consumed.
        return false;
    }

    /**
     * Sticky, so an event posted before this screen registered is still delivered. It is removed
     * after reading so a later instance does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getInterface(TranferItemSelect transfer) {
        if (transfer != null) {
            iReloadFileDelete = transfer.getiReloadFileDelete();
            indexVideo = transfer.getIndex();
            EventBus.getDefault().removeStickyEvent(transfer);
        }
    }
}
