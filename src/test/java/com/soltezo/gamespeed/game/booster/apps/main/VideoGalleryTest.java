/*
 * Checks the video tab's list against real files in the recorder's folder on the Robolectric
 * external storage. Set-up writes two empty MP4s with different modification times, plus a text
 * file, and then opens the tab. Each test lays out the grid, reads the row labels and sends raw
 * touch events to a row. A tap must hand over a chooser that wraps a view intent with a
 * FileProvider content URI. A long press opens the rename and delete dialogs, and their results
 * are checked both on disk and in the list after a new layout.
 */
package com.soltezo.gamespeed.game.booster.apps.main;

import static com.soltezo.gamespeed.game.booster.apps.main.MainTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The video gallery tab lists the recorder's videos, newest first, and plays, renames and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {
    private File folder;
    private RecyclerView grid;

    @Before
    public void recordedVideos() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), FileUntil.RECODERFILE_PATH);
        // mkdirs returning true means the folder did not exist yet, so the list starts with only
        // the files made here.
        assertTrue(folder.mkdirs());
        File older = new File(folder, "Recoder_1.mp4");
        File newer = new File(folder, "Recoder_2.mp4");
        // The text file shows that only MP4 files are listed.
        assertTrue(older.createNewFile() && newer.createNewFile() && new File(folder, "notes.txt").createNewFile());
        // The newer file gets the larger time stamp (1100000000000 against 1000000000000 ms), so
        // newest-first order puts Recoder_2.mp4 at the top.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
        grid = openTab(mainScreen(), R.id.nav_video).getView().findViewById(R.id.recyclerViewMedia);
    }

    private String[] shown() {
        laidOut(grid);
        // Reads the label of each attached row in adapter order; rows that fall outside the 480 by
        // 800 area would not appear.
        String[] names = new String[grid.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.txt_video_name)).getText().toString();
        }
        return names;
    }

    private void touch(int position, boolean longPress) {
        View cell = grid.getChildAt(position);
        // Touches five pixels inside the cell's top-left corner, in the grid's own coordinates.
        float x = cell.getLeft() + 5, y = cell.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the main looper clock past the long-press timeout, with a 100 ms margin,
            // lets the pending long-press callback fire before the up event, so the up is not
            // taken as a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsTheRecordersVideosNewestFirstAndPlaysThemThroughTheFileProvider() {
        assertArrayEquals(new String[]{"Recoder_2.mp4", "Recoder_1.mp4"}, shown());
        touch(0, false);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The started activity is a chooser, and the real view intent is carried in its
        // EXTRA_INTENT.
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The authority is the package name plus ".provider", and the external_files root maps
        // onto the recorder folder.
        assertEquals("content://" + app().getPackageName() + ".provider/external_files/SolteZo/Recoders/Recoder_2.mp4", play.getDataString());
    }

    @Test
    public void longPressRenamesInTheSameFolderAndDeletes() {
        shown();
        touch(1, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rename).performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.rename_file_text);
        assertEquals("Recoder_1.mp4", name.getText().toString());
        // An empty name must be refused, with an error on the field and no change on disk.
        name.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_button).performClick();
        assertEquals("enter valid name", name.getError().toString());
        name.setText("Final match.mp4");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_button).performClick();
        assertTrue(new File(folder, "Final match.mp4").exists());
        assertFalse(new File(folder, "Recoder_1.mp4").exists());
        // The renamed file keeps its place after Recoder_2.mp4.
        assertArrayEquals(new String[]{"Recoder_2.mp4", "Final match.mp4"}, shown());

        touch(0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        // The confirm dialog names the long-pressed file before the delete goes through.
        assertEquals("Recoder_2.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_file_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.del_button).performClick();
        assertFalse(new File(folder, "Recoder_2.mp4").exists());
        assertArrayEquals(new String[]{"Final match.mp4"}, shown());
    }
}
