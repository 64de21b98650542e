/*
 * Kills the background processes of the apps checked in the shared task list while a timed scene
 * plays, then records the boost time and moves on to EndPhoneBoostAnimationActivity, sometimes
 * after an interstitial ad. onCreate copies the checked entries into a queue, scales the timing to
 * how many there are, and notes available memory before starting DialogTask, the icon chain and
 * the ad load. DialogTask kills processes on a worker thread, sleeping between entries. The four
 * icon methods each take the head of the queue, animate it and hand off to the next. onPostExecute
 * sets is_check to halt that chain and posts the delayed step that leaves the screen.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.util.ArrayList;

import xyz.hanks.library.bang.SmallBangView;
import xyz.evletra.library.Common.Constants;
import xyz.evletra.library.WeatherView;

public class PhoneBoosted extends AppCompatActivity {
    private ImageView ivSun, ivCloud1, ivCloud2, ivBird, ivWheel;
    private RelativeLayout rlSkyLayout;
    /**
     * Available memory in bytes, read once in onCreate before any process is killed; onPostExecute
     * compares against it.
     */
    private long beforeMemory;
    private long aftermemory;
    /**
     * Bytes gained between the two memory readings, held at 0 when available memory did not rise.
     */
    private int ramFreed;
    private int processesKilled;

    private ActivityManager acm = null;
    private PackageManager pm = null;
    private ProgressDialog pd = null;

    /**
     * Total length of the scene animations in ms; onCreate overwrites this default from the number
     * of checked apps before any animation or the background task reads it.
     */
    private int ANIMATION_DURATION = 3000;
    /**
     * Pause in ms that DialogTask sleeps after each list entry, also set by onCreate.
     */
    private int ANIMATION_DURATION_sleept = 1000;

    SmallBangView like_text;
    public static String TAG = "com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoosted";
    WeatherView mWeatherView;
    ArrayList<TaskInfo> taskInfoArrayList;

    /**
     * Stays false while processes are being killed; onPostExecute sets it on the main thread, and
     * every icon animation end reads it to decide whether to start the next icon.
     */
    boolean is_check = false;
    /**
     * Queue of checked apps still to show in the icon chain; each icon method removes index 0, so
     * it shrinks by one per icon shown.
     */
    ArrayList<TaskInfo> taskInfoArrayList_secondary = new ArrayList<>();

    public static int mem = 0;

    ImageView img_app_1, img_app_2, img_app_3, img_app_4;
    InterstitialAd mFbInterstitialAd;
    private DialogTask dialogTask;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneboosted);

        pm = getPackageManager();


        setupViews();

        ((WeatherView) findViewById(R.id.weather)).setWeather(Constants.weatherStatus.RAIN).setLifeTime(4000).setFadeOutTime(2000).setParticles(7).setFPS(40).setAngle(-30).startAnimation();

        // Takes the same list object held in the static field rather than a copy, so DialogTask
        // reads that shared list from its worker thread.
        taskInfoArrayList = MainActivityBottomNav.static_taskInfoArrayList;

        taskInfoArrayList_secondary.clear();
        int selected_max = 0;
        // Keeps only checked entries, in list order, so the icon chain shows exactly the apps
        // being killed.
        for (int i = 0; i < taskInfoArrayList.size(); i++) {
            if (taskInfoArrayList.get(i).isChecked()) {
                taskInfoArrayList_secondary.add(taskInfoArrayList.get(i));
                selected_max++;
            }
        }

        // Scale the animation timing with the number of selected apps
        if (selected_max < 5) {
            // The step shrinks as the count grows, e.g. 7 checked apps fall in the second band,
            // giving 600 ms steps and a 4200 ms scene; 0 checked apps makes the scene 0 ms. Counts
            // of 30 or more keep the 50 ms step.
            ANIMATION_DURATION = 1000 * selected_max;
            ANIMATION_DURATION_sleept = 1000;
        } else if (selected_max < 10) {
            ANIMATION_DURATION = 600 * selected_max;
            ANIMATION_DURATION_sleept = 600;
        } else if (selected_max < 15) {
            ANIMATION_DURATION = 400 * selected_max;
            ANIMATION_DURATION_sleept = 400;
        } else if (selected_max < 20) {
            ANIMATION_DURATION = 200 * selected_max;
            ANIMATION_DURATION_sleept = 200;
        } else if (selected_max < 25) {
            ANIMATION_DURATION = 100 * selected_max;
            ANIMATION_DURATION_sleept = 100;
        } else if (selected_max < 30) {
            ANIMATION_DURATION = 50 * selected_max;
            ANIMATION_DURATION_sleept = 50;
        } else {
            ANIMATION_DURATION = 50 * selected_max;
            ANIMATION_DURATION_sleept = 50;
        }

        // Needs ivSun, which setupViews bound just above.
        animateSun();

        // These must be bound before first_MyAnim runs below, which touches img_app_1 at once.
        img_app_1 = findViewById(R.id.img_app_1);
        img_app_2 = findViewById(R.id.img_app_2);
        img_app_3 = findViewById(R.id.img_app_3);
        img_app_4 = findViewById(R.id.img_app_4);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        acm.getMemoryInfo(mi);
        // Taken before DialogTask starts so the later reading covers the effect of every kill.
        this.beforeMemory = mi.availMem;


        dialogTask = new DialogTask();
        // The durations above are already set, so the worker sees the scaled sleep step.
        dialogTask.execute();
        first_MyAnim();

        // Loading runs alongside the boost; the runnable posted in onPostExecute only checks
        // whether the ad is ready at that moment.
        loadmyInterFacebook();
    }

    @Override
    protected void onDestroy() {
        // Stops the background task and pending runnable, and releases the ad before the activity is torn down.
        if (dialogTask != null) {
            dialogTask.cancel(true);
        }
        if (handler != null) {
            // Passing null removes every pending message and runnable on this handler, including
            // the delayed end-screen step.
            handler.removeCallbacksAndMessages(null);
        }
        if (mFbInterstitialAd != null) {
            mFbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void setupViews() {

        ivSun = findViewById(R.id.ivSun);
        rlSkyLayout = findViewById(R.id.rlSkyLayout);
        ivCloud1 = findViewById(R.id.ivCloud1);
        ivCloud2 = findViewById(R.id.ivCloud2);
        ivBird = findViewById(R.id.ivBird);
        like_text = findViewById(R.id.like_text);

    }

    /**
     * Combines a fast wobble with a slow drift: the sun rotates 0 to 5 degrees about its centre
     * every 200 ms, reversing forever, while moving right by 20% and up by 20% of the parent's
     * size over 15 seconds.
     */
    public void animateSun() {
        AnimationSet animSet = new AnimationSet(true);

        RotateAnimation anim = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(200);
        anim.setRepeatCount(Animation.INFINITE);
        animSet.addAnimation(anim);

        TranslateAnimation transanim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0.2f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.2f);
        transanim.setDuration(15000);

        animSet.addAnimation(transanim);
        ivSun.setAnimation(animSet);
    }


    /**
     * Fades the sky layout's background once from light blue to black over ANIMATION_DURATION;
     * ArgbEvaluator blends the channels separately, and the attached listeners do nothing.
     */
    public void darkenSky() {
        ValueAnimator colorAnim = ObjectAnimator.ofInt(rlSkyLayout, "backgroundColor", Color.parseColor("#66ccff"), Color.parseColor("#000000"));
        colorAnim.setDuration(ANIMATION_DURATION);
        colorAnim.setRepeatCount(0);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });

        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * Slides the first cloud to x = -350 and back forever; the second cloud gets an X move and a
     * vertical move placed in a sequential set, both also set to repeat forever.
     */
    public void moveClouds() {

        ObjectAnimator cloudMove = ObjectAnimator.ofFloat(ivCloud1, View.X, -350f);
        cloudMove.setDuration(ANIMATION_DURATION);
        cloudMove.setRepeatCount(ObjectAnimator.INFINITE);
        cloudMove.setRepeatMode(ObjectAnimator.REVERSE);
        cloudMove.start();

        AnimatorSet cloudSet = new AnimatorSet();


        ObjectAnimator cloudMove1 = ObjectAnimator.ofFloat(ivCloud2, View.X, -300f);
        cloudMove1.setDuration(ANIMATION_DURATION);
        cloudMove1.setRepeatCount(ObjectAnimator.INFINITE);
        cloudMove1.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator cloudMove2 = ObjectAnimator.ofFloat(ivCloud2, View.TRANSLATION_Y, -500f);
        cloudMove2.setDuration(ANIMATION_DURATION);
        cloudMove2.setRepeatCount(ObjectAnimator.INFINITE);
        cloudMove2.setRepeatMode(ObjectAnimator.REVERSE);

        cloudSet.playSequentially(cloudMove1, cloudMove2);
        cloudSet.start();
    }


    /**
     * Puts the bird above and left of the screen, then after 1 s flies it, speeding up, to 50 px
     * past the bottom-right corner; the end listener calls this method again, so the flight loops
     * until the view's animations stop.
     */
    private void animateBird() {

        ivBird.setX(-200);
        ivBird.setY(-290);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ivBird.animate().x(dm.widthPixels + 50).y(dm.heightPixels + 50).setStartDelay(1000).setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateBird();
            }
        }).start();

    }

    /**
     * Runs the kills off the main thread; AsyncTask calls onPostExecute on the main thread only
     * when doInBackground finishes without the task being cancelled.
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }


        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            try {
                // Reads size on every pass, so the loop works against the shared list as it stands
                // at each step.
                while (taskInfoArrayList.size() > i) {
                    TaskInfo app = taskInfoArrayList.get(i);
                    if (app.isChecked()) {
                        Log.d("TaskList: ", app.getPackageName());
                        acm.killBackgroundProcesses(app.getPackageName());
                    }
                    i++;
                    // The sleep follows every entry, checked or not, so the loop lasts list size
                    // times the step, e.g. 12 entries at 600 ms take about 7.2 s.
                    Thread.sleep(ANIMATION_DURATION_sleept);
                }
                // Holds the number of entries scanned when the loop ends.
                processesKilled = i;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                acm.getMemoryInfo(mi);
                aftermemory = mi.availMem;

                // Example: 1,500,000,000 bytes before and 1,600,000,000 after gives ramFreed
                // 100,000,000; a drop in available memory gives 0.
                if (aftermemory > beforeMemory)
                    ramFreed = (int) (aftermemory - beforeMemory);
                else
                    ramFreed = 0;

                // PhoneBoostActivity reads this time to say "Already Boosted" for the next 10 minutes.
                new TinyDB(PhoneBoosted.this).putLong(Constant.time_phoneboost, System.currentTimeMillis());

                // Set before the like animation so any icon animation ending from now on does not
                // start another icon.
                is_check = true;

                like_text.setVisibility(View.VISIBLE);
                like_text.setSelected(true);
                like_text.likeAnimation();


                handler = new Handler();
                // Runs 1510 ms later: a ready, valid ad is shown and its dismiss callback opens
                // the end screen; a ready but invalidated ad, or no ready ad, opens the end screen
                // here and closes this activity.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
                            if (mFbInterstitialAd.isAdInvalidated()) {
                                Intent intent = new Intent(PhoneBoosted.this, EndPhoneBoostAnimationActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            mFbInterstitialAd.show();

                        } else {
                            Intent intent = new Intent(PhoneBoosted.this, EndPhoneBoostAnimationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 1510);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cycles the action bar background between light blue and dark blue forever, each half taking
     * ANIMATION_DURATION, by setting a new ColorDrawable on every animation frame.
     */
    private void animateActionBar() {
        int colorFrom = Color.parseColor("#66ccff");
        int colorTo = Color.parseColor("#006699");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(ANIMATION_DURATION);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable((int) animator.getAnimatedValue()));
            }

        });
        colorAnimation.start();
    }

    /**
     * Picks the largest unit the size reaches in powers of 1024 and formats with numberSig
     * decimals, e.g. 1536 with numberSig 2 gives "1.50 KB" and 500 gives "500 B"; the GB case
     * always uses two decimals, and String.format follows the default locale's decimal separator.
     */
    public static String formatMemSize(long memSize, int numberSig) {
        String result;
        if (1024L > memSize)
            result = memSize + " B";
        else if (1048576L > memSize) {
            float numKB = memSize / 1024.0f;
            result = String.format("%." + numberSig + "f", numKB) + " KB";
        } else if (1073741824L > memSize) {
            float numMB = memSize / 1048576.0f;
            result = String.format("%." + numberSig + "f", numMB) + " MB";
        } else {
            float numGB = memSize / 1073741824.0f;
            result = String.format("%.2f", numGB) + " GB";
        }
        return result;
    }


    //------------------ 1st icon anim ----------------------
    public void first_MyAnim() {

        try {
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn1);
            myanim.setFillAfter(false);
            img_app_1.setVisibility(View.VISIBLE);
            // Once the queue is empty, get(0) throws IndexOutOfBoundsException; the catch hides
            // the view and no listener is attached, so the ring stops here.
            Drawable icon = taskInfoArrayList_secondary.get(0).getAppinfo().loadIcon(pm);
            img_app_1.setImageDrawable(icon);
            // Removing the head means the next method in the ring shows the following app.
            taskInfoArrayList_secondary.remove(0);
            img_app_1.startAnimation(myanim);

            // The listener is attached right after the animation starts; its end callback is the
            // only thing that moves the ring forward.
            myanim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_1.setVisibility(View.INVISIBLE);

                    // Skipped once onPostExecute has set is_check, which ends the ring after the
                    // current icon.
                    if (!is_check) {
                        second_MyAnim();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            img_app_1.setVisibility(View.INVISIBLE);
        }
    }

    //------------------ 2nd icon anim ----------------------
    public void second_MyAnim() {

        try {
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn2);
            myanim.setFillAfter(false);
            img_app_2.setVisibility(View.VISIBLE);
            // Same queue head as in first_MyAnim, now one entry further on.
            Drawable icon = taskInfoArrayList_secondary.get(0).getAppinfo().loadIcon(pm);
            img_app_2.setImageDrawable(icon);
            taskInfoArrayList_secondary.remove(0);
            img_app_2.startAnimation(myanim);

            myanim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_2.setVisibility(View.INVISIBLE);

                    if (!is_check) {
                        // Hands off to the third slot only while the kill loop is still running.
                        third_MyAnim();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            img_app_2.setVisibility(View.INVISIBLE);
        }
    }

    //------------------ 3rd icon anim ----------------------
    public void third_MyAnim() {

        try {
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn3);
            myanim.setFillAfter(false);
            img_app_3.setVisibility(View.VISIBLE);
            // Throws once the queue is empty, which ends the ring through the catch below.
            Drawable icon = taskInfoArrayList_secondary.get(0).getAppinfo().loadIcon(pm);
            img_app_3.setImageDrawable(icon);
            taskInfoArrayList_secondary.remove(0);
            img_app_3.startAnimation(myanim);

            myanim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_3.setVisibility(View.INVISIBLE);

                    if (!is_check) {
                        // Hands off to the fourth slot only while the kill loop is still running.
                        forth__MyAnim();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            img_app_3.setVisibility(View.INVISIBLE);
        }
    }

    //------------------ 4th icon anim ----------------------
    public void forth__MyAnim() {

        try {
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalvpn4);
            myanim.setFillAfter(false);
            img_app_4.setVisibility(View.VISIBLE);
            // Throws once the queue is empty, which ends the ring through the catch below.
            Drawable icon = taskInfoArrayList_secondary.get(0).getAppinfo().loadIcon(pm);
            img_app_4.setImageDrawable(icon);
            taskInfoArrayList_secondary.remove(0);
            img_app_4.startAnimation(myanim);

            myanim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_app_4.setVisibility(View.INVISIBLE);

                    if (!is_check) {
                        // Wraps the ring back to the first slot, which keeps taking queue entries
                        // while any remain.
                        first_MyAnim();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            img_app_4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops all four icon animations and clears their images; the first two slots are removed from
     * layout with GONE, while the last two keep their space as INVISIBLE.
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
     * Builds the interstitial from the ad id in string resources and starts loading it; showing
     * happens only in the runnable posted by onPostExecute.
     */
    public void loadmyInterFacebook() {
        mFbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FbInterId));


        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Only this callback leaves the screen after an ad, so a shown ad holds the user here
            // until it is closed.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Intent intent = new Intent(PhoneBoosted.this, EndPhoneBoostAnimationActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; the ad then does not report itself loaded, and the
                // delayed runnable goes straight to the end screen.
                Log.i(PhoneBoosted.TAG, "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };

        mFbInterstitialAd.loadAd(
                mFbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

}
