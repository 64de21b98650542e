/*
 * Drives the game-mode screens under Robolectric and checks them against the DatabaseHandler table
 * that both AddMode and ModesActivity read and write. Each test builds its activities fresh,
 * clicks views by id, and then reads back toasts, stored rows and the platform's own state. That
 * state is the system settings, AudioManager, WifiManager and the notification-policy grant. The
 * slide helper opens a value popup, moves its SeekBar and presses OK, the way a user sets
 * brightness or sound in AddMode.
 */
package com.soltezo.gamespeed.game.booster.apps.boost;

import static com.soltezo.gamespeed.game.booster.apps.boost.BoostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.modes.AddMode;
import com.soltezo.gamespeed.game.booster.apps.modes.ModesActivity;
import com.soltezo.gamespeed.game.booster.apps.sqlite.DatabaseHandler;
import com.soltezo.gamespeed.game.booster.apps.sqlite.ModesModel1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Game modes: the seeded defaults, adding a mode with its checks, applying and deleting a row. */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    @Test
    public void aNewModeNeedsANameAndIsSavedWithItsIconAndLevels() {
        // With no name typed, the name check runs first and blocks the save, so the brightness
        // check is only reached once a name is set.
        AddMode add = Robolectric.buildActivity(AddMode.class).setup().get();
        add.findViewById(R.id.txt_add).performClick();
        assertEquals("Please Write A Mode Name", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_mode_name)).setText(" Race ");
        // Opens the icon picker as a dialog; choosing the third icon is later read back from the
        // stored row as checkint 2.
        add.findViewById(R.id.img_down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_icon_3).performClick();
        add.findViewById(R.id.txt_add).performClick();
        // A name and an icon are not enough: saving still waits for a brightness value.
        assertEquals("Please Select Brightness Value", ShadowToast.getTextOfLatestToast());
        slide(add, R.id.txt_btn_brightness, 40);
        slide(add, R.id.txt_btn_sound, 7);
        add.findViewById(R.id.img_btn_bluetooth_toggle).performClick();
        add.findViewById(R.id.txt_add).performClick();
        assertEquals("Succesfully Added", ShadowToast.getTextOfLatestToast());

        // The new mode is expected as the last row in getAllContacts order, and the typed " Race "
        // comes back trimmed to "Race".
        ArrayList<ModesModel1> rows = new DatabaseHandler(app()).getAllContacts();
        ModesModel1 race = rows.get(rows.size() - 1);
        assertEquals("Race", race.getModename());
        assertEquals(2, race.getCheckint());
        assertEquals(40, race.getBrightness());
        assertEquals(7, race.getSound());
        assertTrue(race.isBluetooth());
    }

    @Test
    public void theListSeedsFourModesAndARowCanBeAppliedAndDeleted() {
        // Opening the list seeds the four default modes, and the first row shown is Long Play.
        ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(app());
        assertEquals(4, db.getContactsCount());
        assertEquals("Long Play", title(laidOut(modes.findViewById(R.id.rec_modes)).getChildAt(0)));

        // Two extra rows bring the table to six; the list is built again so it picks them up, and
        // Race lands at position 4 right after the four defaults.
        db.addContact(new ModesModel1(0, false, 7, 40, false, false, 1000, false, "Enable  Vibration", 2, "Race", 20, true, false));
        db.addContact(new ModesModel1(0, false, 9, 80, false, false, 1000, false, "Enable  Vibration", 2, "Chess", 20, true, false));
        modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        View row = laidOut(modes.findViewById(R.id.rec_modes)).getChildAt(4);
        assertEquals("Race", title(row));
        // The row must be expanded so its bottom panel is visible before its buttons are used.
        row.findViewById(R.id.img_down_arrow).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rel_bottom_main).getVisibility());

        // Every expected value is read from the platform services rather than from the activity,
        // so this checks the real effect of applying the row.
        row.findViewById(R.id.lngpaly_on).performClick();
        assertEquals(100, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(7, app().getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, app().getSystemService(AudioManager.class).getRingerMode());
        assertFalse(app().getSystemService(WifiManager.class).isWifiEnabled());

        row.findViewById(R.id.img_edit).performClick(); // six rows bound again, through a pool of five
        RecyclerView list = laidOut(modes.findViewById(R.id.rec_modes));
        ArrayList<ModesModel1> stored = db.getAllContacts();
        // Each rebound row must show its own stored brightness, so a recycled view still carrying
        // another row's value fails here.
        for (int i = 0; i < stored.size(); i++) {
            assertEquals("" + stored.get(i).getBrightness(), ((TextView) list.getChildAt(i).findViewById(R.id.txt_bright)).getText().toString());
        }
        // Child 4 is Race again after the rebind, and applying it a second time must give the same
        // brightness.
        row = list.getChildAt(4);
        row.findViewById(R.id.lngpaly_on).performClick();
        assertEquals(100, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // Deleting one of the six rows must leave five in the table.
        row.findViewById(R.id.img_delete).performClick();
        assertEquals(5, db.getContactsCount());
    }

    @Test
    public void theDefaultsAreNotSeededAgainAfterModesAreDeleted() {
        // The first opening seeds the defaults. After two of the four are deleted, reopening must
        // not add them back, so the count stays at 2.
        Robolectric.buildActivity(ModesActivity.class).setup();
        DatabaseHandler db = new DatabaseHandler(app());
        db.deleteContact(db.getAllContacts().get(0));
        db.deleteContact(db.getAllContacts().get(0));
        Robolectric.buildActivity(ModesActivity.class).setup();
        assertEquals(2, db.getContactsCount());
    }

    @Test
    public void withoutPolicyAccessTheListOpensThePolicyAccessPage() {
        // With notification-policy access refused, opening the list starts the system page for
        // granting that access.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(false);
        ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(modes).getNextStartedActivity().getAction());
    }

    /**
     * Reads a row's title text; the row has to be laid out first, which is why callers go through
     * laidOut.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Clicks the given value button and takes the popup it opened as the latest dialog. It then
     * sets the SeekBar that sits as child 1 of the dynamicSeekbar group and confirms with OK.
     * setProgress clamps a value outside the bar's range.
     */
    private static void slide(AddMode add, int button, int value) {
        add.findViewById(button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        View bar = popup.findViewById(R.id.dynamicSeekbar);
        ((SeekBar) ((android.view.ViewGroup) bar).getChildAt(1)).setProgress(value);
        popup.findViewById(R.id.txt_ok).performClick();
    }
}
