/*
 * A compound view for cutting a clip out of a local video file. setVideoURI reads the duration,
 * sizes both seek bars to it in milliseconds and opens the VideoView. Every bar move goes through
 * setRange, which clamps and couples start and end and refreshes the labels. Tapping the preview
 * plays only the chosen range, and mStopAtEnd polls every 100 ms to pause at its end. Save cuts
 * the range on a background thread and posts the result back through mHandler, where destroy can
 * silence it.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces.OnHgLVideoListener;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.util.Locale;

/**
 * Trim screen body: a preview of the video, a start and an end bar whose range is never longer
 * than the max duration, and cancel/save. Save cuts the video between the two times into a new
 * Editer_*.mp4 in the edited-videos folder and reports it through OnTrimVideoListener.getResult.
 */
public class HgLVideoTrimmer extends FrameLayout {
    /**
     * This is the shortest range allowed; a video shorter than this can only be kept whole.
     */
    private static final int MIN_RANGE_MS = 1000;

    private VideoView mVideoView;
    private TextView mTvInfo;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvRange;
    private SeekBar mSeekBarStart;
    private SeekBar mSeekBarEnd;

    private File mSrcFile;
    /**
     * Longest range in milliseconds; setMaxDuration takes seconds. 0 means the whole video.
     */
    private int mMaxDuration = 0;
    /**
     * The video length in ms. 0 means no readable video is loaded, and setMaxDuration and saveTrim
     * check for that.
     */
    private int mDuration = 0;
    /**
     * The chosen range in ms. The bars, the labels and the cut all use these two values.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;
    /**
     * Set by destroy and read on the main thread when a save result arrives.
     */
    private boolean mDestroyed = false;

