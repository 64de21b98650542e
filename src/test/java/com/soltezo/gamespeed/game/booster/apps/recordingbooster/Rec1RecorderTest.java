/*
 * Runs the screen recorder inside Robolectric much as the system would. Services the app starts
 * are taken from the shadow application's queue and started on one controller per class,
 * alternating with 10 ms steps of the main looper until nothing more is queued. Each test resets
 * the recorder's static state, writes default settings, grants permissions, disables a projection
 * compatibility change and binds ScreenRecorderService. Teardown destroys the screens, then the
 * services in reverse creation order, and drops sticky EventBus events. Private fields are reached
 * by reflection, and recording uses a capture grant whose projection accepts every call.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities.RecordingActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities.SettingsActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.CameraPreView;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.capture.CaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRequestCaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.ServiceHandlingCapture;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.ServiceRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.services.ScreenRecorderService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ActivityRequestPermission;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.LibraryImageFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.HomeEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.HomeSettingFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewMenuFourLeft;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The recorder, part 1: home, main button, floating widget and notification, screenshot, camera
 * bubble, settings. The services the app starts are run here as the system would run them.
 */
@RunWith(RobolectricTestRunner.class)
public class Rec1RecorderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one controller per service class name, in creation order, so teardown can destroy them
     * with the last-created first.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Every activity started through start(), kept so teardown can destroy them and unregister
     * their EventBus subscribers.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Reads and writes the recorder's settings in the same store that the app reads.
     */
    private final FileUntil prefs = new FileUntil(app);
    /**
     * Counts up with each delivered start command, so every onStartCommand gets a new start id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        // Overlay drawing and the runtime permissions are granted up front, so no prompt
        // interrupts a test unless the test takes them back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Baseline settings: 720p, automatic quality and fps, and the countdown off.
        prefs.writeFileString(FileUntil.FILE_SETTING_DO_PHAN_GIAI, "720p");
        prefs.writeFileString(FileUntil.FILE_SETTING_CHAT_LUONG, "Auto");
        prefs.writeFileString(FileUntil.FILE_SETTING_FPS, "Auto");
        prefs.writeFileString(FileUntil.FILE_SETTING_DEM_NGUOC, "Off");
        // static state the recorder keeps for the process
        RecorderScreen.recording = false;
        RecorderScreen.mediaProjection = null;
        RecorderScreen.setItenData(null);
        CaptureScreen.setResultData(null);
        // The status field is private and static, so it is set through reflection; 151 is the
        // value every test starts from.
        field(MyService.class, "statusRecoder").set(null, 151);
        // Clears the recorder instance that ServiceRecoder holds statically, so no test reuses one
        // left over from an earlier test.
        field(ServiceRecoder.class, "recorderScreen").set(null, null);
        // the app targets SDK 29, where a projection needs no registered callback
        long change = field(MediaProjection.class, "MEDIA_PROJECTION_REQUIRES_CALLBACK").getLong(null);
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(change)));
        // ScreenRecorderService is started through deliver, so later start commands reach the same
        // instance. Its binder is registered so that bindService calls connect to it.
        ScreenRecorderService recorder = deliver(new Intent(app, ScreenRecorderService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScreenRecorderService.class), recorder.onBind(null));
    }

    @After
    public void tearDown() {
        screens.forEach(c -> c.pause().stop().destroy()); // unregisters them and their pages from EventBus
        List<ServiceController<? extends Service>> list = new ArrayList<>(services.values());
        Collections.reverse(list);
        list.forEach(ServiceController::destroy);
        // The default EventBus is shared by the whole process, so sticky events would otherwise
        // reach the next test.
        EventBus.getDefault().removeAllStickyEvents();
        // Compatibility overrides are global too, so they are cleared here.
        Compatibility.clearOverrides();
    }

    /** Runs the services the app started (one instance per class) and the main looper. */
    private void pump() {
        // Each round advances the looper clock by 10 ms and then takes one queued service start.
        // Delivering it may queue more starts, so the loop ends only when a round finds the queue
        // empty.
        for (Intent next; ; deliver(next)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if ((next = shadowOf(app).getNextStartedService()) == null) return;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Service> T deliver(Intent intent) {
        // The first intent for a class builds and creates the service, and later intents reuse
        // that instance, as the system keeps one running service per class. A class name that
        // cannot be loaded fails the test.
        ServiceController<? extends Service> c = services.computeIfAbsent(intent.getComponent().getClassName(), name -> {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // withIntent sets the intent that the command sees; the flags are 0 and the start id is
        // the next counter value.
        return (T) c.withIntent(intent).startCommand(0, ++startId).get();
    }

    /** Lets the app's own threads, its services and the main looper run until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of a 10 ms sleep plus a full pump. Background threads get real
        // time, and the looper gets at least 2 seconds of virtual time. The assertion fails the
        // test if the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            pump();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private MyService overlay() {
        // Starting MyService directly and then pumping lets it show its widget and run any
        // services it starts.
        MyService service = deliver(new Intent(app, MyService.class));
        pump();
        return service;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity up to resumed, and the stored controller lets teardown finish
        // it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        pump();
        return c.get();
    }

    private HomeActivity home(String action) {
        return start(HomeActivity.class, new Intent(app, HomeActivity.class).setAction(action));
    }

    private static Fragment shown(FragmentActivity activity) {
        // Runs committed transactions now, so the lookup sees the latest tab.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameHome);
    }

    private List<View> overlayViews() {
        // Lists the views added through the window manager, which is how the overlay service shows
        // its widget, menus and camera bubble.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private RemoteViews notification() {
        // The custom layout of the notification posted under MyService's foreground id.
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MyService.SCREEN_LOCK_NOTIFICATION).contentView;
    }

    private static int imageOf(View root, int id) {
        // Returns the resource id the ImageView's drawable was loaded from, which tells which icon
        // a button shows.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Drags the home widget onto the close target and lets go. */
    private void dropWidgetOnCloseTarget(MyService service) throws Exception {
        View widget = get(service, "viewHomeWidget");
        WindowManager.LayoutParams close = get(service, "paramsClose");
        float x = close.x, y = close.y + field(MyService.class, "statusBarHeight").getInt(null);
        // Down, move and up all happen at the same point (the close target's x, and its y plus the
        // static status bar height), so the drag ends over the target.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            widget.findViewById(R.id.layoutWidget).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        pump();
        // A widget dropped there is removed from its window.
        assertFalse(widget.isAttachedToWindow());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones, and
        // setAccessible opens private fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object owner, String name) throws Exception {
        // Looks the field up on the owner's runtime class, so the field must be declared there;
        // the unchecked cast relies on the caller's target type.
        return (T) field(owner.getClass(), name).get(owner);
    }

    /** A screen-capture grant as the system hands it back, with a projection that accepts every call. */
    private static Intent captureGrant() {
        // A plain Binder carries a dynamic proxy as its local IMediaProjection, so code that turns
        // the binder back into the interface gets the proxy with no IPC.
        Binder binder = new Binder();
        binder.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // boolean methods answer true, int methods 0, long methods 0L, asBinder
                    // returns the same binder, and every other method returns null.
                    return type == boolean.class ? (Object) true : type == int.class ? (Object) 0
                            : type == long.class ? (Object) 0L : method.getName().equals("asBinder") ? binder : null;
                }), "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // The binder travels in the projection extra, the same way a capture request's result
        // intent carries it.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** Writes a real one-track MP4 (ten 100 ms samples) where the recorder writes its segment. */
    private static void writeMp4(String path) throws Exception {
        final List<Sample> samples = new ArrayList<>();
        final long[] durations = new long[10];
        // Builds ten samples of 100 zero bytes, each lasting 100 time units.
        for (int i = 0; i < 10; i++) {
            samples.add(new SampleImpl(ByteBuffer.wrap(new byte[100])));
            durations[i] = 100;
        }
        final TrackMetaData meta = new TrackMetaData();
        // At 1000 units per second, each sample lasts 100 ms and the whole track lasts one second.
        meta.setTimescale(1000);
        final SampleDescriptionBox stsd = new SampleDescriptionBox();
        // The avc1 sample entry together with the "vide" handler makes this a video track.
        stsd.addBox(new VisualSampleEntry("avc1"));
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes the built container through the stream's channel; try-with-resources closes
            // the file.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    @Test
    public void firstRunWritesDefaultsStartsWidgetAndOpensTabs() throws Exception {
        // Clearing the store also wipes the values set-up wrote, so the first-run defaults are
        // what get read back; the countdown default is "3s", not set-up's "Off".
        app.getSharedPreferences(FileUntil.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity home = home(null);
        assertEquals("720p", prefs.readFileString(FileUntil.FILE_SETTING_DO_PHAN_GIAI));
        assertEquals("Auto", prefs.readFileString(FileUntil.FILE_SETTING_FPS));
        assertEquals("3s", prefs.readFileString(FileUntil.FILE_SETTING_DEM_NGUOC));
        assertTrue(prefs.readFileBoolean(FileUntil.FILE_SETTING_GHI_AM) && prefs.readFileBoolean(FileUntil.FILE_FIRST_OPEN));
        // A first open starts on the settings tab.
        assertTrue(shown(home) instanceof HomeSettingFragment);
        // the recorder home started the overlay service, which shows the widget
        assertTrue(overlayViews().contains(get(services.get(MyService.class.getName()).get(), "viewHomeWidget")));

        home.findViewById(R.id.img_video_gallery).performClick();
        // Opening the gallery makes the frame visible and shows the video library.
        assertEquals(View.VISIBLE, home.findViewById(R.id.frameHome).getVisibility());
        assertTrue(shown(home) instanceof HomeLibraryVideoFragment);
        home.findViewById(R.id.btnItemTVImage).performClick();
        assertTrue(shown(home) instanceof LibraryImageFragment);
        // The title changes with the tab.
        assertEquals(home.getString(R.string.thu_vien_anh), ((TextView) home.findViewById(R.id.tvTitel)).getText().toString());
        home.findViewById(R.id.btnItemSetting).performClick();
        assertTrue(shown(home) instanceof HomeSettingFragment);
        home.findViewById(R.id.btnItemEditVideo).performClick();
        assertTrue(shown(home) instanceof HomeEditVideoFragment);
    }

    @Test
    public void settingsTabOpenedAgainSurvivesARotation() {
        // Marking the first open as done skips first-run handling, so the home opens normally.
        prefs.writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        HomeActivity home = home(null);
        // Settings, images, then settings again, so the settings tab is opened twice before the
        // rotation.
        for (int tab : new int[]{R.id.btnItemSetting, R.id.btnItemTVImage, R.id.btnItemSetting}) {
            home.findViewById(tab).performClick();
            pump();
        }
        screens.get(0).recreate(); // the pages of the settings tab left first go with it
        pump();
        // recreate replaces the activity, so the new instance is read from the same controller.
        home = (HomeActivity) screens.get(0).get();
        home.findViewById(R.id.btnItemSetting).performClick();
        pump();
        assertTrue(shown(home) instanceof HomeSettingFragment);
        // The settings page's resolution row must be attached after the tab is reopened.
        assertTrue(home.findViewById(R.id.lnResolutionSettingVideo).isAttachedToWindow());
    }

    @Test
    public void editActionOpensEditTab() {
        prefs.writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        HomeActivity home = home(HomeActivity.TYPE_EDIT_FM);
        assertEquals(View.VISIBLE, home.findViewById(R.id.frameHome).getVisibility());
        assertTrue(shown(home) instanceof HomeEditVideoFragment);
    }

    @Test
    public void overlayGrantShowsLibraryWhenPermissionsAreHeld() {
        prefs.writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        // Overlay drawing is refused, so the home asks for it in a dialog first.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = home(null);
        AlertDialog draw = (AlertDialog) ShadowDialog.getLatestDialog();
        draw.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        // The positive button starts the system overlay screen for a result, and that request's
        // intent is needed to answer it.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result is delivered, as it would be once the user
        // allowed it.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(shown(home) instanceof HomeLibraryVideoFragment);
        assertEquals(draw, ShadowDialog.getLatestDialog()); // no further permission or capture prompt
    }

    @Test
    public void mainButtonRecordsThroughRecordingActivityAndStops() throws Exception {
        prefs.writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        // The grant is set in advance, so recording starts without a capture prompt.
        RecorderScreen.setItenData(captureGrant());
        HomeActivity home = home(null);
        View button = home.findViewById(R.id.img_main_recorder);
        assertEquals(R.drawable.video_record_btn, imageOf(home.getWindow().getDecorView(), R.id.img_main_recorder));
        button.performClick();
        // The click goes through RecordingActivity with ACTION_START instead of starting the
        // recorder directly.
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(RecordingActivity.ACTION_START, start.getAction());
        // Robolectric does not launch started activities, so the activity is built here from the
        // same intent.
        Robolectric.buildActivity(RecordingActivity.class, start).setup();
        waitFor(() -> RecorderScreen.recording);
        pump();
        // Once recording starts, the home button shows the stop icon.
        assertEquals(R.drawable.stop_video, imageOf(home.getWindow().getDecorView(), R.id.img_main_recorder));

        button.performClick();
        // A second click stops the recording; the icon goes back and a preview dialog holds the
        // video.
        waitFor(() -> !RecorderScreen.recording);
        assertEquals(R.drawable.video_record_btn, imageOf(home.getWindow().getDecorView(), R.id.img_main_recorder));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.videoPreview) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image reader hands out real pixels
    public void widgetRecordPauseResumeStopMergesSegmentsAndPreviews() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        MyService service = overlay();
        // The overlay service runs in the foreground under the SCREEN_LOCK_NOTIFICATION id.
        assertEquals(MyService.SCREEN_LOCK_NOTIFICATION, shadowOf(service).getLastForegroundNotificationId());
        ViewMenuFourLeft menu = get(service, "viewMenuFourLeft");
        menu.btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        String first = RecorderScreen.filePath;
        // Recording paths sit under SolteZo/Recoders and start with Recoder_.
        assertTrue(first.contains("SolteZo/Recoders/Recoder_"));
        // Gives the segment real MP4 content, so the later merge has a track to join.
        writeMp4(first);
        assertEquals(R.layout.notifi_recoder, notification().getLayoutId());
        // While recording, the left menu's record button shows the pause icon.
        assertEquals(R.drawable.ic_btn_pause_widget, imageOf(menu, R.id.btnRecord4Left));
        // a capture while recording reads the frame the projection draws into the recorder's reader
        Surface frame = ((VirtualDisplay) get(field(ServiceRecoder.class, "recorderScreen").get(null), "visualCapture")).getSurface();
        // Locking and posting a blank canvas pushes one frame into the reader's surface, so the
        // capture has an image to save.
        frame.unlockCanvasAndPost(frame.lockCanvas(null));
        menu.btnCapture.performClick();
        File shots = new File(FileUntil.getFolder(app, FileUntil.TYPE_FOLDER_CAPTURE));
        // Exactly one screenshot file must appear.
        waitFor(() -> shots.list().length == 1);
        assertTrue(shots.list()[0].matches("Screenshot_.*\\.png"));
        // Notification 10 carries the screenshot popup in its expanded view.
        assertEquals(R.layout.notifi_show_popup, shadowOf((android.app.NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(10).bigContentView.getLayoutId()); // the popup's id
        View popup = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10).bigContentView.apply(app, null);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.img_capture)).getDrawable()).getBitmap();
        // The popup holds a thumbnail that is narrower than the saved screenshot.
        assertTrue(thumb.getWidth() < BitmapFactory.decodeFile(new File(shots, shots.list()[0]).getPath()).getWidth());
        // The widget is shown again once the capture is done.
        assertEquals(View.VISIBLE, ((View) get(service, "viewHomeWidget")).getVisibility());
        Thread.sleep(1000); // files are named by the second

        menu.btnRecord.performClick(); // pause
        pump();
        assertFalse(RecorderScreen.recording);
        // While paused, the notification's pause button shows the play icon.
        assertEquals(R.drawable.ic_play_noti, imageOf(notification().apply(app, null), R.id.pause_recoder_notifi));
        // Resuming through ACTION_PLAY starts a new segment at a new path.
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_PLAY)); // resume
        waitFor(() -> RecorderScreen.recording);
        String second = RecorderScreen.filePath;
        writeMp4(second);
        Thread.sleep(1000);

        menu.btnHome.performClick(); // stop: the two segments become one video
        // Both segments are deleted once they have been merged into one file.
        waitFor(() -> !new File(first).exists() && !new File(second).exists());
        File[] videos = new File(FileUntil.getFolder(app, FileUntil.TYPE_FOLDER_RECODER)).listFiles();
        // The recorder folder then holds only the merged video, and that file is not empty.
        assertTrue(videos.length == 1 && videos[0].length() > 0);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.videoPreview) != null);
        // After the stop, the record button shows the record icon again.
        assertEquals(R.drawable.ic_record, imageOf(menu, R.id.btnRecord4Left));
    }

    @Test
    public void stopWhilePausedPreviewsTheSegmentAndForgetsIt() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        MyService service = overlay();
        ViewMenuFourLeft menu = get(service, "viewMenuFourLeft");
        menu.btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        menu.btnRecord.performClick(); // pause
        pump();
        // Sending the notification's content intent while paused is what ends the recording here.
        shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MyService.SCREEN_LOCK_NOTIFICATION).contentIntent.send(); // the notification's tap
        pump();
        // A preview opens for the single paused segment.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.videoPreview) != null);
        // The foreground notification goes back to the small layout.
        assertEquals(R.layout.notifi_small, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
        // the next recording is previewed alone, not merged with the old segment
        menu.btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        menu.btnHome.performClick();
        pump();
        // The later recording gets a preview of its own after the stop.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.videoPreview) != null);
    }

    @Test
    public void failedMergeKeepsTheSegments() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        ViewMenuFourLeft menu = get(overlay(), "viewMenuFourLeft");
        menu.btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        String segment = RecorderScreen.filePath;
        menu.btnRecord.performClick(); // pause: the segment waits to be merged
        pump();
        // A failed-merge event of the recorder merge type, posted by hand.
        EventBus.getDefault().post(new TranferSuccessMergeVideo(false, null, TranferSuccessMergeVideo.TYPE_MERGE_RECODER));
        // The waiting segment is not deleted when the merge fails.
        assertTrue(new File(segment).exists());
        assertEquals(app.getString(R.string.ghep_sau_quay_loi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartThatFailsLeavesTheWidgetReadyForTheNext() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        prefs.writeFileString(FileUntil.FILE_SETTING_DO_PHAN_GIAI, "none"); // the recorder cannot be set up
        ViewMenuFourLeft menu = get(overlay(), "viewMenuFourLeft");
        menu.btnRecord.performClick();
        pump();
        Thread.sleep(100); // the recorder's thread hands over the start
        pump();
        // The failed start leaves recording off and the button on its record icon, so a second
        // press can try again.
        assertFalse(RecorderScreen.recording);
        assertEquals(R.drawable.ic_record, imageOf(menu, R.id.btnRecord4Left));
        prefs.writeFileString(FileUntil.FILE_SETTING_DO_PHAN_GIAI, "720p");
        menu.btnRecord.performClick();
        // With a valid resolution back in place, the next press records.
        waitFor(() -> RecorderScreen.recording);
    }

    @Test
    public void startThatNeverBeganOpensNoPreview() {
        RecorderScreen.setItenData(new Intent()); // a grant that yields no projection
        overlay();
        EventBus.getDefault().postSticky(new TranferStopRecoder(151, false)); // a stop before any start
        // ServiceRecoder is then started with the action "False".
        deliver(new Intent(app, ServiceRecoder.class).setAction("False"));
        pump();
        // No preview dialog appears; only a toast reports that capture is not enabled.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.not_enable_capture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationCaptureReachesCaptureScreenAndPopupDeletes() throws Exception {
        MyService service = overlay();
        // ACTION_CAPTURE without a stored capture grant asks for one.
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_CAPTURE));
        waitFor(() -> EventBus.getDefault().getStickyEvent(TranferRequestCaptureScreen.class) != null);
        // The request stays on the bus as a sticky event, so a screen started later can still read
        // it.
        assertEquals(131, EventBus.getDefault().getStickyEvent(TranferRequestCaptureScreen.class).getLocation());
        // The permission activity is started to prompt for the capture.
        assertEquals(ActivityRequestPermission.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View widget = get(service, "viewHomeWidget");
        assertEquals(View.GONE, widget.getVisibility()); // hidden from the capture
        // Calling the request's callback with false reports a refused prompt.
        EventBus.getDefault().getStickyEvent(TranferRequestCaptureScreen.class).getiResnpondCapture().onRespontCapture(false, 131, null);
        assertEquals(View.VISIBLE, widget.getVisibility()); // the refused prompt brings it back

        // The file gets a name the capture folder would use and must not exist yet.
        File shot = new File(FileUntil.getFileName(app, FileUntil.TYPE_FOLDER_CAPTURE));
        assertTrue(shot.createNewFile());
        ServiceHandlingCapture handler = deliver(new Intent(app, ServiceHandlingCapture.class)
                .setAction(ServiceHandlingCapture.ACTION_DELETE).setData(Uri.parse(shot.getPath())));
        pump();
        assertFalse(shot.exists());
        assertEquals(app.getString(R.string.xoa_thanh_cong, 1), ShadowToast.getTextOfLatestToast());
        // The handling service stops itself after the delete.
        assertTrue(shadowOf(handler).isStoppedBySelf());
    }

    @Test
    public void eyeButtonShowsCameraBubbleAndItsCloseRemovesIt() throws Exception {
        MyService service = overlay();
        // Counts the overlay views before the bubble is requested.
        int views = overlayViews().size();
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_EYE_VIEW)); // no camera: no bubble
        ((ViewMenuFourLeft) get(service, "viewMenuFourLeft")).btnEye.performClick();
        pump();
        // Without a camera feature no view is added, and a toast reports the failure.
        assertEquals(views, overlayViews().size());
        assertEquals(app.getString(R.string.error_open_camera), ShadowToast.getTextOfLatestToast());
        // With the camera feature on and two cameras registered, the bubble can open.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_EYE_VIEW));
        ViewCamera camera = get(service, "viewCamera");
        assertTrue(overlayViews().contains(camera));
        // The bubble's texture area holds a camera preview view.
        assertTrue(((ViewGroup) camera.findViewById(R.id.viewTextureCamera)).getChildAt(0) instanceof CameraPreView);
        camera.findViewById(R.id.btnCloseCamera).performClick();
        pump();
        // Closing clears the service's field and removes the window.
        assertNull(get(service, "viewCamera"));
        assertFalse(overlayViews().contains(camera));
    }

    @Test
    public void closeFromNotificationRemovesWidgetAndStops() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        MyService service = overlay();
        View widget = get(service, "viewHomeWidget");
        Thread poller = get(service, "checkTime"); // the widget's polling thread
        assertTrue(overlayViews().contains(widget));
        ((ViewMenuFourLeft) get(service, "viewMenuFourLeft")).btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        notification().apply(app, null).findViewById(R.id.capture_finish).performClick(); // the recording notification's close
        pump();
        assertFalse(RecorderScreen.recording);
        assertFalse(widget.isAttachedToWindow()); // the shadow lists a view once per addView, failed ones too
        // The service both stops itself and leaves the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf() && shadowOf(service).isForegroundStopped());
        waitFor(() -> poller.getState() == Thread.State.TERMINATED); // it ends with the service
    }

    @Test
    public void countdownAfterTheWidgetWasClosedComesAndGoes() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        prefs.writeFileBoolean(FileUntil.FILE_SETTING_KHONG_DONG_UD, true); // the close target keeps the service
        // Sets a one-second countdown.
        prefs.writeFileString(FileUntil.FILE_SETTING_DEM_NGUOC, "1s");
        MyService service = overlay();
        // The widget is closed before recording starts, so recording is then started by intent.
        dropWidgetOnCloseTarget(service);
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_RECODER));
        waitFor(() -> RecorderScreen.recording);
        pump();
        // Once recording has begun, the countdown window is gone.
        assertFalse(((View) get(service, "viewCountTime")).isAttachedToWindow());
    }

    @Test
    public void shakeListenerEndsWithTheRecordingAfterAResume() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        // Shake-to-stop is switched on, and an accelerometer is made available.
        prefs.writeFileBoolean(FileUntil.FILE_SETTING_LAC_DIEN_THOAI, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        overlay();
        // Records, pauses and resumes; after each step the test waits until recording is on,
        // except after the pause.
        for (String action : new String[]{MyService.ACTION_RECODER, MyService.ACTION_PAUSE, MyService.ACTION_PLAY}) {
            deliver(new Intent(app, MyService.class).setAction(action));
            waitFor(() -> RecorderScreen.recording == !action.equals(MyService.ACTION_PAUSE));
        }
        // After the resume there is one listener, not one per start.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_STOP));
        // Stopping removes the listener.
        waitFor(() -> shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void countdownWithTheWindowHiddenLeavesNoCountdownViewNorShakeListener() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        prefs.writeFileString(FileUntil.FILE_SETTING_DEM_NGUOC, "1s");
        // The window-hiding setting is on, together with the countdown and shaking.
        prefs.writeFileBoolean(FileUntil.FILE_SETTING_AN_CUA_SO, true);
        prefs.writeFileBoolean(FileUntil.FILE_SETTING_LAC_DIEN_THOAI, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MyService service = overlay();
        ((ViewMenuFourLeft) get(service, "viewMenuFourLeft")).btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        pump();
        // After the countdown, no countdown view is left attached.
        assertFalse(((View) get(service, "viewCountTime")).isAttachedToWindow());
        // Exactly one shake listener is registered.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_STOP));
        waitFor(() -> shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void recordingWithoutCountdownCountsTheTime() throws Exception {
        RecorderScreen.setItenData(captureGrant());
        MyService service = overlay();
        ((ViewMenuFourLeft) get(service, "viewMenuFourLeft")).btnRecord.performClick();
        waitFor(() -> RecorderScreen.recording);
        TextView time = ((View) get(service, "viewHomeWidget")).findViewById(R.id.tvTimeValue);
        // The widget's timer reaching one second shows that it counts when there is no countdown.
        waitFor(() -> "00:01".equals(time.getText().toString()));
    }

    @Test
    public void closeFromNotificationClosesCameraBubbleAndCloseTarget() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MyService service = overlay();
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_EYE_VIEW));
        View camera = get(service, "viewCamera");
        // The close target view is read too, so its removal can be checked.
        View close = get(service, "viewCloseWd");
        deliver(new Intent(app, MyService.class).setAction(MyService.ACTION_CLOSE));
        pump();
        assertNull(get(service, "viewCamera"));
        // Neither the bubble nor the close target stays attached.
        assertFalse(camera.isAttachedToWindow() || close.isAttachedToWindow());
    }

    @Test
    public void widgetClosedAndShownAgainPollsWithOneThread() throws Exception {
        // The service is kept after the widget is closed, and first run is skipped so the home
        // opens.
        prefs.writeFileBoolean(FileUntil.FILE_SETTING_KHONG_DONG_UD, true);
        prefs.writeFileBoolean(FileUntil.FILE_FIRST_OPEN, true);
        MyService service = overlay();
        // The polling thread that runs before the widget is closed.
        Thread first = get(service, "checkTime");
        dropWidgetOnCloseTarget(service);
        home(null); // shows the widget again
        assertTrue(((View) get(service, "viewHomeWidget")).isAttachedToWindow());
        // The old polling thread ends, so only the new widget's thread polls.
        waitFor(() -> !first.isAlive());
    }

    @Test
    public void tapNearTheTopRightOpensTheTopMenuAtTheWidget() throws Exception {
        MyService service = overlay();
        WindowManager.LayoutParams home = get(service, "paramsHome");
        // Two thirds across and 10 px from the top put the widget near the top right; the integer
        // division rounds down.
        home.x = MyService.WIDTH_SCREEN * 2 / 3;
        home.y = 10;
        View widget = get(service, "viewHomeWidget");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point, with no move between them, count as a tap.
            widget.findViewById(R.id.layoutWidget).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, home.x, home.y, 0));
        }
        View top = get(service, "viewMenuFourTop");
        WindowManager.LayoutParams menu = get(service, "paramsMenu");
        // The top menu opens at the widget's height.
        assertEquals(10, menu.y);
        // The horizontal centres match: home.x plus half the widget's width equals menu.x plus
        // half the menu's width.
        assertEquals(home.x + widget.getWidth() / 2, menu.x + top.getWidth() / 2); // centred on the widget
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingsPagesWriteWhatRecorderReads() throws Exception {
        // The qualifiers give a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels at 320
        // dpi.
        FragmentActivity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        // Each pair is a settings row and the index of the dialog item to pick.
        int[][] picks = {{R.id.lnResolutionSettingVideo, 3}, {R.id.lnQualitySettingVideo, 2}, {R.id.lnFpsSettingVideo, 1}};
        for (int[] pick : picks) {
            settings.findViewById(pick[0]).performClick();
            // Picks that item in the list dialog the row opened.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick[1]);
        }
        // The audio row is clicked once, and recording sound ends up switched on.
        settings.findViewById(R.id.lnAudioSettingVideo).performClick();
        // In these dialogs, index 3 is "360p", index 2 is "8 Mbps" and index 1 is "60".
        assertEquals("360p", prefs.readFileString(FileUntil.FILE_SETTING_DO_PHAN_GIAI));
        assertEquals("8 Mbps", prefs.readFileString(FileUntil.FILE_SETTING_CHAT_LUONG));
        assertEquals("60", prefs.readFileString(FileUntil.FILE_SETTING_FPS));
        assertTrue(prefs.readFileBoolean(FileUntil.FILE_SETTING_GHI_AM));

        RecorderScreen recorder = new RecorderScreen(app);
        recorder.startRecord(false); // reads the sound setting
        // Prepares the static MediaRecorder from the stored settings.
        recorder.initMediaRecoder();
        MediaRecorder mr = (MediaRecorder) field(RecorderScreen.class, "mediaRecorder").get(null);
        assertEquals(360, shadowOf(mr).getVideoWidth()); // 720x1280 screen at 320 dpi, scaled to 360p
        assertEquals(640, shadowOf(mr).getVideoHeight());
        // Density is halved along with the size: 320 dpi becomes 160, just as 720 by 1280 becomes
        // 360 by 640.
        assertEquals(160, (int) get(recorder, "densityDpi"));
        assertEquals(60, shadowOf(mr).getVideoFrameRate());
        // "8 Mbps" becomes 8 × 1024 × 1024 = 8388608 bits per second.
        assertEquals(8 * 1024 * 1024, shadowOf(mr).getVideoEncodingBitRate());
        // With sound on, audio comes from the default source.
        assertEquals(MediaRecorder.AudioSource.DEFAULT, shadowOf(mr).getAudioSource());
    }
}
