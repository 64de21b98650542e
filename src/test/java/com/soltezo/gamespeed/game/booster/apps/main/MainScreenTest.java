/*
 * Checks MainActivityBottomNav and MainFirstActivity by clicking their views and reading which
 * fragment shows or which activity or service starts. Tiles are matched to the screens they open
 * through two parallel arrays walked by index. Usage access, overlay permission and the GLES
 * version are set on the Robolectric shadows before the clicks. Started activities are cleared
 * where the screen's own start-up would otherwise be read first.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static com.soltezo.gamespeed.game.booster.apps.main.MainTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.autoboost.AutoBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.frag.*;
import com.soltezo.gamespeed.game.booster.apps.framed.FloatingNotes;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.MainFirstActivity;
import com.soltezo.gamespeed.game.booster.apps.modes.ModesActivity;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.NotificationActivity;
import com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The main screen's four tabs, the tools tiles, the device info tab and the launch after a boost. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void bottomNavigationSwitchesBetweenTheFourTabs() {
        // BoostFragment is the tab shown when the screen opens.
        MainActivityBottomNav activity = mainScreen();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BoostFragment);
        // Each switch must replace the fragment in the container, and the last one comes back to
        // BoostFragment.
        assertTrue(openTab(activity, R.id.nav_tools) instanceof ToolsFragment);
        assertTrue(openTab(activity, R.id.nav_video) instanceof VideoGalFragment);
        assertTrue(openTab(activity, R.id.nav_info) instanceof InfoFragment);
        assertTrue(openTab(activity, R.id.nav_boost) instanceof BoostFragment);
    }

    @Test
    public void afterABoostTheGameOrItsStorePageOpensAndNothingForNoPackage() {
        installLaunchable("com.example.game", "Game");
        MainActivityBottomNav activity = mainScreen();
        shadowOf(app()).clearNextStartedActivities();
        // An empty package starts nothing.
        activity.adGiveReturn(true, "ads", 0, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.adGiveReturn(true, "ads", 0, "com.example.game");
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.adGiveReturn(true, "ads", 0, "com.example.missing");
        assertEquals("market://details?id=com.example.missing", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void toolTilesOpenTheirScreensAndAskForUsageAccessFirst() {
        MainActivityBottomNav activity = mainScreen();
        View tools = openTab(activity, R.id.nav_tools).getView();
        shadowOf(app()).clearNextStartedActivities();
        usageAccess(false);
        // Without usage access the Power Boost tile shows the permission dialog and opens no
        // screen.
        tools.findViewById(R.id.img_powerboost).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUsageStatsV2);
        assertNull(shadowOf(activity).getNextStartedActivity());

        usageAccess(true);
        // tiles[i] must open screens[i], and the arrays are read in step, so a new tile needs its
        // screen at the same index.
        int[] tiles = {R.id.img_powerboost, R.id.img_autoboost, R.id.img_notcleaner, R.id.img_videorecording, R.id.img_gamemodes};
        Class<?>[] screens = {PhoneBoostActivity.class, AutoBoostActivity.class, NotificationActivity.class, HomeActivity.class, ModesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tools.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void draftHomeTilesOpenTheToolsAndTheMainScreen() {
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        // The first five tiles open the same tools as the tools tab, and the four bottom and
        // customise tiles all lead to MainActivityBottomNav.
        int[] tiles = {R.id.img_powerboost, R.id.img_autoboost, R.id.img_notcleaner, R.id.img_videorecording, R.id.img_gamemodes,
                R.id.lin_boost_bottom, R.id.lin_tools_bottom, R.id.lin_device_info, R.id.img_customize};
        Class<?>[] screens = {PhoneBoostActivity.class, AutoBoostActivity.class, NotificationActivity.class, HomeActivity.class, ModesActivity.class,
                MainActivityBottomNav.class, MainActivityBottomNav.class, MainActivityBottomNav.class, MainActivityBottomNav.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void infoTabShowsTheDeviceAndTogglesTheFpsOverlayBehindTheOverlayPermission() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits and the minor in the lower
        // 16, so 0x30002 must be shown as 3.2.
        gl.reqGlEsVersion = 0x30002;
        shadowOf(app().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        MainActivityBottomNav activity = mainScreen();
        View info = openTab(activity, R.id.nav_info).getView();
        assertEquals("3.2", ((TextView) info.findViewById(R.id.txt_gl_version)).getText().toString());
        assertEquals(Build.MODEL, ((TextView) info.findViewById(R.id.txt_device_model)).getText().toString());
        // The core count must equal Runtime's availableProcessors on the machine running the test.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), ((TextView) info.findViewById(R.id.txt_cpu_core)).getText().toString());
        ImageView fps = info.findViewById(R.id.img_fps_btn);

        // Without overlay permission, tapping the FPS button shows a dialog whose confirm button
        // opens the overlay settings for this package, and no service starts.
        ShadowSettings.setCanDrawOverlays(false);
        fps.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDongYDraw).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertNull(shadowOf(app()).getNextStartedService());

        // With permission the same tap starts FloatingNotes, and the button's image switches to
        // toggle_button. idle() lets queued main-looper work run before these checks.
        ShadowSettings.setCanDrawOverlays(true);
        fps.performClick();
        idle();
        assertEquals(FloatingNotes.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.toggle_button, shadowOf(fps.getDrawable()).getCreatedFromResId());
    }
}
