/*
 * Shows a grid of tool tiles, each opening its own screen, plus a bottom banner. onCreateView
 * inflates the layout, wires every tile to this fragment's onClick and starts the banner; onClick
 * passes the tile id to the static openTool. The power boost, auto boost and notification cleaner
 * tools open only when the usage-stats app op is allowed; otherwise a full-screen
 * DialogUsageStatsV2 is shown. The banner tries AdMob first and, on failure, adds a
 * com.facebook.ads banner to the same container, which onDestroyView releases.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.autoboost.AutoBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.modes.ModesActivity;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.NotificationActivity;
import com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class ToolsFragment extends Fragment implements View.OnClickListener {


    /**
     * Root view kept from onCreateView; the same view object reaches the AdMob failure listener,
     * which uses it to place the fallback banner.
     */
    View view;
    ImageView  img_powerboost,img_autoboost, img_notcleaner, img_videorecording, img_gamemodes  ;
    /**
     * Saved in onAttach; showmyFacebookBanner builds its AdView with it.
     */
    Context context;
    /**
     * Fallback banner created only after AdMob fails to load; null until then and again after
     * onDestroyView.
     */
    private AdView adViewfb;

    public ToolsFragment() {

    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where AdMob loaded and no fallback was made; nulling the
        // field keeps a later call from destroying the same view twice.
        if (adViewfb != null) {
            adViewfb.destroy();
            adViewfb = null;
        }
        super.onDestroyView();
    }





    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching it, since the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_tools, container, false);
        init(view);

        showmybanner(view);

        return view;
    }

    public void init( View view ) {
        img_powerboost  = view.findViewById( R.id.img_powerboost);
        img_autoboost   = view.findViewById( R.id.img_autoboost);
        img_notcleaner  = view.findViewById( R.id.img_notcleaner);
        img_videorecording   = view.findViewById( R.id.img_videorecording);
        img_gamemodes   = view.findViewById( R.id.img_gamemodes);



        // The video recording tile is visible only on API 21 and later and is GONE below that, so
        // its click cannot come from this layout on older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            img_videorecording.setVisibility(View.VISIBLE);
        else
            img_videorecording.setVisibility(View.GONE);

            // All five tiles share this fragment as their listener; onClick dispatches by view id.
            img_powerboost.setOnClickListener( this );
            img_autoboost.setOnClickListener( this );
            img_notcleaner.setOnClickListener( this );
            img_videorecording.setOnClickListener( this );
            img_gamemodes.setOnClickListener( this );



    }

    @Override
    public void onClick(View v) {
        // getActivity returns the host while the view exists, which is when clicks arrive.
        openTool(getActivity(), v.getId());
    }

    /** Opens the tool of a tile id. MainFirstActivity's tool tiles carry the same ids. */
    public static void openTool(Activity activity, int id) {
        // Ids that match none of the five tiles fall to default and do nothing.
        switch (id){
            case R.id.img_powerboost:

                // Power boost, auto boost and notification cleaner all follow this pattern.
                // Without usage access, the permission dialog is stretched to MATCH_PARENT in both
                // directions and shown, and any failure is printed. With access, the tool's
                // activity starts.
                if(!isAccessGranted(activity)){
                    try {
                        DialogUsageStatsV2 dialog = new DialogUsageStatsV2(activity);
                        dialog.getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                activity.startActivity(new Intent(activity, PhoneBoostActivity.class));
                    try {
                        if (activity instanceof MainActivityBottomNav) {

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case R.id.img_autoboost:

                if(!isAccessGranted(activity)){
                    try {
                        DialogUsageStatsV2 dialog = new DialogUsageStatsV2(activity);
                        dialog.getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    activity.startActivity(new Intent(activity, AutoBoostActivity.class));
                    try {
                        if (activity instanceof MainActivityBottomNav) {

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.img_notcleaner:
                if(!isAccessGranted(activity)){
                    try {
                        DialogUsageStatsV2 dialog = new DialogUsageStatsV2(activity);
                        dialog.getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    activity.startActivity(new Intent(activity, NotificationActivity.class));
                    try {
                        if (activity instanceof MainActivityBottomNav) {
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                break;
            case R.id.img_videorecording:
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing HomeActivity in the task
                // forward instead of stacking a new one; setFlags replaces any other flags on the
                // intent. No usage-access check is made for this tool.
                activity.startActivity(new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                try {
                    if (activity instanceof MainActivityBottomNav) {
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.img_gamemodes:
                // Game modes also opens without the usage-access check.
                activity.startActivity(new Intent(activity, ModesActivity.class));
                try {
                    if (activity instanceof MainActivityBottomNav) {

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks the GET_USAGE_STATS app op for this app's uid and package. Only MODE_ALLOWED counts,
     * so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED give false, as does a NameNotFoundException
     * for this app's own package. Below API 21 the check is skipped and mode stays 0, which equals
     * MODE_ALLOWED, so the result is true.
     */
    private static boolean isAccessGranted(Activity activity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        info.uid, info.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds an AdMob SMART_BANNER with the unit id from resources and adds it to adLayout. If it
     * fails to load, onAdFailedToLoad adds the com.facebook.ads banner to the same container; the
     * other callbacks only call the defaults.
     */
    public void showmybanner(View view) {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getContext().getString(R.string.adMob_app_banner));
        LinearLayout adContainer = view.findViewById(R.id.adLayout);
        adContainer.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                showmyFacebookBanner(view);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });



        mAdView.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Uses the context field from onAttach and adds a BANNER_HEIGHT_50 view to adLayout next to
     * the AdMob view, keeping it in adViewfb for onDestroyView. Errors are logged twice, once as
     * the AdError and once as its message, and are otherwise ignored.
     */
    public void showmyFacebookBanner(View view) {
        adViewfb = new AdView(context, context.getResources().getString(R.string.FbBannerId_o), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = view.findViewById(R.id.adLayout);

        adContainer.addView(adViewfb);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("fb rectbanner ", "" + adError);
                Log.i("fb rectbanner ad ", "" + adError.getErrorMessage());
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

        adViewfb.loadAd(adViewfb.buildLoadAdConfig().withAdListener(adListener).build());

    }

}
