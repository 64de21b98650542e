/*
 * Checks start-up. Splash waits, then opens IntroActivity or MainActivityBottomNav depending on
 * the TinyDB flag pref_splash_pager_asd, which the intro sets when it finishes. The intro tests
 * find buttons by their text and drive the main looper by hand, so dialogs, page changes and
 * delayed starts happen at known points. SplashPagerActivity is the older pager, which asks for
 * each grant on its own page and moves on only once that grant is given.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.Splash;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.splashpager.IntroActivity;
import com.soltezo.gamespeed.game.booster.apps.splashpager.SplashPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Splash and intro: the first run goes through the intro, later runs straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    /**
     * Robolectric gives each test a fresh application, so this field and the TinyDB built on it
     * start empty every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs a splash and returns what it started. Nothing may start by 3900 ms after it began, and
     * it must finish and start the next screen within 200 ms more, so the delay lies between 3900
     * and 4100 ms.
     */
    private Intent afterSplash() {
        shadowOf(app).clearNextStartedActivities();
        // The wait is measured from this start, so any clock time that passes during setup() is
        // not counted twice.
        long start = SystemClock.uptimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensIntroOnFirstRunAndMainScreenOnceIntroWasSeen() {
        assertEquals(IntroActivity.class.getName(), afterSplash().getComponent().getClassName());
        // Once the flag is set, the same splash goes straight to the main screen.
        new TinyDB(app).putBoolean("pref_splash_pager_asd", true);
        assertEquals(MainActivityBottomNav.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNoOtherScreen() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Back and teardown during the wait must drop the pending start, so nothing has started
        // after 5 s.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void introShowsPrivacyPolicyThenSlidesThenOpensMainScreen() {
        // Storage permissions are granted up front so the intro does not stop on a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment privacy = (DialogFragment) intro.getSupportFragmentManager().findFragmentByTag("Privacy Policy");
        // The privacy dialog can only be left by accepting it, and accepting removes its fragment.
        assertFalse(privacy.isCancelable());
        privacy.getDialog().findViewById(R.id.btn_privacy_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(intro.getSupportFragmentManager().findFragmentByTag("Privacy Policy"));

        // The Next button is found once and reused for every slide.
        Button next = findButton(intro.getWindow().getDecorView(), "Next");
        for (int i = 0; i < 3; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 1) { // the notification slide, with enabled_notification_listeners still null
                findButton(intro.getWindow().getDecorView(), "Enable Notification Permission").performClick();
                assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                        shadowOf(intro).getNextStartedActivity().getAction());
            }
        }
        // After three slides the flag is still unset. Only the final Next writes it within the one
        // second the looper runs, and then the main screen opens.
        assertFalse(new TinyDB(app).getBoolean("pref_splash_pager_asd"));
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new TinyDB(app).getBoolean("pref_splash_pager_asd"));
        assertEquals(MainActivityBottomNav.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderIntroPagerAsksForEachGrantOnItsPageAndGoesOnOnceGiven() {
        SplashPagerActivity pager = Robolectric.buildActivity(SplashPagerActivity.class).setup().get();
        ViewPager pages = pager.findViewById(R.id.pager);
        View button = pager.findViewById(R.id.txt_button);
        // Page 0 has nothing to grant, so the first click just moves to page 1.
        button.performClick();
        assertEquals(1, pages.getCurrentItem());
        // Page 1 requests WRITE_EXTERNAL_STORAGE and stays put until the permission is granted;
        // the next click then moves on.
        button.performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(pager).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        assertEquals(2, pages.getCurrentItem());
        // Page 2 opens the listener settings until enabled_notification_listeners holds an entry
        // naming this package. After that, one click passes page 2 and another passes page 3,
        // reaching page 4.
        button.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(pager).getNextStartedActivity().getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
        button.performClick();
        button.performClick();
        assertEquals(4, pages.getCurrentItem());
        // Page 4 opens the overlay settings while overlays are refused and opens the main screen
        // once they are allowed.
        ShadowSettings.setCanDrawOverlays(false);
        button.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(pager).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        assertEquals(MainActivityBottomNav.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth-first for a Button whose text equals the given text. It returns
     * the first match in child order, or null when there is none.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
