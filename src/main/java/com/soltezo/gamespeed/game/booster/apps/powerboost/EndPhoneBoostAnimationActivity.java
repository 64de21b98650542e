/*
 * Shows a rotating animation, writes how far available memory has moved from a static value held
 * in PhoneBoostActivity, and loads a Facebook Audience Network native banner into a template
 * container. onCreate binds the views, starts the rotation, measures memory and then starts the ad
 * load. The ad is rendered only when its listener reports a load for the same ad object still held
 * in mNativeBannerAd. changeImages is a self-rescheduling step that kills one listed package's
 * background processes every two seconds and finishes the activity when the list runs out.
 * onDestroy releases the ad, so a late load callback finds null and does nothing.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.ArrayList;

public class EndPhoneBoostAnimationActivity extends Activity {
    ImageView noti_animation;
    ImageView noti_image;
    ImageView Back;
    ArrayList<Drawable> valueList;
    TextView blockText;
    ArrayList<String> valueListkeys;
    /**
     * Next index changeImages handles; it starts at 1, so entry 0 of the lists is never processed
     * by that method.
     */
    int i = 1;
    Animation animation;
    private ActivityManager acm = null;
    private long totalMemory_per;
    private int cacheFreed_per, ramFreed_per, processesKilled_per;
    private long beforeMemory_per, aftermemory_per;
    /**
     * ARGB colour constants used only to style the rendered ad.
     */
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    private static final int COLOR_DARK_GRAY = 0xff4e5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_100;
    private ViewGroup mNativeAdContainer;
    NativeBannerAd mNativeBannerAd;
    private int mAdBackgroundColor;
    private int mCtaBgColor;
    private int mTitleColor;
    private int mContentColor;
    private int mLinkColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_booster_ram_release);
        // acm is cached here and fetched again on demand in boostMyAPPLication, so either can run
        // first.
        if (acm == null)
            acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        noti_image = findViewById(R.id.noti_image);
        // blockText must be bound before updateMemoryStatus_per runs, because that method writes
        // into it.
        blockText = findViewById(R.id.blockText);
        Back = findViewById(R.id.Back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noti_animation = findViewById(R.id.noti_animation);
        animation = AnimationUtils.loadAnimation(this,
                R.anim.notirotate
        );
        noti_animation.startAnimation(animation);
        int appblockauto = Constant.appblockauto;
        updateMemoryStatus_per();
        loadMyNativeAds();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Nulling the field after destroy makes any later onAdLoaded return early instead of
            // rendering into a finished activity.
            if (mNativeBannerAd != null){
                mNativeBannerAd.destroy();
                mNativeBannerAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Precondition: valueList and valueListkeys are set and the same length, since both are read
     * at the same index.
     */
    private void changeImages() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends once the last index has been used: it clears the shared boost map, resets
                // the block count and closes the screen. Example: with three entries, indexes 1
                // and 2 are boosted on two runs and the third run finishes.
                if (i >= valueList.size()) {
                    Constant.mapautoboost.clear();
                    Constant.appblockauto = 0;
                    finish();
                } else {
                    boostMyAPPLication(EndPhoneBoostAnimationActivity.this, valueListkeys.get(i));
                    noti_image.setImageDrawable(valueList.get(i));
                    noti_animation.startAnimation(animation);
                    i++;
                    // The count is shown after incrementing, so handling index 1 prints "Boosted 2
                    // Application".
                    blockText.setText("Boosted " + i + " Application");
                    // Reschedules rather than looping, so each step waits another 2000 ms on the
                    // handler's looper.
                    changeImages();
                }
            }
        }, 2000);
    }
    /**
     * mContext is not used; the string is passed to killBackgroundProcesses as a package name,
     * which requires the KILL_BACKGROUND_PROCESSES permission.
     */
    public void boostMyAPPLication(Context mContext, String activityname) {
        if (acm == null)
            acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        acm.killBackgroundProcesses(activityname);
    }
    private void updateMemoryStatus_per() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availMem_per = mi.availMem;
        // fillbar is available memory as a whole percentage of totalMemory_per; the label below is
        // written only when it is nonzero.
        int fillbar = (int) ((((float) (availMem_per) / (float) totalMemory_per) * 100));

        if (fillbar != 0) {
            String after_memory;
            String before_memory;
            String normal_size;

            // Takes the absolute difference between the stored availMem_diff and the current
            // available bytes, so the label shows a size whichever way memory moved; e.g. 800 MB
            // stored and 650 MB now gives "150 MB".
            if (PhoneBoostActivity.availMem_diff > availMem_per) {
                long availMemory1 = PhoneBoostActivity.availMem_diff - availMem_per;
                before_memory = formatMemSize_per(availMemory1, 0);
                blockText.setText(before_memory);
            } else {
                long availMemory1 = availMem_per - PhoneBoostActivity.availMem_diff;
                before_memory = formatMemSize_per(availMemory1, 0);
                blockText.setText(before_memory);
            }
            after_memory = formatMemSize_per(availMem_per, 0);
            before_memory = formatMemSize_per(totalMemory_per, 0);
            normal_size = formatMemSize_per(totalMemory_per - availMem_per, 0);
        }
    }
    public void setPercentage_per(final int percentage) {
    }
    /**
     * Picks the unit by comparing bytes against 1024, 1024² and 1024³. decimals_per sets the
     * places for KB and MB only; bytes are whole and GB always shows two, with the separator
     * following the default locale. Example: 5242880 with 0 decimals gives "5 MB", and 3221225472
     * gives "3.00 GB".
     */
    public static String formatMemSize_per(long size_per, int decimals_per) {

        String String_SIZE = "";
        if ((1024 > size_per)) {
            String_SIZE = String.valueOf(size_per) + " B";

        } else if ((1048576 > size_per)) {
            String_SIZE = String.valueOf(String.format("%." + decimals_per + "f", (float) size_per / 1024.0f)) + " KB";
        } else if ((1073741824 > size_per)) {
            String_SIZE = String.valueOf(String.format("%." + decimals_per + "f", (float) size_per / (1024.0f * 1024.0f))) + " MB";
        } else {
            String_SIZE = String.valueOf(String.format("%.2f", (float) size_per / (1024.0f * 1024.0f * 1024.0f))) + " GB";
        }

        return String_SIZE;
    }

    /**
     * Colour fields are set before the ad is requested, because reloadAdContainer reads them when
     * the load callback arrives.
     */
    private void loadMyNativeAds() {

        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        loadMyNativeFacebookAds();
    }

    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Clears any earlier render, so repeated calls leave a single ad view at index 0.
        mNativeAdContainer.removeAllViews();
        NativeAdViewAttributes attributes =
                new NativeAdViewAttributes()
                        .setBackgroundColor(mAdBackgroundColor)
                        .setTitleTextColor(mTitleColor)
                        .setDescriptionTextColor(mContentColor)
                        .setButtonBorderColor(mCtaBgColor)
                        .setButtonTextColor(mLinkColor)
                        .setButtonColor(mCtaBgColor);
        View adView = NativeBannerAdView.render(this,
                mNativeBannerAd, mViewType, attributes);
        mNativeAdContainer.addView(adView, 0);
        // Zero is fully transparent, so only the ad's own white background shows.
        mNativeAdContainer.setBackgroundColor(0);
    }

    private void loadMyNativeFacebookAds() {
        // The container is looked up before the load starts because onAdLoaded renders into it.
        mNativeAdContainer = findViewById(R.id.templateContainer);


        createAndLoadNativeAd();
    }

    protected void createAndLoadNativeAd() {
        // The placement id comes from the FbNativeBannerId string resource; the listener compares
        // callbacks against this field to ignore any other ad.
        mNativeBannerAd = new NativeBannerAd(
                this,
                getResources().getString(R.string.FbNativeBannerId)
        );
        // Create a NativeAdListener
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Race condition, loading, switching or loading, destroy
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                reloadAdContainer();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }


        };

        // Loading is asynchronous; onError does nothing, so a failed load leaves the container as
        // laid out.
        mNativeBannerAd.loadAd(mNativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }


}
