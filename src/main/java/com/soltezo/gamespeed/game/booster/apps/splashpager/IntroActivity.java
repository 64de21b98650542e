/*
 * Runs a four-slide onboarding on top of MaterialIntroActivity, with a privacy policy dialog shown
 * over it from the start. The slides are a welcome, storage permissions, notification listener
 * access and usage access. The storage slide hands its permissions to the library to request. The
 * last two slides add a message button that opens the matching system settings screen. When the
 * library reports the intro finished, onFinish stores the seen flag through TinyDB under the same
 * key SplashPagerActivity reads, then starts the bottom-navigation main screen.
 */
package com.soltezo.gamespeed.game.booster.apps.splashpager;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import io.github.dreierf.materialintroscreen.MaterialIntroActivity;
import io.github.dreierf.materialintroscreen.MessageButtonBehaviour;
import io.github.dreierf.materialintroscreen.SlideFragmentBuilder;
import io.github.dreierf.materialintroscreen.animations.IViewTranslation;

public class IntroActivity extends MaterialIntroActivity {
    /**
     * Created in onCreate and used only in onFinish, so onFinish depends on onCreate having run
     * first.
     */
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableLastSlideAlphaExitTransition(true);
        tinyDB = new TinyDB(this);

        // With setCancelable(false) on this dialog fragment, a back press or a touch outside does
        // not dismiss it, so closing it is left to the dialog's own code.
        PrivacyPolicyDialog privacyPolicyDialog=new PrivacyPolicyDialog();
        privacyPolicyDialog.setCancelable(false);
        privacyPolicyDialog.show(getSupportFragmentManager(),"Privacy Policy");

        // The back button's alpha follows the enter progress directly: at 0 it is invisible, at
        // 0.5 it is half transparent, and at 1 it is fully opaque.
        getBackButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, float percentage) {
                        view.setAlpha(percentage);
                    }
                });

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorPrimary)
                .buttonsColor(R.color.colorPrimaryDark)
                .image(R.drawable.pager_1_logo)
                .title("All your games at one place")
                .description("Access all your games at one place")
                .build());

        // The same two storage permissions are listed as needed as well as possible, which makes
        // the library treat them as required on this slide and not just offered.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorPrimary)
                .buttonsColor(R.color.colorPrimaryDark)
                .possiblePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})
                .neededPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})
                .image(R.drawable.pager_2_logo)
                .title("Access Phone Storage")
                .description("Allow permission to your device storage\nto access media,photos and other files")
                .build());

        // The second argument is the label of the slide's message button, and the listener runs
        // when that button is tapped.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimary)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .image(R.drawable.pager_3_logo)
                        .title("Annoyed Notification ?")
                        .description("Simply block all annoying notifications\nand use other apps more frequently")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception is caught and printed, for example when no activity
                        // handles the settings action, so a failed launch leaves the intro on this
                        // slide.
                        try{
                        // The package name is matched as a substring of this setting. A null
                        // setting counts as not enabled.
                        String notificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                        if (notificationListeners == null || !notificationListeners.contains(getPackageName())) {
                            Intent i;
                            if (Build.VERSION.SDK_INT >=
                                    Build.VERSION_CODES.LOLLIPOP_MR1) {
                                i = new Intent(
                                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                startActivity(i);
                            } else {
                                i = new Intent(
                                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                startActivity(i);
                            }
                        }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, "Enable Notification Permission"));

        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimary)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .image(R.drawable.pager_4_logo)
                        .title("Usage Stat Permission")
                        .description("Find the Game Booster Application in the next screen and Enable it.")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The usage access settings screen is opened only on Lollipop and later;
                        // on older versions the tap does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivity(intent);
                        }
                    }
                }, "Enable Usage Stat Permission"));
    }

    @Override
    public void onFinish() {
        // The library's own finish handling runs before the flag is stored and the main screen
        // starts; this method does not call finish() itself.
        super.onFinish();
        // The key matches the one SplashPagerActivity reads in onCreate and writes on its last
        // page, so either onboarding marks it as seen.
        tinyDB.putBoolean("pref_splash_pager_asd",true);
        Intent intent=new Intent(this,MainActivityBottomNav.class);
        startActivity(intent);
    }
}
