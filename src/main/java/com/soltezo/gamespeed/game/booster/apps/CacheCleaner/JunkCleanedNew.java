/*
 * Shows a timed cleaning screen: a worker thread counts a progress value from 1 to 100 and posts
 * each step to the main thread, while a spinning fan and four icon slots animate in a loop. Each
 * slot takes the first drawable from the shared Constant.config_drawableArrayList, removes it,
 * plays its own animation and then restarts with the next one. The slot loops stop when is_check
 * turns true at 100, or for a slot whose list read throws. At 100 the icons are cleared,
 * "Completed" is shown, and the activity finishes two seconds later. onDestroy stops the worker
 * and drops any pending posts.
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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.config.Constant;

public class JunkCleanedNew extends AppCompatActivity {

    ImageView img_app_1, img_app_2, img_app_3, img_app_4, img_fan_rotate;
    TextView txtprog, tvnumber, tvCleaning;
    /**
     * Written only by the worker thread; the check after its loop tells a full run apart from one
     * cut short by stopped.
     */
    int i = 0;
    /**
     * Built in a field initializer while the activity is being created on the main thread, so
     * every runnable posted here runs on the UI thread.
     */
    private Handler handler = new Handler();
    RelativeLayout rel_top;
    /**
     * Once true, each slot's onAnimationEnd stops scheduling its next round.
     */
    boolean is_check = false;
    /**
     * Volatile because onDestroy sets it on the main thread and the worker thread polls it.
     */
    private volatile boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_junk_cleaned_new);

        // Must run before the animation starters, which use the view fields it fills.
        init();

        rotateCirlcles();
        first_MyAnim();
        second_MyAnim();
        third_MyAnim();
        forth__MyAnim();

        // 100 steps at 70 ms each, so the count reaches 100 after about 7 seconds.
        new Thread(new Runnable() {
            public void run() {
                while (i < 100 && !stopped) {
                    i++;
                    // Copies the counter because i keeps moving before the posted runnable runs;
                    // for example, step 42 always displays 42.
                    final int count = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            txtprog.setText("Progress " + count + "%");
                            tvnumber.setText(count + "%");
                            if (count == 100) {
                                // Set before end_anim clears the slot animations, so an end
                                // callback that fires then does not start another round.
                                is_check = true;
                                img_app_1.setVisibility(View.GONE);
                                img_app_2.setVisibility(View.GONE);
                                img_app_3.setVisibility(View.GONE);
                                img_app_4.setVisibility(View.GONE);
                                img_fan_rotate.clearAnimation();
                                end_anim();
                                txtprog.setText("Completed");
                                tvCleaning.setText("\n\n\n\nCleaned !!");
                                tvnumber.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    try {
                        Thread.sleep(70);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps counting unless stopped is
                        // set.
                        e.printStackTrace();
                    }
                }
                // Skipped when onDestroy cut the loop short, so no delayed finish is scheduled for
                // a destroyed activity.
                if (i == 100 && !stopped) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                is_check = true;
                                img_app_1.setVisibility(View.GONE);
                                img_app_2.setVisibility(View.GONE);
                                img_app_3.setVisibility(View.GONE);
                                img_app_4.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Leaves the "Cleaned" screen up for 2 seconds before closing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }
                    });
                }
            }
        }).start();
    }


    private void init() {

        tvnumber = findViewById(R.id.tvnumbers);
        tvCleaning = findViewById(R.id.tvCleaning);
        txtprog = findViewById(R.id.txtprog);

        img_app_1 = findViewById(R.id.img_app_1);
        img_app_2 = findViewById(R.id.img_app_2);
        img_app_3 = findViewById(R.id.img_app_3);
        img_app_4 = findViewById(R.id.img_app_4);
        img_fan_rotate = findViewById(R.id.img_fan_rotate);
        rel_top = findViewById(R.id.rel_top);
    }


    /**
     * Combines the scale animation from the resource with a fade from opaque to transparent over
     * 1.5 s that repeats forever, and plays both on the given view.
     */
    private void animateSet(ImageView v) {
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);
        Animation myScale = AnimationUtils.loadAnimation(JunkCleanedNew.this, R.anim.anime_scale);
        as.addAnimation(myScale);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1500);
        fadeOut.setRepeatCount(Animation.INFINITE);
        as.addAnimation(fadeOut);

        v.startAnimation(as);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Setting stopped ends the worker loop, and clearing the handler drops progress updates
        // and the delayed finish that are still queued.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Each round shows and removes the head of the shared drawable list. Slot 1 is started first,
     * so it takes the first icon, and later rounds of all four slots share what is left. When the
     * list is empty, get(0) throws, the catch hides the slot, and no further round is scheduled.
     */
    public void first_MyAnim() {
        try {
            Animation animation_top_1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn1);
            animation_top_1.setFillAfter(false);
            img_app_1.setVisibility(View.VISIBLE);
            img_app_1.setImageDrawable(Constant.config_drawableArrayList.get(0));
            // Removing the head means no two rounds in any slot show the same list entry.
            Constant.config_drawableArrayList.remove(0);
            img_app_1.startAnimation(animation_top_1);
            animation_top_1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden between rounds; a new round makes it visible again.
                    img_app_1.setVisibility(View.INVISIBLE);
                    if (!is_check)
                        first_MyAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            img_app_1.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same loop as first_MyAnim for slot 2 with its own animation resource; it reads the list
     * after slot 1 has already taken its first icon.
     */
    public void second_MyAnim() {
        try {
            Animation animation_top_2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn2);
            animation_top_2.setFillAfter(false);
            img_app_2.setVisibility(View.VISIBLE);
            img_app_2.setImageDrawable(Constant.config_drawableArrayList.get(0));
            Constant.config_drawableArrayList.remove(0);
            img_app_2.startAnimation(animation_top_2);
            animation_top_2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_2.setVisibility(View.INVISIBLE);
                    if (!is_check)
                        second_MyAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            img_app_2.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same loop for slot 3, started third, so it draws the third icon in the first round.
     */
    public void third_MyAnim() {
        try {
            final Animation animation_top_3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn3);
            animation_top_3.setFillAfter(false);
            img_app_3.setVisibility(View.VISIBLE);
            img_app_3.setImageDrawable(Constant.config_drawableArrayList.get(0));
            Constant.config_drawableArrayList.remove(0);
            img_app_3.startAnimation(animation_top_3);
            animation_top_3.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_3.setVisibility(View.INVISIBLE);
                    if (!is_check)
                        third_MyAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            img_app_3.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Same loop for slot 4, the last to take an icon in the first round.
     */
    public void forth__MyAnim() {
        try {
            Animation animation_top_4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn4);
            animation_top_4.setFillAfter(false);
            img_app_4.setVisibility(View.VISIBLE);
            img_app_4.setImageDrawable(Constant.config_drawableArrayList.get(0));
            Constant.config_drawableArrayList.remove(0);
            img_app_4.startAnimation(animation_top_4);

            animation_top_4.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_4.setVisibility(View.INVISIBLE);
                    if (!is_check)
                        forth__MyAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            img_app_4.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Stops all four slot animations and sets each image to resource 0 so no icon stays on screen.
     */
    public void end_anim() {
        img_app_1.setVisibility(View.GONE);
        img_app_2.setVisibility(View.GONE);
        img_app_3.setVisibility(View.INVISIBLE);
        img_app_4.setVisibility(View.INVISIBLE);
        img_app_1.clearAnimation();
        img_app_2.clearAnimation();
        img_app_3.clearAnimation();
        img_app_4.clearAnimation();
        img_app_1.setImageResource(0);
        img_app_2.setImageResource(0);
        img_app_3.setImageResource(0);
        img_app_4.setImageResource(0);
    }
    /**
     * Spins the fan one full turn about its own centre every 500 ms at constant speed until the
     * 100% step clears it.
     */
    public void rotateCirlcles() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        img_fan_rotate.startAnimation(rotateAnimation);
    }

}
