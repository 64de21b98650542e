/*
 * Shows device facts (model, Android release, hardware name, core count, OpenGL ES version, pixel
 * size and density) alongside a toggle that starts or stops the FloatingNotes service, plus two ad
 * slots. onViewCreated fills the labels and wires the toggle and help buttons. It then syncs the
 * toggle icon with whether the service is already running and loads a native banner and a
 * medium-rectangle banner. On API 23 and later, starting the service needs the draw-over-apps
 * permission, so the toggle first sends the user to the overlay settings screen and
 * onActivityResult resumes the start when a known request code comes back. The context field set
 * in onAttach is shared by the ad code and the host check, so it must be set before the view is
 * built.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.dialog.PopUpInfoFrame;
import com.soltezo.gamespeed.game.booster.apps.framed.FloatingNotes;

public class InfoFragment extends Fragment {
    /**
     * Values read once in onViewCreated and shown as text, e.g. cpuCores is the processor count as
     * a string such as "8".
     */
    String model,cpuModel,cpuCores,software,glver,resolution,den;
    TextView txt_device_model,softwareV,cpu,cores,glVersion,reso,density;
    /**
     * img_fps_btn is also the on/off indicator for the FloatingNotes service: its drawable is
     * toggle_button while the service runs or is being started, and toggle_button_off otherwise.
     */
    ImageView img_fps_btn, img_fps_help_btn;


    //NativeBannerAd
    private int mTitleColor;
    /**
     * These color fields, with mTitleColor above, are filled by loadMyNativeAds and read by
     * reloadAdContainer when the native ad is rendered.
     */
    private int mCtaBgColor;
    private int mLinkColor;
    private int mContentColor;
    private int mAdBackgroundColor;
    /**
     * Current native banner: replaced by each createAndLoadNativeAd, set to null in onDestroy, and
     * compared by identity in onAdLoaded.
     */
    NativeBannerAd mNativeBannerAd;
    /**
     * Layout height variant passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_100;
    /**
     * The templateContainer view, found in loadMyNativeFacebookAds before the load starts so that
     * reloadAdContainer has somewhere to render.
     */
    private ViewGroup mNativeAdContainer;
    /**
     * Host context saved in onAttach; used to build the ads and to reach MainActivityBottomNav
     * from the toggle handler.
     */
    Context context;
    /**
     * Holds whichever com.facebook.ads banner was created last; onDestroy destroys only that one.
     */
    private AdView adViewfb;

    /**
     * Request codes sent with the overlay settings screen; they must differ from the other codes
     * in this class because onActivityResult tells the flows apart only by this number.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;

    public final static int REQUESTCODE_DRAW_PREMISSION = 123;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //current device model
        model = Build.MODEL;

        //current device software version
        software = Build.VERSION.RELEASE;

        //current CPU Model
        cpuModel = Build.HARDWARE;

        //current cpu core
        cpuCores = String.valueOf(Runtime.getRuntime().availableProcessors());

        //gl version
        glver = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();


        // The toggle and help buttons are looked up here and get their listeners further down;
        // each label below is set right after its lookup.
        img_fps_btn = view.findViewById(R.id.img_fps_btn);
        img_fps_help_btn = view.findViewById(R.id.img_fps_help_btn);

        txt_device_model = view.findViewById(R.id.txt_device_model);
        txt_device_model.setText(model);

        softwareV = view.findViewById(R.id.txt_device_version);
        softwareV.setText(software);

        cpu =  view.findViewById(R.id.txt_cpu_model);
        cpu.setText(cpuModel);

        cores =  view.findViewById(R.id.txt_cpu_core);
        cores.setText(cpuCores);

        glVersion =  view.findViewById(R.id.txt_gl_version);
        glVersion.setText(glver);

        //Resolution
        reso = view.findViewById(R.id.txt_resolution_display);
        // Pixel size of the default display, read through the activity's window manager; e.g.
        // widthPixels 1080 and heightPixels 2340 give the text "1080x2340".
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        double x = Math.pow((double) width/(double) dm.xdpi,2);
        double y = Math.pow((double) height/(double) dm.ydpi,2);
        Math.round(Math.sqrt(x+y)*10);
         resolution = width + "x" + height;
        reso.setText(resolution);


        //density

        density = view.findViewById(R.id.txt_density_display);
        // densityDpi is the screen density in dots per inch as an int; e.g. 440 is shown as "440".
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
         den = String.valueOf(metrics.densityDpi);
        density.setText(den);

        // Toggle handler. On API 23 and later it checks the overlay permission first: without it,
        // a dialog offers to open settings; with it, the host hook runs and the service is
        // flipped. Below API 23 no permission is needed, so it flips directly.
        img_fps_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        //request permission
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_permisstion_draw);

                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.setCanceledOnTouchOutside(false);

                        TextView btnDongY = dialog.findViewById(R.id.btnDongYDraw);
                        TextView btnHuy = dialog.findViewById(R.id.btnHuyDraw);

                        // btnDongY opens the overlay settings page with
                        // REQUESTCODE_DRAW_PREMISSION, whose return onActivityResult handles by
                        // starting the service once permission exists. The URI is the packaged
                        // string resource formatted with this package name.
                        btnDongY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent intentPermission = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse(getString(R.string.packaged, getActivity().getPackageName())));
                                startActivityForResult(intentPermission, REQUESTCODE_DRAW_PREMISSION);
                                dialog.dismiss();
                            }
                        });

                        // btnHuy also dismisses the dialog and opens the same settings action, but
                        // under ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE, whose URI is built
                        // inline from the package name.
                        btnHuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                @SuppressLint("InlinedApi") final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                            }
                        });


                        dialog.show();
                    }

                    else {
                        try {
                            // The host is called only when it is MainActivityBottomNav; any
                            // exception from that call is printed and the toggle still goes ahead.
                            if (context instanceof MainActivityBottomNav) {
                                (((MainActivityBottomNav) context)).adGiveReturn(true,"ads_admob", 0, "");
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Flip by current state: a running service is stopped and the icon set
                        // off. Otherwise the icon is set on first and showFloatingView starts the
                        // service, with isShowOverlayPermission true so that a missing permission
                        // would open settings.
                        if (isMyServiceRunning(FloatingNotes.class)) {
                            img_fps_btn.setImageResource(R.drawable.toggle_button_off);

                            Activity activity = getActivity();
                            Intent intent = new Intent(activity, FloatingNotes.class);
                            activity.stopService(intent);
                        } else {

                            img_fps_btn.setImageResource(R.drawable.toggle_button);
                            InfoFragment.this.showFloatingView(getActivity(), true, false);
                        }


                    }
                } else {
                    // Same flip for API 22 and lower, except that the host call comes after the
                    // start and happens only when starting, never when stopping.
                    if (isMyServiceRunning(FloatingNotes.class)) {
                        img_fps_btn.setImageResource(R.drawable.toggle_button_off);

                        Activity activity = getActivity();
                        Intent intent = new Intent(activity, FloatingNotes.class);
                        activity.stopService(intent);

                    } else {
                        img_fps_btn.setImageResource(R.drawable.toggle_button);
                        InfoFragment.this.showFloatingView(getActivity(), true, false);
                        try {
                            if (context instanceof MainActivityBottomNav) {
                                (((MainActivityBottomNav) context)).adGiveReturn(true,"ads_admob", 0, "");
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }



            }
        });

        // Shows PopUpInfoFrame with a transparent window background so only its own layout is
        // visible; any failure while building or showing it is silently ignored.
        img_fps_help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        PopUpInfoFrame cdd = new PopUpInfoFrame(getActivity());
                        cdd.getWindow().setBackgroundDrawable(new  ColorDrawable(Color.TRANSPARENT));
                        cdd.show();

                }
                catch (Exception e) {
                }
            }
        });

        // Syncs the icon with the service whenever the view is created, e.g. returning to this
        // screen while the service is still running shows the on state.
        if(isMyServiceRunning(FloatingNotes.class)){
            img_fps_btn.setImageResource(R.drawable.toggle_button);

        }else{
            img_fps_btn.setImageResource(R.drawable.toggle_button_off);
        }

        // Both ad loads use the context field, which onAttach set before this callback runs.
        loadMyNativeAds(view);
        showmyFacebookMediumBanner(view);
    }



    /**
     * Codes for the settings trip started by showFloatingView. CUSTOM is one above CHATHEAD (101
     * against 100), and the choice between them records isChatHeadAllowed so onActivityResult can
     * pass the same flag back.
     */
    private static final int CHATHEAD_OVERLAY_PERMISSION_REQUEST_CODE = 100;
    private static final int CUSTOM_OVERLAY_PERMISSION_REQUEST_CODE = CHATHEAD_OVERLAY_PERMISSION_REQUEST_CODE + 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // The ads are released and the reference is dropped. onAdLoaded checks for null, so an
            // ad that finishes loading after destroy is not rendered.
            if (mNativeBannerAd != null) mNativeBannerAd.destroy();
            mNativeBannerAd = null;
            // The banner AdView is released too; only the one last assigned to adViewfb is reached
            // here.
            if (adViewfb != null) adViewfb.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the service at once when no permission is needed (API 22 and lower) or it is already
     * granted. Otherwise, only when isShowOverlayPermission is true, it opens overlay settings and
     * leaves the start to onActivityResult. Calls from onActivityResult pass false, so a user who
     * comes back without granting is not sent to settings again.
     */
    private void showFloatingView(Context context, boolean isShowOverlayPermission, boolean isChatHeadAllowed) {
        // API22以下か判定
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // ownServiceを起動
            // API22以下ならonActivityResultはよばれないので、そのままFloatingViewServiceを起動
            startFloatingViewService(getActivity(), isChatHeadAllowed);
            return;
        }

        if (Settings.canDrawOverlays(context)) {
            // Draw over apps の権限をすでに取得している場合は、FloatingViewServiceを起動

            startFloatingViewService(getActivity(), isChatHeadAllowed);
            return;
        }

        if (isShowOverlayPermission) {
            // Build.VERSION_CODES.M以上でDraw over apps の権限を取得していない場合は設定画面を表示

            final Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())
            );
            startActivityForResult(intent, isChatHeadAllowed ? CUSTOM_OVERLAY_PERMISSION_REQUEST_CODE
                    : CHATHEAD_OVERLAY_PERMISSION_REQUEST_CODE);

        }
    }

    /**
     * On API 28 and later this refuses to start when the activity window's
     * layoutInDisplayCutoutMode is NEVER, throwing a RuntimeException that propagates to the
     * caller. ContextCompat.startForegroundService uses startForegroundService on API 26 and later
     * and plain startService before that.
     */
    private static void startFloatingViewService(Activity activity, boolean isChatHeadAllowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            @SuppressLint("RestrictedApi") final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            if (layoutParams.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                throw new RuntimeException("'windowLayoutInDisplayCutoutMode' do not be set to" +
                        " 'never'");
            }
        }

        ContextCompat.startForegroundService(activity, new Intent(activity, FloatingNotes.class));
    }

    /**
     * Routes returns from the settings screen by request code; any other code, including 5469,
     * falls through and nothing runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHATHEAD_OVERLAY_PERMISSION_REQUEST_CODE) {
            showFloatingView(getActivity(), false, false);
        } else if (requestCode == CUSTOM_OVERLAY_PERMISSION_REQUEST_CODE) {
            showFloatingView(getActivity(), false, true);
        } else if (requestCode == REQUESTCODE_DRAW_PREMISSION) {
            // If the permission is still missing, the icon stays off and settings are not opened
            // again.
            if(isMyServiceRunning(FloatingNotes.class)){
                img_fps_btn.setImageResource(R.drawable.toggle_button_off);

                Activity activity = getActivity();
                Intent intents = new Intent(activity, FloatingNotes.class);
                activity.stopService(intents);
            }else if (Settings.canDrawOverlays(getActivity())) {
                img_fps_btn.setImageResource(R.drawable.toggle_button);
                InfoFragment.this.showFloatingView(getActivity(), true, false);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Returns true when any entry from ActivityManager.getRunningServices has the same fully
     * qualified class name as serviceClass; Integer.MAX_VALUE asks for the whole list rather than
     * a capped count.
     */
    public boolean checkServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServices : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServices.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same name match as checkServiceRunning; this private copy is what the toggle, onViewCreated
     * and onActivityResult call. It goes through getActivity, so it must run while the fragment is
     * attached.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults for the native banner's look, copied into the color fields by loadMyNativeAds.
     */
    private static final int COLOR_DARK_GRAY = 0xff4e5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;

    /**
     * Colors are set before the load starts so that reloadAdContainer already has them when
     * onAdLoaded arrives.
     */
    private void loadMyNativeAds(View view) {
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;
        loadMyNativeFacebookAds(view);
    }

    /**
     * Renders the loaded native ad into templateContainer. The guard skips rendering when the
     * fragment is detached, the ad was dropped in onDestroy, or nothing has loaded yet. Old
     * children are removed first so that a second render does not stack a duplicate, and the
     * container background is set to 0 (transparent), leaving the ad's own white background.
     */
    private void reloadAdContainer() {
        if (context != null && mNativeBannerAd != null
                && mNativeBannerAd.isAdLoaded()) {
            // Add the Ad view into the ad container layout.
            mNativeAdContainer.removeAllViews();
            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(mAdBackgroundColor)
                    .setTitleTextColor(mTitleColor)
                    .setDescriptionTextColor(mContentColor)
                    .setButtonBorderColor(mCtaBgColor)
                    .setButtonTextColor(mLinkColor)
                    .setButtonColor(mCtaBgColor);
            View adView = NativeBannerAdView.render(context,
                    mNativeBannerAd, mViewType, viewAttributes);
            mNativeAdContainer.addView(adView, 0);
            mNativeAdContainer.setBackgroundColor(0);
        }
    }
    private void loadMyNativeFacebookAds(View view) {
        mNativeAdContainer = view.findViewById(R.id.templateContainer);

        createAndLoadNativeAd();
    }

    /**
     * Builds a fresh NativeBannerAd from the placement id resource and starts an asynchronous
     * load; rendering happens later in onAdLoaded. The click, media, error and impression
     * callbacks do nothing, so a failed load leaves the container as laid out.
     */
    protected void createAndLoadNativeAd() {
        // Create a NativeBannerAd instance.
        mNativeBannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.FbNativeBannerId_o));

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Identity check: a callback for an ad that is no longer the current
                // mNativeBannerAd, or one that arrives after onDestroy set it to null, is ignored.
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    return;
                }
                // Inflate and show the ad view to the ad view container when native ad is loaded.
                reloadAdContainer();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());

    }

    /**
     * Creates a BANNER_HEIGHT_90 AdView in adLayout and stores it in adViewfb; load errors are
     * only logged under the tag "fb rectbanner ".
     */
    public void showmyFacebookBanner(View view) {
        adViewfb = new AdView(context, context.getResources().getString(R.string.FbBannerId), AdSize.BANNER_HEIGHT_90);

        LinearLayout adContainer = view.findViewById(R.id.adLayout);

        adContainer.addView(adViewfb);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("fb rectbanner ", "" + adError);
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

    /**
     * Works like showmyFacebookBanner but with a RECTANGLE_HEIGHT_250 view in lin_med_rect. It
     * overwrites adViewfb, so this banner is the one onDestroy releases.
     */
    public void showmyFacebookMediumBanner(View view) {
        adViewfb = new AdView(context, context.getResources().getString(R.string.FbMediumrectId), AdSize.RECTANGLE_HEIGHT_250);

        LinearLayout adContainer = view.findViewById(R.id.lin_med_rect);

        adContainer.addView(adViewfb);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("fb rectbanner ", "" + adError);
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
