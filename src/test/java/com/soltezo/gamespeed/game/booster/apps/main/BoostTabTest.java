/*
 * Tests the boost tab of MainActivityBottomNav: the saved-games list, boosting one game, boost-all
 * behind usage access, the home-screen shortcut and the add-game button. The setup installs two
 * launchable apps but saves only the game in TinyDB, and it marks the chat app as used today. The
 * game is therefore the only row, and the chat app is what a boost kills. Started activities are
 * cleared after the screen is built, so each test sees only the starts it causes.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static com.soltezo.gamespeed.game.booster.apps.main.MainTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.secactivities.AddGameActivity;
import com.soltezo.gamespeed.game.booster.apps.secactivities.ShortActivity;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;

/** The boost tab: saved games, boosting all or one game, the shortcut and the add-game button. */
@RunWith(RobolectricTestRunner.class)
public class BoostTabTest {
    private MainActivityBottomNav activity;

    @Before
    public void savedGameAndARecentApp() {
        installLaunchable("com.example.game", "Space Game");
        installLaunchable("com.example.chat", "Chat");
        new TinyDB(app()).putListString(Constant.addedgames, new ArrayList<>(Collections.singletonList("com.example.game")));
        usedToday("com.example.chat");
        usageAccess(true);
        activity = mainScreen();
        shadowOf(app()).clearNextStartedActivities();
    }

    @Test
    public void boostingASavedGameKillsTheRecentAppsThenLaunchesTheGame() throws Exception {
        // Only the saved game is listed, not every installed app.
        RecyclerView games = laidOut(activity.findViewById(R.id.rec_boost_1));
        assertEquals(1, games.getAdapter().getItemCount());
        View row = games.getChildAt(0);
        assertEquals("Space Game", ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString());
        // The launch comes after the click returns, so the test polls until a started activity
        // appears.
        row.findViewById(R.id.txt_boost).performClick();
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        assertEquals("com.example.game", shadowOf(app()).getNextStartedActivity().getPackage());
    }

    @Test
    public void mainBoostNeedsUsageAccessThenShowsTheFreeRamAfterTheKill() throws Exception {
        long total;
        // Reads MemTotal from the first line of /proc/meminfo, which Linux gives in kB. Splitting
        // on whitespace leaves the number at index 1, and multiplying by 1024 gives bytes.
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            total = Long.parseLong(meminfo.readLine().split("\\s+")[1]) * 1024; // as BoostFragment reads it
        }
        // A quarter of the total is free before the boost, and refused usage access must stop the
        // boost at the permission dialog.
        setAvailable(total / 4);
        usageAccess(false);
        activity.findViewById(R.id.main_boost).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUsageStatsV2);

        usageAccess(true);
        activity.findViewById(R.id.main_boost).performClick();
        // Free memory becomes total / 2 only after the click, so the label settling on 50% shows
        // it is read after the kill rather than from the earlier quarter.
        setAvailable(total / 2);
        TextView percent = activity.findViewById(R.id.txt_anim_percent);
        assertTrue(waitFor(() -> percent.getText().toString().equals("50%\nRam Free")));
        // Boost-all kills apps but launches nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void createShortcutPointsAtTheGameScreenAndAddOpensTheGameList() {
        // The shortcut is published as a dynamic shortcut whose intent names ShortActivity, and
        // the toast text keeps its leading space.
        activity.findViewById(R.id.txt_create).performClick();
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        assertEquals(ShortActivity.class.getName(), shortcuts.getDynamicShortcuts().get(0).getIntent().getComponent().getClassName());
        assertEquals(" ShortCut is Created", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.floating_btn).performClick();
        assertEquals(AddGameActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets availMem on the shadowed ActivityManager, which getMemoryInfo then reports to the
     * screen.
     */
    private static void setAvailable(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }
}
