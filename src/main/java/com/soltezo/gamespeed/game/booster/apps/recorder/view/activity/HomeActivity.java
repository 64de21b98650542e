/*
 * Home screen of the recorder. It shows a row of main buttons and a tab row (lnItemChoose) that
 * swaps library, edit and settings fragments into frameHome, with each swap gated by a read-file
 * permission check. In onStart it starts and binds ScreenRecorderService; the bound instance then
 * drives the record button's start/stop toggle and its icon. While the activity is resumed, a
 * broadcast receiver refreshes that icon. EventBus subscriptions, active from onStart to onStop,
 * let other screens open the edit fragment or close the app. Permission and capture results come
 * back from the base class through requestSuccess, which also writes the first-open flag.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.activity;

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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.activities.RecordingActivity;
import com.soltezo.gamespeed.game.booster.apps.activities.SettingsActivity;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.ads.MyBaseMainActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.capture.CaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCloseApp;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferShowFragmentEdit;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferShowWidget;
import com.soltezo.gamespeed.game.booster.apps.recorder.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.LibraryImageFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video.HomeEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting.HomeSettingFragment;
import com.soltezo.gamespeed.game.booster.apps.services.ScreenRecorderService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends MyBaseMainActivity implements BaseActivity.SuccessPermistion {
    public static final int PERMISSION_REQUESTS = 0;
    private NotificationManager mNotificationManager;
    /**
     * Both actions go into mIntentFilter, but LocalBroadcastReceiver acts only on
     * ACTION_UPDATE_FAB.
     */
    public static final String ACTION_DELETE_VIDEO = "game.tool.activities.MainActivity.ACTION_DELETE_VIDEO";
    public static final String ACTION_UPDATE_FAB = "game.tool.activities.MainActivity.ACTION_UPDATE_FAB";

    /**
     * True from onResume until onStop; checkCloseApp finishes the activity only while this is set.
     */
    boolean iShow = false;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private boolean mBound = false;
    /**
     * Replaced by the bound service instance in onServiceConnected; until then, isRecording and
     * stopRecording calls go to this locally constructed object.
     */
    public ScreenRecorderService mBoundService = new ScreenRecorderService();
    private ServiceConnection mConnection = new LocalServiceConnection();
    private MediaProjectionManager mMediaProjectionManager;
    private boolean mStoragePermissionGranted = false;
    public BroadcastReceiver mBroadcastReceiver = new LocalBroadcastReceiver();
    private IntentFilter mIntentFilter = new IntentFilter();
    private SharedPreferences mSharedPreferences;
    private String mSavedTheme;
    private static final int REQUEST_CODE_CAN_CAPTURE = 1002;

    TextView tvTitel;
    /**
     * When the launching intent's action equals this value, init opens the edit fragment directly
     * and skips the first-open and permission path in continuesInit.
     */
    public static final String TYPE_EDIT_FM = "Edit";
    FrameLayout frameHome;

    ImageView btnTvVideo, btnTvAnh, btnEditVideo, btnSetting;
    LinearLayout lnItemChoose;


    /**
     * Indices passed to showFragment; they match cases 0 to 3 in changeColorItemChoose and the
     * values compared with indexRequestPermission in requestSuccess.
     */
    private static final int INDEX_FRAGMENT_LIB_VIDEO = 0;
    private static final int INDEX_FRAGMENT_LIB_IMAGE = 1;
    private static final int INDEX_FRAGMENT_EDIT = 2;
    private static final int INDEX_FRAGMENT_SETTING = 3;
    FileUntil fileUntil;

    HomeLibraryVideoFragment homeLibraryVideoFragment;
    LibraryImageFragment libraryImageFragment;
    HomeEditVideoFragment homeEditVideoFragment;

    LinearLayout lin_main_screen;
    ImageView img_main_recorder, img_video_gallery, img_image_gallery, img_video_split, img_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_home_recorder);
        init();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // Initialize SharedPreferences
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // Falls back to "LIGHT_THEME" when no theme_mode preference is stored.
        mSavedTheme = mSharedPreferences.getString("theme_mode", "LIGHT_THEME");
        // The filter is built once here and reused by each registration in onResume.
        mIntentFilter.addAction(ACTION_DELETE_VIDEO);
        mIntentFilter.addAction(ACTION_UPDATE_FAB);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so the receiver is only live while the
        // activity is in the foreground.
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; a visible fragment container is hidden together
        // with the tab row.
        if (frameHome.getVisibility() == View.VISIBLE) {
            frameHome.setVisibility(View.INVISIBLE);
            lnItemChoose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from onCreate. It looks up views, wires click listeners, registers this activity for
     * permission callbacks, and then picks the first fragment to show.
     */
    @Override
    protected void init() {
        frameHome = findViewById(R.id.frameHome);

        initmainbutton();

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

        setSuccessPermistion(this);

        fileUntil = new FileUntil(HomeActivity.this);


        // A null intent, a null action or any action other than "Edit" all fall through to
        // continuesInit.
        if (getIntent() != null) {
            if (getIntent().getAction() != null) {
                if (getIntent().getAction().equals(TYPE_EDIT_FM)) {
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

    private void initmainbutton() {
        lin_main_screen = (LinearLayout) findViewById(R.id.lin_main_screen);
        img_main_recorder = (ImageView) findViewById(R.id.img_main_recorder);
        img_video_gallery = (ImageView) findViewById(R.id.img_video_gallery);
        img_image_gallery = (ImageView) findViewById(R.id.img_image_gallery);
        img_video_split = (ImageView) findViewById(R.id.img_video_split);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_main_recorder.setOnClickListener(this);
        img_video_gallery.setOnClickListener(this);
        img_image_gallery.setOnClickListener(this);
        img_video_split.setOnClickListener(this);
        img_setting.setOnClickListener(this);
    }

    /**
     * If the first_open flag is not set, only the default settings are written and no fragment is
     * shown. Otherwise the video library opens when all permissions are held, or the permission
     * dialog appears. The flag itself is written only by setFileFirst, which runs from
     * requestSuccess.
     */
    private void continuesInit() {
        if (!checkFirstOpen()) {
            settingDefault();
        } else {
            if (checkAllPermission()) {
                homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
            } else {
                showDialogAllPermistion();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("checkShowWidfsdfsdget", "onResume: ");
        // Posted as a sticky event, so subscribers that register after this moment still receive
        // the latest value.
        EventBus.getDefault().postSticky(new TranferShowWidget(true));
        iShow = true;
        // Paired with unregisterReceiver in onPause.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
        // The notification with id 2 is cleared each time the activity comes to the foreground.
        mNotificationManager.cancel(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so the @Subscribe methods only fire while the
        // activity is started.
        EventBus.getDefault().register(this);
        try {
            // Android O and later require startForegroundService. Both branches start the service
            // before binding, so it keeps running after the unbind in onStop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(this, ScreenRecorderService.class);
                startForegroundService(intent);
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } else {
                Intent intent = new Intent(this, ScreenRecorderService.class);
                startService(intent);
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        iShow = false;
        // Paired with bindService in onStart.
        unbindService(mConnection);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowFragmentEdit(TranferShowFragmentEdit tranferShowFragmentEdit) {
        if (tranferShowFragmentEdit != null) {
            if (tranferShowFragmentEdit.isShow()) {
                homeEditVideoFragment = new HomeEditVideoFragment();
                showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCloseApp(TranferCloseApp close) {
        if (close != null) {
            if (close.isClose()) {
                if (iShow) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnItemEditVideo:
                if (checkReadFile(HomeActivity.this)) {
                    homeEditVideoFragment = new HomeEditVideoFragment();
                    showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_EDIT);
                }
                break;
            case R.id.btnItemTVImage:
                if (checkReadFile(HomeActivity.this)) {
                    libraryImageFragment = new LibraryImageFragment();
                    showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_IMAGE);
                }
                break;
            case R.id.btnItemTVVideo:
                if (checkReadFile(HomeActivity.this)) {
                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_VIDEO);
                }
                break;
            case R.id.img_main_recorder:
                try {
                    // Starts only when the service is neither recording nor has a recording
                    // scheduled. If a recording is scheduled but not yet running, the click does
                    // nothing.
                    if (!mBoundService.isRecording() && !mBoundService.mRecScheduled) {
                        startRecording();
                    } else {
                        if (mBoundService.isRecording()) {
                            stopRecording();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.img_setting:
                // Settings opens as a separate activity here, not as HomeSettingFragment.
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                break;
            case R.id.img_video_gallery:

                if (checkReadFile(HomeActivity.this)) {
                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_VIDEO);
                }
                frameHome.setVisibility(View.VISIBLE);
                lnItemChoose.setVisibility(View.VISIBLE);
                break;
            case R.id.img_image_gallery:

                if (checkReadFile(HomeActivity.this)) {
                    libraryImageFragment = new LibraryImageFragment();
                    showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                } else {
                    showDialogFilePermission(INDEX_FRAGMENT_LIB_IMAGE);
                }
                frameHome.setVisibility(View.VISIBLE);
                lnItemChoose.setVisibility(View.VISIBLE);
                break;
            case R.id.img_video_split:
                if (checkReadFile(HomeActivity.this)) {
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

    // Highlights the selected tab and sets the matching title
    private void changeColorItemChoose(int indexFragment) {
        // Each case marks one icon as selected and resets the other three. Index 2 reuses the
        // video library title, and any value outside 0 to 3 leaves icons and title unchanged.
        switch (indexFragment) {
            case 0:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video_chon);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_video));
                break;
            case 1:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh_chon);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_anh));
                break;
            case 2:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video_chon);
                btnSetting.setImageResource(R.drawable.ic_caidat);
                tvTitel.setText(getString(R.string.thu_vien_video));
                break;
            case 3:
                btnTvVideo.setImageResource(R.drawable.ic_tv_video);
                btnTvAnh.setImageResource(R.drawable.ic_tv_anh);
                btnEditVideo.setImageResource(R.drawable.ic_edit_video);
                btnSetting.setImageResource(R.drawable.ic_caidat_chon);
                tvTitel.setText(getString(R.string.cai_dat));

                break;
        }

    }

    private boolean checkFirstOpen() {
        // Reads the flag that setFileFirst writes as true.
        return fileUntil.readFileBoolean("first_open");
    }

    private void setFileFirst() {
        Log.d("ads", "setFileFirst: ");
        fileUntil.writeFileBoolean("first_open", true);
    }


    private void showFragment(int container, Fragment f, int indexFragment) {
        // replace removes whatever fragment is in the container before adding f. commit schedules
        // the transaction instead of running it at once, while the tab highlight changes
        // immediately.
        getSupportFragmentManager().beginTransaction().replace(container, f).show(f).commit();
        changeColorItemChoose(indexFragment);
    }

    /**
     * Uses its own FileUntil instance. It does not set first_open, so continuesInit keeps writing
     * these defaults on each launch until a request with id 80 or 81 reaches setFileFirst.
     */
    private void settingDefault() {
        Log.d("afasfasfasf", "settingDefault: ");
        FileUntil fileUntil = new FileUntil(HomeActivity.this);
        fileUntil.writeFileString("setting_do_phan_giai", getString(R.string.do_phan_giai_720p));
        fileUntil.writeFileString("setting_chat_luong", getString(R.string.tu_dong));
        fileUntil.writeFileString("setting_fps", getString(R.string.tu_dong));
        fileUntil.writeFileBoolean("setting_ghi_am", true);
        fileUntil.writeFileBoolean("setting_dao_nguoc_mau", false);
        fileUntil.writeFileBoolean("setting_an_cua_so", true);
        fileUntil.writeFileBoolean("setting_lac_dien_thoai", true);
        fileUntil.writeFileBoolean("setting_tat_de_xuat", false);
        fileUntil.writeFileString("setting_dem_nguoc", getString(R.string.dNguoc_3s));
    }


    @Override
    public void requestSuccess(int idRequet, boolean b, Intent intent) {

        // On first open, this branch shows the settings fragment, asks for all permissions if any
        // are missing, and marks first open as done. On later opens it mirrors the second half of
        // continuesInit. It posts the sticky widget event in both cases.
        if (idRequet == 81) {
            if (!checkFirstOpen()) {
                Log.d("##ae", "requestSuccess: draw");
                showFragment(R.id.frameHome, new HomeSettingFragment(), INDEX_FRAGMENT_SETTING);
                if (!checkAllPermission()) {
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

        if (idRequet == 83) {
            if (b) {
                // indexRequestPermission must hold one of the INDEX_FRAGMENT_ values for a
                // fragment to open. Resetting it to -10 afterwards means a later grant with no new
                // request opens nothing.
                if (indexRequestPermission == INDEX_FRAGMENT_LIB_VIDEO) {

                    homeLibraryVideoFragment = new HomeLibraryVideoFragment();
                    showFragment(R.id.frameHome, homeLibraryVideoFragment, INDEX_FRAGMENT_LIB_VIDEO);

                } else if (indexRequestPermission == INDEX_FRAGMENT_LIB_IMAGE) {
                    libraryImageFragment = new LibraryImageFragment();
                    showFragment(R.id.frameHome, libraryImageFragment, INDEX_FRAGMENT_LIB_IMAGE);
                } else if (indexRequestPermission == INDEX_FRAGMENT_EDIT) {
                    homeEditVideoFragment = new HomeEditVideoFragment();
                    showFragment(R.id.frameHome, homeEditVideoFragment, INDEX_FRAGMENT_EDIT);
                }
                indexRequestPermission = -10;
            } else {
                // A denial closes the whole activity after the toast.
                Toast.makeText(HomeActivity.this, getString(R.string.loi_uy_quyen), Toast.LENGTH_SHORT).show();
                finish();
            }
        }


        if (idRequet == 80) {
            // A denial finishes the activity; a grant moves on to the screen capture request. Both
            // outcomes mark first open as done.
            if (!b) {
                Toast.makeText(HomeActivity.this, getString(R.string.loi_uy_quyen), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                requestCapturePermission(true);
            }
            setFileFirst();

        }

        if (idRequet == 82) {
            // Only a successful result stores the returned intent. RecorderScreen receives it only
            // on Lollipop and later, while CaptureScreen receives it on every version.
            if (b) {
                CaptureScreen.setResultData(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    RecorderScreen.setItenData(intent);
                }

            }
        }


    }

    private boolean checkMyServiceIsRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Passing Integer.MAX_VALUE removes the cap on how many running services are listed. The
        // match compares MyService's fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void requestCapturePermission(boolean overlay) {
        // MediaProjectionManager exists only from Lollipop onward, so older devices return without
        // a request. The overlay flag is passed through unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        MediaProjectionManager manager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent permissionRequestIntent = manager.createScreenCaptureIntent();
        showRequestCapture(manager, permissionRequestIntent, overlay);
    }


    private void conditionalFabToggle() {
        // The icon reflects the bound service's current state. It is refreshed after connecting,
        // after stopRecording and on each ACTION_UPDATE_FAB broadcast.
        if (mBoundService.isRecording()) {
            img_main_recorder.setImageResource(R.drawable.stop_video);
        } else {
            img_main_recorder.setImageResource(R.drawable.video_record_btn);
        }
    }

    private void startRecording() {
        // Recording is started by RecordingActivity through this action string. The icon is not
        // changed here; it updates on the next ACTION_UPDATE_FAB broadcast or service connection.
        Intent intent = new Intent(HomeActivity.this, RecordingActivity.class);
        intent.setAction("game.tool.activities.RecordingActivity.ACTION_START");
        startActivity(intent);

    }

    private void stopRecording() {
        // Stops through the bound service, then updates the icon immediately without waiting for a
        // broadcast.
        mBoundService.stopRecording();
        conditionalFabToggle();
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Actions other than ACTION_UPDATE_FAB are ignored.
                switch (intent.getAction()) {
                    case ACTION_UPDATE_FAB:
                        conditionalFabToggle();
                        break;
                }
            }
        }
    }

    // Binds to Screen Recorder Service
    private class LocalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            ScreenRecorderService.LocalBinder binder = (ScreenRecorderService.LocalBinder) service;

            // Replaces the placeholder service with the bound instance, so later isRecording and
            // stopRecording calls reach the running service.
            mBoundService = binder.getService();
            mBound = true;

            conditionalFabToggle();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; mBoundService keeps the last bound reference.
            mBound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }

        @Override
        public void onNullBinding(ComponentName name) {

        }
    }

}
