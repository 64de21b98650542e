/*
 * Exercises the notification-cleaner screen against the shared preferences and the TinyDB log that
 * it reads. One test flips the enable switch and picks an installed app, then rebuilds the
 * activity to see both choices restored, and unchecks the app again. Another seeds the four
 * parallel TinyDB lists and reads the blocked-notification list. The last checks that a "remove"
 * extra stops the foreground service. The list helper idles the main looper and lays out each
 * RecyclerView, because rows only exist after layout.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs pkg with a label and registers a launcher activity for it, so a per-package
     * launch-intent lookup includes it in the app list.
     */
    private void installLaunchable(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /**
     * Idles the looper so the adapters receive their data, then measures with unspecified specs
     * (0) and lays out at 480 by 800 so the rows are created.
     */
    private static RecyclerView laidOut(RecyclerView recycler) {
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    @Test
    public void chosenAppsAndSwitchPersistAcrossRestart() {
        installLaunchable("com.example.chat", "Chat");
        ActivityController<NotificationActivity> first = Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity activity = first.get();

        CompoundButton enable = activity.findViewById(R.id.switch_enable);
        // The click records the switch state and, because listener access is missing, sends the
        // user to the system settings screen.
        enable.performClick();
        // no listener access yet: the user is sent to the system screen that grants it
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        RecyclerView apps = laidOut(activity.findViewById(R.id.recycler_apps));
        assertEquals("Chat", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        // Tapping the row adds its package to the blocked set.
        apps.getChildAt(0).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("pref_enabled", false));
        // A single package is stored without a separator.
        assertEquals("com.example.chat", prefs.getString("pref_packages_blocked", ""));
        // The first instance is destroyed before the second is built, which shows that the state
        // comes from preferences and not from the live activity.
        first.pause().stop().destroy();

        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_enable)).isChecked());
        RecyclerView appsAgain = laidOut(again.findViewById(R.id.recycler_apps));
        CheckBox hide = appsAgain.getChildAt(0).findViewById(R.id.app_hide);
        assertTrue(hide.isChecked());

        // unchecking drops the package again
        hide.performClick();
        // After unchecking, the key holds an empty string instead of being removed, so the null
        // default never comes back.
        assertEquals("", prefs.getString("pref_packages_blocked", null));
        assertFalse(hide.isChecked());
    }

    @Test
    public void blockedListShowsLoggedNotifications() {
        TinyDB tinyDB = new TinyDB(app);
        // The four lists are read by index, so entry 1 of each describes the second notification.
        tinyDB.putListString("notiPackage", new ArrayList<>(Arrays.asList("com.example.chat", "com.example.mail")));
        tinyDB.putListString("notiTitle", new ArrayList<>(Arrays.asList("Anna", "Inbox")));
        tinyDB.putListString("notiMessage", new ArrayList<>(Arrays.asList("See you at 8", "2 new mails")));
        tinyDB.putListString("time", new ArrayList<>(Arrays.asList("1", "2")));

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView blocked = laidOut(activity.findViewById(R.id.recycler_blocked));

        assertEquals(2, blocked.getAdapter().getItemCount());
        assertEquals("Inbox", ((TextView) blocked.getChildAt(1).findViewById(R.id.AppName)).getText().toString());
        assertEquals("2 new mails", ((TextView) blocked.getChildAt(1).findViewById(R.id.AppMsg)).getText().toString());
    }

    @Test
    public void removeExtraStopsTheForegroundService() {
        Intent fromService = new Intent(app, NotificationActivity.class).putExtra("remove", "remove");
        Robolectric.buildActivity(NotificationActivity.class, fromService).setup();
        // getNextStoppedService removes the entry from the queue, so the later null check only
        // sees stops caused by the second launch.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BlockerListenerForegroundService.class.getName(), stopped.getComponent().getClassName());

        // opened from the listener's notification (no "remove"), nothing is stopped
        Intent fromListener = new Intent(app, NotificationActivity.class).putExtra("title", "Anna").putExtra("text", "hi");
        Robolectric.buildActivity(NotificationActivity.class, fromListener).setup();
        // A launch that carries only title and text extras stops nothing.
        assertEquals(null, shadowOf(app).getNextStoppedService());
    }
}
