/*
 * Opens the main screen, switches to the info tab through the bottom navigation, and taps the FPS
 * help button. It checks that the newest dialog is a PopUpInfoFrame whose advice text mentions
 * FPS, and that tapping its remind view closes it.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.dialog.PopUpInfoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The FPS help popup of the device tab. */
@RunWith(RobolectricTestRunner.class)
public class FpsHelpPopupTest {

    @Test
    public void theHelpButtonShowsTheExplanationAndGotItClosesIt() {
        MainActivityBottomNav main = Robolectric.buildActivity(MainActivityBottomNav.class).setup().get();
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.nav_info).performClick();
        // Lets the work posted by the tab switch run before the help button is looked up.
        BoostTestSupport.idle();
        main.findViewById(R.id.img_fps_help_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopUpInfoFrame);
        assertTrue(((TextView) popup.findViewById(R.id.txt_advise)).getText().toString().contains("FPS"));
        popup.findViewById(R.id.txt_remind).performClick();
        assertFalse(popup.isShowing());
    }
}
