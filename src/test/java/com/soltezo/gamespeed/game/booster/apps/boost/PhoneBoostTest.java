/*
 * Follows the phone boost from PhoneBoostActivity's list of recent apps to PhoneBoosted, which
 * kills the ticked apps. From there it goes to EndPhoneBoostAnimationActivity, which reports the
 * memory freed. The ticked rows are read from MainActivityBottomNav.static_taskInfoArrayList, a
 * static list, and each next screen is built from the intent the previous one started. The second
 * test leaves PhoneBoosted early and checks that its delayed move to the end screen is dropped.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.powerboost.EndPhoneBoostAnimationActivity;
import com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoostActivity;
import com.soltezo.gamespeed.game.booster.apps.powerboost.PhoneBoosted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Phone boost: the list of recent apps, the kill of the ticked ones and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBoostTest {

    @Test
    public void boostKillsTheTickedAppsShowsTheMemoryFreedAndIsRemembered() throws Exception {
        installApp("com.example.chat", "Chat", 1);
        usedToday("com.example.chat");
        freeMemory(1L << 30);
        PhoneBoostActivity list = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rec);
        // The adapter can arrive after setup() returns, so the test waits for it before reading
        // the count and the row.
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        assertEquals("1", ((TextView) list.findViewById(R.id.txt_running_apps)).getText().toString());
        assertEquals("Chat", ((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.txtTaskTitle)).getText().toString());

        list.findViewById(R.id.boosta).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PhoneBoosted.class.getName(), next.getComponent().getClassName());
        // The Chat row starts ticked, so Boost passes it on as checked without any tap.
        assertTrue(MainActivityBottomNav.static_taskInfoArrayList.get(0).isChecked());

        holdFrames();
        // With Runnable::run as the executor, each AsyncTask body runs at once on the calling
        // thread, so the kill has already happened when setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // its kills run in onCreate
        PhoneBoosted boosted = Robolectric.buildActivity(PhoneBoosted.class, next).setup().get();
        assertEquals(View.VISIBLE, boosted.findViewById(R.id.like_text).getVisibility());
        assertEquals("com.example.chat", lastKilled());
        // Boosting again must not add Chat a second time to the static list or to the adapter.
        list.findViewById(R.id.boosta).performClick(); // Back to the list, Boost again
        assertEquals(1, MainActivityBottomNav.static_taskInfoArrayList.size());
        assertEquals(1, rows.getAdapter().getItemCount());
        // PhoneBoosted must move on to the end screen within 1600 ms.
        idleFor(1600);
        next = shadowOf(boosted).getNextStartedActivity();
        assertEquals(EndPhoneBoostAnimationActivity.class.getName(), next.getComponent().getClassName());

        // Free memory rises from 1 GiB (1L << 30) to 1.5 GiB (3L << 29), and the "512 MB" shown
        // matches that difference.
        freeMemory(3L << 29);
        EndPhoneBoostAnimationActivity end = Robolectric.buildActivity(EndPhoneBoostAnimationActivity.class, next).setup().get();
        assertEquals("512 MB", ((TextView) end.findViewById(R.id.blockText)).getText().toString());

        Robolectric.buildActivity(PhoneBoostActivity.class).setup(); // within 10 minutes of the boost
        assertEquals("Already Boosted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringTheBoostOpensNoEndScreenLater() throws Exception {
        installApp("com.example.chat", "Chat", 1);
        usedToday("com.example.chat");
        PhoneBoostActivity list = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rec);
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        list.findViewById(R.id.boosta).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();

        holdFrames();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<PhoneBoosted> boosted = Robolectric.buildActivity(PhoneBoosted.class, next).setup();
        // Tearing PhoneBoosted down before its delay ends must drop the pending start, so after
        // 1600 ms no end screen has been started.
        boosted.pause().stop().destroy(); // Back before the end screen is due
        idleFor(1600);

        assertNull(shadowOf(boosted.get()).getNextStartedActivity());
    }
}
