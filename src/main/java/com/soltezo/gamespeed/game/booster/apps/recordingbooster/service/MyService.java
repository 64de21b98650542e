/*
 * Keeps a draggable floating bubble over other apps in a foreground service and drives screen
 * recording, screenshots and a camera preview bubble from it and from notification buttons.
 * onStartCommand dispatches notification actions and otherwise calls init, which posts the
 * foreground notification and builds the overlay windows. setTouchWindowmanager drags the bubble,
 * opens an edge menu or removes the overlay on the close target, and a polling thread collapses an
 * idle bubble toward the nearest edge. Recording runs in ServiceRecoder. Both sides talk through
 * EventBus, and this class keeps the static statusRecoder and the paused segment paths that are
 * merged on stop.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseParams;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.SaveImageSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.MergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.capture.CaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.Shake;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCaptureWhenRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCloseApp;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCloseViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferErrorCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferErrorRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRemovePopupNotifi;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferShowDialogPermisstion;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferShowWidget;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSizeViewClose;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStartRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ViewImageActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video.ResizeSurfaceView;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video.VideoControllerView;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewCloseWd;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewCountTime;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewFrame;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewHomeWidget;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewMenuFourBotton;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewMenuFourLeft;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewMenuFourRight;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget.ViewMenuFourTop;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views and layout params are changed on the main thread but also read and written by the polling,
 * slide and count threads started below. statusRecoder, createWidgeted and the screen size are
 * static, so every instance of the service shares them and they keep their values after the
 * service is destroyed.
 */
public class MyService extends Service {
    private static final String TAG = "Myservice";
    private WindowManager windowManager;
    private ViewHomeWidget viewHomeWidget;
    private ViewMenuFourBotton viewMenuFourBotton;
    private ViewMenuFourRight viewMenuFourRight;
    private ViewMenuFourTop viewMenuFourTop;
    private ViewMenuFourLeft viewMenuFourLeft;
    /**
     * paramsHome places the bubble and is also used for the first add of viewMenuFourLeft.
     * paramsMenu is shared by the four edge menus because only one is attached at a time.
     * paramsFrame covers the whole screen for the touch-catching frame and for the countdown view.
     * paramViewCamera places the camera bubble and paramsClose places the close target.
     */
    private WindowManager.LayoutParams paramsHome, paramsMenu, paramsFrame, paramViewCamera, paramsClose;

    private ViewFrame viewFrame;
    private ViewCloseWd viewCloseWd;
    private ViewCamera viewCamera;
    private ViewCountTime viewCountTime;
    /**
     * Set by showWindowWidget. It is cleared on destroy and when the bubble is dropped on the
     * close target. init and the sticky show-widget event check it so they do not build a second
     * set of overlay windows.
     */
    private static boolean createWidgeted;

    /**
     * Time in ms of the last interaction that restarts the idle timer. 0 turns the timer off. The
     * polling thread collapses the bubble once more than TIME_SHOW_WIDGET (4000 ms) has passed
     * since a non-zero value.
     */
    private long timeOnTouch = 0;
    /**
     * Current bubble mode, one of the TYPE_SHOW_* values. It is -3 until the overlay is built. It
     * decides what a tap does and what the polling thread collapses.
     */
    private int typeShowWidget = -3;

    /**
     * Which ADD_VIEW_MENU_FOUR_* menu is attached, or 0 when none is. removeViewMenu detaches that
     * view and resets this to 0, so a second call matches no case.
     */
    private int typeAddView = 0;

    /**
     * Set when a touch ends. The polling thread then starts one slide to the nearest edge and
     * clears it.
     */
    private boolean isMoved = false;
    /**
     * True from touch down until the finger lifts. A running slide thread checks it before each
     * step and returns, so a new touch halts the snap animation.
     */
    private boolean isStopMove = false;

    /**
     * Bubble position at touch down. Move and release compare against it to tell a drag from a
     * tap.
     */
    private int[] locationLastParamsHome = {0, 0};

    // 150 = recording, 151 = stopped, 152 = paused
    private static int statusRecoder = TranferStopRecoder.TYPE_STOP;
    /**
     * Display size in px. getSizeScreen sets it and runs again on every touch down, so a rotation
     * is picked up before the bounds checks use it.
     */
    public static int WIDTH_SCREEN;
    private static int HEIGTH_SCREEN;
    public static Intent saveIntent;

    /**
     * Id of the capture-success popup. It differs from SCREEN_LOCK_NOTIFICATION (1), the
     * foreground notification, so the popup can be cancelled or replaced without touching
     * foreground state.
     */
    private static int ID_POPUP_NOTIFI = 10;

    /**
     * Resize limits for the camera bubble, set by getSizeScreen: the max is the shorter screen
     * side minus 150 and the min is a quarter of that.
     */
    private int sizeViewCameraMin = 0, sizeViewCameraMax = 0;
    /**
     * sizeViewClose comes from the TranferSizeViewClose event. sizeViewHome is read after the
     * bubble's first layout pass. Both are 0 until then, and the close-target snap uses them to
     * centre the bubble.
     */
    private int sizeViewClose = 0, sizeViewHome = 0;


    private Context context;
    /**
     * Status bar height in px. Raw touch y minus this gives the y used in paramsHome, and the
     * close-target hit test adds it back to paramsClose.y.
     */
    private static int statusBarHeight;


    /**
     * Pauses the polling thread's work without ending the thread. clearnAllViewWM sets it and
     * setTouchWindowmanager clears it.
     */
    private boolean stopThreadShow = false;
    /**
     * The polling loop runs only while checkTime still refers to that thread. Assigning a new
     * thread or null ends the old loop within one 100 ms sleep, and volatile makes the new value
     * visible to it. move holds the latest slide thread.
     */
    private volatile Thread checkTime, move;
    private NotificationCompat.Builder builder;
    private HandlingMyService handlingMyService;


    public static final int TYPE_SHOW_WIDGET_MENU = 1;
    public static final int TYPE_SHOW_WIDGET_SHOW = 0;
    public static final int TYPE_SHOW_WIDGET_HIDE = -1;
    public static final int TYPE_SHOW_COUNT_TIME = 2;
    public static final int TYPE_SHOW_RECODER_MENU = -2;
    /**
     * Actions of the intents that the notification buttons send to this service. onStartCommand
     * switches on them, and ACTION_Exit shares the branch of ACTION_CLOSE.
     */
    public static final String ACTION_EYE_VIEW = "action_eye_view";
    public static final String ACTION_CLOSE = "action_close";
    public static final String ACTION_RECODER = "action_recoder";
    public static final String ACTION_CAPTURE = "action_capture";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_Exit = "action_exit";

    /**
     * Used as both the id and the name of the notification channel for the foreground and
     * recording notifications.
     */
    public static String STR_ID_NOTIFI = "Notification";
    public static int SCREEN_LOCK_NOTIFICATION = 1;
    private NotificationManager notificationManager;

    //Position Widget home
    public static final int MOVE_TO_TOP = 100;
    public static final int MOVE_TO_BOTTON = 101;
    public static final int MOVE_TO_LEFT = 102;
    public static final int MOVE_TO_RIGHT = 103;
    /**
     * Idle time in ms before the polling thread collapses the full bubble or closes an open menu.
     */
    public static final int TIME_SHOW_WIDGET = 4000;


    //ADD VIEW TYPE
    public static final int ADD_VIEW_MENU_FOUR_LEFT = 200;
    public static final int ADD_VIEW_MENU_FOUR_TOP = 201;
    public static final int ADD_VIEW_MENU_FOUR_RIGHT = 202;
    public static final int ADD_VIEW_MENU_FOUR_BOTTON = 203;
    /**
     * True while the finger is inside the close target during a drag. The release handler acts on
     * it and then resets it to false.
     */
    private boolean isClearn = false;

    /**
     * Paths of segments ended by pauses, in order. On stop they are merged by MergeVideo or, when
     * only one exists, previewed. checkMergeVideo deletes them after a successful merge and clears
     * the list.
     */
    private ArrayList<String> lstFilePath = new ArrayList<>();
    private boolean isRecoder = false;//khi thực hiện quay thì sẽ có giá trị true khi bấm strop quay thì sẽ hiện giá trị false
    /**
     * Shake-to-stop listener of the current recording, stopped when the recording stops.
     */
    private Shake shake;


    /**
     * Layout of the recording-controls notification. startForegroundService creates it, so
     * updateNotification needs init to have run first.
     */
    RemoteViews smallViewNotifi;

