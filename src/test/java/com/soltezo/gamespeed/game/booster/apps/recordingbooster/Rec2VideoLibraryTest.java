/*
 * Tests the video library with two recordings and one edited video written through the base class.
 * It covers the tab labels and per-folder counts, the rename checks, multi-select merge and
 * delete, sharing through a content URI, a file the retriever cannot read, and the player screen.
 * openLibrary builds the shared starting state, waiting out two scans because the library loads
 * once on its own and again after the gallery click. row finds a file's position in the fragment's
 * static list and returns the bound row view, and rename fills and applies the latest name dialog.
 * Most checks wait for labels such as "Edited (2)" because each change starts a background rescan.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.TrimVideoUtils;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ActivityPlayVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The video library's three tabs, rename, delete, multi-select merge, and the player. */
@RunWith(RobolectricTestRunner.class)
public class Rec2VideoLibraryTest extends Rec2RecorderBaseTest {
    /**
     * Set by openLibrary in each test, since JUnit builds a new instance for every test method.
     */
    private File recA, recB, edited;

    private HomeActivity openLibrary() throws Exception {
        // 30 and 20 samples give 3 s and 2 s, which is why a merge of the two lasts 5000 ms.
        recA = mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_a.mp4", 30);
        recB = mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_b.mp4", 20);
        edited = mp4(FileUntil.TYPE_FOLDER_EDIT_VIDEO, "Editer_c.mp4", 30);
        HomeActivity home = home(null); // opens on the library; let its first scan finish
        // All (3) counts both folders: two recordings and one edited video.
        waitFor(() -> label(home, R.id.btnAllVideo).equals("All (3)") && !HomeLibraryVideoFragment.isLoading);
        home.findViewById(R.id.img_video_gallery).performClick();
        idle(); // the library opens again and starts its own scan
        // The test waits on both the label and the flag, because the label can already read All
        // (3) from the first scan while the second scan is still running.
        waitFor(() -> label(home, R.id.btnAllVideo).equals("All (3)") && !HomeLibraryVideoFragment.isLoading);
        return home;
    }

    private static String label(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // A missing view gives an empty label, so waitFor conditions keep polling instead of
        // throwing.
        return view == null ? "" : view.getText().toString();
    }

