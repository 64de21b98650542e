/*
 * Shows a cleaning progress screen: a background thread counts from 1 to 100 with a 70 ms pause
 * per step, about 7 s in all, and posts each step to the main thread to update the percentage text
 * and the circular seek bar. At 100 the number is swapped for an image and "Cleaned !!" text, and
 * about 5 s later the ring animation stops and the screen closes. The volatile stopped flag, set
 * in onDestroy, ends the loop and keeps the close from being scheduled once the screen is gone.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class JunkCleaned extends AppCompatActivity {
    int progressCount = 0;
    TextView tvnumber;
    TextView tvCleaning;
    ImageView ivgood;
    ImageView boundary2;
    private Handler handler = new Handler();
    /**
     * Volatile so the worker thread sees the write made in onDestroy on the main thread.
     */
    private volatile boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaned);

        tvnumber = findViewById(R.id.tvnumbers);
        tvCleaning = findViewById(R.id.tvCleaning);
        ivgood = findViewById(R.id.centerImage);
        boundary2 = findViewById(R.id.boundary2);
        animateSet(boundary2);

        new Thread(new Runnable() {
            public void run() {
                while (progressCount < 100 && !stopped) {
                    progressCount++;

                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            // Reads the live field, not a copy, so a late runnable can show a
                            // newer count; the count stops at 100, so the 100 branch is reached
                            // and running it again changes nothing.
                            tvnumber.setText(progressCount + "%");

                            CircularSeekBar seekBar = findViewById(R.id.seek_bar);
                            seekBar.setProgress(progressCount);

                            if (progressCount == 100) {
                                ivgood.setVisibility(View.VISIBLE);
                                tvCleaning.setText("\n\n\n\nCleaned !!");
                                tvnumber.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                    try {
                        Thread.sleep(70);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Skipped when the loop ended because of stopped, so no close is scheduled after
                // destruction.
                if (progressCount == 100 && !stopped) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            boundary2.clearAnimation();
                            finish();
                        }
                    }, 5000);
                }
            }
        }).start();
    }

    private void animateSet(ImageView centerImage1) {
        AnimationSet s = new AnimationSet(true);
        s.setFillEnabled(true);

        //add scale animation
        Animation scale = AnimationUtils.loadAnimation(JunkCleaned.this, R.anim.anime_scale);
        s.addAnimation(scale);

        //add alpha animation
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(1500);
        alpha.setRepeatCount(Animation.INFINITE);
        s.addAnimation(alpha);

        centerImage1.startAnimation(s);

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, leaving onDestroy to stop the thread and drop pending posts.
        finish();
    }

    @Override
    protected void onDestroy() {
        stopped = true;
        // Drops every pending post, including the delayed close, so none runs against a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
