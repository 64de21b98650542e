/*
 * The notification cleaner screen, working on the default SharedPreferences. The switch stores the
 * enabled flag and opens the system listener settings when it is turned on without listener
 * access. The upper list shows installed apps, and its checkbox callback rewrites the stored
 * blocked-package string. The lower list shows logged notifications from three TinyDB lists; it is
 * rebuilt on create and on every new intent, and either of these can also stop
 * BlockerListenerForegroundService.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.adapter.NotiAdaptar;
import com.soltezo.gamespeed.game.booster.apps.secactivities.util.ApkInfoExtractor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Notification cleaner: the apps whose notifications are blocked ("pref_packages_blocked", package
 * names joined by ";"), the on/off switch ("pref_enabled") and the list of what was blocked.
 */
public class NotificationActivity extends AppCompatActivity implements OnCheckboxAppChecked {
    private SharedPreferences preferences;
    private AppsAdapter appsAdapter;
    private RecyclerView recyclerBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        CompoundButton switchEnable = findViewById(R.id.switch_enable);
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the preference nor opens the settings.
        switchEnable.setChecked(preferences.getBoolean("pref_enabled", false));
        switchEnable.setOnCheckedChangeListener((button, isChecked) -> {
            preferences.edit().putBoolean("pref_enabled", isChecked).apply();
            // The preference is stored whether or not access is granted; the settings screen only
            // opens when turning the switch on and this package is missing from the enabled
            // listeners.
            if (isChecked && !NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });

        RecyclerView recyclerApps = findViewById(R.id.recycler_apps);
        recyclerApps.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because onCheckboxAppChecked looks up the package by its
        // row position through it.
        appsAdapter = new AppsAdapter(this, new ApkInfoExtractor(this).GetAllInstalledApkInfo_info(), this);
        recyclerApps.setAdapter(appsAdapter);

        recyclerBlocked = findViewById(R.id.recycler_blocked);
        recyclerBlocked.setLayoutManager(new LinearLayoutManager(this));
        showBlocked();
        removeForegroundNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        // onNewIntent runs when an existing instance is reused and onCreate does not run again, so
        // the logged list is reloaded here.
        showBlocked();
        removeForegroundNotification(intent);
    }

    /**
     * BlockerListenerForegroundService's ongoing notification opens this screen with the extra
     * "remove": once seen, that service and its notification go away.
     */
    private void removeForegroundNotification(Intent intent) {
        if (intent.hasExtra("remove")) {
            stopService(new Intent(this, BlockerListenerForegroundService.class));
        }
    }

    /** The logged notifications, from the lists BlockerListener keeps. */
    private void showBlocked() {
        TinyDB tinyDB = new TinyDB(this);
        // Each list is read under its own key; a missing key gives an empty list, so a fresh
        // install shows an empty view.
        recyclerBlocked.setAdapter(new NotiAdaptar(this, tinyDB.getListString("notiTitle"),
                tinyDB.getListString("notiMessage"), tinyDB.getListString("notiPackage")));
    }

    @Override
    public void onCheckboxAppChecked(int position, boolean isChecked) {
        // The set is rebuilt from the stored string on every change. LinkedHashSet drops
        // duplicates and keeps the stored order. Empty pieces are skipped because "".split(";")
        // yields one empty string.
        Set<String> blocked = new LinkedHashSet<>();
        for (String name : preferences.getString("pref_packages_blocked", "").split(";")) {
            if (!name.isEmpty()) blocked.add(name);
        }
        String packageName = appsAdapter.getIem(position).packageName;
        // Example: with "com.a;com.b" stored, checking com.c stores "com.a;com.b;com.c", and
        // unchecking com.a instead stores "com.b".
        if (isChecked) blocked.add(packageName);
        else blocked.remove(packageName);
        // An empty set joins to "", which reads back as no blocked packages.
        preferences.edit().putString("pref_packages_blocked", String.join(";", blocked)).apply();
    }
}
