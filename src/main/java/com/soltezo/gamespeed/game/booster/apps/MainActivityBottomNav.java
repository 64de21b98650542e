/*
 * Hosts the tabs and sits between a boost and the game it opens. The boost fragment gets this
 * activity as its AdListen through the attach listener and calls adGiveReturn with the game
 * package. If an interstitial is loaded it is shown, and its dismiss callback opens the stored
 * package; otherwise the game opens at once. Each time the ad is used or skipped a new one is
 * loaded, so one is held at a time.
 */
package com.soltezo.gamespeed.game.booster.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltezo.gamespeed.game.booster.apps.frag.BoostFragment;
import com.soltezo.gamespeed.game.booster.apps.frag.InfoFragment;
import com.soltezo.gamespeed.game.booster.apps.frag.ToolsFragment;
import com.soltezo.gamespeed.game.booster.apps.frag.VideoGalFragment;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.util.ArrayList;

/**
 * Main screen: a bottom navigation over the boost, tools, video gallery and device info tabs. It
 * hands the phone-boost list on to PhoneBoosted, and after a boost it shows a loaded interstitial
 * and opens the boosted game.
 */
public class MainActivityBottomNav extends AppCompatActivity implements AdListen {

    /** The apps PhoneBoostActivity ticked, read by PhoneBoosted. */
    public static ArrayList<TaskInfo> static_taskInfoArrayList = new ArrayList<>();

    BottomNavigationView bottom_navigation;
    BoostFragment boostFragment;
    InterstitialAd mFbInterstitialAd;
    /**
     * Package to open when the interstitial is dismissed; replaced by each adGiveReturn call.
     */
    String mainPackageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so a boost tab restored after recreation gets the
        // listener too.
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            // Keeps a reference to whichever boost fragment attached last, replacing any earlier
            // one.
            if (fragment instanceof BoostFragment) {
                boostFragment = (BoostFragment) fragment;
                boostFragment.setadlistener(this);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bottom_nav);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        // Every tap builds a new fragment, so a tab's state is not kept when switching away and
        // back.
        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_boost:
                    showFragment(new BoostFragment());
                    return true;
                case R.id.nav_tools:
                    showFragment(new ToolsFragment());
                    return true;
                case R.id.nav_video:
                    showFragment(new VideoGalFragment());
                    return true;
                case R.id.nav_info:
                    showFragment(new InfoFragment());
                    return true;
            }
            return false;
        });
        // Only on a fresh start; after recreation the fragment manager restores the shown tab, and
        // selecting here would replace it.
        if (savedInstanceState == null) {
            bottom_navigation.setSelectedItemId(R.id.nav_boost);
        }
        // Starts loading early so an ad may be ready by the first boost.
        loadmyInterFacebook();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Shows the interstitial when one is loaded (the game then opens when it is dismissed),
     * otherwise opens the game at once. An empty package opens nothing.
     */
    @Override
    public void adGiveReturn(boolean isadmob, String adType, int counter, String packageName) {
        // Stored before showing, because onInterstitialDismissed reads it later to open the game.
        mainPackageName = packageName;
        // isAdInvalidated excludes an ad that loaded but may no longer be shown.
        if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded() && !mFbInterstitialAd.isAdInvalidated()) {
            mFbInterstitialAd.show();
        } else {
            startNewActivity(this, packageName);
            // No ad was shown, so a fresh load starts for the next boost.
            loadmyInterFacebook();
        }
    }

    public void startNewActivity(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        // Null when the package has no launcher activity or is not installed.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            // A package with no launcher entry is opened on its store details page instead.
            launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK lets this start from any context and opens the game in its own task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start, for example no app to handle the store link, is only printed.
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous ad is destroyed before a new one is built, so only one interstitial is held at
     * a time.
     */
    public void loadmyInterFacebook() {
        if (mFbInterstitialAd != null) {
            mFbInterstitialAd.destroy();
        }
        mFbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FbInterId));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The game opens only after the ad closes, then the next ad is loaded.
                startNewActivity(MainActivityBottomNav.this, mainPackageName);
                loadmyInterFacebook();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged; adGiveReturn then finds no loaded ad and opens the
                // game directly.
                Log.i("Constraints", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        mFbInterstitialAd.loadAd(mFbInterstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    protected void onDestroy() {
        // Releases the ad's resources along with the activity.
        if (mFbInterstitialAd != null) {
            mFbInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