    /**
     * Reads saved settings by key. It is created in init and is read by the touch, capture, status
     * and preview handlers.
     */
    FileUntil fileUntil;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lasts for the whole service life. The sticky subscribers get the last
        // posted sticky event of their type as soon as this call runs.
        EventBus.getDefault().register(this);
        context = getApplicationContext();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        createWidgeted = false;
        if (shake != null) shake.stop();
        // Clearing checkTime ends the polling loop at its next check.
        checkTime = null;
        // Reuses the close-camera handler to remove the camera bubble if one is shown.
        checkCloseViewCamera(new TranferCloseViewCamera(true));
        cancelNotification(ID_POPUP_NOTIFI, this);
        cancelNotification(SCREEN_LOCK_NOTIFICATION, this);
        // Also removes any notification this app posted that the two cancels above missed.
        notificationManager.cancelAll();

    }

    /**
     * Cancels one notification by id. The null check skips the cancel when the system service
     * cannot be obtained.
     */
    public static void cancelNotification(int id, Context ctx) {
        final NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
            mNotificationManager.cancel(id);
    }

    /**
     * A null intent, an intent without an action or an unknown action runs init. The button
     * actions run their own branch and do not call init. The return value is the base class's
     * default start mode.
     */
    @Override
    public int onStartCommand(Intent intentt, int flags, int startId) {
        final Intent intent  = intentt;
        if (intent != null) {

            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_EYE_VIEW:
                        if (viewCamera == null) {
                            viewCamera = new ViewCamera(context);
                            // The camera toggle creates the preview overlay or tears it down.
                            // setTouchWindowmanager runs again so a new camera view gets its drag
                            // and resize listener. With no camera ViewCamera inflates nothing: no bubble.
                            if (viewCamera.getChildCount() == 0) {
                                viewCamera = null;
                            } else {
                                windowManager.addView(viewCamera, paramViewCamera);
                                setTouchWindowmanager();
                            }
                        } else {
                            // Closing the camera bubble runs the same steps as the menu's camera
                            // button in checkClickViewMenu.
                            viewCamera.closeCamera();
                            windowManager.removeView(viewCamera);
                            viewCamera = null;
                            setTouchWindowmanager();
                        }
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));//Đóng cửa sổ dialog-> khi camera đang chạy nhấn phím home sẽ đóng
                        break;
                    case ACTION_Exit:
                    case ACTION_CLOSE:
                        // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification
                        // shade after a button press. Most branches here send it.
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        if (RecorderScreen.recording) {
                            stopRecoder();
                        }
                        // clearnAllViewWM leaves the close target attached, so it is removed
                        // separately. The catch covers a close target that was already detached.
                        clearnAllViewWM();
                        try {
                            windowManager.removeView(viewCloseWd);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // Other listeners are told to leave foreground too. This service then
                        // drops its notification, stops itself and runs onDestroy directly, so
                        // unregistering and the notification cleanup happen at once.
                        EventBus.getDefault().post(new TranferStopForeground(true));
                        stopForeground(true);
                        stopSelf();
                        onDestroy();
                        break;
                    case ACTION_RECODER:
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        // false starts a new recording rather than resuming a paused one.
                        startRecoder(false);
                        break;
                    case ACTION_STOP:
                        stopRecoder();
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    case ACTION_PAUSE:
                        pauseRecoder();
                        // true puts a play button, which sends ACTION_PLAY, in the recording
                        // notification.
                        updateNotification(true);
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    case ACTION_CAPTURE:
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        // The worker waits 650 ms after the shade was told to close, then posts
                        // captureScreen to the main thread, which touches views and the window
                        // manager.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(650);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        captureScreen();
                                    }
                                });
                            }
                        }.start();
                        break;
                    case ACTION_PLAY:
                        // statusRecoder is set to 150 before the resume request. startNotCountDown
                        // then sees no change from 151 and keeps the running time count instead of
                        // starting a new one.
                        statusRecoder = TranferStopRecoder.TYPE_START;
                        changeButtonIconMenu();
                        updateNotification(false);
                        startRecoder(true);
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    default:
                        init();
                }
            } else {
                init();
            }
        } else {
            init();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * startForegroundService, which may build the overlay, runs before handlingMyService and
     * fileUntil are created. Those two are only used later from touch and event handlers.
     */
    private void init() {
        statusBarHeight = getStatusBarHeight();
        startForegroundService();
        handlingMyService = new HandlingMyService(context);
        fileUntil = new FileUntil(context);

    }

    /**
     * Builds the idle notification from two custom layouts whose buttons send ACTION_* intents
     * back here, and starts foreground with it. It then builds the overlay if that is not done yet
     * and overlay drawing is allowed. stopRecoder and the stop handling call it again, so the idle
     * notification replaces the recording controls.
     */
    private void startForegroundService() {
        RemoteViews smallViewNoti, bigViewNoti;
        // Using RemoteViews to bind custom layouts into Notification
        bigViewNoti = new RemoteViews(getPackageName(), R.layout.notifi_big);
        smallViewNoti = new RemoteViews(getPackageName(), R.layout.notifi_small);
        // Only prepared here. updateNotification fills it in and posts it when recording starts or
        // pauses.
        smallViewNotifi = new RemoteViews(getPackageName(), R.layout.notifi_recoder);
        // Open HomeActivity on click of the notification
        Intent intent = new Intent(MyService.this, HomeActivity.class);
        intent.setAction("left");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Several buttons share one intent, such as intent1 for both record buttons. Each
        // PendingIntent gets its own request code, because with FLAG_CANCEL_CURRENT an equal
        // intent under the same code would cancel the earlier PendingIntent.
        bigViewNoti.setOnClickPendingIntent(R.id.home_big_noti, PendingIntent.getActivity(MyService.this, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        smallViewNoti.setOnClickPendingIntent(R.id.home_small_noti, PendingIntent.getActivity(MyService.this, 1002, intent, PendingIntent.FLAG_CANCEL_CURRENT));


        Intent intent1 = new Intent(this, MyService.class);
        intent1.setAction(ACTION_RECODER);
        bigViewNoti.setOnClickPendingIntent(R.id.record_big_noti, PendingIntent.getService(this, 1003, intent1, PendingIntent.FLAG_CANCEL_CURRENT));
        bigViewNoti.setOnClickPendingIntent(R.id.btn_status_big_noti, PendingIntent.getService(this, 1004, intent1, PendingIntent.FLAG_CANCEL_CURRENT));
        smallViewNoti.setOnClickPendingIntent(R.id.recoder_small_noti, PendingIntent.getService(this, 10005, intent1, PendingIntent.FLAG_CANCEL_CURRENT));

        Intent intent2 = new Intent(this, MyService.class);
        intent2.setAction(ACTION_CAPTURE);
        bigViewNoti.setOnClickPendingIntent(R.id.capture_big_noti, PendingIntent.getService(this, 1006, intent2, PendingIntent.FLAG_CANCEL_CURRENT));
        smallViewNoti.setOnClickPendingIntent(R.id.capture_small_noti, PendingIntent.getService(this, 1007, intent2, PendingIntent.FLAG_CANCEL_CURRENT));
        final Intent intent3 = new Intent(this, MyService.class);
        intent3.setAction(ACTION_EYE_VIEW);
        bigViewNoti.setOnClickPendingIntent(R.id.eye_big_noti, PendingIntent.getService(this, 1008, intent3, PendingIntent.FLAG_CANCEL_CURRENT));
        smallViewNoti.setOnClickPendingIntent(R.id.eye_small_noti, PendingIntent.getService(this, 1009, intent3, PendingIntent.FLAG_CANCEL_CURRENT));
        final Intent intent4 = new Intent(this, MyService.class);
        intent4.setAction(ACTION_CLOSE);
        bigViewNoti.setOnClickPendingIntent(R.id.close_big_noti, PendingIntent.getService(this, 1010, intent4, PendingIntent.FLAG_CANCEL_CURRENT));
        smallViewNoti.setOnClickPendingIntent(R.id.close_small_noti, PendingIntent.getService(this, 1011, intent4, PendingIntent.FLAG_CANCEL_CURRENT));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1012, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder = new NotificationCompat.Builder(this, STR_ID_NOTIFI)
                .setSmallIcon(R.drawable.ic_app)
                .setAutoCancel(true)
                .setCustomContentView(smallViewNoti)
                .setCustomBigContentView(bigViewNoti)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Assigning the flags replaces what build() set, including the auto-cancel flag. Only the
        // ongoing flag remains, so the notification cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it is missing, so later calls keep whatever the
            // user changed in its settings.
            if (notificationManager.getNotificationChannel(STR_ID_NOTIFI) == null) {
                NotificationChannel mChannel = new NotificationChannel(STR_ID_NOTIFI, STR_ID_NOTIFI, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
        } else {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        // Id 1 (SCREEN_LOCK_NOTIFICATION) is shared with updateNotification, so the recording
        // controls and this idle notification replace each other in place.
        startForeground(SCREEN_LOCK_NOTIFICATION, notification);
        // From Android 6 the overlay is built only when drawing over other apps is allowed. Before
        // that it is always built.
        if (!createWidgeted) {
            //chỉ hiện cửa sổ nổi khi được cho phép show
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    showWindowWidget();
                }
            } else {
                showWindowWidget();
            }

        }
    }


    /**
     * isPause true shows a play button that sends ACTION_PLAY; false shows a pause button that
     * sends ACTION_PAUSE. Stop, capture and finish are rebound each time. The result is posted
     * under the foreground id, replacing the idle notification. Any exception is logged and the
     * old notification stays.
     */
    private void updateNotification(boolean isPause) {
        try {
            Log.d(TAG, "updateNotification: "+isPause);
            if (isPause) {
                smallViewNotifi.setImageViewResource(R.id.pause_recoder_notifi, R.drawable.ic_play_noti);
                Intent intent = new Intent(this, MyService.class);
                intent.setAction(ACTION_PLAY);
                smallViewNotifi.setOnClickPendingIntent(R.id.pause_recoder_notifi, PendingIntent.getService(this, 1024, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            } else {
                smallViewNotifi.setImageViewResource(R.id.pause_recoder_notifi, R.drawable.ic_pause_noti);
                Intent intent = new Intent(this, MyService.class);
                intent.setAction(ACTION_PAUSE);
                smallViewNotifi.setOnClickPendingIntent(R.id.pause_recoder_notifi, PendingIntent.getService(this, 1020, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            }
            Intent intent2 = new Intent(this, MyService.class);
            intent2.setAction(ACTION_STOP);
            smallViewNotifi.setOnClickPendingIntent(R.id.stop_recoder_notifi, PendingIntent.getService(this, 1021, intent2, PendingIntent.FLAG_CANCEL_CURRENT));


            // Tapping the body of the recording notification sends ACTION_STOP, the same as its
            // stop button.
            Intent intentNoti = new Intent(this, MyService.class);
            intentNoti.setAction(ACTION_STOP);
            PendingIntent pendingIntent = PendingIntent.getService(this, 1022, intentNoti, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent intent3 = new Intent(this, MyService.class);
            intent3.setAction(ACTION_CAPTURE);
            smallViewNotifi.setOnClickPendingIntent(R.id.capture_recoder_notifi, PendingIntent.getService(this, 1023, intent3, PendingIntent.FLAG_CANCEL_CURRENT));
            Intent intent4 = new Intent(this, MyService.class);
            intent4.setAction(ACTION_Exit);
            smallViewNotifi.setOnClickPendingIntent(R.id.capture_finish, PendingIntent.getService(this, 1030, intent4, PendingIntent.FLAG_CANCEL_CURRENT));
            builder = new NotificationCompat.Builder(this, STR_ID_NOTIFI)
                    .setSmallIcon(R.drawable.ic_app)
                    .setAutoCancel(true)
                    .setCustomContentView(smallViewNotifi)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(pendingIntent);
            Notification notification = builder
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(STR_ID_NOTIFI) == null) {
                    NotificationChannel mChannel = new NotificationChannel(STR_ID_NOTIFI, STR_ID_NOTIFI, NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(mChannel);
                }
            } else {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }
            notificationManager.notify(SCREEN_LOCK_NOTIFICATION, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the default display size. On 1080x2280 portrait the camera max is 1080 - 150 = 930 and
     * the min is 930 / 4 = 232.
     */
    private void getSizeScreen() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        WIDTH_SCREEN = point.x;
        HEIGTH_SCREEN = point.y;
        if (WIDTH_SCREEN < HEIGTH_SCREEN) {
            sizeViewCameraMax = WIDTH_SCREEN - 150;
            sizeViewCameraMin = sizeViewCameraMax / 4;
        } else {
            sizeViewCameraMax = HEIGTH_SCREEN - 150;
            sizeViewCameraMin = sizeViewCameraMax / 4;
        }
    }

    /**
     * Creates every overlay view and its layout params and places the bubble centred near the
     * bottom. It marks the overlay as built before anything is attached. The menus and frame are
     * attached and detached at once, so afterwards only the hidden close target and the bubble
     * stay in the window manager. Then the idle timer starts and touch handling is installed.
     */
    private void showWindowWidget() {
        windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        if (context == null) {
            Log.d("checkShowWidfsdfsdget", "showWindowWidget: " + context);
        } else {
            Log.d("checkShowWidfsdfsdget", "fafsfasfsafasfsa: " + context);
        }
        createWidgeted = true;
        final BaseParams baseParams = new BaseParams();

        viewHomeWidget = new ViewHomeWidget(context);

        viewMenuFourBotton = new ViewMenuFourBotton(context);
        viewMenuFourRight = new ViewMenuFourRight(context);
        viewMenuFourTop = new ViewMenuFourTop(context);
        viewMenuFourLeft = new ViewMenuFourLeft(context);

        viewCountTime = new ViewCountTime(context);
        viewFrame = new ViewFrame(context);
        viewFrame.setWeightSum(1.0f);
        //Lấy size màn hình
        getSizeScreen();

        //khởi tạo tham số
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        viewHomeWidget.tvTimeValue.setVisibility(View.GONE);

        paramsHome = baseParams.create();
        paramsClose = baseParams.create();

        paramsMenu = baseParams.create();
        paramsFrame = baseParams.create();
        paramViewCamera = baseParams.create();

        viewCloseWd = new ViewCloseWd(context);

        // The full-screen frame and the camera bubble add FLAG_LAYOUT_IN_SCREEN to the params from
        // BaseParams.
        paramsFrame.flags = paramsFrame.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        paramsFrame.width = WindowManager.LayoutParams.MATCH_PARENT;
        paramsFrame.height = WindowManager.LayoutParams.MATCH_PARENT;
        paramsFrame.x = 0;
        paramsFrame.y = 0;

        paramViewCamera.flags = paramViewCamera.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        paramViewCamera.x = 10;
        paramViewCamera.y = 10;

        paramsMenu.x = -100;//khi khởi tạo sẽ ở vị trí nằm ngoài màn hình
        paramsMenu.y = -100;

        //get Size sỏm nht có thể( cần measure khi set param cho nó)
        viewHomeWidget.measure(0, 0);
        // measure(0, 0) measures unconstrained, so the icon size is known before the first layout
        // pass.
        int sizeIcon = viewHomeWidget.getMeasuredHeight();
        //vị trí đầu tiên luôn hiển thị
        paramsHome.x = (WIDTH_SCREEN - sizeIcon) / 2;
        // On a 1080x2280 screen with a 150 px icon and a 63 px status bar, x = (1080 - 150) / 2 =
        // 465 and y = 2280 - 63 - 150 - 5 = 2062.
        paramsHome.y = HEIGTH_SCREEN - statusBarHeight - sizeIcon - 5;
        viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
        try {
            // If one add or remove throws, the rest of the sequence is skipped. Both exception
            // types are only logged or ignored.
            windowManager.addView(viewCloseWd, paramsClose);
            windowManager.addView(viewHomeWidget, paramsHome);
            windowManager.addView(viewMenuFourLeft, paramsHome);//thêm view menu vào trước

            windowManager.addView(viewMenuFourTop, paramsMenu);//thêm view menu vào trước
            windowManager.addView(viewMenuFourRight, paramsMenu);//thêm view menu vào trước
            windowManager.addView(viewMenuFourBotton, paramsMenu);//thêm view menu vào trước

            windowManager.addView(viewFrame, paramsFrame);

            viewCloseWd.setVisibility(View.GONE);

            windowManager.removeView(viewMenuFourLeft);

            windowManager.removeView(viewMenuFourTop);
            windowManager.removeView(viewMenuFourRight);
            windowManager.removeView(viewMenuFourBotton);

            windowManager.removeView(viewFrame);
            viewCloseWd.setVisibility(View.GONE);

            windowManager.updateViewLayout(viewHomeWidget, paramsHome);

        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "errrrrrrrrrrrrrrrrrrrrrrrrr: ");
        } catch (IllegalArgumentException e) {
        }
        // The width is read after layout. Until then sizeViewHome stays 0, and the close-target
        // snap uses it to centre the bubble.
        viewHomeWidget.viewShow.post(new Runnable() {
            @Override
            public void run() {
                sizeViewHome = viewHomeWidget.viewShow.getWidth();
            }
        });
        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        runThreadCheckTimeShow();
        setTouchWindowmanager();

        timeOnTouch = System.currentTimeMillis();
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform dimen status_bar_height. If the resource is missing the height is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Installs new listeners on the bubble, the full-screen frame and, when present, the camera
     * bubble. Each call replaces the listener objects and resets their drag state. It is called
     * after every attach, detach or mode change and also clears stopThreadShow, which resumes the
     * polling thread.
     */
    private void setTouchWindowmanager() {
        stopThreadShow = false;

        viewHomeWidget.findViewById(R.id.layoutWidget).setOnTouchListener(new View.OnTouchListener() {
            private float xLayout;
            private float yLayout;
            private float xTouch;
            private float yTouch;
            int xValue, yValue;
            int[] temp = new int[2];

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.layoutWidget) {
                    switch (event.getAction()) {
                        // Touch down refreshes the screen size, stops any slide and, unless the
                        // timer is showing, expands to the full icon with the idle timer off.
                        // xValue and yValue are the finger's offset inside the view: a view at
                        // (400, 900) touched at (430, 950) gives 30 and 50, so the view follows
                        // without jumping.
                        case MotionEvent.ACTION_DOWN:
                            getSizeScreen();
                            isStopMove = true;
                            if (typeShowWidget != TYPE_SHOW_COUNT_TIME) {
                                viewHomeWidget.viewHide.setVisibility(View.GONE);
                                viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
                                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                timeOnTouch = 0;
                            }
                            viewHomeWidget.findViewById(R.id.layoutWidget).getLocationOnScreen(temp);
                            xLayout = temp[0];
                            yLayout = temp[1];
                            xTouch = event.getRawX();
                            yTouch = event.getRawY();
                            xValue = (int) Math.abs(xLayout - xTouch);
                            yValue = (int) Math.abs(yLayout - yTouch);
                            locationLastParamsHome[0] = paramsHome.x;
                            locationLastParamsHome[1] = paramsHome.y;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isClearn) {
                                //nếu dính vào giữa thì check có đang quay hay không-> ngừng quay
                                boolean isKeep = fileUntil.readFileBoolean("setting_khong_dong_ud");
                                if (!isKeep) {
                                    if (RecorderScreen.recording) {
                                        stopRecoder();
                                    }
                                    stopForeground(true);
                                    EventBus.getDefault().post(new TranferCloseApp(true));
                                    stopSelf();
                                }
                               windowManager.removeView(viewCloseWd);
                                //nếu dính vào giữa thì xóa tất cả các view
                                clearnAllViewWM();
                                // Clearing createWidgeted lets init or the sticky show-widget
                                // event build the overlay again later.
                                createWidgeted=false;
                                isMoved = true;
                            } else {
                                viewCloseWd.setVisibility(View.GONE);
                                timeOnTouch = System.currentTimeMillis();
                                // The polling thread sees isMoved and slides the released bubble
                                // to its nearest edge.
                                isMoved = true;
                                isStopMove = false;
                                // A release counts as a drag only when the bubble moved at least 2
                                // px on both axes. A move along one axis only goes to the tap
                                // handling, which closes an open menu or opens one at the nearest
                                // edge, with the timer still shown while recording.
                                if (Math.abs(paramsHome.y - locationLastParamsHome[1]) >= 2 &&
                                        Math.abs(paramsHome.x - locationLastParamsHome[0]) >= 2) {
                                    if (typeShowWidget != TYPE_SHOW_COUNT_TIME) {
                                        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                                    }
                                } else if (typeShowWidget == TYPE_SHOW_WIDGET_MENU) {
                                    //typeShowWidget==1 => neempas vào để xóa ViewMenu
                                    removeViewMenu();
                                    typeShowWidget = TYPE_SHOW_WIDGET_SHOW;

                                } else if (typeShowWidget != TYPE_SHOW_WIDGET_MENU) {
                                    if (typeShowWidget == TYPE_SHOW_COUNT_TIME) {
                                        checkShowMenuWidget(true);
                                        setTouchWindowmanager();
                                    } else {
                                        checkShowMenuWidget(false);
                                        setTouchWindowmanager();
                                    }
                                }
                            }
                            isClearn = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The close target appears during a drag. The hit test compares raw
                            // screen points, so statusBarHeight is added to paramsClose.y.
                            viewCloseWd.setVisibility(View.VISIBLE);
                            int checkX = (int) event.getRawX();
                            int checkY = (int) event.getRawY();
                            if ((checkX >= paramsClose.x && checkX <= (paramsClose.x + sizeViewClose))
                                    && (checkY >= (paramsClose.y + statusBarHeight) && checkY <= (paramsClose.y + sizeViewClose + statusBarHeight))) {
                                // The bubble is centred on the target. With paramsClose.x 465, a
                                // 150 px target and a 100 px bubble, x = 465 + 75 - 50 = 490.
                                paramsHome.x = (paramsClose.x + sizeViewClose / 2) - sizeViewHome / 2;
                                paramsHome.y = (paramsClose.y + sizeViewClose / 2) - sizeViewHome / 2;
                                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                isClearn = true;

                            } else {
                                isClearn = false;
                                // A drag of more than 2 px on either axis closes an open menu.
                                if (Math.abs(paramsHome.y - locationLastParamsHome[1]) > 2 ||
                                        Math.abs(paramsHome.x - locationLastParamsHome[0]) > 2) {
                                    // moved away while the menu is open -> close the menu
                                    if (typeShowWidget == TYPE_SHOW_WIDGET_MENU) {
                                        removeViewMenu();
                                        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                                    }
                                }
                                int widgetWidth = viewHomeWidget.getWidth();
                                int widgetHeight = viewHomeWidget.getHeight();
                                // A move that would put the bubble past a screen edge or under the
                                // status bar is ignored and reported as unhandled, so the bubble
                                // stays at its last valid spot.
                                if (((checkX - xValue) <= 0) || ((widgetWidth + (checkX - xValue)) >= WIDTH_SCREEN) ||
                                        ((checkY - yValue) <= statusBarHeight) || ((widgetHeight + (checkY - yValue)) >= HEIGTH_SCREEN)) {
                                    return false;
                                }
                                paramsHome.x = checkX - xValue;
                                // Subtracting statusBarHeight converts raw screen y into
                                // paramsHome y, matching the offset the close-target test adds.
                                paramsHome.y = checkY - yValue - statusBarHeight + 2;
                                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                viewHomeWidget.findViewById(R.id.layoutWidget).getLocationOnScreen(temp);
                            }
                            break;
                    }
                }
                return true;
            }
        });
        //sự kiện touch vào widget_menu
        viewFrame.findViewById(R.id.layoutFrame).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The full-screen frame sits under an open menu. A touch down on it outside the
                // menu closes the menu, and returning false passes the event on.
                if (view.getId() == R.id.layoutFrame) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            removeViewMenu();
                            break;
                    }
                }
                return false;
            }
        });

        // The camera bubble gets a listener only while it exists. Callers that add or remove it
        // call this method again.
        if (viewCamera != null) {
            viewCamera.findViewById(R.id.viewTextureCamera).setOnTouchListener(new View.OnTouchListener() {
                private float xLayout;
                private float yLayout;
                private float xTouch;
                private float yTouch;
                boolean enableMove = true;
                int xValue, yValue;
                int[] temp = new int[2];

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //check lỗi không lấy được size khi điện thoại chưa khởi tạo
                            getSizeScreen();
                            viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                            xLayout = temp[0];
                            yLayout = temp[1];
                            xTouch = event.getRawX();
                            yTouch = event.getRawY();
                            Log.d(TAG, "onTouch: " + xLayout + "_" + yLayout + "_" + viewCamera.getWidth() + "_" + viewCamera.getHeight() + "_" + xTouch + "_" + yTouch);
                            // a touch in the bottom-right corner resizes instead of moving
                            if ((xTouch > (xLayout + viewCamera.getWidth() - 100)) && (yTouch > (yLayout + viewCamera.getHeight() - 100))) {
                                // A touch within 100 px of the bottom-right corner resizes instead
                                // of moving. For a 300x300 view at screen (10, 10), that means x >
                                // 210 and y > 210.
                                enableMove = false;
                            } else {
                                enableMove = true;
                            }
                            Log.d(TAG, "setTouchWindowmanager: 2222222____" + sizeViewCameraMin);
                            // The finger's offset inside the camera view, used the same way as the
                            // bubble's drag offset.
                            xValue = (int) Math.abs(xLayout - xTouch);
                            yValue = (int) Math.abs(yLayout - yTouch);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            viewCamera.isMove();
                            if (!enableMove) {
                                Log.d(TAG, "onTouch: move zooooom");
                                int width = viewCamera.getWidth();
                                int height = viewCamera.getHeight();
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                // A resize runs only while the current width is inside the min–max
                                // range. Outside it the event is dropped and the size no longer
                                // changes from this gesture.
                                if (width >= sizeViewCameraMin && width <= sizeViewCameraMax) {
                                    //set lai width height cho view_menu cmaera
                                    int chenhlech = (x - (int) xTouch > y - (int) yTouch) ? x - (int) xTouch : y - (int) yTouch;
                                    // The new side is the layout width plus the larger of the x
                                    // and y finger moves, so the view stays square. Out-of-range
                                    // results are pulled 10 px inside: with max 930, 1000 becomes
                                    // 920.
                                    int vitchaylech = chenhlech + ((RelativeLayout.LayoutParams) (viewCamera.layout.getLayoutParams())).width;
                                    if (vitchaylech > sizeViewCameraMax) {
                                        vitchaylech = sizeViewCameraMax - 10;
                                    }
                                    if (vitchaylech < sizeViewCameraMin) {
                                        vitchaylech = sizeViewCameraMin + 10;
                                    }
                                    viewCamera.layout.setLayoutParams(new RelativeLayout.LayoutParams(vitchaylech, vitchaylech));
                                    windowManager.updateViewLayout(viewCamera, paramViewCamera);
                                    viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                                    // The reference point moves to the current finger, so the next
                                    // event adds only the new movement.
                                    xTouch = x;
                                    yTouch = y;
                                } else {
                                    Log.d(TAG, "onTouch: utour");
                                    return false;
                                }
                            } else {
                                Log.d(TAG, "onTouch: 66666666");
                                int width = viewCamera.getWidth();
                                int height = viewCamera.getHeight();
                                int checkX = (int) event.getRawX();
                                int checkY = (int) event.getRawY();
                                // Moving uses the same edge and status-bar limits as the main
                                // bubble. y is not shifted by statusBarHeight here.
                                if (((checkX - xValue) <= 0) || ((width + (checkX - xValue)) >= WIDTH_SCREEN) ||
                                        ((checkY - yValue) <= statusBarHeight) || ((height + (checkY - yValue)) >= HEIGTH_SCREEN)) {
                                    return false;
                                }
                                paramViewCamera.x = checkX - xValue;
                                paramViewCamera.y = checkY - yValue;
                                windowManager.updateViewLayout(viewCamera, paramViewCamera);
                                viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                            }
                            break;

                    }
                    // Returns false so the camera view's own touch handling also receives the
                    // event.
                    return false;
                }
            });
        }
    }


    //remove viewMenu ra khi bấm thoát KHỎi ban đầu
    private void removeViewMenu() {
        // With no menu open, removing the frame throws IllegalArgumentException, which is caught,
        // and typeAddView 0 matches no case, so only the resets below run.
        try {
            windowManager.removeView(viewFrame);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        switch (typeAddView) {
            case ADD_VIEW_MENU_FOUR_LEFT:
                windowManager.removeView(viewMenuFourLeft);
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_TOP:
                windowManager.removeView(viewMenuFourTop);
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_RIGHT:
                windowManager.removeView(viewMenuFourRight);
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_BOTTON:
                windowManager.removeView(viewMenuFourBotton);
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                break;
        }
        // paramsMenu goes back to 0,0 until checkShowMenuWidget places the next menu.
        paramsMenu.x = 0;
        paramsMenu.y = 0;
        setTouchWindowmanager();
        // The timer mode survives closing a menu, so a recording still shows its time.
        if (typeShowWidget != TYPE_SHOW_COUNT_TIME) {
            typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        }
        typeAddView = 0;
    }

    private void addViewMenu() {
        // The bubble is removed first and added back last, so it is stacked above the frame and
        // the menu added in between. typeAddView must be set before the call.
        windowManager.removeView(viewHomeWidget);
        windowManager.addView(viewFrame, paramsFrame);
        switch (typeAddView) {
            case ADD_VIEW_MENU_FOUR_LEFT:
                windowManager.addView(viewMenuFourLeft, paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_TOP:
                windowManager.addView(viewMenuFourTop, paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_RIGHT:
                windowManager.addView(viewMenuFourRight, paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_BOTTON:
                windowManager.addView(viewMenuFourBotton, paramsMenu);
                break;
        }
        windowManager.addView(viewHomeWidget, paramsHome);
        setTouchWindowmanager();

        // Opening a menu restarts the idle timer, so the polling thread closes the menu after 4000
        // ms without a touch.
        timeOnTouch = System.currentTimeMillis();
        typeShowWidget = TYPE_SHOW_WIDGET_MENU;
    }

    /**
     * Mở menu ở cạnh gần nhất của widget
     *
     * @param isShowTime nếu false=> cho hiển thị Viewshow  ngược lại thì hiển thị đếm giờ
     */
    private void checkShowMenuWidget(boolean isShowTime) {
        // Shows the bubble as the timer or the icon, stops the idle timer, picks the side, moves
        // the bubble in from the edge if the menu would not fit, places paramsMenu and attaches
        // the menu through addViewMenu.
        typeShowWidget = TYPE_SHOW_WIDGET_MENU;
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        if (isShowTime) {
            viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
            viewHomeWidget.viewShow.setVisibility(View.GONE);
        } else {
            viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
            viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
        }

        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
        Log.d(TAG, "onTouch: sau" + typeShowWidget);
        timeOnTouch = 0;
        // Gaps between the bubble and the right and bottom edges. The bottom gap also leaves out
        // the status bar height.
        int chenhLechPhai = WIDTH_SCREEN - viewHomeWidget.getWidth() - paramsHome.x;
        int chenhLechDuoi = HEIGTH_SCREEN - statusBarHeight - viewHomeWidget.getHeight() - paramsHome.y;
        // The quadrant picks two candidate edges and the nearer one wins. Left half, top half
        // compares x with y. Left, bottom compares x with the bottom gap. Right, top compares the
        // right gap with y. Right, bottom compares the two gaps. Example on 1080x2280: a bubble at
        // (50, 300) is left and top, and 50 <= 300, so the left menu opens.
        if (paramsHome.x <= WIDTH_SCREEN / 2) {
            //đang ở bên trái
            if (paramsHome.y <= HEIGTH_SCREEN / 2) {
                // đang ở gần trên
                if (paramsHome.x <= paramsHome.y) {
                    //xét chênh lệch trái và trên
                    // nếu vị trí dưới cột menu thì không đc hiển thị
                    if (paramsHome.y < viewMenuFourLeft.getHeight() / 2) {
                        // If the vertically centred menu would go past the top, the bubble moves
                        // down. A 400 px menu and a 100 px bubble give y = 2 + 200 - 50 = 152.
                        paramsHome.y = 2 + viewMenuFourLeft.getHeight() / 2 - viewHomeWidget.getHeight() / 2;
                        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    }
                    //đây là nút trái
                    if (viewMenuFourLeft.getHeight() > 0) {
                        //bằng coi
                        paramsMenu.y = paramsHome.y - viewMenuFourLeft.getHeight() / 2 + viewHomeWidget.getHeight() / 2;
                    } else {
                        //bi lui ve trên 1pixel
                        paramsMenu.y = paramsHome.y + 1 - (viewHomeWidget.getHeight() * 3) / 2;
                    }
                    // show lên trái
                    paramsMenu.x = paramsHome.x;
                    // The menu is centred vertically on the bubble when it has a height. If it was
                    // never laid out, its height is 0 and the menu is placed 1.5 bubble heights
                    // above instead. x is the bubble's x.
                    typeAddView = ADD_VIEW_MENU_FOUR_LEFT;
                    addViewMenu();

                } else {
                    //xét chênh lệch trái và trên
                    // kiểm tra nếu widget_menu hiển thị sẽ không cân giữa màn hinhf-> set lại tọa độ x home
                    if (paramsHome.x < viewMenuFourTop.getWidth() / 2) {
                        // Same fit check for the top menu along x. A 400 px menu with a 100 px
                        // bubble puts x at 152.
                        paramsHome.x = 2 + viewMenuFourTop.getWidth() / 2 - viewHomeWidget.getWidth() / 2;
                        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    }
                    if (viewMenuFourTop.getWidth() > 0) {
                        // The top menu is centred horizontally on the bubble, with the same
                        // 1.5-size fallback for a width of 0.
                        paramsMenu.x = paramsHome.x - viewMenuFourTop.getWidth() / 2 + viewHomeWidget.getWidth() / 2;
                    } else {
                        paramsMenu.x = paramsHome.x + 1 - (viewHomeWidget.getWidth() * 3) / 2;
                    }
                    //  lên trên menu-> lấy y nút= y widget
                    paramsMenu.y = paramsHome.y;
                    typeAddView = ADD_VIEW_MENU_FOUR_TOP;
                    addViewMenu();
                }
            } else {
                //đang ở gần dưới

                // kiểm tra chênh lệch khoảng cách vào dưới
                if (paramsHome.x <= chenhLechDuoi) {
                    //xét chênh lệch trái và dưới
                    // kiểm tra nếu widget_menu hiển thị sẽ không cân giữa màn hinhf-> set lại tọa độ y home
                    if (paramsHome.y >= HEIGTH_SCREEN - statusBarHeight - viewMenuFourLeft.getHeight() / 2) {
                        // Near the bottom, the bubble moves up so the vertically centred left menu
                        // does not go past the bottom edge.
                        paramsHome.y = 2 + HEIGTH_SCREEN - statusBarHeight - viewMenuFourLeft.getHeight() / 2 - viewHomeWidget.getHeight() / 2;
                        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    }
                    //đây là nút trái
                    if (viewMenuFourLeft.getHeight() > 0) {
                        //bằng coi
                        paramsMenu.y = paramsHome.y - viewMenuFourLeft.getHeight() / 2 + viewHomeWidget.getHeight() / 2;
                    } else {
                        //bi lui ve trên 1pixel
                        paramsMenu.y = paramsHome.y + 1 - (viewHomeWidget.getHeight() * 3) / 2;
                    }

                    paramsMenu.x = paramsHome.x;
                    typeAddView = ADD_VIEW_MENU_FOUR_LEFT;
                    addViewMenu();

                } else {
                    // For the bottom menu the bubble first snaps flush to the bottom edge, then
                    // moves in from the left if the horizontally centred menu would go past it.
                    paramsHome.y = HEIGTH_SCREEN - statusBarHeight - viewHomeWidget.getHeight();
                    //xét chênh lệch trái và dưới

                    // kiểm tra nếu widget_menu hiển thị sẽ không cân giữa màn hinhf-> set lại tọa độ x home
                    if (paramsHome.x <= viewMenuFourBotton.getWidth() / 2) {
                        paramsHome.x = 2 + viewMenuFourBotton.getWidth() / 2 - viewHomeWidget.getWidth() / 2;
                    }
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    if (viewMenuFourBotton.getWidth() > 0) {
                        paramsMenu.x = paramsHome.x - viewMenuFourBotton.getWidth() / 2 + viewHomeWidget.getWidth() / 2;
                    } else {
                        paramsMenu.x = paramsHome.x + 1 - (viewHomeWidget.getWidth() * 3) / 2;
                    }
                    // The bottom menu's y is 1.5 bubble heights above the bubble, plus 1 px.
                    paramsMenu.y = (paramsHome.y + 1) - (viewHomeWidget.getHeight() * 3) / 2;
                    typeAddView = ADD_VIEW_MENU_FOUR_BOTTON;
                    addViewMenu();
                }
            }
        } else {
            // đang ở bênh phải
            if (paramsHome.y <= HEIGTH_SCREEN / 2) {
                // đang ở trên
                if (chenhLechPhai <= paramsHome.y) {
                    //xét chênh lệch phải và trên
                    paramsHome.x = WIDTH_SCREEN - viewHomeWidget.getWidth();
                    // nếu vị trí dưới cột menu thì không đc hiển thị
                    if (paramsHome.y < viewMenuFourRight.getHeight() / 2) {
                        // For the right menu the bubble snaps flush to the right edge and moves
                        // down if the menu would go past the top.
                        paramsHome.y = 2 + viewMenuFourRight.getHeight() / 2 - viewHomeWidget.getHeight() / 2;
                    }
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);

                    if (viewMenuFourRight.getHeight() > 0) {
                        //bằng coi
                        paramsMenu.y = paramsHome.y - viewMenuFourRight.getHeight() / 2 + viewHomeWidget.getHeight() / 2;
                    } else {
                        //bi lui ve trên 1pixel
                        paramsMenu.y = paramsHome.y + 1 - (viewHomeWidget.getHeight() * 3) / 2;
                    }
                    // The right menu's x is 1.5 bubble widths left of the bubble, plus 1 px.
                    paramsMenu.x = (paramsHome.x + 1) - (viewHomeWidget.getWidth() * 3) / 2;
                    typeAddView = ADD_VIEW_MENU_FOUR_RIGHT;
                    addViewMenu();
                } else {
                    //xét chênh lệch phải và trên
                    // kiểm tra nếu widget_menu hiển thị sẽ không cân giữa màn hinhf-> set lại tọa độ x home
                    if (paramsHome.x > WIDTH_SCREEN - viewMenuFourTop.getWidth() / 2 + 3) {
                        // On the right half the top menu needs room toward the right edge, so x is
                        // pulled in when the bubble is within half a menu width of it (3 px
                        // leeway).
                        paramsHome.x = (WIDTH_SCREEN - viewMenuFourTop.getWidth() / 2) + 2 - viewHomeWidget.getWidth() / 2;
                        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    }
                    // nẳm bình thường
                    if (viewMenuFourTop.getWidth() > 0) {
                        paramsMenu.x = paramsHome.x - viewMenuFourTop.getWidth() / 2 + viewHomeWidget.getWidth() / 2;
                    } else {
                        paramsMenu.x = paramsHome.x + 1 - (viewHomeWidget.getWidth() * 3) / 2;
                    }
                    paramsMenu.y = paramsHome.y;
                    typeAddView = ADD_VIEW_MENU_FOUR_TOP;
                    addViewMenu();
                }
            } else {
                //đang ở dưới
                // kiểm tra chênh lệch khoảng cách vào dưới
                if (chenhLechPhai <= chenhLechDuoi) {

                    //xét chênh lệch phải và dưới
                    paramsHome.x = WIDTH_SCREEN - viewHomeWidget.getWidth();
                    //kiểm tra đang ở vị trí sát dưới thì cho kéo lên phía trên
                    if (paramsHome.y > HEIGTH_SCREEN - statusBarHeight - viewMenuFourRight.getHeight() / 2) {
                        // Near the bottom-right the bubble snaps to the right edge and moves up if
                        // the vertically centred menu would go past the bottom.
                        paramsHome.y = 2 + HEIGTH_SCREEN - statusBarHeight - viewMenuFourRight.getHeight() / 2 - viewHomeWidget.getHeight() / 2;
                    }
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    if (viewMenuFourRight.getHeight() > 0) {
                        //bằng coi
                        paramsMenu.y = paramsHome.y - viewMenuFourRight.getHeight() / 2 + viewHomeWidget.getHeight() / 2;
                    } else {
                        //bi lui ve trên 1pixel
                        paramsMenu.y = paramsHome.y + 1 - (viewHomeWidget.getHeight() * 3) / 2;
                    }
                    paramsMenu.x = (paramsHome.x + 1) - (viewHomeWidget.getWidth() * 3) / 2;
                    typeAddView = ADD_VIEW_MENU_FOUR_RIGHT;
                    addViewMenu();
                } else {
                    // Bottom menu on the right half: the bubble snaps to the bottom edge and moves
                    // left if the menu would go past the right edge.
                    paramsHome.y = HEIGTH_SCREEN - statusBarHeight - viewHomeWidget.getHeight();
                    //xét chênh lệch phải và dưới

                    // kiểm tra nếu widget_menu hiển thị sẽ không cân giữa màn hinhf-> set lại tọa độ x home
                    if (paramsHome.x > WIDTH_SCREEN - viewMenuFourBotton.getWidth() / 2) {
                        paramsHome.x = WIDTH_SCREEN - viewMenuFourBotton.getWidth() / 2 + 2 - viewHomeWidget.getWidth() / 2;
                        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                    }
                    if (viewMenuFourBotton.getWidth() > 0) {
                        paramsMenu.x = paramsHome.x - viewMenuFourBotton.getWidth() / 2 + viewHomeWidget.getWidth() / 2;
                    } else {
                        paramsMenu.x = paramsHome.x + 1 - (viewHomeWidget.getWidth() * 3) / 2;
                    }
                    paramsMenu.y = (paramsHome.y + 1) - (viewHomeWidget.getHeight() * 3) / 2;
                    typeAddView = ADD_VIEW_MENU_FOUR_BOTTON;
                    addViewMenu();
                }
            }
        }
        // Reinstalls the listeners after the windows were re-stacked by addViewMenu.
        setTouchWindowmanager();
    }

    /**
     * Polling thread that runs while it is checkTime: the next call replaces it and onDestroy
     * clears it, so one runs at a time and none outlives the service. stopThreadShow only
     * suspends its work.
     */
    private void runThreadCheckTimeShow() {
        //cómtroller time
        checkTime = new Thread() {
            @Override
            public void run() {
                super.run();
                while (checkTime == this) {
                    // Each 100 ms pass works only while stopThreadShow is false. A released bubble
                    // gets one slide, and an idle bubble, with timeOnTouch non-zero and older than
                    // 4000 ms, is collapsed.
                    if (!stopThreadShow) {
                        if (isMoved) {
                            // Starts a new slide thread. isMoved is cleared afterwards, so each
                            // release gives one slide.
                            moveParams(checkLocationParam());
                            isMoved = false;
                        }
                        if (timeOnTouch != 0 && (System.currentTimeMillis() - timeOnTouch) > TIME_SHOW_WIDGET) {
                            if (viewHomeWidget != null && paramsHome != null) {
                                // Only SHOW and MENU modes collapse. HIDE and COUNT_TIME already
                                // are the collapsed forms, so the check keeps finding nothing to
                                // do.
                                switch (typeShowWidget) {
                                    case TYPE_SHOW_WIDGET_SHOW:
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // While recording (150) the bubble collapses to the
                                                // timer. Otherwise it shrinks to the hidden handle.
                                                // The new mode stops this case from running again.
                                                if (statusRecoder == TranferStopRecoder.TYPE_START) {
                                                    viewHomeWidget.viewHide.setVisibility(View.GONE);
                                                    viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                                    viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                    typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                                } else {
                                                    viewHomeWidget.viewHide.setVisibility(View.VISIBLE);
                                                    viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                                    viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                    typeShowWidget = TYPE_SHOW_WIDGET_HIDE;
                                                }
                                                try {
                                                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                }
                                                setTouchWindowmanager();
                                                // After collapsing, the bubble slides to its nearest
                                                // edge. In HIDE mode the right and bottom stops lie
                                                // 15 px off screen.
                                                moveParams(checkLocationParam());
                                            }
                                        });

                                        break;
                                    case TYPE_SHOW_WIDGET_MENU:
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An open menu is closed first, and timeOnTouch is
                                                // reset so the idle timer stays off until the next
                                                // touch.
                                                removeViewMenu();
                                                if (statusRecoder == TranferStopRecoder.TYPE_START) {
                                                    viewHomeWidget.viewHide.setVisibility(View.GONE);
                                                    viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                                    viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                    typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                                } else {
                                                    viewHomeWidget.viewHide.setVisibility(View.VISIBLE);
                                                    viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                                    viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                    typeShowWidget = TYPE_SHOW_WIDGET_HIDE;
                                                }
                                                try {
                                                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                }
                                                setTouchWindowmanager();
                                                timeOnTouch = 0;
                                                moveParams(checkLocationParam());
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                    }
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        checkTime.start();
    }


    /**
     * check vị trí xung quanh view-> xác định cạnh gần nhất
     *
     * @return
     */
    private int checkLocationParam() {
        // Distances are measured from the bubble's top-left corner. The nearer side, left or
        // right, is found first and then compared with the nearer of top and bottom, and ties go
        // to top or bottom. On 1080x2280, (900, 2000) gives right 180 and bottom 280. 280 > 180,
        // so the result is MOVE_TO_RIGHT.
        float chenhLechTrai = paramsHome.x;
        float chenhLechPhai = WIDTH_SCREEN - paramsHome.x;

        float chenhLechTren = paramsHome.y;
        float chenhLechDuoi = HEIGTH_SCREEN - paramsHome.y;
        if (chenhLechTrai <= chenhLechPhai) {
            //trái <phai-> nằm ở trái màn
            if (chenhLechTren <= chenhLechDuoi) {
                //trên nằm ở trên màn
                if (chenhLechTren <= chenhLechTrai) {
                    //ở gần trên
                    return MOVE_TO_TOP;
                } else {
                    //ở gần trái
                    return MOVE_TO_LEFT;
                }
            } else {
                //nằm ở dưới màn
                if (chenhLechDuoi <= chenhLechTrai) {
                    //ở gần dưới
                    return MOVE_TO_BOTTON;
                } else {
                    //ở gần trái
                    return MOVE_TO_LEFT;
                }
            }
        } else {
            //nằm ở phải
            if (chenhLechTren <= chenhLechDuoi) {
                //trên nằm ở trên màn
                if (chenhLechTren <= chenhLechPhai) {
                    //ở gần trên
                    return MOVE_TO_TOP;
                } else {
                    //ở gần phải
                    return MOVE_TO_RIGHT;
                }
            } else {
                //nằm ở dưới màn
                if (chenhLechDuoi <= chenhLechPhai) {
                    //ở gần dưới
                    return MOVE_TO_BOTTON;
                } else {
                    //ở gần phải
                    return MOVE_TO_RIGHT;
                }
            }
        }
    }

    /**
     * Moves the bubble 2 px per step, about one step per millisecond, on a new thread and posts
     * each layout update to the main thread. It returns when the edge limit is reached or a new
     * touch sets isStopMove.
     */
    private void moveParams(final int type) {
        move = new Thread() {
            @Override
            public void run() {
                super.run();
                int i = 1;
                // The edge checks end the loop. i only records the coordinate just written, and it
                // stays above -50 because left and top stop at 0.
                while (i >= -50) {
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isStopMove)
                        return;
                    switch (type) {
                        case MOVE_TO_BOTTON:
                            if (typeShowWidget == TYPE_SHOW_WIDGET_HIDE) {
                                // With height 2280, a 100 px bubble and a 63 px status bar, the
                                // normal stop is y >= 2117. In HIDE mode it is y >= 2132, so the
                                // handle is partly off screen.
                                if (paramsHome.y >= (HEIGTH_SCREEN - viewHomeWidget.getHeight() - statusBarHeight + 15)) {
                                    return;
                                }
                            } else {
                                if (paramsHome.y >= (HEIGTH_SCREEN - viewHomeWidget.getHeight() - statusBarHeight)) {
                                    return;
                                }
                            }
                            i = paramsHome.y + 2;
                            paramsHome.y = i;
                            break;
                        case MOVE_TO_LEFT:
                            if (paramsHome.x <= 0) {
                                return;
                            }
                            i = paramsHome.x - 2;
                            paramsHome.x = i;
                            break;
                        case MOVE_TO_RIGHT:
                            if (typeShowWidget == TYPE_SHOW_WIDGET_HIDE) {
                                if (paramsHome.x > (WIDTH_SCREEN - viewHomeWidget.getWidth() + 15)) {
                                    return;
                                }
                            } else {
                                if (paramsHome.x >= (WIDTH_SCREEN - viewHomeWidget.getWidth())) {
                                    return;
                                }
                            }

                            i = paramsHome.x + 2;
                            paramsHome.x = i;
                            break;
                        case MOVE_TO_TOP:
                            if (paramsHome.y <= 0) {
                                return;
                            }
                            i = paramsHome.y - 2;
                            paramsHome.y = i;
                            break;
                    }
                    // Each step posts a Runnable that reads paramsHome when it runs, so queued
                    // updates may apply a later position than the one just written.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        move.start();
    }

    /**
     * Places the close target from its reported size, centred horizontally and two sizes above the
     * bottom. Width 1080, height 2280 and size 150 give x 465 and y 1980. showWindowWidget must
     * have created paramsClose and attached viewCloseWd first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSizeViewClose(TranferSizeViewClose sizeViewClose) {
        Log.d("556", "run:ssss ");
        if (sizeViewClose != null) {
            this.sizeViewClose = sizeViewClose.getSize();
            paramsClose.x = (WIDTH_SCREEN - this.sizeViewClose) / 2;
            paramsClose.y = HEIGTH_SCREEN - (2 * this.sizeViewClose);
            Log.d(TAG, "run: " + this.sizeViewClose + "_" + WIDTH_SCREEN + "_" + HEIGTH_SCREEN);
            windowManager.updateViewLayout(viewCloseWd, paramsClose);
        }
    }

    /**
     * Handles a tap on an edge-menu button. The menu is closed first, so an unknown actionValue
     * only closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClickViewMenu(TranferAction tranferAction) {
        if (tranferAction != null) {
            removeViewMenu();
            switch (tranferAction.actionValue) {
                case "action_eye":
                    if (viewCamera == null) {
                        viewCamera = new ViewCamera(context);
                        if (viewCamera.getChildCount() == 0) {
                            viewCamera = null;
                        } else {
                            windowManager.addView(viewCamera, paramViewCamera);
                            setTouchWindowmanager();
                        }
                    } else {
                        viewCamera.closeCamera();
                        windowManager.removeView(viewCamera);
                        viewCamera = null;
                        setTouchWindowmanager();
                    }
                    break;
                case "action_reecord":
                    // The record button toggles on statusRecoder: recording (150) pauses, paused
                    // (152) resumes with status set to 150 first, and anything else starts a new
                    // recording.
                    if (statusRecoder == TranferStopRecoder.TYPE_START) {
                        pauseRecoder();
                        changeButtonIconMenu();
                    } else if (statusRecoder == TranferStopRecoder.TYPE_PAUSE) {
                        statusRecoder = TranferStopRecoder.TYPE_START;
                        updateNotification(false);
                        changeButtonIconMenu();
                        startRecoder(true);
                    } else {
                        Log.d("checkStopRecoder", "checkStopRecoder: 9999");
                        startRecoder(false);
                    }
                    break;
                case "action_capture":
                    captureScreen();
                    break;
                case "action_home":
                    Log.d(TAG, "checkClickViewMenu: " + statusRecoder);
                    // The home button stops an active or paused recording. Only when nothing is
                    // being recorded does it go home.
                    if (statusRecoder == TranferStopRecoder.TYPE_START ||
                            statusRecoder == TranferStopRecoder.TYPE_PAUSE) {
                        stopRecoder();
                    } else {
                        handlingMyService.gotoHome();
                    }
                    break;
            }
        }
    }

    /**
     * khi view camera dang show mà crash ->chỉ cần xóa vièwcamra của ID ->vẫn giữ được dịvh vụ_ k boị crash luôn
     *
     * @param errorCamera
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkErrorCamera(TranferErrorCamera errorCamera) {
        // closeCamera is not called on this path. The removal error is caught so a view that never
        // attached or is already gone is still cleared.
        if (errorCamera != null) {
            if (errorCamera.isError()) {
                try {//xóa hẳn lớp cuôi wd ra khỏi WMGR
                    windowManager.removeView(viewCamera);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                viewCamera = null;
                setTouchWindowmanager();
            }
        }
    }

    /**
     * khi home show núts cấu âhinh để bắt đầu set up
     *
     * @param tranferShowWidget
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkShowWidget(TranferShowWidget tranferShowWidget) {
        // Because this subscriber is sticky, an event posted before the service registered is
        // delivered on registration. The overlay is built only once and only with overlay
        // permission.
        if (tranferShowWidget != null) {
            if (tranferShowWidget.isEnable()) {
                Log.d(TAG, "999999999dfafasfasf: " + createWidgeted);
                if (!createWidgeted) {
                    context = getApplicationContext();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(context)) {
                            showWindowWidget();
                        }
                    } else {
                        showWindowWidget();
                    }

                }
            }
        }
    }

    /**
     * đóng view camera nếu đang hiển thị
     *
     * @param tranferShowWidget
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCloseViewCamera(TranferCloseViewCamera tranferShowWidget) {
        // Nothing happens when no camera bubble is shown or when isClose is false.
        if (tranferShowWidget != null) {
            if (tranferShowWidget.isClose()) {
                //nếu đang hiển thị rồi thì xóa
                if (viewCamera != null) {
                    viewCamera.closeCamera();
                    windowManager.removeView(viewCamera);
                    viewCamera = null;
                    setTouchWindowmanager();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowDialogPermisstion(TranferShowDialogPermisstion dialogPermissionSystem) {
        Log.d(TAG, "ooooooooooooooooo: " + dialogPermissionSystem.isRemoveView());
        // isRemoveView true hides the overlay and pauses polling. false re-adds the bubble in SHOW
        // mode and starts a new polling thread, which ends the old one by replacing checkTime. The
        // add error is ignored when the bubble is still attached.
        if (dialogPermissionSystem != null && windowManager != null) {
            if (dialogPermissionSystem.isRemoveView()) {
                clearnAllViewWM();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stopThreadShow = false;
                        try {
                            windowManager.addView(viewHomeWidget, paramsHome);
                        } catch (Exception e) {
                        }
                        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                        runThreadCheckTimeShow();
                        setTouchWindowmanager();
                        timeOnTouch = System.currentTimeMillis();
                    }
                });

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkErrorRecoder(TranferErrorRecoder error) {
        if (error != null) {
            // Shows the error toast and then starts a new recording, not a resume.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, getString(R.string.error_recoder_type_resume), Toast.LENGTH_LONG).show();
                    startRecoder(false);
                }
            });

        }
    }


    /**
     * Each removal has its own try, so a view that is not attached does not stop the rest. The
     * close target, camera bubble and countdown view are left in place. stopThreadShow pauses the
     * polling thread while the views are detached.
     */
    private void clearnAllViewWM() {
        try {
            stopThreadShow = true;
            try {
                windowManager.removeView(viewHomeWidget);//xóa termina ở cửa sôf widget_menu ban dầu
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(viewMenuFourBotton);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(viewMenuFourRight);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(viewMenuFourTop);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            try {
                windowManager.removeView(viewMenuFourLeft);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(viewFrame);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands recording to ServiceRecoder. The action True asks for a resume of a paused recording
     * and False for a new one.
     */
    private void startRecoder(boolean isResume) {
        Intent intentReecoder = new Intent(context, ServiceRecoder.class);
        if (isResume) {
            intentReecoder.setAction("True");
        } else {
            intentReecoder.setAction("False");
        }
        startService(intentReecoder);
    }

    private void stopRecoder() {
        try {
            // The bubble is re-added in case recording had hidden the overlay. When it is still
            // attached, the error is caught and logged.
            windowManager.addView(viewHomeWidget, paramsHome);//Thêm cửa sôf widget_menu ban dầu
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
        Log.d(TAG, "checkChangeStatusRecoder: 12123");
        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        // Status becomes stopped (151) before the icons and the idle notification are refreshed.
        // The sticky TranferStopRecoder carries that status to its subscribers.
        statusRecoder = TranferStopRecoder.TYPE_STOP;
        changeButtonIconMenu();
        setTouchWindowmanager();
        // createWidgeted is already true, so this restores only the idle notification and does not
        // rebuild the overlay.
        startForegroundService();
        EventBus.getDefault().postSticky(new TranferStopRecoder(statusRecoder, false));

    }

    private void pauseRecoder() {
        statusRecoder = TranferStopRecoder.TYPE_PAUSE;
        updateNotification(true);
        changeButtonIconMenu();
        // The current file is saved as a finished segment, so the stop handling can merge it with
        // the segments recorded after a resume.
        lstFilePath.add(RecorderScreen.filePath);
        EventBus.getDefault().postSticky(new TranferStopRecoder(statusRecoder, true));
    }

    private void captureScreen() {
        SaveImageSuccess saveImageSuccess = new SaveImageSuccess() {
            @Override
            public void success(boolean isSuccess, String pathFile) {
                // Runs on success and on failure, showing the bubble that captureScreen hid.
                viewHomeWidget.setVisibility(View.VISIBLE);
                if (isSuccess) {
                    EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_IMAGE));
                    // The file-reload event is posted on every success. The vibration, toast and
                    // popup are skipped when the boolean under setting_tat_de_xuat is true.
                    boolean isKeepCapture = fileUntil.readFileBoolean("setting_tat_de_xuat");
                    if (!isKeepCapture) {
                        BaseAction.playVibrator(context);
                        Toast.makeText(context, context.getString(R.string.chup_thanh_cong), Toast.LENGTH_LONG).show();
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        RemoteViews pushLayout = new RemoteViews(context.getPackageName(), R.layout.notifi_show_popup);
                        // A 192 px square (the 48 dp centerCrop image at xxxhdpi) keeps the
                        // notification under the binder's size limit; the saved file stays full size.
                        pushLayout.setImageViewBitmap(R.id.img_capture, ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(pathFile), 192, 192));
                        Intent intentNoti = new Intent(context, ViewImageActivity.class);
                        intentNoti.setAction("view_image");
                        intentNoti.setData(Uri.parse(pathFile));
                        intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The popup body and its check button open the same image viewer through
                        // request codes 1013 and 1014. The body's PendingIntent replaces any
                        // earlier one, and the button's keeps it and updates its extras.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1013, intentNoti, PendingIntent.FLAG_CANCEL_CURRENT);


                        pushLayout.setOnClickPendingIntent(R.id.btn_check_success_capture,
                                PendingIntent.getActivity(context, 1014, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT));


                        // Share and delete go through ServiceHandlingCapture, which gets the image
                        // path as the intent data.
                        Intent intentNoti2 = new Intent(context, ServiceHandlingCapture.class);
                        intentNoti2.setAction("share_image");
                        intentNoti2.setData(Uri.parse(pathFile));
                        pushLayout.setOnClickPendingIntent(R.id.btn_share_capture,
                                PendingIntent.getService(context, 1015, intentNoti2, PendingIntent.FLAG_UPDATE_CURRENT));


                        Intent intentNoti3 = new Intent(context, ServiceHandlingCapture.class);
                        intentNoti3.setAction("delete_image");
                        intentNoti3.setData(Uri.parse(pathFile));
                        pushLayout.setOnClickPendingIntent(R.id.btn_delete_capture,
                                PendingIntent.getService(context, 1016, intentNoti3, PendingIntent.FLAG_UPDATE_CURRENT));


                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "success_capture")
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_app)
                                .setCustomContentView(pushLayout)
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (notificationManager.getNotificationChannel("success_capture") == null) {
                                // The popup uses its own high-importance channel, so it can alert
                                // while the foreground channel stays at default importance.
                                NotificationChannel mChannel = new NotificationChannel("success_capture", "ds", NotificationManager.IMPORTANCE_HIGH);
                                mChannel.enableVibration(true);
                                notificationManager.createNotificationChannel(mChannel);
                            }
                        } else {
                            builder.setPriority(Notification.PRIORITY_HIGH);
                        }
                        Notification notification = builder.build();
                        notification.bigContentView = pushLayout;
                        // Posting under ID_POPUP_NOTIFI (10) replaces the popup of any earlier
                        // capture.
                        notificationManager.notify(ID_POPUP_NOTIFI, notification);
                    }
                }
            }
        };
        removeViewMenu();
        // The widget is hidden so it is not in the capture. The save callback, on success or
        // failure, makes it visible again.
        viewHomeWidget.setVisibility(View.GONE);
        // While recording, the capture is handed on through TranferCaptureWhenRecoder after 20 ms
        // on a worker thread. Otherwise CaptureScreen runs here, and only above API 20.
        if (RecorderScreen.recording) {
            Log.d(TAG, "captureScreen: 3333333");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new TranferCaptureWhenRecoder(saveImageSuccess));
                }
            }.start();
        } else {
            CaptureScreen captureScreen = new CaptureScreen(context, saveImageSuccess);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Log.d("sfasf", "checkClickViewMenu: ");
                captureScreen.startCapture();
            }
        }
    }

    /**
     * Cancels the capture popup only when isRemove is true and a notification manager has been
     * obtained.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removePopupNotifi(TranferRemovePopupNotifi removePopupNotifi) {
        if (removePopupNotifi != null) {
            if (removePopupNotifi.isRemove()) {
                if (notificationManager != null) {
                    notificationManager.cancel(ID_POPUP_NOTIFI);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkChangeStatusRecoder(final TranferStatusRecoder tranferStatusRecoder) {
        // Sticky subscriber for the recorder's status. Each handled event is removed from the
        // sticky cache at the end, so a later registration does not handle it again.
        if (tranferStatusRecoder != null) {
            switch (tranferStatusRecoder.getStatus()) {
                case TranferStatusRecoder.STATUS_START:
                    removeViewMenu();
                    //kiểm tra đếm nguọc
                    if (!tranferStatusRecoder.isPause()) {
                        // Only new recordings count down, and a resume goes straight to
                        // startNotCountDown. A value containing s counts down from the number
                        // before the first s: 3s gives 3. Any other value starts at once.
                        final String timeCountDownStartRecoder = fileUntil.readFileString("setting_dem_nguoc");
                        if (timeCountDownStartRecoder.contains("s")) {
                            Log.d(TAG, "checkCfffffhangeStatusRecoder: 0000");
                            // The countdown view uses paramsFrame, so it covers the full
                            // screen. The exceptions are ignored when the widget is already
                            // gone or the countdown view is already attached. Each call has its
                            // own try, so the countdown is added even when the widget is gone.
                            try {
                                // The countdown view uses paramsFrame and covers the full screen.
                                // Each call has its own try, so the countdown is added even when
                                // the bubble is already gone.
                                windowManager.removeView(viewHomeWidget);
                            } catch (IllegalArgumentException e) {
                            }
                            try {
                                windowManager.addView(viewCountTime,paramsFrame);//Thêm cửa sôf đém nguộc
                            } catch (IllegalStateException | IllegalArgumentException e) {
                            }

                            final int[] giayDemNguoc = {Integer.parseInt(timeCountDownStartRecoder.split("s")[0])};
                            new Thread() {
                                public void run() {
                                    super.run();
                                    // Each second shows the number for 700 ms and then hides it
                                    // for 300 ms. A start of 3 shows 3, 2 and 1 over about 3 s,
                                    // and then TranferStartRecoder is posted from this worker
                                    // thread.
                                    while (giayDemNguoc[0] > 0) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewCountTime.setVisibility(View.VISIBLE);
                                                viewCountTime.setCountTime(giayDemNguoc[0]);
                                            }
                                        });

                                        try {
                                            sleep(700);
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewCountTime.setCountTime(giayDemNguoc[0] - 1);
                                                    viewCountTime.setVisibility(View.GONE);
                                                }
                                            });
                                            sleep(300);
                                        } catch (final InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        giayDemNguoc[0]--;
                                    }
                                    EventBus.getDefault().post(new TranferStartRecoder(true));

                                    // With setting_lac_dien_thoai true, a shake while recording
                                    // stops it and vibrates.
                                    boolean isLac = fileUntil.readFileBoolean("setting_lac_dien_thoai");
                                    if (isLac) {
                                        Shake.ShakeListener shakeListener = new Shake.ShakeListener() {
                                            @Override
                                            public void hearShake() {
                                                if (RecorderScreen.recording && isLac){
                                                    stopRecoder();
                                                    BaseAction.playVibrator(context);
                                                }
                                            }
                                        };
                                        SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                                        shake = new Shake(shakeListener);
                                        shake.start(sensorMgr);
                                    }
                                    //kiểm tra có thu nhỏ cửa sổ không
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the boolean under setting_an_cua_so is true,
                                            // the overlay stays hidden during recording and no
                                            // time count starts. Otherwise the bubble returns as
                                            // the timer and runThreadCountTime starts from 0.
                                            boolean isKeep = fileUntil.readFileBoolean("setting_an_cua_so");
                                            if (isKeep) {
                                                windowManager.removeView(viewCountTime);
                                                clearnAllViewWM();
                                                statusRecoder = TranferStopRecoder.TYPE_START;
                                                changeButtonIconMenu();
                                                updateNotification(false);
                                            } else {
                                                windowManager.removeView(viewCountTime);
                                                windowManager.addView(viewHomeWidget, paramsHome);
                                                viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                                viewHomeWidget.viewHide.setVisibility(View.GONE);
                                                viewHomeWidget.viewShow.setVisibility(View.GONE);

                                                statusRecoder = TranferStopRecoder.TYPE_START;
                                                typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                                Log.d(TAG, "changeButtonIconMenu: ");
                                                runThreadCountTime();
                                                updateNotification(false);
                                                changeButtonIconMenu();
                                                setTouchWindowmanager();
                                            }
                                        }
                                    });
                                }
                            }.start();

                        } else {
                            startNotCountDown();
                        }
                    } else {
                        startNotCountDown();
                    }
                    break;
                case TranferStatusRecoder.STATUS_STOP://-> nếu mà chỉ cần stop mà không goij đang ở paush-> kết quă giống nhau-> gộp chung cho nhanh
                    //nhảy đến khi nào close recording(-> gọi hàm stop của recording
                    if (lstFilePath.size() >= 1) {
                        //nếu mà khi đang quay thì mới tồn tại khả năng bấm pause->lúc này mới gộp được file
                        if (isRecoder) {
                            // Stopped while recording: the live file becomes the last segment, and
                            // the whole list, for example a and b from pauses plus c, is merged in
                            // order. checkMergeVideo receives the result.
                            lstFilePath.add(RecorderScreen.filePath);
                            new MergeVideo(context, true, FileUntil.TYPE_FOLDER_RECODER).execute(lstFilePath);
                        } else {
                            // Stopped while paused: pauseRecoder already added the live file. With
                            // one entry there is nothing to merge, so that file is previewed and
                            // the list cleared.
                            if (lstFilePath.size() > 1) {
                                //area có đầu cuối r thì mới merge
                                new MergeVideo(context, true, FileUntil.TYPE_FOLDER_RECODER).execute(lstFilePath);
                            } else {
                                showDialogPreview(lstFilePath.get(0));
                                lstFilePath.clear();
                                Log.d(TAG, "checkChangeStatusRecoder: ");
                                EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_VIDEO));//LOAD FILE TRÊN HOME
                            }
                        }
                    } else {
                        // With no pauses there are no segments, and the single recorded file is
                        // previewed directly.
                        showDialogPreview(RecorderScreen.filePath);
                        EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_VIDEO));//LOAD FILE TRÊN HOME
                    }
                    try {
                        // The idle bubble comes back. The catch covers a bubble that was never
                        // removed.
                        windowManager.addView(viewHomeWidget, paramsHome);//thêm  cửa sôf widget_menu ban dầu
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                    viewHomeWidget.viewHide.setVisibility(View.GONE);
                    viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
                    Log.d(TAG, "checkChangeStatusRecoder: 1");
                    typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                    statusRecoder = TranferStopRecoder.TYPE_STOP;
                    changeButtonIconMenu();
                    startForegroundService();
                    setTouchWindowmanager();
                    isRecoder = false;
                    // Stops the shake listener registered for this recording.
                    if (shake != null) shake.stop();
                    break;
                case TranferStatusRecoder.STATUS_PAUSE:
                    // isRecoder false tells the stop handling that the live file is already in
                    // lstFilePath.
                    isRecoder = false;
                    break;
            }
            EventBus.getDefault().removeStickyEvent(tranferStatusRecoder);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMergeVideo(TranferSuccessMergeVideo tranferSuccessMergeVideo) {
        Log.d(TAG, "checkMergeVideo: ");
        if (tranferSuccessMergeVideo != null) {
            // Only merges started by a recording stop are handled here. The segment files are
            // deleted only when the merge succeeded; the list is cleared either way.
            if (tranferSuccessMergeVideo.getTypeTranfer() == TranferSuccessMergeVideo.TYPE_MERGE_RECODER) {
                Log.d(TAG, "checkMergeVideo:555 ");
                // The VM policy is replaced with an empty one before the segment files are
                // deleted.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (tranferSuccessMergeVideo.isSuccess()) {
                    BaseAction.deleteBA(context, null, lstFilePath);
                }
                //sau khi xóa hết-> xóa list cũ->lưu đường dẫn mới
                lstFilePath.clear();
                if (tranferSuccessMergeVideo.isSuccess()) {
                    showDialogPreview(tranferSuccessMergeVideo.getPathFile());
                    EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_VIDEO));//LOAD FILE TRÊN HOME
                } else {
                    Toast.makeText(context, getString(R.string.ghep_sau_quay_loi), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Shows the finished video in a system-overlay dialog with share, delete and edit buttons,
     * unless the boolean under setting_tat_de_xuat is true. Views are built on the main thread and
     * the thumbnail on a worker thread. Any exception from the settings read or the posting is
     * logged.
     */
    private void showDialogPreview(final String pathFile) {
        try {
            boolean isKeepCapture = fileUntil.readFileBoolean("setting_tat_de_xuat");
            if (!isKeepCapture) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_finish_recoder_video);
                        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The dialog comes from a service context, not an activity, so it
                            // needs an overlay window type. From Android 8 that is
                            // TYPE_APPLICATION_OVERLAY.
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                        final ImageView imgThumnail = dialog.findViewById(R.id.imgThumnailDialog);

                        ImageView btnBack = dialog.findViewById(R.id.btnBackPreview);
                        ImageView btnShare = dialog.findViewById(R.id.btnSharePreview);
                        ImageView btnEdit = dialog.findViewById(R.id.btnEditPreview);
                        ImageView btnDelete = dialog.findViewById(R.id.btnDeletePreview);
                        final ImageView backgrounVideo = dialog.findViewById(R.id.frameBackgroundVideo);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // Decoding the thumbnail off the main thread keeps the dialog
                                // responsive. The bitmap is then set on the main thread.
                                final Bitmap bitmapThumnail = ThumbnailUtils.createVideoThumbnail(pathFile, MediaStore.Video.Thumbnails.MINI_KIND);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgThumnail.setImageBitmap(bitmapThumnail);
                                    }
                                });
                            }
                        }.start();
                        final FrameLayout frameLayout = dialog.findViewById(R.id.videoSurfaceContainer);
                        //căna cứu vào tỉ lệ gốc của viieo-
                        final MediaPlayer[] mMediaPlayer = {new MediaPlayer()};
                        // Set when playback reaches the end and cleared on prepare or start. The
                        // controller reads it through isComplete.
                        final boolean[] mIsComplete = new boolean[1];
                        final ResizeSurfaceView videoSurface = dialog.findViewById(R.id.videoPreview);
                        //lấy thông tin video sau khi quay
                        final MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();

                        final int[] widthVideo = new int[1];
                        final int[] heightVideo = new int[1];
                        String duration;
                        try {
                            // NumberFormatException is an IllegalArgumentException, so a missing
                            // width or height lands in this catch too. Values not read stay 0 and
                            // the duration empty.
                            metaRetriver.setDataSource(pathFile);
                            widthVideo[0] = Integer.valueOf(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            heightVideo[0] = Integer.valueOf(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            duration = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            duration = "";
                        }
                        long timeLong = 0;
                        try {
                            // An empty or non-numeric duration leaves 0, shown as 00:00.
                            timeLong = Long.parseLong(duration);
                        } catch (NumberFormatException e) {
                        }
                        try {
                            metaRetriver.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Milliseconds are truncated to whole seconds: 75,400 ms gives 75 and
                        // 01:15.
                        String durationStr = MyService.changeCountTimeToString((int) (timeLong / 1000));
                        final int[] widthFra = {0};
                        final int[] heightFra = {0};
                        // Posted so the container has its laid-out size before the video is fitted
                        // into it.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                widthFra[0] = frameLayout.getWidth();
                                heightFra[0] = frameLayout.getHeight();
                                //chuyển về tỉ lệ cuả videio
                                float ratio = (float) heightVideo[0] / widthVideo[0];
                                // The video is fitted inside the container at its own aspect
                                // ratio. Portrait 1080x2280 in a 1000x1500 frame gives height 1500
                                // and width about 710. Landscape 1920x1080 gives width 1000 and
                                // height 562.
                                if (heightVideo[0] > widthVideo[0]) {
                                    //giãn video theo chiều dài->max
                                    heightVideo[0] = heightFra[0];
                                    widthVideo[0] = (int) (heightVideo[0] / ratio);
                                    if (widthVideo[0] > widthFra[0]) {
                                        widthVideo[0] = widthFra[0];
                                        heightVideo[0] = (int) (widthVideo[0] * ratio);
                                    }
                                } else {
                                    //giãn video theo chiều rộng
                                    widthVideo[0] = widthFra[0];
                                    heightVideo[0] = (int) (widthVideo[0] * ratio);
                                    if (heightVideo[0] > heightFra[0]) {
                                        heightVideo[0] = heightFra[0];
                                        widthVideo[0] = (int) (heightVideo[0] / ratio);
                                    }
                                }
                                Log.d(TAG, "surfaceChanged:xczxczxczx " + widthVideo[0] + "_" + heightVideo[0]+"_"+widthFra[0]+"+"+heightFra[0]);
                                videoSurface.adjustSize(widthFra[0], heightFra[0], widthVideo[0], heightVideo[0]);

                            }
                        });
                        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                mMediaPlayer[0].setDisplay(holder);
                                // Preparation starts only once a surface exists. Playback waits
                                // for the controller's start call.
                                mMediaPlayer[0].prepareAsync();
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                Log.d(TAG, "surfaceChanged: " + width + "_" + height);
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                // Setting the player to null makes every controller callback below
                                // skip it.
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].reset();
                                    mMediaPlayer[0].release();
                                    mMediaPlayer[0] = null;
                                }
                            }
                        });


                        // Maps the controller's play controls onto the shared player. Each call
                        // checks for null, because the surface or exit may already have released
                        // the player.
                        final VideoControllerView controller = new VideoControllerView.Builder(context, new VideoControllerView.MediaPlayerControlListener() {
                            @Override
                            public void start() {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].start();
                                    imgThumnail.setVisibility(View.GONE);
                                    mIsComplete[0] = false;
                                }
                            }

                            @Override
                            public void pause() {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].pause();
                                }
                            }

                            @Override
                            public int getDuration() {
                                return (mMediaPlayer[0] != null) ? ((int) mMediaPlayer[0].getDuration()) : ((int) 0);
                            }

                            @Override
                            public int getCurrentPosition() {
                                return (mMediaPlayer[0] != null) ? ((int) mMediaPlayer[0].getCurrentPosition()) : ((int) 0);
                            }

                            @Override
                            public void seekTo(int pos) {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].seekTo((int) pos);
                                }
                            }

                            @Override
                            public boolean isPlaying() {
                                return (mMediaPlayer[0] != null) ?
                                        (boolean) mMediaPlayer[0].isPlaying() : (boolean) false;
                            }

                            @Override
                            public boolean isComplete() {
                                return mIsComplete[0];
                            }

                            @Override
                            public int getBufferPercentage() {
                                // Local files need no buffering, so 0 is reported.
                                return 0;
                            }

                            @Override
                            public void exit() {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].reset();
                                    mMediaPlayer[0].release();
                                    mMediaPlayer[0] = null;
                                }
                            }
                        }).withVideoSurfaceView(videoSurface)
                                .canSeekVideo(true)
                                .pauseIcon(R.drawable.bt_pause).playIcon(R.drawable.bt_play)
                                .build((FrameLayout) dialog.findViewById(R.id.videoSurfaceContainer));
                        controller.setTimeLengthVideo(durationStr);
                        try {
                            mMediaPlayer[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // The data source and listeners are set now, and preparation waits for
                            // surfaceCreated. Errors here are logged and the dialog still shows.
                            mMediaPlayer[0].setDataSource(pathFile);
                            mMediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    videoSurface.setVisibility(View.VISIBLE);
                                    mIsComplete[0] = false;
                                }
                            });
                            mMediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mIsComplete[0] = true;
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A touch on the video or its background toggles the controller. Returning
                        // false lets the views handle the touch as well.
                        videoSurface.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                controller.toggleControllerView();
                                return false;
                            }
                        });
                        backgrounVideo.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                controller.toggleControllerView();
                                return false;
                            }
                        });
                        // Single-path list for the share and delete helpers, which take lists.
                        final ArrayList<String> temps = new ArrayList<>();
                        temps.add(pathFile);
                        final View.OnClickListener onClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // default shares the back branch, so any other view id also
                                // dismisses the dialog.
                                switch (v.getId()) {
                                    case R.id.btnBackPreview:
                                    default:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btnSharePreview:
                                        // The VM policy is replaced with an empty one before the
                                        // file is shared.
                                        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, temps, true);
                                        break;
                                    case R.id.btnDeletePreview:
                                        DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                                            @Override
                                            public void onResultOk() {
                                                DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                                                    @Override
                                                    public void deleteSuccess(boolean isSuccess, int totalDelete, ArrayList<String> lstPathError) {
                                                        // A successful delete closes the dialog. A failure
                                                        // keeps it open after the toast.
                                                        if (isSuccess) {
                                                            Toast.makeText(context, getString(R.string.xoa_thanh_cong, totalDelete), Toast.LENGTH_SHORT).show();
                                                            dialog.dismiss();
                                                        } else {
                                                            Toast.makeText(context, getString(R.string.xoa_that_bai, totalDelete), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                };
                                                android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                BaseAction.deleteBA(context, deleteMediaSuccess, temps);
                                            }

                                            @Override
                                            public void onResultCancel() {

                                            }
                                        };
                                        // Deleting asks for confirmation first, and only
                                        // onResultOk deletes.
                                        DialogUntil.showDialogConfirm(context, getString(R.string.xoa_mot_video), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, true);
                                        break;
                                    case R.id.btnEditPreview:
                                        Intent intent = new Intent(context, HomeActivity.class);
                                        intent.setAction("Edit");
                                        // Edit opens HomeActivity with the Edit action in a
                                        // cleared task and closes the dialog.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        btnBack.setOnClickListener(onClick);
                        btnDelete.setOnClickListener(onClick);
                        btnEdit.setOnClickListener(onClick);
                        btnShare.setOnClickListener(onClick);
                        dialog.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps that follow the countdown in checkChangeStatusRecoder, run immediately. A new
     * recording starts the time count; a resume, which has set statusRecoder to 150 already, keeps
     * the count that is running. It also sets isRecoder, which the stop handling uses to decide
     * whether the current file path belongs in the merge list.
     */
    private void startNotCountDown() {
        try {
            // Here TranferStartRecoder is posted on the main thread. The countdown path posts it
            // from its worker thread.
            EventBus.getDefault().post(new TranferStartRecoder(true));

            boolean isKeep = fileUntil.readFileBoolean("setting_an_cua_so");
            // The overlay is hidden or shown on the same setting_an_cua_so rule as after the
            // countdown.
            if (isKeep) {
                clearnAllViewWM();
                statusRecoder = TranferStopRecoder.TYPE_START;
                changeButtonIconMenu();
                updateNotification(false);
            } else {
                try {
                    // The add error is ignored when the bubble is already attached.
                    windowManager.addView(viewHomeWidget, paramsHome);//thêm  cửa sôf widget_menu ban dầu
                } catch (Exception e) {
                }

                viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                viewHomeWidget.viewHide.setVisibility(View.GONE);
                viewHomeWidget.viewShow.setVisibility(View.GONE);

                boolean isNew = statusRecoder == TranferStopRecoder.TYPE_STOP;
                statusRecoder = TranferStopRecoder.TYPE_START;
                typeShowWidget = TYPE_SHOW_COUNT_TIME;
                Log.d(TAG, "changeButtonIconMenu: ");
                if (isNew) {
                    runThreadCountTime();
                }
                updateNotification(false);
                changeButtonIconMenu();
                setTouchWindowmanager();
            }
            boolean isLac = fileUntil.readFileBoolean("setting_lac_dien_thoai");
            if (isLac) {
                Shake.ShakeListener shakeListener = new Shake.ShakeListener() {
                    @Override
                    public void hearShake() {
                        if (RecorderScreen.recording && isLac){
                            stopRecoder();
                            BaseAction.playVibrator(context);
                        }
                    }
                };
                SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                // A resume replaces the listener its start registered.
                if (shake != null) shake.stop();
                shake = new Shake(shakeListener);
                shake.start(sensorMgr);
            }
            isRecoder = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the record and home icons on all four menus, since any of them may open next. 152
     * shows resume and stop, 150 shows pause and stop, and any other value shows record and home.
     */
    private void changeButtonIconMenu() {
        Log.d(TAG, "changeButtonIconMenu: " + statusRecoder);
        switch (statusRecoder) {
            default:
                viewMenuFourLeft.btnRecord.setImageResource(R.drawable.ic_record);
                viewMenuFourLeft.btnHome.setImageResource(R.drawable.ic_home);
                viewMenuFourTop.btnRecord.setImageResource(R.drawable.ic_record);
                viewMenuFourTop.btnHome.setImageResource(R.drawable.ic_home);
                viewMenuFourRight.btnRecord.setImageResource(R.drawable.ic_record);
                viewMenuFourRight.btnHome.setImageResource(R.drawable.ic_home);
                viewMenuFourBotton.btnRecord.setImageResource(R.drawable.ic_record);
                viewMenuFourBotton.btnHome.setImageResource(R.drawable.ic_home);
                break;
            case TranferStopRecoder.TYPE_PAUSE:
                Log.d(TAG, "changeButtonIconMenu: pausweee");
                viewMenuFourLeft.btnRecord.setImageResource(R.drawable.ic_btn_resume_widget);
                viewMenuFourLeft.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourTop.btnRecord.setImageResource(R.drawable.ic_btn_resume_widget);
                viewMenuFourTop.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourRight.btnRecord.setImageResource(R.drawable.ic_btn_resume_widget);
                viewMenuFourRight.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourBotton.btnRecord.setImageResource(R.drawable.ic_btn_resume_widget);
                viewMenuFourBotton.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                break;
            case TranferStopRecoder.TYPE_START:
                viewMenuFourLeft.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourLeft.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourTop.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourTop.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourRight.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourRight.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourBotton.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourBotton.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                break;
        }
    }

    /**
     * Counts recording seconds on its own thread until statusRecoder becomes 151. Each pass posts
     * the time. While paused the count holds and the text blinks, blank for 400 ms and shown for
     * 600 ms. While recording it sleeps 1 s and adds one. Each call starts from 0.
     */
    private void runThreadCountTime() {
        final int[] count = {0};
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop ends only when status returns to stopped, so a paused recording keeps
                // this thread running.
                while (statusRecoder != TranferStopRecoder.TYPE_STOP) {
                    final String timeValue = changeCountTimeToString(count[0]);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            viewHomeWidget.tvTimeValue.setText(timeValue);
                            viewHomeWidget.viewShow.setVisibility(View.GONE);
                            viewHomeWidget.viewHide.setVisibility(View.GONE);
                            viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                        }
                    });
                    try {
                        if (statusRecoder == TranferStopRecoder.TYPE_PAUSE) {
                            // blink the time while paused
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    viewHomeWidget.tvTimeValue.setText("");
                                }
                            });
                            sleep(400);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    viewHomeWidget.tvTimeValue.setText(timeValue);
                                }
                            });
                            sleep(600);
                        } else {
                            sleep(1000);
                            count[0]++;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }

    /**
     * Formats whole seconds as mm:ss with two-digit fields. Minutes do not wrap into hours: 7
     * gives 00:07, 75 gives 01:15 and 3725 gives 62:05. A negative input takes the first branch,
     * so -5 gives 00:0-5.
     */
    public static String changeCountTimeToString(int time) {
        String timeValue = "";
        if (time < 60) {
            int second = time;
            if (second < 10) {
                timeValue = "00:" + "0" + second;
            } else {
                timeValue = "00:" + second;
            }
        } else {
            // From 60 s on, minutes and seconds are split and each is padded to two digits when
            // under 10.
            int phut = time / 60;
            int giay = time % 60;
            if (phut < 10) {
                if (giay < 10) {
                    timeValue = "0" + phut + ":" + "0" + giay;
                } else {
                    timeValue = "0" + phut + ":" + giay;
                }
            } else {
                if (giay < 10) {
                    timeValue = phut + ":" + "0" + giay;
                } else {
                    timeValue = phut + ":" + giay;
                }
            }
        }
        return timeValue;
    }


}
