/*
 * Drives the screenshot grid end to end with real PNGs. A tap opens the viewer, whose share and
 * delete act on the file and shrink the grid. A long press starts a selection whose bar deletes
 * the chosen tile. A posted reload event brings in a new capture, and a select, untick and
 * reselect cycle ends with both remaining tiles deleted and the empty label shown. Each step works
 * on the state the step before left, so the tile count runs 3, 2, 1, 2, 0.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ViewImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Screenshot library (grid, viewer, multi-select delete, refresh after a capture). */
@RunWith(RobolectricTestRunner.class)
public class Rec2ScreenshotLibraryTest extends Rec2RecorderBaseTest {

    /**
     * Presses yes in the latest dialog, which is the delete confirmation, then runs the looper so
     * the deletion and the list update happen before the next assertion.
     */
    private static void confirmYes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesDeleteIm).performClick();
        idle();
    }

    @Test
    public void gridOpensTheViewerDeletesAChoiceAndRefreshesAfterACapture() throws Exception {
        File first = png("Screenshot_1.png");
        File second = png("Screenshot_2.png");
        File third = png("Screenshot_3.png");
        HomeActivity home = home(null);
        home.findViewById(R.id.img_image_gallery).performClick();
        idle();
        GridView grid = home.findViewById(R.id.gridViewLibraryImage);
        // The grid fills from a background scan, so the test waits instead of asserting right
        // after the click.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        // a tap opens the viewer on that file; its delete also drops the tile
        grid.performItemClick(null, 0, 0);
        // The viewer is started with the file in the intent data; the test only checks that the
        // file is in the capture folder and exists, not which of the three it is.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), open.getComponent().getClassName());
        File shown = new File(open.getData().getPath());
        assertEquals(first.getParent(), shown.getParent());
        assertTrue(shown.exists());
        // The viewer is started from that same intent, so it shows the file the grid chose.
        ViewImageActivity viewer = start(ViewImageActivity.class, open);
        assertEquals(shown.getName(), ((TextView) viewer.findViewById(R.id.tvNameViewImage)).getText().toString());
        assertNotNull(((ImageView) viewer.findViewById(R.id.imgViewImage)).getDrawable());
        viewer.findViewById(R.id.btnShareViewImage).performClick();
        // The share button starts a chooser, so the actual share intent is the EXTRA_INTENT inside
        // it.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        viewer.findViewById(R.id.btnDeleteViewImage).performClick();
        confirmYes();
        assertFalse(shown.exists());
        assertTrue(viewer.isFinishing());
        // The grid, still held from the home screen, lost the tile as soon as the viewer's delete
        // was confirmed.
        assertEquals(2, grid.getAdapter().getCount());

        // a long press chooses a tile and shows the bar with the count; delete removes it
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutControlLibraryImage).getVisibility());
        assertEquals(app.getString(R.string.so_luong_da_chon_anh, 1),
                ((TextView) home.findViewById(R.id.tvCountChooseLibraryImage)).getText().toString());
        home.findViewById(R.id.btnDeleteLibraryImage).performClick();
        confirmYes();
        assertEquals(1, grid.getAdapter().getCount());
        // Which file was deleted first is not fixed, so only the number still on disk is checked:
        // one.
        assertEquals(1, (first.exists() ? 1 : 0) + (second.exists() ? 1 : 0) + (third.exists() ? 1 : 0));

        // the recorder service announces a new screenshot: the grid reloads its folder
        png("Screenshot_4.png");
        // The one remaining file plus Screenshot_4 makes the 2 that the reload must reach.
        EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_IMAGE));
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // a long press (and the tap that ends it) chooses, a tap unticks; after that, again a long
        // press chooses; a delete of both tiles shows the empty label
        View bar = home.findViewById(R.id.layoutControlLibraryImage);
        // In round 0 the long press selects, the tap that follows keeps the selection, and a
        // second tap unticks it and hides the bar; round 1 selects tile 0 again and leaves it
        // chosen.
        for (int i = 0; i < 2; i++) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            grid.performItemClick(null, 0, 0);
            assertEquals(View.VISIBLE, bar.getVisibility());
            if (i == 0) {
                grid.performItemClick(null, 0, 0);
                assertEquals(View.GONE, bar.getVisibility());
            }
        }
        // Tile 1 joins the choice, so the delete removes both remaining files and leaves 0.
        grid.performItemClick(null, 1, 0);
        home.findViewById(R.id.btnDeleteLibraryImage).performClick();
        confirmYes();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvEmptyLibraryImage).getVisibility());
    }
}