    private OnTrimVideoListener mOnTrimVideoListener;
    private OnHgLVideoListener mOnHgLVideoListener;
    /**
     * The end poll and the save result both run on the main thread through this handler, and
     * destroy clears everything pending on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The poll ends on its own once playback is not running. On reaching the end it seeks back to
     * the start, so the next tap replays the range.
     */
    private final Runnable mStopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                if (mVideoView.getCurrentPosition() >= mEndPosition) {
                    mVideoView.pause();
                    mVideoView.seekTo(mStartPosition);
                } else {
                    // Because it polls every 100 ms, playback can run up to about 100 ms past the
                    // end before it pauses.
                    mHandler.postDelayed(this, 100);
                }
            }
        }
    };

    public HgLVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HgLVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hgl_video_trimmer, this, true);
        mVideoView = findViewById(R.id.videoViewTrimmer);
        mTvInfo = findViewById(R.id.tvVideoInfoTrimmer);
        mTvStart = findViewById(R.id.tvStartTimeTrimmer);
        mTvEnd = findViewById(R.id.tvEndTimeTrimmer);
        mTvRange = findViewById(R.id.tvRangeTimeTrimmer);
        mSeekBarStart = findViewById(R.id.seekBarStartTrimmer);
        mSeekBarEnd = findViewById(R.id.seekBarEndTrimmer);

        findViewById(R.id.btnCancelTrimmer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.stopPlayback();
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.cancelAction();
                }
            }
        });
        findViewById(R.id.btnSaveTrimmer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrim();
            }
        });
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    // Playback resumes from a paused spot inside the range; anywhere else it
                    // restarts at the range start. Example: with range 2000–5000 paused at 6000,
                    // it seeks to 2000.
                    if (mVideoView.getCurrentPosition() < mStartPosition
                            || mVideoView.getCurrentPosition() >= mEndPosition) {
                        mVideoView.seekTo(mStartPosition);
                    }
                    mVideoView.start();
                    // Removing first makes sure repeated taps never leave two polling chains
                    // running.
                    mHandler.removeCallbacks(mStopAtEnd);
                    mHandler.post(mStopAtEnd);
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeking on prepare makes the first frame shown the range start rather than frame
                // 0.
                mVideoView.seekTo(mStartPosition);
                if (mOnHgLVideoListener != null) {
                    mOnHgLVideoListener.onVideoPrepared();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.onError(getContext().getString(R.string.trim_error_play, what));
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        mSeekBarStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for setProgress calls made from setRange; the equality check in
                // onStartChanged is what stops that from recursing.
                onStartChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking on release shows the frame at the new start without seeking on every
                // move.
                mVideoView.seekTo(mStartPosition);
            }
        });
        mSeekBarEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onEndChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoView.seekTo(mEndPosition);
            }
        });
    }

    /**
     * The longest range that can be kept, in seconds; 0 or less keeps no limit.
     */
    public void setMaxDuration(int maxDuration) {
        // Example: 30 becomes 30000 ms; -5 becomes 0, which means no limit.
        mMaxDuration = Math.max(0, maxDuration) * 1000;
        if (mDuration > 0) {
            // Reapplying with endMoved true keeps the end where it is and pulls the start in to
            // fit the new limit.
            setRange(mStartPosition, mEndPosition, true);
        }
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnHgLVideoListener(OnHgLVideoListener onHgLVideoListener) {
        mOnHgLVideoListener = onHgLVideoListener;
    }

    /**
     * Loads the video: reads its length, sets the range to its start up to the max duration, and
     * opens the preview.
     */
    public void setVideoURI(Uri videoURI) {
        String path = videoURI.getPath();
        // Only the URI's path is used, read as a file on disk; a path that is not an existing file
        // ends in the read error below.
        mSrcFile = path == null ? null : new File(path);
        mDuration = 0;
        if (mSrcFile != null && mSrcFile.isFile()) {
            try {
                // Any failure while reading the length counts as an unreadable video.
                mDuration = (int) TrimVideoUtils.getDurationMs(mSrcFile);
            } catch (Exception e) {
                mDuration = 0;
            }
        }
        if (mDuration <= 0) {
            // The error reaches the caller only when setOnTrimVideoListener was called before this
            // method.
            if (mOnTrimVideoListener != null) {
                mOnTrimVideoListener.onError(getContext().getString(R.string.trim_error_read));
            }
            return;
        }
        // The bars use milliseconds as units, so a bar's progress is the same as a video position.
        mSeekBarStart.setMax(mDuration);
        mSeekBarEnd.setMax(mDuration);
        // Example: with a 90000 ms video and a limit of 30000, this gives start 0 and end 30000.
        setRange(0, mDuration, false);
        mTvInfo.setText(getContext().getString(R.string.trim_video_info,
                stringForTime(mDuration), String.format(Locale.US, "%.2f", mSrcFile.length() / 1024f / 1024f)));
        mVideoView.setVideoURI(Uri.fromFile(mSrcFile));
        mVideoView.requestFocus();
    }

    public void setVideoInformationVisibility(boolean visible) {
        mTvInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Stops the preview; a save still running reports nothing afterwards.
     */
    public void destroy() {
        mDestroyed = true;
        // A null token removes every callback and message, which stops the end poll and drops a
        // save result that was posted but has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
    }

    private void onStartChanged(int progress) {
        // setRange sets the field before setProgress, so the callback that setProgress triggers
        // returns here.
        if (progress == mStartPosition) {
            return;
        }
        setRange(progress, mEndPosition, false);
    }

    private void onEndChanged(int progress) {
        if (progress == mEndPosition) {
            return;
        }
        setRange(mStartPosition, progress, true);
    }

    /**
     * Keeps start before end by at least a second (or the whole video when shorter) and the range
     * within the max duration; the bar that moved wins, the other follows it.
     */
    private void setRange(int start, int end, boolean endMoved) {
        // The minimum range is the shorter of one second and the video length.
        int minRange = Math.min(MIN_RANGE_MS, mDuration);
        start = Math.max(0, Math.min(start, mDuration));
        end = Math.max(0, Math.min(end, mDuration));
        if (endMoved) {
            // Example: with a 10000 ms video and start 4000, dragging the end to 4500 keeps it
            // there and pushes the start back to 3500.
            end = Math.max(end, minRange);
            if (start > end - minRange) {
                start = end - minRange;
            }
            if (mMaxDuration > 0 && end - start > mMaxDuration) {
                // Example: with a limit of 5000 and start 0, dragging the end to 8000 pulls the
                // start to 3000.
                start = end - mMaxDuration;
            }
        } else {
            // The start is capped at duration minus the minimum, so the end can still fit.
            // Example: with a 10000 ms video, dragging the start to 9800 leaves start 9000 and end
            // 10000.
            start = Math.min(start, mDuration - minRange);
            if (end < start + minRange) {
                end = start + minRange;
            }
            if (mMaxDuration > 0 && end - start > mMaxDuration) {
                // Example: with a limit of 5000 and the end at 9000, moving the start to 1000
                // pulls the end back to 6000.
                end = start + mMaxDuration;
            }
        }
        // The fields are stored before setProgress, so the bar listeners that setProgress triggers
        // see equal values and return.
        mStartPosition = start;
        mEndPosition = end;
        mSeekBarStart.setProgress(start);
        mSeekBarEnd.setProgress(end);
        mTvStart.setText(stringForTime(start));
        mTvEnd.setText(stringForTime(end));
        mTvRange.setText(stringForTime(end - start));
    }

    private void saveTrim() {
        // Without a listener, a save has nowhere to report and does nothing.
        if (mOnTrimVideoListener == null) {
            return;
        }
        if (mDuration <= 0 || mSrcFile == null) {
            mOnTrimVideoListener.onError(getContext().getString(R.string.trim_error_read));
            return;
        }
        mVideoView.pause();
        mOnTrimVideoListener.onTrimStarted();
        final File src = mSrcFile;
        final File dst = new File(FileUntil.getFileName(getContext(), FileUntil.TYPE_FOLDER_EDIT_VIDEO));
        // The range is copied into final locals, so moving a bar during the save does not change
        // what gets cut.
        final long start = mStartPosition;
        final long end = mEndPosition;
        new Thread() {
            @Override
            public void run() {
                String error = null;
                try {
                    TrimVideoUtils.startTrim(src, dst, start, end);
                } catch (Throwable e) {
                    e.printStackTrace();
                    dst.delete();
                    error = getContext().getString(R.string.trim_error_save);
                }
                final String message = error;
                // The result is delivered on the main thread, because the listener may touch
                // views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        if (message == null) {
                            // Parsing a plain file path gives a URI with no scheme, holding just
                            // the path.
                            mOnTrimVideoListener.getResult(Uri.parse(dst.toString()));
                        } else {
                            mOnTrimVideoListener.onError(message);
                        }
                    }
                });
            }
        }.start();
    }

    private static String stringForTime(int timeMs) {
        // Partial seconds are dropped. Example: 3725000 ms gives "1:02:05", and 65400 ms gives
        // "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
