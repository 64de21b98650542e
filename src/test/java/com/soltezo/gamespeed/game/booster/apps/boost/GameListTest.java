/*
 * Starts on the shortcut screen and checks that its add button opens AddGameActivity, then leaves
 * it stopped in the background. On the add screen it sorts by date, ticks the first row, and
 * saves. It checks the stored list under Constant.addedgames and that the add screen finishes.
 * Restarting the shortcut screen must then show just the ticked game.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.secactivities.AddGameActivity;
import com.soltezo.gamespeed.game.booster.apps.secactivities.ShortActivity;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Game list: adding games from the shortcut screen, sorting the list and the saved choice. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    @Test
    public void gamesTickedInTheSortedListShowOnTheShortcutScreen() throws Exception {
        // Alpha has the later install time (2000 against 1000), so a date sort that puts Zeta
        // first orders from oldest to newest.
        installApp("com.example.alpha", "Alpha", 2000);
        installApp("com.example.zeta", "Zeta", 1000);
        ActivityController<ShortActivity> controller = Robolectric.buildActivity(ShortActivity.class).setup();
        ShortActivity shortcut = controller.get();
        shortcut.findViewById(R.id.floating_btn).performClick();
        assertEquals(AddGameActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping leaves the screen alive in the background, so restart().resume()
        // later brings it back with its list refreshed.
        controller.pause().stop();

        AddGameActivity add = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        RecyclerView rows = add.findViewById(R.id.rec);
        MaterialSpinner spinner = add.findViewById(R.id.spinner);
        spinner.performClick();
        ListView choices = spinner.getListView();
        choices.performItemClick(null, choices.getCount() - 1, 0); // "By Date", the last choice
        assertEquals(2, spinner.getSelectedIndex());
        // Rows are laid out once here; the next title call reads the same laid-out children.
        assertEquals("Zeta", title(laidOut(rows), 0));
        assertEquals("Alpha", title(rows, 1));

        // Row 0 is Zeta after the date sort, so only Zeta's package should be saved.
        rows.getChildAt(0).findViewById(R.id.img_checkbox).performClick();
        add.findViewById(R.id.txt_add).performClick();
        assertEquals(Collections.singletonList("com.example.zeta"), new TinyDB(app()).getListString(Constant.addedgames));
        assertTrue(add.isFinishing());

        controller.restart().resume(); // back on the screen left open
        RecyclerView games = laidOut(shortcut.findViewById(R.id.rec_boost_1));
        // The refreshed list must hold just the one saved game.
        assertEquals(1, games.getAdapter().getItemCount());
        assertEquals("Zeta", ((TextView) games.getChildAt(0).findViewById(R.id.txt_app_name)).getText().toString());
    }

    /**
     * Reads the title of a laid-out child by index; without a prior laidOut pass the child may not
     * exist.
     */
    private static String title(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.txt_app_name)).getText().toString();
    }
}