    private static View row(Activity home, int list, List<ItemVideo> items, String path) {
        int position = 0;
        // The search goes by path because the scan sets the list order; a path that is not in the
        // list runs past the end and throws.
        while (!items.get(position).getPathVideo().equals(path)) {
            position++;
        }
        // Idling before the lookup lets the adapter bind holders for the current list.
        idle();
        return ((RecyclerView) home.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtNameVideo)).setText(name);
        // Applies whatever was typed; the tests read the outcome from the latest toast.
        dialog.findViewById(R.id.btnApplyEditName).performClick();
    }

    @Test
    public void tabsListTheFoldersAndRenameRefusesAnEmptyOrTakenName() throws Exception {
        HomeActivity home = openLibrary();
        // Original counts the recorder folder and Edited counts the edited-video folder.
        assertEquals("Original (2)", label(home, R.id.btnVideoGoc));
        assertEquals("Edited (1)", label(home, R.id.btnVideoChinhSua));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rcvVideoGoc)).getAdapter().getItemCount());
        home.findViewById(R.id.btnVideoChinhSua).performClick();
        // a choice in the edited tab is undone by the bar's re-select button
        row(home, R.id.rcvVideoEdit, HomeLibraryVideoFragment.lstPathEditVideo, edited.getPath()).performLongClick();
        home.findViewById(R.id.btnReSelectVideo).performClick();
        // Re-select clears the choice flag held on the item itself.
        assertFalse(HomeLibraryVideoFragment.lstPathEditVideo.get(0).isChoose());

        home.findViewById(R.id.btnAllVideo).performClick();
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, edited.getPath())
                .findViewById(R.id.btnEditItemVideo).performClick();
        // Item 0 of the row's option list opens the rename dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A name of only spaces is refused with the invalid-name toast.
        rename("  ");
        assertEquals(app.getString(R.string.ten_hop_le), ShadowToast.getTextOfLatestToast());
        // A file named taken.mp4 in the edited folder makes the name "taken" collide.
        mp4(FileUntil.TYPE_FOLDER_EDIT_VIDEO, "taken.mp4", 20);
        rename("taken");
        assertEquals(app.getString(R.string.ten_da_ton_tai), ShadowToast.getTextOfLatestToast());
        rename("my.clip");
        assertEquals(app.getString(R.string.doi_ten_thanh_cong), ShadowToast.getTextOfLatestToast());
        // "my.clip" is accepted and the old file is gone; the check below shows that the dot is
        // dropped, which gives myclip.mp4.
        assertFalse(edited.exists());
        // the library scans again and lists the renamed file
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (2)"));
        assertTrue(new File(folder(FileUntil.TYPE_FOLDER_EDIT_VIDEO), "myclip.mp4").exists());
    }

    @Test
    public void aMultiSelectionMergesIntoANewEditedVideoAndARowDeletes() throws Exception {
        HomeActivity home = openLibrary();
        List<ItemVideo> all = HomeLibraryVideoFragment.lstPathAllVideo;
        // A long press starts the selection and a tap on a second row adds to it, which gives the
        // count 2.
        row(home, R.id.rcvAllVideo, all, recA.getPath()).performLongClick();
        row(home, R.id.rcvAllVideo, all, recB.getPath()).performClick();
        assertEquals(app.getString(R.string.so_luong_da_chon_video, 2), label(home, R.id.tvCountVideoSelect));
        home.findViewById(R.id.btnGhepVideoSelectVideo).performClick();
        // The merged file lands in the edited folder, so Edited goes from 1 to 2.
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (2)") && !HomeLibraryVideoFragment.isLoading);
        assertEquals(1, editorOutputs().size());
        assertEquals(5000, TrimVideoUtils.getDurationMs(editorOutputs().get(0)));
        // the merge ended the choice: a tap plays, and one chosen video is not merged
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, recB.getPath()).performClick();
        // The player intent carries the file path as its action.
        assertEquals(recB.getPath(), shadowOf(home).getNextStartedActivity().getAction());
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, recB.getPath()).performLongClick();
        home.findViewById(R.id.btnGhepVideoSelectVideo).performClick();
        // One chosen video is not enough, so the notice asks for two.
        assertEquals(app.getString(R.string.nhac_chon_2_video), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        home.findViewById(R.id.btnReSelectVideo).performClick();

        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, recB.getPath())
                .findViewById(R.id.btnDeleteItemVideo).performClick();
        // recB is gone from disk at once; the count labels follow after the rescan.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesDeleteIm).performClick();
        assertFalse(recB.exists());
        waitFor(() -> label(home, R.id.btnVideoGoc).equals("Original (1)"));
        // All (3) now counts Recoder_a, Editer_c and the merged file.
        assertEquals("All (3)", label(home, R.id.btnAllVideo));
    }

    @Test
    public void aChosenVideoDeletedFromItsRowLeavesTheMergeOfTheOthers() throws Exception {
        HomeActivity home = openLibrary();
        List<ItemVideo> all = HomeLibraryVideoFragment.lstPathAllVideo;
        row(home, R.id.rcvAllVideo, all, recA.getPath()).performLongClick();
        row(home, R.id.rcvAllVideo, all, recB.getPath()).performClick();
        // All three rows are chosen before the edited one is deleted from its own row.
        row(home, R.id.rcvAllVideo, all, edited.getPath()).performClick();
        row(home, R.id.rcvAllVideo, all, edited.getPath()).findViewById(R.id.btnDeleteItemVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesDeleteIm).performClick();
        // Edited (0) because Editer_c was the only edited video.
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (0)"));
        home.findViewById(R.id.btnGhepVideoSelectVideo).performClick();
        // the merge joins the two videos still chosen, not the deleted one
        waitFor(() -> !app.getString(R.string.xoa_thanh_cong, 1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.merge_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (1)") && !HomeLibraryVideoFragment.isLoading);
        // 3000 + 2000 ms from the two recordings that are still chosen.
        assertEquals(5000, TrimVideoUtils.getDurationMs(editorOutputs().get(0)));
    }

    @Test
    public void aRescanChangesTheShownListsOnlyOnTheMainThread() throws Exception {
        HomeActivity home = openLibrary();
        // A snapshot of the shown list, taken before the rename starts a rescan.
        List<ItemVideo> shown = new ArrayList<>(HomeLibraryVideoFragment.lstPathAllVideo);
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, edited.getPath())
                .findViewById(R.id.btnEditItemVideo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        rename("my.clip"); // the library scans its folders again
        Thread.sleep(1500); // the scan runs while the main thread is busy, as while a page draws
        // Nothing idles during the sleep, so posted main-thread updates have not run and the
        // static list must be unchanged.
        assertEquals(shown, HomeLibraryVideoFragment.lstPathAllVideo);
        // Edited (1) because the rename replaces Editer_c instead of adding a file.
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (1)") && !HomeLibraryVideoFragment.isLoading);
    }

    @Test
    public void sharingChosenVideosHandsTheOtherAppAContentUriItCanRead() throws Exception {
        HomeActivity home = openLibrary();
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, recA.getPath()).performLongClick();
        home.findViewById(R.id.btnShareSelectVideo).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream list comes from the chooser's inner intent; only the first entry, recA, is
        // read.
        Uri stream = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", stream.getScheme());
        // Opening the URI through the content resolver shows that FileProvider maps it to the real
        // file, whose size must match.
        assertEquals(recA.length(), app.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
    }

    @Test
    public void anEditedVideoTheRetrieverCannotReadIsListedWithoutADuration() throws Exception {
        File broken = mp4(FileUntil.TYPE_FOLDER_EDIT_VIDEO, "broken.mp4", 20);
        // The retriever throws for this path, so the row shows a zero duration.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new RuntimeException("setDataSource failed"));
        HomeActivity home = home(null);
        waitFor(() -> label(home, R.id.btnVideoChinhSua).equals("Edited (1)") && !HomeLibraryVideoFragment.isLoading);
        home.findViewById(R.id.btnVideoChinhSua).performClick();
        View row = row(home, R.id.rcvVideoEdit, HomeLibraryVideoFragment.lstPathEditVideo, broken.getPath());
        assertEquals("00:00", ((TextView) row.findViewById(R.id.tvSumTimeItemVideo)).getText().toString());
    }

    @Test
    public void aTapPlaysTheVideoWhichPausesSharesAndDeletesFromThePlayer() throws Exception {
        HomeActivity home = openLibrary();
        // The player reports 2000 ms for any source, which is the length of recB.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(home, R.id.rcvAllVideo, HomeLibraryVideoFragment.lstPathAllVideo, recB.getPath()).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(recB.getPath(), play.getAction());

        ActivityPlayVideo player = start(ActivityPlayVideo.class, play);
        controllers.get(0).pause().stop(); // the player covers the library
        assertEquals("Recoder_b.mp4", label(player, R.id.tvVideoName));
        // The surface is not created on its own here, so each registered callback is told it was
        // created, after which the button shows pause.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.mVideoView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        ImageView playPause = player.findViewById(R.id.btnPlayPauseController);
        // The pause icon stands for running playback; one click switches it to the play icon.
        assertEquals(R.drawable.bt_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.bt_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.btnShareVideo).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share again goes through a chooser, with the video type set on the inner intent.
        assertEquals("video/*", share.getType());

        player.findViewById(R.id.btnDeleteViewVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesDeleteIm).performClick();
        assertFalse(recB.exists());
        assertTrue(player.isFinishing());
        // The library comes back to the front so that its rescan can update the tabs.
        controllers.get(0).restart().resume();
        // every tab and count drops the file
        waitFor(() -> label(home, R.id.btnVideoGoc).equals("Original (1)"));
        assertEquals("All (2)", label(home, R.id.btnAllVideo));
        for (ItemVideo item : HomeLibraryVideoFragment.lstPathAllVideo) {
            assertFalse(item.getPathVideo().equals(recB.getPath()));
        }
        // Only Recoder_a remains in the original list.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rcvVideoGoc)).getAdapter().getItemCount());
    }

    @Test
    public void aVideoWhoseDetailsCannotBeReadOpensThePlayerWithItsMessage() throws Exception {
        File broken = new File(folder(FileUntil.TYPE_FOLDER_RECODER), "Recoder_x.mp4");
        // An empty file, which the retriever is then told to reject.
        assertTrue(broken.createNewFile());
        // what the platform's reader throws for a file it cannot parse
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new RuntimeException("setDataSource failed"));
        // The player takes the path from the intent action, in the same way as the library's tap
        // sets it.
        ActivityPlayVideo player = start(ActivityPlayVideo.class, new Intent(app, ActivityPlayVideo.class).setAction(broken.getPath()));
        assertEquals("Recoder_x.mp4", label(player, R.id.tvVideoName));
        // The name still shows, and the failure is reported through a toast.
        assertEquals(app.getString(R.string.play_video_eror), ShadowToast.getTextOfLatestToast());
    }
}
