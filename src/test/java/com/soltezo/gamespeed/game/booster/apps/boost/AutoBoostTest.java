/*
 * Exercises the auto-boost screen against apps installed through BoostTestSupport. The first test
 * ticks one app, filters the list with the search field, ticks another, and saves. It checks that
 * both packages are stored under Constant.autoboost and that the animation screen is started. It
 * then steps that screen's clock to see a second package killed, the final count, and the screen
 * finishing. The second test checks that saving with nothing ticked only shows a toast.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.autoboost.AutoBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.autoboost.AutoBoostAnimationActivity;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Auto boost: choosing apps (with the search filter), saving the choice and killing each one. */
@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {

    @Test
    public void appsTickedBeforeAndAfterASearchAreSavedAndEachIsKilled() throws Exception {
        installApp("com.example.alpha", "Alpha", 1);
        installApp("com.example.beta", "Beta", 2);
        AutoBoostActivity screen = Robolectric.buildActivity(AutoBoostActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rec);
        tick(rows, "Alpha");
        ((EditText) screen.findViewById(R.id.et_search)).setText("be");
        // Lets the filter's result reach the adapter before the rows are counted.
        idle();
        // Only Beta matches "be"; ticking it while Alpha is filtered out checks that the earlier
        // tick survives the filter.
        assertEquals(1, laidOut(rows).getChildCount());
        tick(rows, "Beta");

        screen.findViewById(R.id.txt_add).performClick();
        // Compared as sets because the saved order is not part of the contract tested.
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha", "com.example.beta")),
                new HashSet<>(new TinyDB(app()).getListString(Constant.autoboost)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutoBoostAnimationActivity.class.getName(), next.getComponent().getClassName());

        // Frames are held before the animation screen is built, so everything it schedules waits
        // for the idleFor calls below.
        holdFrames();
        AutoBoostAnimationActivity boost = Robolectric.buildActivity(AutoBoostAnimationActivity.class, next).setup().get();
        // One package is already killed during setup, and lastKilled reports the most recent one.
        String first = lastKilled();
        assertNotNull(first);
        idleFor(2000);
        // Two seconds later a different package was killed, so the apps are handled one after
        // another, not all at once.
        assertNotEquals(first, lastKilled());
        assertEquals("Boosted 2 Application", ((TextView) boost.findViewById(R.id.blockText)).getText().toString());
        idleFor(2000);
        // Two more seconds take the screen past its result to finishing on its own.
        assertTrue(boost.isFinishing());
    }

    @Test
    public void nothingTickedSaysSoAndStartsNothing() {
        installApp("com.example.alpha", "Alpha", 1);
        AutoBoostActivity screen = Robolectric.buildActivity(AutoBoostActivity.class).setup().get();
        screen.findViewById(R.id.txt_add).performClick();
        // The exact toast wording is checked, and no next activity may have been started.
        assertEquals("Add Applications to Boost", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps the toggle of the shown row with that title (rows of apps of unknown size included). */
    private static void tick(RecyclerView rows, String title) {
        // Forces a measure and layout first so the row views exist; only rows that fit in 480x1600
        // are searched before fail().
        laidOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txtTaskTitle)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.img_check).performClick();
                return;
            }
        }
        fail("no row " + title);
    }
}
