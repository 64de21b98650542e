/*
 * Exercises ShortActivity, the screen the home-screen shortcut opens, with one game saved in
 * TinyDB under Constant.addedgames. The setup installs the game, grants usage access, sets free
 * memory and builds the screen, so each test starts with that game listed. Boosting is judged by
 * which app gets killed and by the launch intent the application starts afterwards.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.DialogUsageStatsV2;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.process.AppShort;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.secactivities.ShortActivity;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** The home-screen shortcut's screen: saved games, boost one game then launch it, boost all. */
@RunWith(RobolectricTestRunner.class)
public class GameShortcutTest {
    private ShortActivity screen;

    /**
     * Everything is prepared before setup(), so the screen is built against the saved game, usage
     * access and 1 GiB (1L << 30) of free memory.
     */
    @Before
    public void aSavedGame() {
        installApp("com.example.game", "Space Game", 1);
        new TinyDB(app()).putListString(Constant.addedgames, new ArrayList<>(Collections.singletonList("com.example.game")));
        usageAccess(true);
        freeMemory(1L << 30);
        screen = Robolectric.buildActivity(ShortActivity.class).setup().get();
    }

    @Test
    public void boostingAGameKillsTheRecentAppsThenLaunchesIt() throws Exception {
        installApp("com.example.chat", "Chat", 2);
        usedToday("com.example.chat");
        TextView free = screen.findViewById(R.id.txt_anim_percent);
        // The free-RAM label ends in a percent line. After free memory changes to 8 GiB (1L << 33)
        // and the looper runs 5 s, the label must differ, so the screen refreshes the figure while
        // open.
        String shown = free.getText().toString();
        assertTrue(shown.endsWith("%\nRam Free"));
        freeMemory(1L << 33);
        idleFor(5000);
        assertNotEquals(shown, free.getText().toString());
        // Chat was used today, so it is the recent app that must be killed before the game is
        // launched.
        boostTheGame();
        assertEquals("com.example.chat", lastKilled());
    }

    @Test
    public void withNothingToKillTheGameStillLaunches() throws Exception {
        // With no other recent app, the boost kills nothing but must still launch the game.
        boostTheGame();
        assertNull(lastKilled());
    }

    @Test
    public void boostingAllNeedsUsageAccess() {
        // Boost-all checks usage access first and shows the permission dialog instead of boosting.
        usageAccess(false);
        screen.findViewById(R.id.main_boost).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUsageStatsV2);
    }

    @Test
    public void equalSizesSortWithoutBreakingTheComparatorContract() {
        // 40 elements exceed TimSort's 32-element insertion-sort cutoff, so Collections.sort
        // merges runs and can throw if the comparator contradicts itself on ties. Every third
        // index gets mem 5 (14 tasks) and the other 26 get 1.
        ArrayList<TaskInfo> tasks = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            tasks.add(new TaskInfo(app(), app().getApplicationInfo()));
            tasks.get(i).mem = i % 3 == 0 ? 5 : 1;
        }
        assertEquals(0, new AppShort().compare(tasks.get(1), tasks.get(2)));
        Collections.sort(tasks, new AppShort());
        // A 5 in first place shows that AppShort puts larger memory first.
        assertEquals(5, tasks.get(0).mem);
    }

    /**
     * Clicks Boost on the first saved game and waits for an activity start on the application. It
     * then takes that start and checks that it targets the game's package.
     */
    private void boostTheGame() throws InterruptedException {
        RecyclerView games = laidOut(screen.findViewById(R.id.rec_boost_1));
        games.getChildAt(0).findViewById(R.id.txt_boost).performClick();
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.game", launch.getPackage());
    }
}
