/*
 * Shows a full-screen splash screen that scales one image and then plays a burst effect on another
 * view, while a delayed task picks the next screen after four seconds. The delayed task reads a
 * stored boolean flag, opens the bottom-navigation main screen when it is true and the intro pager
 * otherwise, then closes this activity. onDestroy removes that task so it cannot start a screen
 * once the splash is gone. The class also carries an MD5 hex helper and several standalone
 * animation helpers.
 */
package com.soltezo.gamespeed.game.booster.apps;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.splashpager.IntroActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import xyz.hanks.library.bang.SmallBangView;

public class Splash extends AppCompatActivity {
    /**
     * Delay in milliseconds before leaving the splash; 4000 gives four seconds.
     */
    private static int Splash_Time_Out = 4000;
    ImageView img_back_circle, img_splash_virus, img_front_circle, img_set;
    /**
     * Two different TinyDB types are kept; the navigation flag is read only through shrertiny.
     */
    com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB tinyDB;
    TinyDB shrertiny;
    RelativeLayout rel_splash_main;
    ImageView img_splash_virus_from;
    SmallBangView like_text;
    float x, startXDelta, y, startYDelta;
    Resources resources;
    /**
     * The no-argument Handler binds to the thread creating the activity, so the posted runnable
     * runs on the UI thread where starting activities is allowed.
     */
    private final Handler splashHandler = new Handler();
    private Runnable splashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_main);
        tinyDB = new com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB(this);
        shrertiny = new TinyDB(this);
        resources = getResources();
        // Must run before the animations below, since img_set and like_text stay null until looked
        // up here.
        init();
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                // A true flag skips the intro and goes straight to the main screen; any other
                // result shows the intro pager.
                if (shrertiny.getBoolean("pref_splash_pager_asd")) {
                    Intent mainIntent = new Intent(Splash.this, MainActivityBottomNav.class);
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent(Splash.this, IntroActivity.class);
                    startActivity(mainIntent);
                }
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        };
        // Posted independently of the animations, so navigation timing does not depend on how long
        // they run.
        splashHandler.postDelayed(splashRunnable, Splash_Time_Out);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale1);

        img_set.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The burst view appears only after the scale animation ends, then plays its like
                // effect.
                like_text.setVisibility(View.VISIBLE);
                like_text.setSelected(true);
                like_text.likeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void init() {
        img_set = findViewById(R.id.img_set);

        like_text = findViewById(R.id.like_text);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Dropping the pending callback means leaving early, for example by pressing back, does
        // not launch the next screen afterwards.
        splashHandler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }


    public static String md5(String s) {
        byte[] bytes;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null argument throws NullPointerException here.
            bytes = digest.digest(s.getBytes("UTF-8"));
        }
        catch(NoSuchAlgorithmException e) {
            // Both checked exceptions are wrapped as unchecked, so callers need no try block.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        catch(UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for(byte b : bytes) {
            // Masking turns signed bytes into 0 to 255, e.g. -1 becomes 0xff and prints "ff";
            // values below 0x10 get a leading zero, so 0x0a prints "0a" and the result is always
            // 32 lowercase hex characters.
            int byteVal = b & 0xff;
            if(byteVal < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(byteVal));
        }

        return hex.toString();
    }

    public void slideToDownlow() {

        // Arguments are absolute pixel offsets (fromX, toX, fromY, toY), moving the view from
        // (startXDelta, startYDelta) to (x, y) over two seconds.
        TranslateAnimation slide = new TranslateAnimation(startXDelta, x, startYDelta, y);
        slide.setDuration(2000);
        img_splash_virus_from.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void slideToDownlow1() {

        // Shifts img_set 3 pixels right and 2 pixels up over two seconds; without fill-after the
        // view snaps back when it ends, after which the burst view is shown.
        TranslateAnimation slide = new TranslateAnimation(0, 3, 0, -2);
        slide.setDuration(2000);

        img_set.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                like_text.setVisibility(View.VISIBLE);
                like_text.setSelected(true);
                like_text.likeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void moveAndscaleAnim(ImageView img, RelativeLayout relativeLayout) {
        // Offsets centre the image in the layout, e.g. width 1080 and image 200 gives translationX
        // 440; sizes are 0 before layout, and the animator starts by itself on the next frame.
        img.animate().translationX((relativeLayout.getWidth() - img.getWidth()) / 2)
                .translationY((relativeLayout.getHeight() - img.getHeight()) / 2)
                .setInterpolator(new AccelerateInterpolator()).setDuration(2000);

    }

}
