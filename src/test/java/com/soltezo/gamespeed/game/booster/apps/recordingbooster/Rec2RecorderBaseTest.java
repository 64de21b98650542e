/*
 * Gives each Robolectric test class of the recorder a shared fixture. Before each test it grants
 * the storage, audio and camera permissions, allows overlays, binds the recorder service, and
 * clears the static loading flags and FileProvider's root cache. After each test it waits for
 * those loads to end, tears down every screen it started and drops sticky EventBus events. Tests
 * build screens through start or home, which record their controllers for that teardown, and they
 * drive background work with idle and waitFor. mp4 and png write real files into the recorder's
 * folders, and mp4 also tells the shadow metadata retriever the duration and size a device would
 * read from them.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.services.ScreenRecorderService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.HomeEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared set-up of the recorder part-2 tests: real MP4 and PNG files in the recorder's folders. */
public abstract class Rec2RecorderBaseTest {
    /**
     * Robolectric's application for the current test; the folders, permissions and string
     * resources all come from it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that start built during one test, in start order, so closeScreens can
     * destroy them; subclasses index into it, where index 0 is the first screen started.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void grantAndReset() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        // A bind to the recorder service gets the binder of a service instance built here, so
        // screens that bind it receive a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecorderService.class),
                Robolectric.buildService(ScreenRecorderService.class).get().onBind(null));
        // These flags are static, so a value left by an earlier test in the same process would
        // carry over; the waitFor in closeScreens and the subclasses read them.
        HomeLibraryVideoFragment.isLoading = false;
        HomeEditVideoFragment.isLoading = false;
        // FileProvider keeps the roots it read, with the first test's data folder, in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private field, hence the reflection; clearing it makes FileProvider read its
        // roots again against this test's data folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void closeScreens() throws Exception {
        // A load still running would post its updates after the main looper is reset for the next test
        waitFor(() -> !HomeLibraryVideoFragment.isLoading && !HomeEditVideoFragment.isLoading);
        // Controllers are torn down in the order they were started.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy(); // unregisters the screens from EventBus
        }
        // Sticky events are kept by the default bus across tests and would be delivered again to
        // screens of the next test that register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * setup takes the activity through create, start, resume and visible; the controller is kept
     * for teardown, and the looper runs so the screen's posted work is done before it is returned.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** The recorder home, past its first-open defaults; action "Edit" opens the edit tab. */
    protected HomeActivity home(String action) {
        // The first-open flag is written as true before the activity is created, so HomeActivity
        // reads it already set.
        new FileUntil(app).writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        return start(HomeActivity.class, new Intent(app, HomeActivity.class).setAction(action));
    }

    protected static void idle() {
        // Runs every task already queued on the paused main looper, including tasks that
        // background threads posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work made the condition true (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before every pause: up to 500 rounds of a 20 ms sleep and an
        // idle, which is the 10 s; a condition already true costs no sleep.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // A condition still false after the last round fails the test with "timed out"; once it is
        // true, one more idle runs what the finishing work posted.
        assertTrue("timed out", condition.call());
        idle();
    }

    /**
     * Resolves a folder type to its path through FileUntil.getFolder for the current application.
     */
    protected File folder(int type) {
        return new File(FileUntil.getFolder(app, type));
    }

    /**
     * A real MP4: one video track of 100 ms samples of 8 kB, a key frame every tenth, so 30 samples
     * last 3 s and pass the library's 100 kB floor. The platform retriever is told what it would read.
     */
    protected File mp4(int type, String name, int samples) throws IOException {
        File file = new File(folder(type), name);
        final List<Sample> list = new ArrayList<>();
        final long[] durations = new long[samples];
        // One sync entry for each started block of ten samples, which is the ceiling of samples /
        // 10: 30 samples give 3 entries and 25 give 3.
        final long[] sync = new long[(samples + 9) / 10];
        for (int i = 0; i < samples; i++) {
            list.add(new SampleImpl(ByteBuffer.wrap(new byte[8000])));
            durations[i] = 100;
            // Sync sample numbers count from 1, so samples 0, 10 and 20 are stored as key frames
            // 1, 11 and 21; every index in a block writes the same number to that block's entry.
            sync[i / 10] = i - i % 10 + 1;
        }
        final TrackMetaData meta = new TrackMetaData();
        // With 1000 ticks per second, each duration of 100 is 100 ms, so the track lasts samples ×
        // 100 ms.
        meta.setTimescale(1000);
        final SampleDescriptionBox stsd = new SampleDescriptionBox();
        stsd.addBox(new VisualSampleEntry("avc1"));
        Movie movie = new Movie();
        // An anonymous track serves the arrays built above; DefaultMp4Builder reads the samples,
        // durations, sync samples and sample description from it.
        movie.addTrack(new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            public long[] getSyncSamples() { return sync; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return list; }
            public void close() { }
        });
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // The shadow retriever answers with what is registered for a path, so the duration string
        // matches the written track (30 samples give "3000") and the size is set to 320×240.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + samples * 100);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        return file;
    }

    protected File png(String name) throws IOException {
        File file = new File(folder(FileUntil.TYPE_FOLDER_CAPTURE), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×30 bitmap is enough for a decodable PNG that the viewer can load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The edited-videos folder's Editer_yyyyMMdd-... files (written by trim and merge). */
    protected List<File> editorOutputs() {
        List<File> out = new ArrayList<>();
        // Only names starting with "Editer_2" count, so files that the tests put in this folder
        // themselves, such as Editer_c.mp4 or taken.mp4, are left out.
        for (File f : folder(FileUntil.TYPE_FOLDER_EDIT_VIDEO).listFiles()) {
            if (f.getName().startsWith("Editer_2")) {
                out.add(f);
            }
        }
        return out;
    }
}
