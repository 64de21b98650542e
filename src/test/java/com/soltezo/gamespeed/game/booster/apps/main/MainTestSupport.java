/*
 * Static helpers that prepare the Robolectric device for the main-screen tests. They register
 * launchable packages, set the usage-stats app op, add today's usage records, open the
 * bottom-navigation activity, switch tabs and lay out lists. Every call goes through the current
 * test's application, so nothing set here carries into another test. The main looper is idled
 * after each UI step, because clicks, fragment transactions and posted results only take effect
 * once the queued messages run; waitFor keeps idling while work on other threads finishes.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.function.BooleanSupplier;

/** Device set-up shared by the main-screen tests: installed apps, usage access, tab switching. */
final class MainTestSupport {
    /** The application of the running test (each test gets a new one). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers pkg as installed under the given label and also answers a launcher query for it.
     * The ResolveInfo matches only an ACTION_MAIN plus CATEGORY_LAUNCHER intent narrowed to that
     * package, so a per-package lookup of the launch activity finds pkg + ".Main".
     */
    static void installLaunchable(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.applicationInfo.processName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** Robolectric allows every app op by default: a test without usage access must say so. */
    static void usageAccess(boolean granted) {
        // MODE_DEFAULT, not MODE_ERRORED, marks a refusal here. The mode is keyed on this app's
        // own uid and package name, which is what a self-check reads.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app().getApplicationInfo().uid, app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /**
     * Adds one daily usage record for pkg that spans the last hour (3600000 ms), with its last use
     * one minute ago (60000 ms), so the package counts as used today.
     */
    static void usedToday(String pkg) {
        long now = System.currentTimeMillis();
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setLastTimeUsed(now - 60000).build());
    }

    static MainActivityBottomNav mainScreen() {
        // setup() drives the activity through create, start, post-create, resume and visible
        // before the looper is idled.
        MainActivityBottomNav activity = Robolectric.buildActivity(MainActivityBottomNav.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the bottom navigation item and returns the fragment the tab shows. */
    static Fragment openTab(MainActivityBottomNav activity, int itemId) {
        // Idling after the click lets the fragment transaction commit before the container is
        // looked up.
        activity.findViewById(R.id.bottom_navigation).findViewById(itemId).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Gives the RecyclerView an exact 480 by 800 pixel size and lays it out, which is when it
     * binds and attaches item views; before this getChildCount stays zero. Only rows that fit
     * within the 800 pixels become children.
     */
    static RecyclerView laidOut(RecyclerView recycler) {
        idle();
        int exactly = View.MeasureSpec.EXACTLY;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Work on Dispatchers.IO hands results to the main looper: idle it until the condition holds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, and idles the looper each
        // round. It returns the last check instead of failing, so the caller must assert on the
        // result.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        return condition.getAsBoolean();
    }
}
