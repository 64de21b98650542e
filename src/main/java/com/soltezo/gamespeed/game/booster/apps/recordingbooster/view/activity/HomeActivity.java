/*
 * Runs the recorder's home screen. The main buttons start or stop recording through a bound
 * screen-recorder service, and also open a panel (frameHome plus a tab strip) that holds one of
 * four fragments: video library, image library, editor or settings. Startup goes through a
 * first-open flag and a series of permission dialogs. Their results come back through
 * requestSuccess, which picks the fragment to show and, once all permissions are granted, asks for
 * screen-capture consent. While started, the activity listens on EventBus for requests to show the
 * editor or to close. While resumed, it listens for broadcasts that refresh the record button. A
 * preloaded interstitial ad may be shown whenever that refresh finds the service idle.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities.RecordingActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities.SettingsActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.capture.CaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCloseApp;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferShowFragmentEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferShowWidget;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.recordie.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.recordie.ads.MyBaseMainActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.services.ScreenRecorderService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.LibraryImageFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.HomeEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.HomeSettingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends MyBaseMainActivity implements BaseActivity.SuccessPermistion {
    /**
     * Intent action that, on launch, opens the editor panel directly and skips the first-open and
     * permission checks in continuesInit.
     */
    public static final String TYPE_EDIT_FM = "Edit";
    public final static int PERMISSION_REQUESTS = 0;
    /**
     * Both actions go into mIntentFilter, but LocalBroadcastReceiver only acts on
     * ACTION_UPDATE_FAB, which refreshes the record button.
     */
    public static final String ACTION_UPDATE_FAB = "game.tool.activities.MainActivity.ACTION_UPDATE_FAB";
    public static final String ACTION_DELETE_VIDEO = "game.tool.activities.MainActivity.ACTION_DELETE_VIDEO";

    public static String TAG = "com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity";
    private static final int REQUEST_CODE_CAN_CAPTURE = 1002;
    /**
     * Tab indexes shared by showFragment, changeColorItemChoose, the file-permission dialog and
     * the switch in requestSuccess, so that a granted permission opens the tab the user tapped.
     */
    private static final int INDEX_FRAGMENT_LIB_VIDEO = 0;
    private static final int INDEX_FRAGMENT_LIB_IMAGE = 1;
    private static final int INDEX_FRAGMENT_EDIT = 2;
    private static final int INDEX_FRAGMENT_SETTING = 3;
    /**
     * Starts as a plain instance created here and is replaced in onServiceConnected by the
     * instance the binder returns. Until then, isRecording and stopRecording calls go to the
     * instance created here.
     */
    public static ScreenRecorderService mBoundService = new ScreenRecorderService();
    /**
     * True from onResume until onStop; checkCloseApp only finishes the activity while it is set.
     */
    boolean iShow = false;
    /**
     * Written by LocalServiceConnection: set on connect, cleared on disconnect.
     */
    private boolean mBound = false;
    private ServiceConnection mConnection = new LocalServiceConnection();
    private NotificationManager mNotificationManager;
    private MediaProjectionManager mMediaProjectionManager;
    private SharedPreferences mSharedPreferences;
    private String mSavedTheme;
    private boolean mStoragePermissionGranted = false;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * activity is in the foreground.
     */
    public BroadcastReceiver mBroadcastReceiver = new LocalBroadcastReceiver();
    private IntentFilter mIntentFilter = new IntentFilter();


    LinearLayout lnItemChoose;
    ImageView btnTvAnh, btnTvVideo, btnEditVideo, btnSetting;
    FrameLayout frameHome;


    HomeLibraryVideoFragment homeLibraryVideoFragment;
    LibraryImageFragment libraryImageFragment;
    HomeEditVideoFragment homeEditVideoFragment;
    FileUntil fileUntil;
    TextView tvTitel;
    ImageView img_setting, img_video_gallery, img_image_gallery, img_video_split, img_main_recorder;
    LinearLayout lin_main_screen;

    /**
     * Loaded once in onCreate, shown from conditionalFabToggle and released in onDestroy.
     */
    InterstitialAd mFbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_recorder);

        // init calls findViewById, so it must follow setContentView.
        init();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mSavedTheme = mSharedPreferences.getString("theme_mode", "LIGHT_THEME");
        // The filter is filled here once and reused by every registerReceiver call in onResume.
        mIntentFilter.addAction(ACTION_DELETE_VIDEO);
        mIntentFilter.addAction(ACTION_UPDATE_FAB);
        loadmyInterFacebook();
    }

    @Override
    protected void onDestroy() {
        // Frees the ad's resources before the activity goes away.
        if ( mFbInterstitialAd != null){
            mFbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with registerReceiver in onResume.
        unregisterReceiver(mBroadcastReceiver);

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel. Otherwise, while recording, the task is sent to the
        // background and MainActivityBottomNav is brought forward, so recording continues; when
        // idle, the activity simply finishes.
        if (frameHome.getVisibility() == View.VISIBLE) {
            // check hide
            frameHome.setVisibility(View.INVISIBLE);
            lnItemChoose.setVisibility(View.INVISIBLE);


        } else {
            if (mBoundService.isRecording()) {
                moveTaskToBack(true);
                Intent setIntent = new Intent(getApplicationContext(), MainActivityBottomNav.class);
                // REORDER_TO_FRONT brings an existing MainActivityBottomNav forward instead of
                // stacking a new one; NEW_TASK is needed because the start goes through the
                // application context.
                setIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(setIntent);
            } else {
                finish();
            }
        }
    }

    /**
     * Looks up views, routes every button to onClick and registers this activity for permission
     * results. It then either opens the editor when launched with TYPE_EDIT_FM, or runs
     * continuesInit.
     */
    @Override
    protected void init() {
        // check show dialog uy quyen

        frameHome = findViewById(R.id.frameHome);
        initmainbutton();
        // item choose
        tvTitel = findViewById(R.id.tvTitel);
        lnItemChoose = findViewById(R.id.lnItemChoose);
        btnTvAnh = findViewById(R.id.btnItemTVImage);
        btnTvVideo = findViewById(R.id.btnItemTVVideo);
        btnEditVideo = findViewById(R.id.btnItemEditVideo);
        btnSetting = findViewById(R.id.btnItemSetting);

        btnTvAnh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnEditVideo.setOnClickListener(this);
        btnTvVideo.setOnClickListener(this);

        // Must come before continuesInit, which can open dialogs whose results arrive in
        // requestSuccess.
        setSuccessPermistion(this);
        // continuesInit reads the first-open flag through fileUntil, so it has to exist first.
        fileUntil = new FileUntil(this);
        if (getIntent() != null) {
            if (getIntent().getAction() != null) {
                String type = getIntent().getAction();
                // For example, the action "Edit" opens the editor tab with its panel visible; any
                // other action, or none, falls through to continuesInit.
                if (type.equals(TYPE_EDIT_FM)) {
                    frameHome.setVisibility(View.VISIBLE);
                    lnItemChoose.setVisibility(View.VISIBLE);
                    homeEditVideoFragment = new HomeEditVideoFragment();
                    showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                } else {
                    continuesInit();
                }
            } else {
                continuesInit();
            }
        } else {
            continuesInit();
        }

    }

    /**
     * Main-screen buttons; each one is handled by onClick.
     */
    private void initmainbutton() {
        lin_main_screen = findViewById(R.id.lin_main_screen);
        img_main_recorder = findViewById(R.id.img_main_recorder);
        img_video_gallery = findViewById(R.id.img_video_gallery);
        img_image_gallery = findViewById(R.id.img_image_gallery);
        img_video_split = findViewById(R.id.img_video_split);
        img_setting = findViewById(R.id.img_setting);

        img_main_recorder.setOnClickListener(this);
        img_video_gallery.setOnClickListener(this);
        img_image_gallery.setOnClickListener(this);
        img_video_split.setOnClickListener(this);
        img_setting.setOnClickListener(this);

    }


    /**
     * On first open (flag not yet written), it stores default settings and, on Android 6 and
     * above, shows the draw-over-apps dialog; the rest of first-open setup happens when that
     * dialog's result reaches requestSuccess. On later opens, it shows the draw dialog and the
     * video library if all permissions are held, and otherwise asks for them.
     */
    private void continuesInit() {
        if (!checkFirstOpen()) {
            // set lai default set
            settingDefault();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showDialogDrawPermission();
            }
        } else {
            if (checkAllPermission()) {
                // showfragment default
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showDialogDrawPermission();
                }
                homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
            } else {
                // hien thi dialog
                showDialogAllPermistion();
            }
        }
    }

    /**
     * Runs on every return to the foreground, so the widget event, the service check and the
     * receiver registration repeat each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("checkShowWidfsdfsdget", "onResume: ");
        // The post is sticky, so MyService still gets the latest event when it registers after
        // being started below.
        EventBus.getDefault().postSticky(new TranferShowWidget(true));
        // The overlay service shows the widget and the notification, and receives the post above.
        if (!checkMyServiceIsRunning()) {
            startService(new Intent(this, MyService.class));
        }
        iShow = true;
        // Matches unregisterReceiver in onPause.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
        mNotificationManager.cancel(2);
    }

    /**
     * Registers for EventBus events, then starts and binds the recorder service.
     */
    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
        try {
            Intent mServiceIntent = new Intent(this, ScreenRecorderService.class);
            // Starting the service before binding it keeps it alive after the unbind in onStop; a
            // service that is only bound is destroyed once its last client leaves.
            this.startService(mServiceIntent);
            this.bindService(mServiceIntent, mConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the EventBus registration paired with onStart, since EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().unregister(this);
        // Cleared here so close requests that arrive while the activity is stopped do not finish
        // it.
        this.iShow = false;
        this.unbindService(this.mConnection);
    }

    /**
     * Runs on the main thread because it commits a fragment transaction. A null event, or one
     * whose isShow is false, is ignored. The panel's visibility is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowFragmentEdit(TranferShowFragmentEdit event) {
        // check hien thhi fragmnet edit tu fm
        if (event != null) {
            if (event.isShow()) {
                homeEditVideoFragment = new HomeEditVideoFragment();
                showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
            }
        }
    }

    /**
     * Only a close request with isClose true that arrives while iShow is set finishes the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCloseApp(TranferCloseApp event) {
        // check close app tu fm
        if (event != null) {
            if (event.isClose()) {
                if (iShow) {
                    finish();
                }
            }
        }
    }

    /**
     * Tab buttons open their fragment when file reading is allowed, and otherwise show the
     * file-permission dialog with that tab's index. The main gallery and editor buttons do the
     * same and also reveal the panel. The record button toggles recording.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnItemEditVideo:
                //check quyen
                if (checkReadFile(this)) {
                    homeEditVideoFragment = new HomeEditVideoFragment();
                    showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_EDIT);
                }
                break;
            case R.id.btnItemTVImage:
                if (checkReadFile(this)) {
                    libraryImageFragment = new LibraryImageFragment();
                    showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_IMAGE);
                }
                break;
            case R.id.btnItemSetting:
                // Settings needs no file permission, so it opens straight away.
                showFragment(R.id.frameHome, new HomeSettingFragment(), INDEX_FRAGMENT_SETTING);
                break;
            case R.id.btnItemTVVideo:
                if (checkReadFile(this)) {
                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_VIDEO);
                }
                break;
            case R.id.img_main_recorder:
                try {
                    // If a recording is scheduled but not yet running, a tap does nothing. When
                    // idle, the tap starts recording. Any exception from the service calls is only
                    // logged.
                    if (mBoundService.isRecording() || mBoundService.mRecScheduled) {
                        if (mBoundService.isRecording()) {
                            stopRecording();
                        }

                    } else {
                        startRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.img_video_gallery:

                if (checkReadFile(this)) {
                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_VIDEO);
                }
                // The panel is shown even when a permission dialog appears instead; the fragment
                // fills it later through requestSuccess.
                frameHome.setVisibility(View.VISIBLE);
                lnItemChoose.setVisibility(View.VISIBLE);

                break;

            case R.id.img_image_gallery:
                if (checkReadFile(this)) {
                    libraryImageFragment = new LibraryImageFragment();
                    showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_IMAGE);
                }
                frameHome.setVisibility(View.VISIBLE);
                lnItemChoose.setVisibility(View.VISIBLE);

                break;
            case R.id.img_setting:
                // Unlike the settings tab, which loads HomeSettingFragment inside the panel, this
                // button opens a separate SettingsActivity.
                startActivity(new Intent(this, SettingsActivity.class));


                break;
            case R.id.img_video_split:

                if (checkReadFile(this)) {
                    homeEditVideoFragment = new HomeEditVideoFragment();
                    showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_EDIT);
                }

                frameHome.setVisibility(View.VISIBLE);
                lnItemChoose.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Gives the chosen tab its "_chon" icon, resets the other three and sets the title. The editor
     * tab reuses the video-library title. Any other index leaves everything unchanged.
     */
    private void changeColorItemChoose(int index) {
        switch (index) {
            case INDEX_FRAGMENT_LIB_VIDEO:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video_chon);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_video));
                break;
            case INDEX_FRAGMENT_LIB_IMAGE:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh_chon);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_anh));
                break;
            case INDEX_FRAGMENT_EDIT:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video_chon);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_video));
                break;
            case INDEX_FRAGMENT_SETTING:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat_chon);
                tvTitel.setText(getString(R.string.cai_dat));

                break;
        }
    }

    /**
     * Returns the stored first_open flag, which setFileFirst writes as true.
     */
    private boolean checkFirstOpen() {
        return fileUntil.readFileBoolean("first_open");
    }

    private void setFileFirst() {
        Log.d("ads", "setFileFirst: ");
        fileUntil.writeFileBoolean("first_open", true);
    }


    /**
     * replace drops whatever fragment frameHome held; every caller passes a new instance. commit
     * is asynchronous, so the fragment attaches on a later main-loop pass, while the tab highlight
     * changes immediately.
     */
    private void showFragment(int idLayout, Fragment fragment, int index) {
        getSupportFragmentManager().beginTransaction()
                .replace(idLayout, fragment).show(fragment).commit();
        changeColorItemChoose(index);
    }

    /**
     * Writes the default recording settings; reached only from the first-open branch of
     * continuesInit. The string values come from resources, so they are stored as the localized
     * text at the time of writing.
     */
    private void settingDefault() {
        // mac dinh la 720p
        Log.d("afasfasfasf", "settingDefault: ");
        FileUntil fileUntil = new FileUntil(this);
        fileUntil.writeFileString("setting_do_phan_giai", getString(R.string.do_phan_giai_720p));
        // chat luong
        fileUntil.writeFileString("setting_chat_luong", getString(R.string.tu_dong));
        // fps
        fileUntil.writeFileString("setting_fps", getString(R.string.tu_dong));
        // ghi am
        fileUntil.writeFileBoolean("setting_ghi_am", true);
        // dao nguoc mau
        fileUntil.writeFileBoolean("setting_dao_nguoc_mau", false);
        // an cua so
        fileUntil.writeFileBoolean("setting_an_cua_so", true);
        // lac dt
        fileUntil.writeFileBoolean("setting_lac_dien_thoai", true);
        // tat de xuat
        fileUntil.writeFileBoolean("setting_tat_de_xuat", false);
        fileUntil.writeFileString("setting_dem_nguoc", getString(R.string.dNguoc_3s));

    }

    /**
     * Each request id below is checked on its own, and data is used only for the capture result.
     */
    @Override
    public void requestSuccess(int id, boolean success, Intent data) {

        // Draw-permission result, whether granted or not. On first open it shows the settings tab,
        // asks for all permissions if any are missing, then writes the first-open flag. Later, it
        // shows the video library or the permission dialog. The widget event is posted again
        // either way.
        if (id == REQUEST_DRAW_PERMISSION) {
            // check first
            if (!checkFirstOpen()) {

                Log.d("##ae", "requestSuccess: draw");
                showFragment(R.id.frameHome, new HomeSettingFragment(), INDEX_FRAGMENT_SETTING);

                if (!checkAllPermission()) {
                    // hien thi dialog
                    Log.d("##ae", "requestSuccess: ");
                    showDialogAllPermistion();
                } else {
                    Log.d("##ae", "requestSuccess: 33333");
                }
                setFileFirst();
            } else {
                if (checkAllPermission()) {
                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                } else {
                    showDialogAllPermistion();
                }

            }
            EventBus.getDefault().postSticky(new TranferShowWidget(true));

        }

        if (id == REQUEST_FILE_PERMISSION) {
            // uy quyen thanh cong
            if (success) {
                // indexRequestPermission chooses the tab to open. It is then reset to -10, which
                // matches no case label, so a stale value cannot reopen a tab.
                switch (indexRequestPermission) {
                    case INDEX_FRAGMENT_LIB_VIDEO:
                        homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                        showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                        break;
                    case INDEX_FRAGMENT_LIB_IMAGE:
                        libraryImageFragment = new LibraryImageFragment();
                        showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                        break;
                    case INDEX_FRAGMENT_EDIT:
                        homeEditVideoFragment = new HomeEditVideoFragment();
                        showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                        break;
                }
                indexRequestPermission = -10;
            } else {
                // Refusing file access closes the activity.
                Toast.makeText(this, getString(R.string.loi_uy_quyen), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        if (id == REQUEST_ALL_PERMISSION) {
            // A refusal closes the activity; a grant goes straight on to the screen-capture
            // consent request. The first-open flag is written in both cases.
            if (!success) {
                Toast.makeText(this, getString(R.string.loi_uy_quyen), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                requestCapturePermission(true);
            }
            setFileFirst();
        }
        // On consent, the capture Intent is handed to both CaptureScreen and RecorderScreen for
        // later screenshots and recordings; a refusal stores nothing.
        if (id == REQUEST_CAPTURE) {
            if (success) {
                CaptureScreen.setResultData(data);
                RecorderScreen.setItenData(data);
            }
        }
    }


    /**
     * Scans the running services for MyService's class name. On newer Android versions this list
     * is limited to the app's own services, which still includes MyService.
     */
    private boolean checkMyServiceIsRunning() {
        String ACTIVITY_SERVICE = "activity";
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On connect, swaps the static placeholder for the live service and refreshes the button at
     * once, since a recording may already be running.
     */
    private class LocalServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBoundService = ((ScreenRecorderService.LocalBinder) iBinder).getService();
            mBound = true;
            conditionalFabToggle();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }

        @Override
        public void onBindingDied(ComponentName componentName) {
        }

        @Override
        public void onNullBinding(ComponentName componentName) {
        }

    }

    public void requestCapturePermission(boolean showRequest) {
        // MediaProjection exists only from Lollipop on, so earlier versions return without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        showRequestCapture(mediaProjectionManager, mediaProjectionManager.createScreenCaptureIntent(), showRequest);

    }

    /**
     * Only ACTION_UPDATE_FAB does anything; ACTION_DELETE_VIDEO matches no case and is ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case ACTION_UPDATE_FAB:
                        conditionalFabToggle();
                        break;
                }

            }
        }
    }

    /**
     * Shows the stop icon while recording and the record icon otherwise. In the idle branch it
     * also shows the interstitial if it is loaded and still valid. This runs on every service
     * connect, after every stop and on each ACTION_UPDATE_FAB broadcast, so merely connecting
     * while idle can show the ad.
     */
    private void conditionalFabToggle() {
        if (mBoundService.isRecording()) {
            img_main_recorder.setImageResource(R.drawable.stop_video);
        } else {
            img_main_recorder.setImageResource(R.drawable.video_record_btn);
            if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded() && !mFbInterstitialAd.isAdInvalidated()) {
                mFbInterstitialAd.show();
            }
        }
    }

    private void startRecording() {

        // Recording is started through RecordingActivity with this action, not by calling the
        // service directly.
        startActivity(new Intent(this, RecordingActivity.class).setAction("game.tool.activities.RecordingActivity.ACTION_START"));

    }

    private void stopRecording() {
        // The button is refreshed right after the stop, so the ad may appear at once.
        mBoundService.stopRecording();
        conditionalFabToggle();
    }

    /**
     * Loads the interstitial with the unit id from resources. The listener only logs errors. The
     * ad is loaded once per onCreate, and nothing here loads it again after it has been shown.
     */
    public void loadmyInterFacebook() {
        mFbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FbInterId));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i(TAG, "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        mFbInterstitialAd.loadAd(mFbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
