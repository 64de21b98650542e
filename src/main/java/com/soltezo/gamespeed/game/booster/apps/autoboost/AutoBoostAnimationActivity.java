/*
 * Plays the auto boost sequence for the apps picked on the previous screen. onCreate copies
 * Constant.mapautoboost into matching icon and package lists and calls
 * ActivityManager.killBackgroundProcesses for the first package while showing its icon.
 * changeImages then handles each remaining package every two seconds. After the last one it clears
 * the shared map and counter and closes the screen, while a native banner ad loads into
 * templateContainer alongside.
 */
package com.soltezo.gamespeed.game.booster.apps.autoboost;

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
import java.util.Collection;
import java.util.Set;

public class AutoBoostAnimationActivity extends Activity {

    TextView txt_head , blockText ;
    ImageView noti_image , noti_animation , Back ;
    Animation animation ;

    /**
     * valueList and valueListkeys line up index by index, because a HashMap's values() and
     * keySet() iterate in the same order while the map is unchanged.
     */
    ArrayList<Drawable> valueList;
    ArrayList<String> valueListkeys ;
    /**
     * Starts at 1 because the app at index 0 is already shown and boosted in onCreate.
     */
    int i = 1 ;

    NativeBannerAd mNativeBannerAd;

    /**
     * Fetched lazily; both onCreate and boostMyAPPLication check for null before use.
     */
    private ActivityManager acm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_block);

        txt_head = findViewById(R.id.txt_head);
        txt_head.setText("Auto Booster");

        if (acm == null) {
            acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }

        noti_image = findViewById(R.id.noti_image);

        // Needs a non-null, non-empty map; AutoBoostActivity fills it and opens this screen only
        // with at least one app, which get(0) below depends on.
        Collection<Drawable> values = Constant.mapautoboost.values();
        Set<String> keys = Constant.mapautoboost.keySet();

        valueList = new ArrayList<Drawable>(values);
        valueListkeys = new ArrayList<String>(keys);

        blockText = findViewById(R.id.blockText);

        Back = findViewById(R.id.Back);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noti_animation = findViewById(R.id.noti_animation);

        noti_image.setImageDrawable(valueList.get(0));
        // The first app is boosted at once; the rest follow on the two-second timer.
        boostMyAPPLication(this, valueListkeys.get(0));

        animation = AnimationUtils.loadAnimation(this , R.anim.notirotate);

        noti_animation.startAnimation(animation);

        changeImages();

        // The total shows first: with 3 apps picked the text reads "Boosted 3 Application" until
        // the timer rewrites it with the running count.
        int so = Constant.appblockauto;

        blockText.setText("Boosted " + so + " Application");

        loadMyNativeAds();
    }

    /* For Facebook Ads */

    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;
    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;

    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_100;
    private ViewGroup mNativeAdContainer;

    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // With the field null, an onAdLoaded arriving after destruction fails the identity
            // check and returns without rendering.
            mNativeBannerAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The colors are set before the request, so reloadAdContainer, which runs only after a load,
     * always finds them filled.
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
        // Nothing is rendered until the current ad reports it has loaded.
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        mNativeAdContainer.removeAllViews();
        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);

        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
        // Old views were removed first, so the container holds only this rendered ad, placed at
        // index 0.
        mNativeAdContainer.addView(adView, 0);
        mNativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
    }



    private void loadMyNativeFacebookAds() {
        // The container is found before the request so onAdLoaded can render into it.
        mNativeAdContainer = findViewById(R.id.templateContainer);
        createAndLoadNativeAd();
    }

    protected void createAndLoadNativeAd() {

        mNativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FbNativeBannerId));
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore ads that are not the current one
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

        // Request an ad
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Schedules one step two seconds ahead, and each step schedules the next. With 3 apps: app 0
     * is boosted in onCreate, app 1 at 2 s (text "Boosted 2"), app 2 at 4 s ("Boosted 3"), and at
     * 6 s i equals 3, so the screen clears the shared state and finishes.
     */
    private void changeImages(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Ending here also resets Constant.mapautoboost and Constant.appblockauto, so the
                // next run starts empty.
                if (i >= valueList.size()){
                    Constant.mapautoboost.clear();
                    Constant.appblockauto = 0 ;
                    finish();
                }
                else {

                    boostMyAPPLication(AutoBoostAnimationActivity.this, valueListkeys.get(i));
                    noti_image.setImageDrawable(valueList.get(i));
                    noti_animation.startAnimation(animation);
                    // i moves past the index just used, so the text shows how many apps are done,
                    // counting the one boosted in onCreate.
                    i++;

                    blockText.setText("Boosted " + i + " Application");

                    // repeat the handler
                    changeImages();
                }
            }
        }, 2 * 1000); // milliseconds
    }

    /**
     * Asks the system to kill only the background processes of the given package; the context
     * argument is not used in the call.
     */
    public void boostMyAPPLication(Context context, String packageName) {
        if (acm == null) {
            acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        this.acm.killBackgroundProcesses(packageName);
    }

}
