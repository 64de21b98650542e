/*
 * Drives the notification blocker service directly. Set-up stores a semicolon-separated list of
 * blocked packages, clears the service's static counter and package list, creates the service and
 * opens the TinyDB store. Each posted notification is first added to the shadow's active set and
 * then passed to onNotificationPosted, so a cancel by the service shows up as a missing entry. The
 * tests compare what stays active, the four parallel log lists in TinyDB, and the count and tap
 * target of the ongoing foreground notification, with the enable switch on or off.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlockerListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BlockerListener listener;
    private TinyDB tinyDB;

    @Before
    public void setUp() {
        // Companion fields are static and outlive a single test, so they are reset before the
        // service is created.
        BlockerListener.Companion.setNum(0);
        BlockerListener.Companion.getList_package_new().clear();
        // Blocked packages are joined by ';'.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_packages_blocked", "com.example.chat;com.example.mail").apply();
        listener = Robolectric.buildService(BlockerListener.class).create().get();
        tinyDB = new TinyDB(app);
    }

    private StatusBarNotification post(String pkg, int id, CharSequence title, String text) {
        // A small icon is required for the notification to build. The title is set only when one
        // is given, so the missing-title case can be tested.
        Notification.Builder builder = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentText(text);
        if (title != null) builder.setContentTitle(title);
        // postTime is 1000 + id, so the logged time for id 3 reads "1003".
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10123, 0,
                builder.build(), Process.myUserHandle(), null, 1000L + id);
        ShadowNotificationListenerService shadow = shadowOf(listener);
        // Adding the notification to the active set first lets a later cancel by the listener
        // remove it from what getActiveNotifications returns.
        shadow.addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    private void enable(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_enabled", on).apply();
    }

    @Test
    public void chosenAppIsCancelledAndLoggedOthersLeftAlone() {
        enable(true);
        post("com.example.chat", 1, "Anna", "See you at 8");
        post("com.example.other", 2, "News", "Headline");
        // a notification without a title still gets a row in every list
        post("com.example.mail", 3, null, "2 new mails");
        post("com.example.chat", 4, "Bob", null); // and one without a text

        assertEquals(Arrays.asList("com.example.other"), packagesOf(listener.getActiveNotifications()));
        // The four lists grow together, with one entry per blocked notification in posting order;
        // the unblocked package is left out of all of them.
        assertEquals(Arrays.asList("com.example.chat", "com.example.mail", "com.example.chat"), tinyDB.getListString("notiPackage"));
        // A missing title is logged as the package name.
        assertEquals(Arrays.asList("Anna", "com.example.mail", "Bob"), tinyDB.getListString("notiTitle"));
        // A missing text is logged as an empty string.
        assertEquals(Arrays.asList("See you at 8", "2 new mails", ""), tinyDB.getListString("notiMessage"));
        assertEquals(Arrays.asList("1001", "1003", "1004"), tinyDB.getListString("time"));
    }

    @Test
    public void styledTitleIsLoggedAsItsText() {
        enable(true);
        SpannableString bold = new SpannableString("Anna");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        post("com.example.chat", 1, bold, "See you at 8");

        // The span is dropped and only the plain characters are stored.
        assertEquals(Arrays.asList("Anna"), tinyDB.getListString("notiTitle"));
    }

    @Test
    public void switchOffLeavesEverythingAlone() {
        enable(false);
        post("com.example.chat", 1, "Anna", "See you at 8");

        assertEquals(Arrays.asList("com.example.chat"), packagesOf(listener.getActiveNotifications()));
        // With the switch off, nothing is cancelled and nothing is logged.
        assertTrue(tinyDB.getListString("notiPackage").isEmpty());
    }

    @Test
    public void ongoingNotificationCountsAndOpensTheScreen() {
        enable(true);
        post("com.example.chat", 1, "Anna", "See you at 8");
        post("com.example.chat", 2, null, "Where are you?");

        Notification ongoing = shadowOf(listener).getLastForegroundNotification();
        // Inflates the RemoteViews into a real view tree so its texts and click intents can be
        // read.
        View content = ongoing.contentView.apply(app, new FrameLayout(app));
        // Two blocked notifications make the counter show "2".
        assertEquals("2", ((TextView) content.findViewById(R.id.imagenotiright)).getText().toString());

        // Clicking the applied view fires its pending intent, which Robolectric records as a
        // started activity.
        content.findViewById(R.id.imagenotileft).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns package names in the array's order, for comparisons where order matters.
     */
    private static java.util.List<String> packagesOf(StatusBarNotification[] active) {
        java.util.List<String> packages = new java.util.ArrayList<>();
        for (StatusBarNotification sbn : active) packages.add(sbn.getPackageName());
        return packages;
    }
}
