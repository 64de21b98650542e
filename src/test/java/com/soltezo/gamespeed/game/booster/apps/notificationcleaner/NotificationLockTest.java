/*
 * Tests the app-lock screen. Set-up clears the static Constant state and installs two labelled
 * packages. With accessibility marked as enabled, two separate visits to the lock screen each tick
 * one app by its row, and each choice lands in the "SharedHide" preferences. Tapping Block must
 * start BlockActivity, whose list then shows both apps, so choices from earlier visits carry over.
 * Without accessibility the list is not built, but the lock-all toggle still flips the "allLock"
 * value stored in TinyDB.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Constant fields are static and survive between tests in the same process, so they are
        // cleared first.
        Constant.appblock = 0;
        Constant.map.clear();
        for (String name : new String[]{"Chat", "Mail"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void lockedAppIsShownOnTheBlockScreen() {
        // Marks accessibility as switched on in the secure settings, which the screen needs before
        // it builds its list.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        NotificationLock lock = null;
        for (String name : new String[]{"Chat", "Mail"}) { // one lock on each of two visits
            lock = Robolectric.buildActivity(NotificationLock.class).setup().get();
            RecyclerView apps = lock.findViewById(R.id.RecyclerNotification);
            // Rows exist only after idling and layout, so both happen before any label is read.
            shadowOf(Looper.getMainLooper()).idle();
            apps.measure(0, 0);
            apps.layout(0, 0, 480, 800);
            for (int i = 0; i < apps.getChildCount(); i++) {
                if (name.equals(((TextView) apps.getChildAt(i).findViewById(R.id.AppName)).getText().toString())) {
                    // The click goes to the row's inner ll view, in the row whose AppName text
                    // matches.
                    apps.getChildAt(i).findViewById(R.id.ll).performClick();
                }
            }
        }
        // A locked app is stored under its package name with the value "checked".
        assertEquals("checked", app.getSharedPreferences("SharedHide", Context.MODE_PRIVATE)
                .getString("com.example.chat", null));

        lock.findViewById(R.id.Block).performClick();
        Intent next = shadowOf(lock).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(lock).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());

        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, next).setup().get();
        LinearLayout list = block.findViewById(R.id.block_list);
        // There is one child per locked app; a set is used because the order is not checked.
        assertEquals(2, list.getChildCount());
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.AppName)).getText().toString());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Chat", "Mail")), names);
    }

    @Test
    public void lockAllToggleWorksWithoutAccessibility() {
        // without accessibility the list is not built; the toggle still flips the stored state
        NotificationLock lock = Robolectric.buildActivity(NotificationLock.class).setup().get();
        lock.findViewById(R.id.img_lock).performClick();
        // The first tap stores "yes" and the second stores "no".
        assertEquals("yes", new TinyDB(app).getString("allLock"));
        lock.findViewById(R.id.img_lock).performClick();
        assertEquals("no", new TinyDB(app).getString("allLock"));
    }
}
