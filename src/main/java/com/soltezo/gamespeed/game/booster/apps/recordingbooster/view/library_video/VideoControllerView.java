/*
 * Builds a control strip (play/pause button, seek bar, elapsed and total time), adds it hidden to
 * the bottom of a FrameLayout given at build time, and reads or drives playback only through
 * MediaPlayerControlListener. show() makes it visible, starts a self-reposting progress loop on
 * the main looper and schedules an automatic hide after three seconds; hide() cancels both. The
 * seek bar works on a 0..1000 scale that setProgress and the seek listener convert to and from
 * milliseconds. While the user drags, mDragging freezes progress updates and cancels the hide, and
 * releasing the bar calls show() to restart both. Detaching from the window drops the pending
 * posts and calls exit() on the listener.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.Locale;

/**
 * Play/pause button, seek bar and times laid over the bottom of a video container. It only needs
 * a Context, so a service's dialog can use it as well as an activity. The player itself stays with
 * the caller, reached through MediaPlayerControlListener.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds the controls stay up after the latest show(); each call to show() restarts this
     * countdown.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Refresh period in milliseconds; the loop aims each update at the next 500 ms boundary of the
     * playback position.
     */
    private static final int PROGRESS_TICK = 500;

    private final MediaPlayerControlListener mPlayerControlListener;
    private SurfaceView mSurfaceView;
    private boolean mCanSeekVideo;
    private int mPauseIcon;
    private int mPlayIcon;
    private FrameLayout mAnchorView;

    private ImageView mPauseButton;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView mEndTime;

    private boolean mShowing;
    private boolean mDragging;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted by show() and removed before each repost, so at most one hide is ever pending.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The position is read first because the delay below is derived from it; during a drag
            // setProgress returns 0 without touching the bar.
            int pos = setProgress();
            // The loop keeps reposting only while the controls are shown, not being dragged, and
            // playing; after a pause it stays stopped until the next show().
            if (!mDragging && mShowing && mPlayerControlListener.isPlaying()) {
                // Aligns to the next half-second mark: at position 1320 ms it waits 500 - 320 =
                // 180 ms, and at 2000 ms a full 500 ms.
                mHandler.postDelayed(this, PROGRESS_TICK - (pos % PROGRESS_TICK));
            }
        }
    };

    /**
     * Fields are copied before setAnchorView because that call runs updatePausePlay, which needs
     * the listener and both icon ids to be set already.
     */
    private VideoControllerView(Builder builder) {
        super(builder.context);
        this.mPlayerControlListener = builder.mediaPlayerControlListener;
        this.mSurfaceView = builder.surfaceView;
        this.mCanSeekVideo = builder.canSeekVideo;
        this.mPauseIcon = builder.pauseIcon;
        this.mPlayIcon = builder.playIcon;
        setAnchorView(builder.anchorView);
    }

    private void setAnchorView(FrameLayout anchorView) {
        mAnchorView = anchorView;
        // Clears earlier content so a repeated call cannot stack a second controller layout.
        removeAllViews();
        // The parent is passed only so the layout's params resolve; attachToRoot is false because
        // the view is added explicitly on the next line.
        View controller = LayoutInflater.from(getContext()).inflate(R.layout.view_video_controller, this, false);
        addView(controller);
        mPauseButton = controller.findViewById(R.id.btnPlayPauseController);
        mSeekBar = controller.findViewById(R.id.seekBarController);
        mCurrentTime = controller.findViewById(R.id.tvCurrentTimeController);
        mEndTime = controller.findViewById(R.id.tvTotalTimeController);

        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show();
            }
        });
        // Thousandths of the duration: setProgress and onProgressChanged both scale by 1000, so
        // changing this means changing them too.
        mSeekBar.setMax(1000);
        // With seeking off, the bar still shows progress but a disabled SeekBar takes no drags.
        mSeekBar.setEnabled(mCanSeekVideo);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        updatePausePlay();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Starts GONE to match mShowing being false, so the first toggleControllerView() shows it.
        setVisibility(GONE);
        mAnchorView.addView(this, params);
    }

    /**
     * Shows the controls when hidden, hides them when shown.
     */
    public void toggleControllerView() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * The total length shown at the end of the seek bar, e.g. "01:05".
     */
    public void setTimeLengthVideo(String timeLength) {
        mEndTime.setText(timeLength);
    }

    /**
     * Visibility changes only on the first call, but every call refreshes the bar and icon and
     * restarts both timers. A button tap or the end of a drag therefore keeps the controls up for
     * another three seconds.
     */
    private void show() {
        if (!mShowing) {
            setVisibility(VISIBLE);
            if (mSurfaceView != null) {
                // keeps the bar above the video surface
                bringToFront();
            }
            mShowing = true;
        }
        setProgress();
        updatePausePlay();
        // Removing the callback before posting keeps a single progress chain; without it, each
        // show() would start another loop ticking in parallel.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
        // Removing and reposting the hide pushes the timeout back to a full DEFAULT_TIMEOUT from
        // now.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, DEFAULT_TIMEOUT);
    }

    private void hide() {
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        setVisibility(GONE);
        mShowing = false;
    }

    /**
     * Returns the position in milliseconds. During a drag it returns 0 and leaves the bar alone,
     * so the thumb the user is moving is not pulled back.
     */
    private int setProgress() {
        if (mDragging) {
            return 0;
        }
        int position = mPlayerControlListener.getCurrentPosition();
        int duration = mPlayerControlListener.getDuration();
        // A zero or negative duration (nothing loaded yet) parks the bar at 0 and avoids division
        // by zero.
        if (duration > 0) {
            // Example: position 30000 and duration 120000 give 1000 * 30000 / 120000 = 250. The
            // 1000L keeps the product in long, since 1000 * position overflows int beyond about
            // 35.8 minutes.
            mSeekBar.setProgress((int) (1000L * position / duration));
        } else {
            mSeekBar.setProgress(0);
        }
        // The buffer percentage is scaled to the same 0..1000 range, so 45 becomes 450.
        mSeekBar.setSecondaryProgress(mPlayerControlListener.getBufferPercentage() * 10);
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    private void doPauseResume() {
        // isComplete() is consulted only when not playing, so a pause never rewinds.
        if (mPlayerControlListener.isPlaying()) {
            mPlayerControlListener.pause();
        } else {
            if (mPlayerControlListener.isComplete()) {
                // after the end, play starts again from the beginning
                mPlayerControlListener.seekTo(0);
            }
            mPlayerControlListener.start();
        }
        // isPlaying() is read again after the command, so the icon shows whatever state the
        // listener reports at that moment.
        updatePausePlay();
    }

    private void updatePausePlay() {
        // While playing, the button offers pause; otherwise it offers play.
        if (mPlayerControlListener.isPlaying()) {
            mPauseButton.setImageResource(mPauseIcon);
        } else {
            mPauseButton.setImageResource(mPlayIcon);
        }
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // The flag makes setProgress a no-op and ends the progress loop's reposting; the hide
            // is cancelled so the controls cannot vanish mid-drag.
            mDragging = true;
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.removeCallbacks(mHideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The bar's own setProgress calls arrive with fromUser false, so they never turn into
            // seeks.
            if (!fromUser) {
                return;
            }
            // This reverses the bar scale: duration 120000 and progress 250 give 30000 ms. A seek
            // is sent on every change during the drag, not only on release.
            int newPosition = (int) ((long) mPlayerControlListener.getDuration() * progress / 1000L);
            mPlayerControlListener.seekTo(newPosition);
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The flag is cleared before show() so its setProgress and progress loop run again,
            // along with a fresh three-second hide.
            mDragging = false;
            show();
        }
    };

    /**
     * When the container goes away (activity or dialog closed), the caller's player is released.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Pending posts are dropped before exit(), so neither the hide nor the progress loop,
        // which calls the listener, runs on a released player.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        mPlayerControlListener.exit();
        super.onDetachedFromWindow();
    }

    /**
     * 65000 ms gives 65 s, shown as "01:05"; 3725000 ms gives 1 h 2 min 5 s, shown as "1:02:05".
     * Minutes wrap at 60 only because hours are then shown, and Locale.US keeps the digits ASCII.
     */
    static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * By default seeking is on and the bundled play and pause icons are used; build() attaches the
     * view to the anchor at once.
     */
    public static class Builder {
        private final Context context;
        private final MediaPlayerControlListener mediaPlayerControlListener;
        private SurfaceView surfaceView;
        private boolean canSeekVideo = true;
        private int pauseIcon = R.drawable.bt_pause;
        private int playIcon = R.drawable.bt_play;
        private FrameLayout anchorView;

        public Builder(Context context, MediaPlayerControlListener mediaPlayerControlListener) {
            this.context = context;
            this.mediaPlayerControlListener = mediaPlayerControlListener;
        }

        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        public Builder pauseIcon(int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder playIcon(int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        /**
         * Adds the controller to the bottom of anchorView, hidden until toggled.
         */
        public VideoControllerView build(FrameLayout anchorView) {
            this.anchorView = anchorView;
            return new VideoControllerView(this);
        }
    }

    /**
     * The controller holds no player of its own: every read and command goes through this
     * interface. getDuration and getCurrentPosition are treated as milliseconds by stringForTime.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        /**
         * Releases the player; called when the controller's container goes away.
         */
        void exit();
    }
}
