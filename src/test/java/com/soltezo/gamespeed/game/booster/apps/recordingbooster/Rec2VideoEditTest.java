/*
 * Exercises the edit tab against the base class's real MP4s. A row tap hands the file and its
 * whole-second length to the trimmer, whose save writes a shorter file to the edited folder. The
 * merge list refuses a single choice and joins two videos into one file whose length is the sum of
 * theirs. A sticky reload must leave the shared static list untouched until the main thread runs.
 * The trimmer's seek bars keep the range within the allowed length, and the trimmer reports a file
 * it cannot read. Each test waits on background work through waitFor before it checks files or
 * lists.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFileEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.TrimVideoUtils;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.VideoTrimActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.HomeEditVideoFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The edit tab: trim one video, merge two or more, and the trimmer's range rules. */
@RunWith(RobolectricTestRunner.class)
public class Rec2VideoEditTest extends Rec2RecorderBaseTest {

    /**
     * Waits until the list has an adapter and exactly the expected number of rows, because the tab
     * fills it from a background scan.
     */
    private RecyclerView openList(HomeActivity home, int id, int expected) throws Exception {
        RecyclerView list = home.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        return list;
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row must already be laid out: findViewHolderForAdapterPosition returns null for a
        // position without a bound holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void trimWritesTheChosenRangeAsANewEditedVideo() throws Exception {
        File source = mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_1.mp4", 30);
        // The shadow player reports 3000 ms with no preparation delay for any data source, which
        // matches the 30-sample file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        HomeActivity home = home(HomeActivity.TYPE_EDIT_FM);
        tapRow(openList(home, R.id.rcvEditVideo, 1), 0);

        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(source.getPath(), trim.getStringExtra("video"));
        assertEquals(3, trim.getIntExtra("info", -1)); // whole seconds, as the trimmer counts

        VideoTrimActivity screen = start(VideoTrimActivity.class, trim);
        ((SeekBar) screen.findViewById(R.id.seekBarEndTrimmer)).setProgress(1500);
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.tvEndTimeTrimmer)).getText().toString());
        screen.findViewById(R.id.btnSaveTrimmer).performClick();
        // The save runs in the background and finishes the screen when it is done.
        waitFor(screen::isFinishing);

        List<File> edited = editorOutputs();
        assertEquals(1, edited.size());
        // cut at the key frame after 1.5 s: 2 s of the 3 s source
        assertEquals(2000, TrimVideoUtils.getDurationMs(edited.get(0)));
        assertEquals(app.getString(R.string.video_saved_at), ShadowToast.getTextOfLatestToast());
        // the edit list reloads with the new file
        openList(home, R.id.rcvEditVideo, 2);
    }

    @Test
    public void mergeNeedsTwoVideosThenJoinsThemIntoTheEditedFolder() throws Exception {
        mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_1.mp4", 30);
        mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_2.mp4", 20);
        HomeActivity home = home(HomeActivity.TYPE_EDIT_FM);
        home.findViewById(R.id.btnMergeVideo).performClick();
        idle();
        // The merge list shows both recordings: 30 and 20 samples, which are 3 s and 2 s.
        RecyclerView list = openList(home, R.id.rcvMergeVideo, 2);

        tapRow(list, 0);
        assertEquals(app.getString(R.string.so_luong_da_chon_video, 1),
                ((TextView) home.findViewById(R.id.tvCountVideoSelectMergerVideo)).getText().toString());
        // With one video chosen, continue only shows a notice asking for two and writes no file.
        home.findViewById(R.id.btnContinuesMergerVideo).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.nhac_chon_2_video), shadowOf(notice).getMessage().toString());
        assertTrue(editorOutputs().isEmpty());

        tapRow(list, 1);
        home.findViewById(R.id.btnContinuesMergerVideo).performClick();
        // The merge runs in the background and ends with a success toast; the file then lasts 3000
        // + 2000 = 5000 ms.
        waitFor(() -> app.getString(R.string.merge_success).equals(ShadowToast.getTextOfLatestToast()));
        List<File> merged = editorOutputs();
        assertEquals(1, merged.size());
        assertEquals(5000, TrimVideoUtils.getDurationMs(merged.get(0)));
    }

    @Test
    public void aReloadChangesTheSharedListOnlyOnTheMainThread() throws Exception {
        mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_1.mp4", 30);
        HomeActivity home = home(HomeActivity.TYPE_EDIT_FM);
        openList(home, R.id.rcvEditVideo, 1);
        EventBus.getDefault().postSticky(new TranferReloadFileEdit(true)); // as after a saved trim
        // A copy of the list as shown, to compare with after the background scan has had time to
        // run.
        List<ItemVideo> shown = new ArrayList<>(HomeEditVideoFragment.lstVideo);
        Thread.sleep(500); // the scan runs while the main thread is busy, as while the page draws
        // The looper is not idled during the sleep, so a change made only through posted
        // main-thread work cannot have reached the list yet.
        assertEquals(shown, HomeEditVideoFragment.lstVideo);
        // Idling then lets the reload finish, still with the one file.
        openList(home, R.id.rcvEditVideo, 1);
    }

    @Test
    public void trimmerKeepsTheRangeWithinTheMaxDurationAndReportsAnUnreadableFile() throws Exception {
        File source = mp4(FileUntil.TYPE_FOLDER_RECODER, "Recoder_1.mp4", 30);
        // An info extra of 1 limits the range to 1 s, so the end bar starts at 1000 ms.
        Intent intent = new Intent(app, VideoTrimActivity.class).putExtra("video", source.getPath()).putExtra("info", 1);
        VideoTrimActivity screen = start(VideoTrimActivity.class, intent);
        SeekBar start = screen.findViewById(R.id.seekBarStartTrimmer);
        SeekBar end = screen.findViewById(R.id.seekBarEndTrimmer);
        assertEquals(1000, end.getProgress());
        end.setProgress(2500); // the start follows to keep at most 1 s
        // The start follows the end: 2500 − 1000 = 1500.
        assertEquals(1500, start.getProgress());
        start.setProgress(2900); // the end cannot pass the video's end, so the start stops 1 s before
        // A start of 2900 would need an end of 3900, which is past 3000, so the end stops at 3000
        // and the start at 3000 − 1000 = 2000.
        assertEquals(2000, start.getProgress());
        assertEquals(3000, end.getProgress());

        File broken = new File(folder(FileUntil.TYPE_FOLDER_RECODER), "Recoder_bad.mp4");
        assertTrue(broken.createNewFile());
        // An empty file has no readable track; this intent carries no info extra.
        start(VideoTrimActivity.class, new Intent(app, VideoTrimActivity.class).putExtra("video", broken.getPath()));
        assertEquals(app.getString(R.string.trim_error_read), ShadowToast.getTextOfLatestToast());
    }
}
