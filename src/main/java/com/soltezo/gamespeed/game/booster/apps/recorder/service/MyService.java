/*
 * Runs as a foreground service that keeps a draggable floating bubble, four edge menus, a close
 * target and an optional camera view on screen as system overlays, and drives screenshots and
 * screen recording from them and from notification buttons. Notification buttons come back as
 * start intents that onStartCommand dispatches, while menu taps, recorder status, merge results
 * and camera errors arrive as EventBus events on the main thread. Recording is handed to
 * ServiceRecoder through startRecoder; this class tracks the state in statusRecoder, keeps paused
 * segment paths in lstFilePath and merges them before showing a preview dialog. Two worker loops,
 * the auto-hide tick and the per-second timer, read shared fields such as typeShowWidget,
 * timeOnTouch and statusRecoder and post every view change to the main looper.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.service;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseParams;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.SaveImageSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.MergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.capture.CaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.recoder.Shake;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCaptureWhenRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCloseApp;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCloseViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferErrorCamera;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferErrorRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferRemovePopupNotifi;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferShowDialogPermisstion;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferShowWidget;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferSizeViewClose;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStartRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStopRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferSuccessMergeVideo;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.HomeActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.ViewImageActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.library_video.ResizeSurfaceView;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.library_video.VideoControllerView;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewCloseWd;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewCountTime;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewFrame;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewHomeWidget;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewMenuFourBotton;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewMenuFourLeft;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewMenuFourRight;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget.ViewMenuFourTop;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overlay state lives in typeShowWidget: 0 expanded bubble, 1 menu open, 2 timer text, -1
 * collapsed hidden form, with -3 before the overlay is built. Which menu view is attached is kept
 * in typeAddView. Handlers that touch overlay views expect showWindowWidget to have built them
 * first.
 */
public class MyService extends Service {
    private static final  String TAG = "Myservice";
    /**
     * Intent actions that notification buttons send back to this service. onStartCommand switches
     * on the same literal strings, so a changed constant value needs the matching case label
     * changed too, or that button falls through to init.
     */
    public final static String ACTION_CAPTURE = "action_capture";
    public final static String ACTION_CLOSE = "action_close";
    public final static String ACTION_RECODER = "action_recoder";
    public final static String ACTION_EYE_VIEW = "action_eye_view";
    public final static String ACTION_PLAY = "action_play";
    public final static String ACTION_PAUSE = "action_pause";
    public final static String ACTION_STOP = "action_stop";
    public final static String ACTION_Exit = "action_exit";

    /**
     * Values stored in typeShowWidget; TYPE_SHOW_COUNT_TIME marks the bubble showing the running
     * timer, which touch-down and the menu code leave in place instead of expanding.
     */
    public final static int TYPE_SHOW_COUNT_TIME = 2;
    public final static int TYPE_SHOW_WIDGET_HIDE = -1;
    public final static int TYPE_SHOW_RECODER_MENU = -2;
    /**
     * Edge targets returned by checkLocationParam and consumed by moveParams to decide which
     * coordinate of paramsHome slides and in which direction.
     */
    public final static int MOVE_TO_TOP = 100;
    public final static int MOVE_TO_BOTTON = 101;
    public final static int MOVE_TO_LEFT = 102;
    public final static int MOVE_TO_RIGHT = 103;
    /**
     * Screen size in pixels, refreshed by getSizeScreen on each touch-down so a rotation is picked
     * up before positions are computed. The fields are static, so every instance shares them.
     */
    public static int WIDTH_SCREEN;
    /*Khoangr thoi gian show bang dieu khien*/
    public final static int TIME_SHOW_WIDGET = 4000;
    /**
     * statusBarHeight is read in init from the platform dimen resource. Window coordinates of the
     * bubble are measured below the status bar, so it is subtracted from raw touch y and added
     * when raw touches are compared with window positions.
     */
    private static int HEIGTH_SCREEN , statusBarHeight;
    /**
     * Id of the screenshot popup notification. Reusing one id makes each new popup replace the
     * previous one, and removePopupNotifi and onDestroy cancel it by this id.
     */
    private static int ID_POPUP_NOTIFI = 10;
    /**
     * Id shared by the idle foreground notification and the recording notification, so
     * updateNotification and startForegroundService replace each other in place instead of
     * stacking two entries.
     */
    public static int SCREEN_LOCK_NOTIFICATION = 1;
    // 150 = recording, 151 = stopped, 152 = paused
    private static int statusRecoder = 151;

    public final static int TYPE_SHOW_WIDGET_MENU = 1;
    public final static int TYPE_SHOW_WIDGET_SHOW = 0;
    /**
     * Values of typeAddView naming the attached menu view; 0 means none. removeViewMenu and
     * addViewMenu act on a menu view only when typeAddView equals one of these.
     */
    public final static int ADD_VIEW_MENU_FOUR_LEFT = 200;
    public final static int ADD_VIEW_MENU_FOUR_TOP = 201;
    public final static int ADD_VIEW_MENU_FOUR_RIGHT = 202;
    public final static int ADD_VIEW_MENU_FOUR_BOTTON = 203;
    /**
     * Used as both the channel id and the channel name for the idle and recording notifications.
     */
    public static String STR_ID_NOTIFI = "Notification";

    private WindowManager windowManager;
    public static Intent saveIntent;
    private Context context;
    private ViewHomeWidget viewHomeWidget;
    /**
     * One LayoutParams per overlay role, all made by BaseParams in showWindowWidget. paramsHome is
     * mutated in place by drags, edge snapping and menu placement and keeps the bubble position
     * while the view is removed and added again.
     */
    private WindowManager.LayoutParams paramsHome , paramsClose , paramsMenu,paramsFrame,paramViewCamera;
    /**
     * Rebuilt by startForegroundService and updateNotification on each call; captureScreen uses
     * its own local builder of the same name for the popup.
     */
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    private ViewCloseWd viewCloseWd;
    private ViewCountTime viewCountTime;
    private ViewMenuFourBotton viewMenuFourBotton;
    private ViewMenuFourLeft viewMenuFourLeft;
    private ViewMenuFourTop viewMenuFourTop;
    private ViewMenuFourRight viewMenuFourRight;
    private ViewCamera viewCamera;
    private ViewFrame viewFrame;
    /**
     * Recording-notification layout created in startForegroundService and changed by
     * updateNotification, so updateNotification relies on startForegroundService having run at
     * least once in this instance.
     */
    RemoteViews smallViewNotifi;
    private HandlingMyService handlingMyService;
    /**
     * Reads boolean and string settings by key. It is created in init, so handlers that read
     * settings rely on init having run in this instance.
     */
    FileUntil fileUntil;
     /**
      * Static guard so one overlay set is built at a time. showWindowWidget sets it; dropping the
      * bubble on the close target and onDestroy clear it so the overlay can be rebuilt.
      */
     private static boolean createWidgeted = false;

    /**
     * Time of the last interaction in milliseconds. The auto-hide loop only counts while it is
     * non-zero, so touch-down sets it to 0 and a held bubble never collapses under the finger.
     */
    private long timeOnTouch =0   ;
    /**
     * typeShowWidget starts at -3, matching no case in the auto-hide loop, until showWindowWidget
     * sets the expanded state.
     */
    private int typeShowWidget = -3 ,typeAddView = 0;
    /**
     * isMoved asks the auto-hide loop to snap the bubble to an edge on its next tick. isStopMove
     * is set on touch-down and makes a running snap thread return, so a new drag is not fought by
     * an old animation.
     */
    private boolean isMoved = false , isStopMove = false;
    /**
     * volatile so the loop in runThreadCheckTimeShow sees a replacement or a null written from the
     * main thread and leaves its while condition.
     */
    private volatile Thread checkTime,move;
    /**
     * Shake-to-stop listener of the running recording. Each start stops the previous one; it is
     * stopped when recording stops (161) and when the service is destroyed.
     */
    private Shake shake;
    /**
     * Bubble position at touch-down, compared on move and on release to tell a tap from a drag by
     * a 2 px threshold.
     */
    private int []locationLastParamsHome = new int[]{0,0};
    /**
     * stopThreadShow only pauses the auto-hide loop, which ends with the service. isRecoder is true
     * while a segment started by startNotCountDown is running and false after a pause or stop.
     */
    private boolean  stopThreadShow = false , isRecoder= false;
    /**
     * The camera view side limits come from getSizeScreen, the close target side from a
     * TranferSizeViewClose event and the bubble width from a post after layout. Each stays 0 until
     * its source runs.
     */
    private int sizeViewCameraMin =0;
    private int sizeViewCameraMax =0;
    private int sizeViewClose =0 ;
    private int sizeViewHome =0 ;
    /**
     * True while the finger is over the close target during a drag; ACTION_UP checks it to close
     * the overlay instead of snapping the bubble to an edge.
     */
    private boolean isClearn = false;
    /**
     * Paths of recorded segments, one added per pause plus the final one on stop. The list is
     * cleared after a merge, or on a stop whose only segment is previewed as it is.
     */
    private ArrayList<String> lstFilePath = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate means the sticky subscribers, checkShowWidget and
        // checkChangeStatusRecoder, receive any matching sticky event posted earlier during this
        // registration.
        EventBus.getDefault().register(this);
        // The application context is used for every overlay view, toast, notification and the
        // preview dialog created by this class.
        context=getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * Unregisters from the bus and resets createWidgeted so a new instance rebuilds the overlay.
     * It closes the camera view. The other overlay views are not removed here: ACTION_CLOSE removes
     * them and the close target before stopping.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        createWidgeted = false;
        // Clearing checkTime makes the auto-hide loop see that it no longer owns the field and end
        // after its current sleep.
        checkTime = null;
        if(shake!=null){
            shake.stop();
        }
        // Reuses the camera close handler; it does nothing when no camera view is attached.
        checkCloseViewCamera(new TranferCloseViewCamera(true));
        cancelNotification(ID_POPUP_NOTIFI,this);
        cancelNotification(SCREEN_LOCK_NOTIFICATION,this);
        // Cancels every notification of this app, including the success_capture popup, after the
        // two ids above.
        notificationManager.cancelAll();
    }
    /**
     * Static helper that cancels one notification id from any context; a null manager is skipped.
     */
    public static void cancelNotification(int notificationId,Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        if (null != notificationManager)
            notificationManager.cancel(notificationId);
    }

    /**
     * Dispatches on the intent action. A null intent, an intent with no action or an unknown
     * action runs init, which posts the foreground notification and builds the overlay when
     * permitted. The result is whatever Service returns by default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String action = intent.getAction();

            if(action!=null){
                switch(action)
                {

                    // The shade is closed first and captureScreen runs after a 650 ms sleep on a
                    // worker thread, posted back to the main looper because it touches views.
                    case "action_capture":
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        new Thread(){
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
                    // A running recording is stopped before teardown. stopRecoder re-adds the
                    // bubble, and clearnAllViewWM then removes it together with the menus and
                    // backdrop.
                    case "action_close":
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        if(RecorderScreen.recording){
                            stopRecoder();
                        }
                        clearnAllViewWM();
                        // clearnAllViewWM leaves the close target; onDestroy closes the camera.
                        try{
                            // clearnAllViewWM leaves the close target attached, so it is removed
                            // here; a failure is only logged.
                            windowManager.removeView(viewCloseWd);
                        }catch (RuntimeException e) {
                            e.printStackTrace();
                        }

                        // Posts TranferStopForeground so other subscribers learn the foreground
                        // service is going away, then stops the service.
                        EventBus.getDefault().post(new TranferStopForeground(true));
                        stopForeground(true);
                        stopSelf();
                        onDestroy();
                        break;
                    // Stops the service without stopping a recording or removing the overlay
                    // views, unlike action_close.
                    case "action_exit":
                        stopForeground(true);
                        stopSelf();
                        onDestroy();
                        break;
                    // false asks ServiceRecoder for a new recording; the resume paths pass true.
                    case "action_recoder":
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        startRecoder(false);
                        break;
                    case "action_play":
                        // Resuming from the notification sets the state to 150, swaps the
                        // notification button back to pause and, like the menu's resume path in
                        // checkClickViewMenu, calls startRecoder(true).
                        statusRecoder = 150;
                        changeButtonIconMenu();
                        updateNotification(false);
                        startRecoder(true);
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    // stopRecoder also restores the idle notification through
                    // startForegroundService.
                    case "action_stop":
                        stopRecoder();
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    case "action_pause":
                        pauseRecoder();
                        updateNotification(true);
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    // Toggles the floating camera view. setTouchWindowmanager runs after each
                    // change so a newly added camera view gets its drag and resize listener.
                    case "action_eye_view":
                        if(viewCamera==null){
                            viewCamera = new ViewCamera(context);
                            windowManager.addView(viewCamera,paramViewCamera);
                            setTouchWindowmanager();
                        }else {
                            viewCamera.closeCamera();
                            windowManager.removeView(viewCamera);
                            viewCamera=null;
                            setTouchWindowmanager();
                        }
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;

                    default:
                        init();
                        break;
                }
            }else{
                init();
            }
        }else{
            init();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void init(){
        // Order matters: the status bar height feeds the bubble's starting position, and
        // startForegroundService may build the overlay. handlingMyService and fileUntil are
        // created anew on every init call.
        statusBarHeight = getStatusBarHeight();
        startForegroundService();
        handlingMyService = new HandlingMyService(context);
        fileUntil = new FileUntil(context);
    }
    /**
     * Builds the idle notification with a normal and a big custom layout, keeps the builder in the
     * field and posts the notification as the foreground one. Overlay buttons and notification
     * buttons send intents back to this service. The overlay is created here only while
     * createWidgeted is false.
     */
    private void startForegroundService(){
        RemoteViews bigViewNotifi = new RemoteViews(getPackageName(),R.layout.notifi_big);
        RemoteViews normalViewNotifi = new RemoteViews(getPackageName(),R.layout.notifi_small);
        smallViewNotifi = new RemoteViews(getPackageName(),R.layout.notifi_recoder);

        // The same activity intent backs several PendingIntents; distinct request codes keep them
        // as separate PendingIntents, because FLAG_CANCEL_CURRENT would otherwise cancel the
        // earlier one with the same code and intent.
        Intent intentActivity = new Intent(MyService.this, HomeActivity.class);
        intentActivity.setAction("left");
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent openApp = PendingIntent.getActivity(MyService.this, 1001, intentActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.home_big_noti, openApp);
        PendingIntent openApp1 = PendingIntent.getActivity(MyService.this, 1002, intentActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        normalViewNotifi.setOnClickPendingIntent(R.id.home_small_noti, openApp1);
        /*-----------------------------------------------------------------*/
        Intent intentRecoder = new Intent(MyService.this, MyService.class);
        // Both record buttons of the big layout and the one in the normal layout start this
        // service with ACTION_RECODER, handled in onStartCommand.
        intentRecoder.setAction(ACTION_RECODER);
        PendingIntent openRecoder = PendingIntent.getService(MyService.this, 1003, intentRecoder, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.record_big_noti,openRecoder);
        PendingIntent openRecoder1 = PendingIntent.getService(MyService.this, 1004, intentRecoder, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.btn_status_big_noti,openRecoder1);
        PendingIntent openRecoder2 = PendingIntent.getService(MyService.this, 10005, intentRecoder, PendingIntent.FLAG_CANCEL_CURRENT);
        normalViewNotifi.setOnClickPendingIntent(R.id.recoder_small_noti,openRecoder2);
        /*-------------------------------ACTION_CAPTURE----------------------------------*/
        Intent intentCapture = new Intent(MyService.this, MyService.class);
        // Capture buttons start this service with ACTION_CAPTURE, which closes the shade and waits
        // before taking the shot.
        intentCapture.setAction(ACTION_CAPTURE);
        PendingIntent openCapture = PendingIntent.getService(MyService.this, 1006, intentCapture, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.capture_big_noti,openCapture);
        PendingIntent openCapture1 = PendingIntent.getService(MyService.this, 1007, intentCapture, PendingIntent.FLAG_CANCEL_CURRENT);
        normalViewNotifi.setOnClickPendingIntent(R.id.capture_small_noti,openCapture1);

        /*-------------------------------EYE----------------------------------*/
        Intent intentEye = new Intent(MyService.this, MyService.class);
        intentEye.setAction(ACTION_EYE_VIEW);
        PendingIntent openEye = PendingIntent.getService(MyService.this, 1008, intentEye, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.eye_big_noti,openEye);
        PendingIntent openEye1 = PendingIntent.getService(MyService.this, 1009, intentEye, PendingIntent.FLAG_CANCEL_CURRENT);
        normalViewNotifi.setOnClickPendingIntent(R.id.eye_small_noti,openEye1);

        /*-------------------------------Close----------------------------------*/
        Intent intentClose = new Intent(MyService.this, MyService.class);
        intentClose.setAction(ACTION_CLOSE);
        PendingIntent openClose = PendingIntent.getService(MyService.this, 1010, intentClose, PendingIntent.FLAG_CANCEL_CURRENT);
        bigViewNotifi.setOnClickPendingIntent(R.id.close_big_noti,openClose);
        PendingIntent openClose1 = PendingIntent.getService(MyService.this, 1011, intentClose, PendingIntent.FLAG_CANCEL_CURRENT);
        normalViewNotifi.setOnClickPendingIntent(R.id.close_small_noti,openClose1);

        PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this, 1012, intentActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        // The builder sets auto-cancel, but the flags assignment below replaces all flags, leaving
        // the notification marked ongoing only.
        builder = new NotificationCompat.Builder(MyService.this, STR_ID_NOTIFI)
                .setSmallIcon(R.drawable.ic_app)
                .setAutoCancel(true)
                .setCustomContentView(normalViewNotifi)
                .setCustomBigContentView(bigViewNotifi)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        if(notificationManager==null){
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // On API 26 and above the channel is created once and reused by later calls; an existing
        // channel keeps its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(STR_ID_NOTIFI) == null) {
                NotificationChannel channel =
                        new NotificationChannel(STR_ID_NOTIFI, STR_ID_NOTIFI, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        // Posted under SCREEN_LOCK_NOTIFICATION, so the idle notification replaces the recording
        // one after a stop.
        startForeground(SCREEN_LOCK_NOTIFICATION, notification);
        // Overlay creation needs the draw-over-apps permission on API 23 and above. Without it the
        // service runs with the notification only, and checkShowWidget can build the bubble later.
        if(!createWidgeted){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)){
                    showWindowWidget();
                }
            } else {
                showWindowWidget();
            }
        }
    }

    /**
     * Builds the recording notification from smallViewNotifi and posts it under
     * SCREEN_LOCK_NOTIFICATION, replacing the idle one. status true means paused: the toggle shows
     * play and sends ACTION_PLAY; false shows pause and sends ACTION_PAUSE. Stop, capture and exit
     * buttons are wired on every call, and any exception is only logged.
     */
    private void updateNotification(boolean status){
        try {
            Log.d(TAG, "updateNotification: "+status);
            if(status){
                smallViewNotifi.setImageViewResource(R.id.pause_recoder_notifi,R.drawable.ic_play_noti);
                Intent pauseIntent = new Intent(MyService.this, MyService.class);
                pauseIntent.setAction(ACTION_PLAY);
                // Play and pause use different request codes, 1024 and 1020, so switching the
                // toggle creates a separate PendingIntent rather than reusing the other one.
                PendingIntent openPause = PendingIntent.getService(MyService.this, 1024, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                smallViewNotifi.setOnClickPendingIntent(R.id.pause_recoder_notifi,openPause);
            }else{
                smallViewNotifi.setImageViewResource(R.id.pause_recoder_notifi,R.drawable.ic_pause_noti);
                Intent pauseIntent = new Intent(MyService.this, MyService.class);
                pauseIntent.setAction(ACTION_PAUSE);
                PendingIntent openPause = PendingIntent.getService(MyService.this, 1020, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                smallViewNotifi.setOnClickPendingIntent(R.id.pause_recoder_notifi,openPause);
            }
            Intent intentStop = new Intent(MyService.this, MyService.class);
            intentStop.setAction(ACTION_STOP);
            PendingIntent openStop = PendingIntent.getService(MyService.this, 1021, intentStop, PendingIntent.FLAG_CANCEL_CURRENT);
            smallViewNotifi.setOnClickPendingIntent(R.id.stop_recoder_notifi,openStop);

            PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this, 1022, intentStop, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent capture = new Intent(MyService.this, MyService.class);
            capture.setAction(ACTION_CAPTURE);
            PendingIntent openCapture = PendingIntent.getService(MyService.this, 1023, capture, PendingIntent.FLAG_CANCEL_CURRENT);
            smallViewNotifi.setOnClickPendingIntent(R.id.capture_recoder_notifi,openCapture);
//----------------------------------------------------------------------------------------------------------
            Intent exit = new Intent(MyService.this, MyService.class);
            exit.setAction(ACTION_Exit);
            PendingIntent openExit = PendingIntent.getService(MyService.this, 1030, exit, PendingIntent.FLAG_CANCEL_CURRENT);
            smallViewNotifi.setOnClickPendingIntent(R.id.capture_finish,openExit);
//----------------------------------------------------------------------------------------------------------

            builder = new NotificationCompat.Builder(MyService.this, STR_ID_NOTIFI)
                    .setSmallIcon(R.drawable.ic_app)
                    .setAutoCancel(true)
                    .setCustomContentView(smallViewNotifi)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            if(notificationManager==null){
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(STR_ID_NOTIFI) == null) {
                    NotificationChannel channel =
                            new NotificationChannel(STR_ID_NOTIFI, STR_ID_NOTIFI, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);
                }
            } else {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }
            // notify under the foreground id updates the notification shown by startForeground
            // instead of adding a new one.
            notificationManager.notify(SCREEN_LOCK_NOTIFICATION,notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the current display size into the static fields and derives the camera view size range
     * from the shorter side. Example: a 1080 x 2340 portrait screen gives max 1080 - 150 = 930 and
     * min 930 / 4 = 232 with integer division.
     */
    private void getSizeScreen(){

        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        WIDTH_SCREEN = size.x;
        HEIGTH_SCREEN = size.y;
        if(WIDTH_SCREEN < HEIGTH_SCREEN){
            sizeViewCameraMax = WIDTH_SCREEN - 150;
            sizeViewCameraMin =(int) (( WIDTH_SCREEN- 150) /4);
        }else {
            sizeViewCameraMax = HEIGTH_SCREEN - 150;
            sizeViewCameraMin =(int) (( HEIGTH_SCREEN- 150) /4);
        }
    }

    /**
     * Builds every overlay view and its LayoutParams, places the bubble at the bottom centre,
     * attaches it with the hidden close target, and starts the auto-hide loop and touch handling.
     * The four menus and the backdrop are added and then removed again, so only the bubble and the
     * close target stay attached.
     */
    private void showWindowWidget() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if(context==null){
            Log.d("checkShowWidfsdfsdget", "showWindowWidget: "+context);
        }else {
            Log.d("checkShowWidfsdfsdget", "fafsfasfsafasfsa: "+context);
        }
        // Set before building so checkShowWidget and startForegroundService skip building while
        // this set exists.
        createWidgeted = true;
        BaseParams baseParams = new BaseParams();
        viewHomeWidget = new ViewHomeWidget(context);
        viewMenuFourBotton = new ViewMenuFourBotton(context);
        viewMenuFourRight = new ViewMenuFourRight(context);
        viewMenuFourTop = new ViewMenuFourTop(context);
        viewMenuFourLeft = new ViewMenuFourLeft(context);
        viewCountTime = new ViewCountTime(context);
        viewFrame = new ViewFrame(context);
        viewFrame.setWeightSum(1.0f);
        getSizeScreen();
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
        paramsHome = baseParams.create();
        paramsClose = baseParams.create();
        paramsMenu = baseParams.create();
        paramsFrame = baseParams.create();
        paramViewCamera = baseParams.create();
        viewCloseWd = new ViewCloseWd(context);
        /*Viewframe*/
        paramsFrame.flags = paramsFrame.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // The backdrop frame covers the whole screen behind an open menu; its touch listener
        // closes the menu on any touch-down.
        paramsFrame.width = WindowManager.LayoutParams.MATCH_PARENT;
        paramsFrame.height = WindowManager.LayoutParams.MATCH_PARENT;
        paramsFrame.x=0;
        paramsFrame.y=0;

        /*      Viewcamera      */
        paramViewCamera.flags = paramViewCamera.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        paramViewCamera.x=10;
        paramViewCamera.y=10;

        // Placeholder position; checkShowMenuWidget computes the real menu position before each
        // addViewMenu.
        paramsMenu.x=-100;
        paramsMenu.y=-100;

        // Measuring with unspecified specs gives the bubble's natural height before it is
        // attached; it is used for both axes. Example: 1080 x 2340 with a 63 px status bar and a
        // 150 px bubble gives x = 465 and y = 2340 - 63 - 150 - 5 = 2122.
        viewHomeWidget.measure(0,0);

        /*-------------------------------------------*/
        int value = viewHomeWidget.getMeasuredHeight();
        paramsHome.x = (WIDTH_SCREEN - value) / 2;
        paramsHome.y = (HEIGTH_SCREEN - statusBarHeight - value - 5);
         /*----------------------------------*/
        viewHomeWidget.viewShow.setVisibility(View.VISIBLE);

        try {
            windowManager.addView(viewCloseWd,paramsClose);
            windowManager.addView(viewHomeWidget, paramsHome);
            windowManager.addView(viewMenuFourLeft,paramsHome);
            windowManager.addView(viewMenuFourTop,paramsMenu);
            windowManager.addView(viewMenuFourRight,paramsMenu);
            windowManager.addView(viewMenuFourBotton,paramsMenu);
            windowManager.addView(viewFrame,paramsFrame);

            // The close target stays hidden until a drag moves the bubble.
            viewCloseWd.setVisibility(View.GONE);
            windowManager.removeView(viewMenuFourLeft);
            windowManager.removeView(viewMenuFourTop);
            windowManager.removeView(viewMenuFourRight);
            windowManager.removeView(viewMenuFourBotton);
            windowManager.removeView(viewFrame);
            viewCloseWd.setVisibility(View.GONE);
            windowManager.updateViewLayout(viewHomeWidget, paramsHome);
        }catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "errrrrrrrrrrrrrrrrrrrrrrrrr: ");
        }catch (IllegalArgumentException e ){

        }
        // The bubble's width exists only after layout, so it is read in a posted runnable; until
        // then sizeViewHome is 0, which affects centring the bubble on the close target.
        viewHomeWidget.viewShow.post(new Runnable() {
            @Override
            public void run() {
                 sizeViewHome = viewHomeWidget.viewShow.getWidth();
            }
        });
        // Starting in the expanded state with timeOnTouch set makes the loop collapse the bubble
        // after TIME_SHOW_WIDGET ms unless it is touched.
        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        runThreadCheckTimeShow();
        setTouchWindowmanager();
        timeOnTouch = System.currentTimeMillis();
    }

    /**
     * Looks up the platform dimen by name and returns 0 when it does not exist, in which case
     * positions ignore a status bar.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Clears stopThreadShow so the auto-hide loop works again, then installs fresh touch listeners
     * on the bubble, the backdrop frame and, when attached, the camera view. It is called after
     * overlay changes; each call replaces the earlier listeners, and their drag state starts
     * empty.
     */
    private void setTouchWindowmanager(){
        stopThreadShow = false;
        viewHomeWidget.findViewById(R.id.layoutWidget).setOnTouchListener(new View.OnTouchListener() {
            private float xLayout,yLayout,xTouch,yTouch;
            int xValue,yValue;
            int []temp = new int[2];
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(view.getId()==R.id.layoutWidget){
                    switch (event.getAction()){
                        // Touch-down refreshes the screen size, stops a running snap, expands a
                        // collapsed bubble unless it shows the timer, and pauses auto-hide by
                        // zeroing timeOnTouch. It records the finger's offset inside the bubble so
                        // moves keep the same grab point.
                        case MotionEvent.ACTION_DOWN:
                            getSizeScreen();
                            isStopMove = true;
                            if(typeShowWidget != TYPE_SHOW_COUNT_TIME){
                                viewHomeWidget.viewHide.setVisibility(View.GONE);
                                viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
                                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                                 /*----------------------------------*/
                                timeOnTouch = 0;
                            }
                            viewHomeWidget.findViewById(R.id.layoutWidget).getLocationOnScreen(temp);
                            xLayout = temp[0];
                            yLayout = temp[1];
                            xTouch = event.getRawX();
                            yTouch = event.getRawY();
                            // Offset of the finger from the bubble's top-left corner. Example: a
                            // bubble drawn at (465, 2185) touched at (500, 2220) gives an offset
                            // of (35, 35).
                            xValue = (int) Math.abs(xLayout - xTouch) ;
                            yValue = (int) Math.abs(yLayout- yTouch) ;
                            locationLastParamsHome[0]= paramsHome.x;
                            locationLastParamsHome[1]= paramsHome.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Each move shows the close target. If the finger is inside its square
                            // the bubble is centred on it and isClearn marks a pending close.
                            viewCloseWd.setVisibility(View.VISIBLE);
                            int xEvent = (int) event.getRawX();
                            int yEvent = (int) event.getRawY();

                            int xClose =paramsClose.x;
                            int yClose =paramsClose.y;
                            int hLayout = sizeViewClose;
                            int wLayout = sizeViewClose;

                            // The close target's y is a window coordinate, so statusBarHeight is
                            // added before comparing with raw touch y. Example: target at (465,
                            // 2040) with side 150 and a 63 px status bar accepts x in 465..615 and
                            // y in 2103..2253.
                            if(xEvent >= xClose && xEvent<= xClose + wLayout && yEvent>=(yClose + statusBarHeight) && yEvent <= (yClose + statusBarHeight + hLayout)){
                                paramsHome.x = (int) ((xClose + sizeViewClose /2 )-sizeViewHome/2);
                                paramsHome.y =(int) (( yClose  + sizeViewClose /2 )-sizeViewHome/2);
                                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                                isClearn = true;
                            }else {
                                isClearn = false;
                                // Moving more than 2 px on either axis while a menu is open closes
                                // the menu, which was placed relative to the old bubble position.
                                if ((Math.abs(paramsHome.y - locationLastParamsHome[1]) >2 || Math.abs(paramsHome.x - locationLastParamsHome[0])>2 )&& typeShowWidget == TYPE_SHOW_WIDGET_MENU) {
                                    removeViewMenu();
                                    typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                                }
                                int wView = viewHomeWidget.getWidth();
                                int hView = viewHomeWidget.getHeight();
                                // Moves only while the whole bubble stays on screen and below the
                                // status bar; otherwise the event is returned as not handled and
                                // the bubble keeps its place. Subtracting statusBarHeight converts
                                // raw y back to window y.
                                if(xEvent - xValue > 0  && wView + xEvent - xValue < WIDTH_SCREEN &&yEvent - yValue > statusBarHeight && hView +yEvent - yValue < HEIGTH_SCREEN){
                                    paramsHome.x =  (int) (xEvent - xValue );
                                    paramsHome.y =  (int) (yEvent - yValue - statusBarHeight +2);
                                    windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                                    viewHomeWidget.findViewById(R.id.layoutWidget).getLocationOnScreen(temp);
                                }else {

                                    return false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Released on the close target: unless setting_khong_dong_ud is true,
                            // a recording is stopped and the service stops. The overlay is removed
                            // either way and createWidgeted cleared so a later TranferShowWidget
                            // can rebuild it.
                            if(isClearn){
                                if(!fileUntil.readFileBoolean("setting_khong_dong_ud")){
                                    if(RecorderScreen.recording){
                                        stopRecoder();
                                    }
                                    stopForeground(true);
                                    EventBus.getDefault().post(new TranferCloseApp(true));
                                    stopSelf();
                                }
                                windowManager.removeView(viewCloseWd);
                                clearnAllViewWM();
                                createWidgeted = false;
                                isMoved = true;
                            }else {
                                // Otherwise the release hides the close target, restarts the
                                // auto-hide countdown and sets isMoved so the loop snaps the
                                // bubble to the nearest edge.
                                viewCloseWd.setVisibility(View.GONE);
                                timeOnTouch = System.currentTimeMillis();
                                isMoved = true;
                                isStopMove = false;
                                // Counted as a tap when either axis changed by less than 2 px. A
                                // tap closes an open menu, or opens one, keeping the timer text
                                // inside when the timer was showing.
                                if(Math.abs(paramsHome.y - locationLastParamsHome[1]) <2 || Math.abs(paramsHome.x - locationLastParamsHome[0])<2){
                                    if(typeShowWidget == TYPE_SHOW_WIDGET_MENU){
                                        removeViewMenu();
                                        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                                    }
                                    else if(typeShowWidget == TYPE_SHOW_COUNT_TIME){
                                        checkShowMenuWidget(true);
                                        setTouchWindowmanager();
                                    }else {
                                        checkShowMenuWidget(false);
                                        setTouchWindowmanager();
                                    }
                                }else {
                                    // After a drag the expanded state is kept unless the bubble
                                    // shows the timer.
                                    if(typeShowWidget != TYPE_SHOW_COUNT_TIME){
                                        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
                                    }

                                }
                            }
                            isClearn = false;
                            break;
                    }
                }
                return true;
            }
        });
        // Any touch-down on the full-screen backdrop closes the open menu; returning false leaves
        // the event unconsumed.
        viewFrame.findViewById(R.id.layoutFrame).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v.getId()==R.id.layoutFrame){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        removeViewMenu();
                    }
                }
                return false;
            }
        });
        // The camera view listener either moves or resizes the view, chosen at touch-down by where
        // the finger lands.
        if(viewCamera!=null){
            viewCamera.findViewById(R.id.viewTextureCamera).setOnTouchListener(new View.OnTouchListener() {
                private float xLayout,yLayout,xTouch,yTouch;
                int xValue,yValue;
                int []temp = new int[2];
                boolean enableMove = true;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            getSizeScreen();
                            viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                            xLayout = temp[0];
                            yLayout = temp[1];
                            xTouch = event.getRawX();
                            yTouch = event.getRawY();
                            Log.d(TAG, "onTouch: "+xLayout+"_"+yLayout+"_"+viewCamera.getWidth()+"_"+viewCamera.getHeight()+"_"+xTouch+"_"+yTouch);
                            // a touch in the bottom-right corner resizes the camera view instead of moving it
                            if (xTouch > (xLayout + viewCamera.getWidth() - 100) && yTouch > (yLayout + viewCamera.getHeight() -100)){
                                enableMove = false;
                            }else {
                                enableMove = true;
                            }
                            Log.d(TAG, "setTouchWindowmanager: 2222222____"+sizeViewCameraMin);
                            // Grab offset for moving, measured like the bubble's.
                            xValue = (int) Math.abs(xLayout - xTouch) ;
                            yValue = (int) Math.abs(yLayout- yTouch) ;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // While resizing, the view stays square. While moving, it follows the
                            // finger within the same on-screen bounds as the bubble, without the
                            // status bar conversion.
                            viewCamera.isMove();
                            if(!enableMove){
                                Log.d(TAG, "onTouch: move zooooom");
                                int wV = viewCamera.getWidth();
                                viewCamera.getHeight();
                                int xEvent = (int) event.getRawX();
                                int yEvent = (int) event.getRawY();
                                // Resizing stops once the current width is outside the limits; the
                                // clamp below keeps new sizes 10 px inside the range so the next
                                // move still passes this check.
                                if(wV < sizeViewCameraMin || wV > sizeViewCameraMax){
                                    Log.d(TAG, "onTouch: utour");
                                    return false;
                                }
                                // The new side is the old side plus the larger signed finger delta
                                // since the last event. Example: side 400 with deltas (+30, +10)
                                // gives 430; with a 930 maximum, 950 would become 920.
                                int xEventCha = xEvent - (int)xTouch;
                                int yEventCha = yEvent - (int)yTouch;
                                int wView1 = ((RelativeLayout.LayoutParams)viewCamera.layout.getLayoutParams()).width;
                                int wView2 = 0;
                                if(xEventCha > yEventCha){
                                    wView2 = wView1 +xEventCha;
                                }else{
                                    wView2 = wView1 +yEventCha;
                                }
                                if(wView2 > sizeViewCameraMax){
                                    wView2= sizeViewCameraMax -10;
                                }
                                if(wView2 < sizeViewCameraMin){
                                    wView2= sizeViewCameraMin +10;
                                }
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wView2, wView2);
                                viewCamera.layout.setLayoutParams(lp);
                                windowManager.updateViewLayout(viewCamera,paramViewCamera);
                                viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                                // Advancing the touch origin makes each move apply only the delta
                                // since the previous event.
                                xTouch = xEvent;
                                yTouch = yEvent;
                            }else {
                                Log.d(TAG, "onTouch: 66666666");
                                int wV = viewCamera.getWidth();
                                int hV = viewCamera.getHeight();
                                int xEvent = (int) event.getRawX();
                                int yEvent = (int) event.getRawY();
                                if(xEvent - xValue > 0  && wV + xEvent - xValue < WIDTH_SCREEN &&yEvent - yValue > statusBarHeight && hV +yEvent - yValue < HEIGTH_SCREEN){
                                    paramViewCamera.x =  xEvent - xValue ;
                                    paramViewCamera.y =  yEvent - yValue;
                                    windowManager.updateViewLayout(viewCamera,paramViewCamera);
                                    viewCamera.findViewById(R.id.viewTextureCamera).getLocationOnScreen(temp);
                                }else {

                                    return false;
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Closes the menu named by typeAddView, re-lays out the bubble, resets the menu position and
     * returns to the expanded state unless the timer is showing. Removing the backdrop tolerates
     * it not being attached, and typeAddView is reset to 0 so a second call removes no menu view.
     */
    private void removeViewMenu(){
        try {
            windowManager.removeView(viewFrame);
        }catch (IllegalArgumentException ee){
            ee.printStackTrace();
        }

        switch (typeAddView){
            case ADD_VIEW_MENU_FOUR_LEFT:
                windowManager.removeView(viewMenuFourLeft);
                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_BOTTON:
                windowManager.removeView(viewMenuFourBotton);
                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_RIGHT:
                windowManager.removeView(viewMenuFourRight);
                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                break;
            case ADD_VIEW_MENU_FOUR_TOP:
                windowManager.removeView(viewMenuFourTop);
                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                break;
        }
        paramsMenu.x= 0;
        paramsMenu.y=0;
        setTouchWindowmanager();
        if(typeShowWidget != TYPE_SHOW_COUNT_TIME){
            typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        }
        typeAddView = 0;
    }

    /**
     * Detaches the bubble and adds it back after the backdrop and the menu so it sits above both
     * and stays touchable. Callers set typeAddView and paramsMenu first.
     */
    private void addViewMenu(){

        windowManager.removeView(viewHomeWidget);
        windowManager.addView(viewFrame,paramsFrame);

        switch (typeAddView){
            case ADD_VIEW_MENU_FOUR_LEFT:
                windowManager.addView(viewMenuFourLeft,paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_BOTTON:
                windowManager.addView(viewMenuFourBotton,paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_RIGHT:
                windowManager.addView(viewMenuFourRight,paramsMenu);
                break;
            case ADD_VIEW_MENU_FOUR_TOP:
                windowManager.addView(viewMenuFourTop,paramsMenu);
                break;
        }

        windowManager.addView(viewHomeWidget, paramsHome);

        setTouchWindowmanager();
        // Starts the auto-hide countdown, so an untouched menu closes after TIME_SHOW_WIDGET ms.
        timeOnTouch = System.currentTimeMillis();
        typeShowWidget = TYPE_SHOW_WIDGET_MENU;
    }

    /**
     * Opens the menu next to the bubble. The bubble's top-left corner picks a screen quadrant, and
     * the nearer of that quadrant's two edges picks a side menu or a top or bottom menu. The
     * bubble is pushed in when the menu would run off screen. A menu with no size yet falls back
     * to an offset of 1.5 bubble sizes. checkShowTime true keeps the timer text visible.
     */
    private void checkShowMenuWidget(boolean checkShowTime){
        typeShowWidget = TYPE_SHOW_WIDGET_MENU;
        /*----------------------------------*/
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        if(checkShowTime){
            viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
            viewHomeWidget.viewShow.setVisibility(View.GONE);
        }
        else {
            viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
            viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
        }
        windowManager.updateViewLayout(viewHomeWidget, paramsHome);
        /*----------------------------------*/
        Log.d(TAG, "onTouch: sau"+typeShowWidget);
        timeOnTouch = 0;
        /*----------------------------------*/
        int  left = paramsHome.x;
        int  right = WIDTH_SCREEN - viewHomeWidget.getWidth() - paramsHome.x;
        int top = paramsHome.y;
        int bottom = HEIGTH_SCREEN -statusBarHeight - viewHomeWidget.getHeight() -paramsHome.y;

        /*----------------------------------*/

        if (left <= WIDTH_SCREEN / 2 && top <= HEIGTH_SCREEN / 2) {
            if (left <= top) {
                if (top < viewMenuFourLeft.getHeight() / 2) {
                    // Moves the bubble down so a left menu centred on it does not start above the
                    // screen.
                    paramsHome.y = (int) (viewMenuFourLeft.getHeight() / 2 + 2 - viewHomeWidget.getHeight() / 2);
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                }
                if(viewMenuFourLeft.getHeight()>0){
                    // Centres the menu vertically on the bubble. Example: menu height 600, bubble
                    // 150, bubble y 400 gives 400 - 300 + 75 = 175.
                    paramsMenu.y = (int) (paramsHome.y - viewMenuFourLeft.getHeight() / 2 + viewHomeWidget.getHeight() /2);
                }else {
                    paramsMenu.y = (int) (paramsHome.y +1 - viewHomeWidget.getHeight() * 3 / 2);
                }

                paramsMenu.x = paramsHome.x;
                typeAddView = ADD_VIEW_MENU_FOUR_LEFT;
                addViewMenu();
            } else if (left > top) {
                // Moves the bubble right so a top menu centred on it does not start left of the
                // screen.
                if (left < viewMenuFourTop.getWidth() / 2) {
                    paramsHome.x = (int) (viewMenuFourTop.getWidth() / 2 + 2 - viewHomeWidget.getWidth() / 2);
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                }
                if(viewMenuFourTop.getWidth()>0){
                    paramsMenu.x = (int) (paramsHome.x - viewMenuFourTop.getWidth() / 2 +  viewHomeWidget.getWidth() /2);
                }else {
                    paramsMenu.x = (int) (paramsHome.x + 1- viewHomeWidget.getWidth() * 3 /2);
                }
                paramsMenu.y = paramsHome.y;
                typeAddView = ADD_VIEW_MENU_FOUR_TOP;
                addViewMenu();
            }
        } else if (left <= WIDTH_SCREEN / 2 && top > HEIGTH_SCREEN / 2) {
            if (left <= bottom) {
                if (top >= HEIGTH_SCREEN - statusBarHeight - viewMenuFourLeft.getHeight() / 2) {
                    paramsHome.y = (int) (HEIGTH_SCREEN - statusBarHeight - viewMenuFourLeft.getHeight() / 2 + 2 - viewHomeWidget.getHeight() / 2);
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                }
                if(viewMenuFourLeft.getHeight()>0){
                    paramsMenu.y = (int) (paramsHome.y - viewMenuFourLeft.getHeight() / 2 + viewHomeWidget.getHeight() /2);
                }else {
                    paramsMenu.y = (int) (paramsHome.y +1- viewHomeWidget.getHeight() * 3 /2);
                }
                paramsMenu.x = paramsHome.x;
                typeAddView = ADD_VIEW_MENU_FOUR_LEFT;
                addViewMenu();
            } else if (left > bottom) {
                // Bottom menu: the bubble is pinned to the bottom edge and the menu placed 1.5
                // bubble heights above it.
                paramsHome.y = (int) (HEIGTH_SCREEN - statusBarHeight - viewHomeWidget.getHeight());
                if (left <= viewMenuFourBotton.getWidth() / 2) {
                    paramsHome.x = (int) (viewMenuFourBotton.getWidth() / 2 + 2 - viewHomeWidget.getWidth() / 2);
                }
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                if(viewMenuFourBotton.getWidth()>0){
                    paramsMenu.x = (int) (paramsHome.x - viewMenuFourBotton.getWidth() / 2  + viewHomeWidget.getWidth() /2);
                }else {
                    paramsMenu.x = (int) (paramsHome.x +1 - viewHomeWidget.getWidth() * 3 /2);
                }
                paramsMenu.y = (int) (paramsHome.y +1 - viewHomeWidget.getHeight() * 3 /2);
                typeAddView = ADD_VIEW_MENU_FOUR_BOTTON;
                addViewMenu();
            }
        } else if (left > WIDTH_SCREEN / 2 && top <= HEIGTH_SCREEN / 2) {
            if (right <= top) {
                paramsHome.x = ((int)(WIDTH_SCREEN - viewHomeWidget.getWidth()));
                if (top < viewMenuFourRight.getHeight() / 2) {
                    paramsHome.y = (int) (viewMenuFourRight.getHeight() / 2 + 2 - viewHomeWidget.getHeight() / 2);
                }
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                if(viewMenuFourRight.getHeight()>0){
                    paramsMenu.y = (int) (paramsHome.y - viewMenuFourRight.getHeight() / 2 + viewHomeWidget.getHeight() /2);
                }else {
                    paramsMenu.y = (int) (paramsHome.y +1- viewHomeWidget.getHeight() * 3 /2);
                }
                paramsMenu.x = (int) (paramsHome.x +1 - viewHomeWidget.getWidth() * 3 /2);
                typeAddView = ADD_VIEW_MENU_FOUR_RIGHT;
                addViewMenu();
            } else if (right > top) {
                // Pulls the bubble in from the right so a top menu centred on it stays on screen.
                if (left > WIDTH_SCREEN - viewMenuFourTop.getWidth() / 2+3) {
                    paramsHome.x = (int) (WIDTH_SCREEN - viewMenuFourTop.getWidth() / 2 + 2 - viewHomeWidget.getWidth() / 2);
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                }
                if (viewMenuFourTop.getWidth()>0) {
                    paramsMenu.x = (int) (paramsHome.x - viewMenuFourTop.getWidth() / 2+  viewHomeWidget.getWidth() /2);
                }
                else {
                    paramsMenu.x = (int) (paramsHome.x + 1 - viewHomeWidget.getWidth() *3/2);
                }
                paramsMenu.y = paramsHome.y;
                typeAddView = ADD_VIEW_MENU_FOUR_TOP;
                addViewMenu();
            }
        } else if (left > WIDTH_SCREEN / 2 && top > HEIGTH_SCREEN / 2) {
            if (right <= bottom) {
                paramsHome.x = (int) (WIDTH_SCREEN - viewHomeWidget.getWidth());
                if (top > HEIGTH_SCREEN - statusBarHeight- viewMenuFourRight.getHeight() / 2) {
                    paramsHome.y = (int) (HEIGTH_SCREEN - statusBarHeight- viewMenuFourRight.getHeight() / 2 + 2 - viewHomeWidget.getHeight() / 2);
                }
                windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                if(viewMenuFourRight.getHeight()>0){
                    paramsMenu.y = (int) (paramsHome.y - viewMenuFourRight.getHeight() / 2 + viewHomeWidget.getHeight() /2);
                }else {
                    paramsMenu.y = (int) (paramsHome.y +1- viewHomeWidget.getHeight() * 3 /2);
                }
                paramsMenu.x = (int) (paramsHome.x +1 - viewHomeWidget.getWidth() * 3 /2);
                typeAddView = ADD_VIEW_MENU_FOUR_RIGHT;
                addViewMenu();
            } else if (right > bottom) {
                paramsHome.y = (int) (HEIGTH_SCREEN - statusBarHeight - viewHomeWidget.getHeight());
                if (left > WIDTH_SCREEN -  viewMenuFourBotton.getWidth() / 2) {
                    paramsHome.x = (int) (WIDTH_SCREEN -  viewMenuFourBotton.getWidth() / 2 + 2 - viewHomeWidget.getWidth() / 2);
                    windowManager.updateViewLayout(viewHomeWidget, paramsHome);
                }
                if(viewMenuFourBotton.getWidth()>0){
                    paramsMenu.x = (int) (paramsHome.x - viewMenuFourBotton.getWidth() / 2 +  viewHomeWidget.getWidth() /2);
                }else {
                    paramsMenu.x = (int) (paramsHome.x +1 - viewHomeWidget.getWidth() * 3 /2);
                }
                paramsMenu.y = (int) (paramsHome.y +1 - viewHomeWidget.getHeight() * 3 /2);
                typeAddView = ADD_VIEW_MENU_FOUR_BOTTON;
                addViewMenu();
            }
        }
        // Re-installs listeners after the bubble was removed and added again by addViewMenu.
        setTouchWindowmanager();
    }

    /**
     * Background loop that ticks every 100 ms. It snaps the bubble to an edge after a drag and
     * collapses the bubble after TIME_SHOW_WIDGET. stopThreadShow only skips its body. The loop
     * ends once checkTime no longer holds its thread: a later call replaces it and onDestroy clears
     * it. All view changes are posted to the main looper.
     */
    private void runThreadCheckTimeShow(){
        checkTime = new Thread(){
            @Override
            public void run() {
                super.run();
                while (checkTime == this){
                    if(!stopThreadShow) {
                        // A pending snap starts one moveParams thread and clears the flag, so it
                        // runs once per release.
                        if(isMoved) {
                            moveParams(checkLocationParam());
                            isMoved = false;
                        }

                        // Fires once TIME_SHOW_WIDGET ms have passed since timeOnTouch; 0 means no
                        // countdown is running.
                        if(timeOnTouch!=0 && System.currentTimeMillis() - timeOnTouch > TIME_SHOW_WIDGET && viewHomeWidget!=null && paramsHome!=null ){
                            switch (typeShowWidget){
                                // Menu open: closes it and collapses the bubble, showing the timer
                                // while recording (150) and the hidden form otherwise, then snaps
                                // it to the nearest edge. timeOnTouch is cleared so this runs
                                // once.
                                case TYPE_SHOW_WIDGET_MENU:
                                    //khi de o menu
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeViewMenu();
                                            if(statusRecoder== 150){
                                                viewHomeWidget.viewHide.setVisibility(View.GONE);
                                                viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                                viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                            }else {
                                                viewHomeWidget.viewHide.setVisibility(View.VISIBLE);
                                                viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                                viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                typeShowWidget = TYPE_SHOW_WIDGET_HIDE;
                                            }
                                            try {
                                                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                                            }catch (IllegalArgumentException e){
                                                e.printStackTrace();
                                            }
                                            setTouchWindowmanager();
                                            timeOnTouch = 0;
                                            moveParams(checkLocationParam());
                                        }
                                    });
                                    break;
                                // Expanded bubble: collapses it the same way. The new state is
                                // neither menu nor expanded, so this switch skips it on later
                                // ticks even though timeOnTouch stays set.
                                case TYPE_SHOW_WIDGET_SHOW:
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(statusRecoder== 150){
                                                viewHomeWidget.viewHide.setVisibility(View.GONE);
                                                viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                                viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                            }else {
                                                viewHomeWidget.viewHide.setVisibility(View.VISIBLE);
                                                viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                                                viewHomeWidget.viewShow.setVisibility(View.GONE);
                                                typeShowWidget = TYPE_SHOW_WIDGET_HIDE;
                                            }
                                            try {
                                                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                                            }catch (IllegalArgumentException e){
                                                e.printStackTrace();
                                            }
                                            setTouchWindowmanager();
                                            moveParams(checkLocationParam());
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                    try {
                        // The loop ticks every 100 ms, so collapsing happens up to 100 ms after
                        // the deadline.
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
     * Picks the screen edge nearest the bubble's top-left corner; on a tie top wins over a side,
     * and bottom wins over a side. Example: (30, 1800) on 1080 x 2340 gives left 30 <= right 1050,
     * top 1800 > bottom 540, bottom 540 > left 30, so MOVE_TO_LEFT.
     */
    private int  checkLocationParam(){
        float left = paramsHome.x;
        float right = WIDTH_SCREEN - paramsHome.x ;
        float top = paramsHome.y;
        float bottom = HEIGTH_SCREEN - paramsHome.y ;
        int result = 0;
        if (left <= right) {
            if (top <= bottom) {
                if(top<=left){
                    result = MOVE_TO_TOP;
                }else {
                    result = MOVE_TO_LEFT;
                }
            }else if (bottom <= left) {
                result = MOVE_TO_BOTTON;
            } else result = MOVE_TO_LEFT;
        }
        else {
            if (top <= bottom) {
                if(top<=right)
                    result = MOVE_TO_TOP;
                else result = MOVE_TO_RIGHT;
            }else if (bottom <= right) {
                result = MOVE_TO_BOTTON;
            } else result = MOVE_TO_RIGHT;
        }
        return result;
    }

    /**
     * Slides the bubble toward the edge in 2 px steps about every 1 ms on a new thread, posting
     * each layout update to the main looper. It returns when the edge is reached or a new touch
     * sets isStopMove. Example: MOVE_TO_LEFT from x = 30 takes 15 steps to reach 0.
     */
    private void moveParams(int position){
        move = new Thread(){
            @Override
            public void run() {
                super.run();
                int x=1;
                while (x >=-50){
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(isStopMove) return;
                    switch (position){
                        case MOVE_TO_TOP:
                            if(paramsHome.y<=0)
                            {
                                return;
                            }else {
                                x = paramsHome.y;
                                paramsHome.y=x-2;
                                x=x-2;
                            }
                            break;
                        case MOVE_TO_BOTTON:
                            if(typeShowWidget== TYPE_SHOW_WIDGET_HIDE){
                                // In the hidden form the bubble may go 15 px past the bottom and
                                // right edges, so it sits partly off screen.
                                if(paramsHome.y>=  (HEIGTH_SCREEN - viewHomeWidget.getHeight() - statusBarHeight +15)){
                                    return;
                                }else {
                                    x = paramsHome.y;
                                    paramsHome.y=x+2;
                                    x=x+2;
                                }
                            }else {
                                if(paramsHome.y>=  (HEIGTH_SCREEN - viewHomeWidget.getHeight() - statusBarHeight )){
                                    return;
                                }else {
                                    x = paramsHome.y;
                                    paramsHome.y=x+2;
                                    x=x+2;
                                }
                            }

                            break;
                        case MOVE_TO_LEFT:
                            if(paramsHome.x<=0)
                            {
                                return;
                            }else {
                                x = paramsHome.x;
                                paramsHome.x=x-2;
                                x=x-2;
                            }
                            break;
                        case MOVE_TO_RIGHT:
                            if(typeShowWidget== TYPE_SHOW_WIDGET_HIDE){
                                if(paramsHome.x>  ((WIDTH_SCREEN - viewHomeWidget.getWidth()) +15)){
                                    return;
                                }else {
                                    x = paramsHome.x;
                                    paramsHome.x=x+2;
                                    x=x+2;
                                }
                            }else {
                                if(paramsHome.x>=  (WIDTH_SCREEN - viewHomeWidget.getWidth())){
                                    return;
                                }else {
                                    x = paramsHome.x;
                                    paramsHome.x=x+2;
                                    x=x+2;
                                }
                            }
                            break;
                    }

                    // The view update is posted because window layout must change on the main
                    // thread while this loop runs on a worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                windowManager.updateViewLayout(viewHomeWidget,paramsHome);
                            }catch (IllegalArgumentException e){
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
     * Receives the close target's side in pixels and places it centred horizontally, two sides
     * above the bottom. Example: side 150 on 1080 x 2340 gives (465, 2040). It expects
     * showWindowWidget to have created paramsClose and the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSizeViewClose(TranferSizeViewClose size){
        Log.d("556", "run:ssss ");
        if(size!=null){
            sizeViewClose = size.getSize();
            paramsClose.x = (int) (( WIDTH_SCREEN - sizeViewClose)/2);
            paramsClose.y = (int) (( HEIGTH_SCREEN - sizeViewClose*2));
            Log.d(TAG, "run: "+sizeViewClose +"_"+WIDTH_SCREEN+"_"+HEIGTH_SCREEN);
            windowManager.updateViewLayout(viewCloseWd,paramsClose);
        }
    }

    /**
     * Handles a tap on a menu button; the menu is closed first in every case. The eye button
     * toggles the camera view as in onStartCommand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClickViewMenu(TranferAction action){
        if(action!=null){
            removeViewMenu();
            switch (action.actionValue)
            {
                case "action_eye":
                    if(viewCamera==null){
                        viewCamera = new ViewCamera(context);
                        windowManager.addView(viewCamera,paramViewCamera);
                        setTouchWindowmanager();
                    }else {
                        viewCamera.closeCamera();
                        windowManager.removeView(viewCamera);
                        viewCamera=null;
                        setTouchWindowmanager();
                    }
                    break;
                case "action_reecord":
                    // The record button cycles: recording (150) pauses, paused (152) resumes
                    // through startRecoder(true), and any other state starts a new recording.
                    if(statusRecoder== 150){
                        pauseRecoder();
                        changeButtonIconMenu();
                    }else if(statusRecoder== 152){
                        statusRecoder = 150;
                        updateNotification(false);
                        changeButtonIconMenu();
                        startRecoder(true);
                    }else {
                        Log.d("checkStopRecoder", "checkStopRecoder: 9999");
                        startRecoder(false);
                    }
                    break;
                case "action_capture":
                    captureScreen();
                    break;
                case "action_home":
                    Log.d(TAG, "checkClickViewMenu: "+statusRecoder);
                    // The home button opens the app through handlingMyService when idle and stops
                    // the recording while recording or paused; changeButtonIconMenu shows a stop
                    // icon on it in those states.
                    if(statusRecoder!= 150 &&statusRecoder!= 152){
                        handlingMyService.gotoHome();
                    }else {
                        stopRecoder();
                    }
                    break;
            }
        }
    }

    /**
     * When the camera view reports an error it is detached, with a failure only logged, and
     * forgotten so the next eye action creates a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkErrorCamera(TranferErrorCamera ob){
        if(ob!=null && ob.isError()){
            try {
                windowManager.removeView(viewCamera);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            viewCamera=null;
            setTouchWindowmanager();
        }
    }

    /**
     * Sticky, so a request posted before this service registered is still delivered. It builds the
     * overlay once: it returns while createWidgeted is set and does nothing without overlay
     * permission on API 23 and above.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void checkShowWidget(TranferShowWidget ob){
        if(ob!=null &&ob.isEnable()){
            Log.d(TAG, "999999999dfafasfasf: "+createWidgeted);
            if(createWidgeted) return;
            context=getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)){
                    showWindowWidget();
                }
            } else {
                showWindowWidget();
            }
        }
    }

    /**
     * Closes the camera and detaches its view; with no camera view attached nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCloseViewCamera(TranferCloseViewCamera ob){
        if(ob!=null &&ob.isClose()){
            if(viewCamera!=null){
                viewCamera.closeCamera();
                windowManager.removeView(viewCamera);
                viewCamera=null;
                setTouchWindowmanager();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowDialogPermisstion(TranferShowDialogPermisstion ob){
        Log.d(TAG, "ooooooooooooooooo: "+ob.isRemoveView());
        if(ob!=null && windowManager!=null){
            // true removes every overlay view but the close target and camera. false re-adds the
            // bubble, ignoring an already attached view, and restarts the auto-hide loop, whose
            // new thread replaces the previous one.
            if(ob.isRemoveView()){
                clearnAllViewWM();
            }else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stopThreadShow=false;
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

    /**
     * On a recorder error a toast is shown and a new recording is started with
     * startRecoder(false); the post defers this to a later main-thread message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkErrorRecoder(TranferErrorRecoder recoder){
        if(recoder!=null){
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
     * Removes the bubble, the four menus and the backdrop, each in its own try so a view that is
     * not attached does not keep the rest attached. stopThreadShow pauses the auto-hide loop until
     * setTouchWindowmanager clears it.
     */
    private void clearnAllViewWM(){
        try {
            stopThreadShow=true;
            try{
                windowManager.removeView(viewHomeWidget);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            try{
                windowManager.removeView(viewMenuFourBotton);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            try{
                windowManager.removeView(viewMenuFourRight);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            try{
                windowManager.removeView(viewMenuFourTop);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            try{
                windowManager.removeView(viewMenuFourLeft);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            try{
                windowManager.removeView(viewFrame);
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hands recording to ServiceRecoder with action "True" for a resume after a pause and "False"
     * for a fresh recording.
     */
    private void startRecoder(boolean isStatus){
        Intent intentStart = new Intent(context, ServiceRecoder.class);
        if(isStatus){
            intentStart.setAction("True");
        }else {
            intentStart.setAction("False");
        }
        startService(intentStart);
    }

    /**
     * Returns the overlay to idle: re-adds the bubble, ignoring an already attached view, shows
     * the expanded form, sets 151 so the timer thread ends, restores idle icons and the idle
     * notification, then posts a sticky TranferStopRecoder(151, false). Segment merging and the
     * preview run in the 161 case of checkChangeStatusRecoder.
     */
    private void stopRecoder() {
        try {
            windowManager.addView(viewHomeWidget, paramsHome);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        /*----------------------------------*/
        viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
        viewHomeWidget.viewHide.setVisibility(View.GONE);
        viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
        Log.d(TAG, "checkChangeStatusRecoder: 12123");
        typeShowWidget = TYPE_SHOW_WIDGET_SHOW;
        /*----------------------------------*/
        statusRecoder = 151;
        changeButtonIconMenu();
        setTouchWindowmanager();
        startForegroundService();
        EventBus.getDefault().postSticky(new TranferStopRecoder(statusRecoder,false));
    }

    /**
     * Sets 152, switches the notification to play and the menu to resume, saves the running
     * segment's path in lstFilePath and posts a sticky TranferStopRecoder(152, true). The timer
     * thread keeps running but only blinks while the state is 152.
     */
    private void pauseRecoder(){
        statusRecoder = 152;
        updateNotification(true);
        changeButtonIconMenu();
        lstFilePath.add(RecorderScreen.filePath);
        EventBus.getDefault().postSticky(new TranferStopRecoder(statusRecoder,true));
    }

    /**
     * Hides the bubble and takes a screenshot. During a recording it asks the recorder through
     * TranferCaptureWhenRecoder after 20 ms; otherwise CaptureScreen runs directly, on API 21 and
     * above only. The listener shows the bubble again and, on success, posts TranferReloadFile
     * and, unless setting_tat_de_xuat is true, vibrates, toasts and posts a popup notification.
     */
    private void captureScreen(){
        SaveImageSuccess listener = new SaveImageSuccess() {
            @Override
            public void success(boolean checkSuccess, String pathFile) {
                // The bubble comes back whatever the outcome, since it was hidden to keep it out
                // of the image.
                viewHomeWidget.setVisibility(View.VISIBLE);
                if(checkSuccess){
                    EventBus.getDefault().post(new TranferReloadFile(true,1300));
                    if(!fileUntil.readFileBoolean("setting_tat_de_xuat")){
                        BaseAction.playVibrator(context);
                        Toast.makeText(context, context.getString(R.string.chup_thanh_cong),Toast.LENGTH_LONG).show();
                        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                        RemoteViews viewPopup = new RemoteViews(context.getPackageName(), R.layout.notifi_show_popup);
                        // The 48dp preview gets a 192 px thumbnail (48dp at xxxhdpi). A full-size
                        // screenshot would exceed the binder limit; the saved file keeps its size.
                        viewPopup.setImageViewBitmap(R.id.img_capture,ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(pathFile),192,192));
                        // View, share and delete each get their own request code, and each carries
                        // the image path as intent data.
                        Intent intentAction = new Intent(context, ViewImageActivity.class);
                        intentAction.setAction("view_image");
                        intentAction.setData(Uri.parse(pathFile));
                        intentAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent actionView = PendingIntent.getActivity(context, 1013, intentAction, PendingIntent.FLAG_CANCEL_CURRENT);
                        viewPopup.setOnClickPendingIntent(R.id.btn_check_success_capture,PendingIntent.getActivity(context, 1014, intentAction, PendingIntent.FLAG_UPDATE_CURRENT));

                        Intent intentShare = new Intent(context, ServiceHandlingCapture.class);
                        intentShare.setAction("share_image");
                        intentShare.setData(Uri.parse(pathFile));
                        viewPopup.setOnClickPendingIntent(R.id.btn_share_capture,PendingIntent.getService(context, 1015, intentShare, PendingIntent.FLAG_UPDATE_CURRENT));

                        Intent intentDelete = new Intent(context, ServiceHandlingCapture.class);
                        intentDelete.setAction("delete_image");
                        intentDelete.setData(Uri.parse(pathFile));
                        viewPopup.setOnClickPendingIntent(R.id.btn_delete_capture,PendingIntent.getService(context, 1016, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT));

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "success_capture")
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_app)
                                .setCustomContentView(viewPopup)
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(actionView)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (notificationManager.getNotificationChannel("success_capture") == null) {
                                // The popup channel is created once with high importance on API 26
                                // and above.
                                NotificationChannel notificationChannel = new NotificationChannel("success_capture", "ds", NotificationManager.IMPORTANCE_HIGH);
                                notificationChannel.enableVibration(true);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        } else {
                            builder.setPriority(Notification.PRIORITY_HIGH);
                        }
                        builder.build().bigContentView = viewPopup;
                        // Posting under ID_POPUP_NOTIFI replaces any earlier screenshot popup.
                        notificationManager.notify(ID_POPUP_NOTIFI,builder.build());
                    }
                }
            }
        };
        // An open menu is closed before the shot.
        removeViewMenu();
        viewHomeWidget.setVisibility(View.GONE);
        if(RecorderScreen.recording){
            Log.d(TAG, "captureScreen: 3333333");
            // The short delay on a worker thread gives the hidden bubble time to leave the screen
            // before the recorder is asked for a frame.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new TranferCaptureWhenRecoder(listener));
                }
            }.start();
        }else {
            CaptureScreen capture = new CaptureScreen(context,listener);
            // Captures only on API 21 and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Log.d("sfasf", "checkClickViewMenu: ");
                capture.startCapture();
            }
        }
    }

    /**
     * Cancels the screenshot popup on request; nothing happens before a notification manager
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removePopupNotifi(TranferRemovePopupNotifi removePopupNotifi){
        if(removePopupNotifi!=null) {
            if(removePopupNotifi.isRemove()){
                if(notificationManager!=null){
                    notificationManager.cancel(ID_POPUP_NOTIFI);
                }
            }
        }
    }

    /**
     * Sticky, so a status posted while no instance was registered is handled on the next
     * registration; the event is removed at the end so it is not replayed. 160 starts the
     * on-screen part of a recording, 161 finishes it and 162 marks a pause.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void checkChangeStatusRecoder(TranferStatusRecoder ob){
        if(ob!=null){
            switch (ob.getStatus()){
                // recording started
                case 160:
                    removeViewMenu();
                    // isPause set means a resume, so the countdown is skipped.
                    if(ob.isPause()){
                        startNotCountDown();
                        break;
                    }
                    // A value containing "s" starts a countdown of the number before the first
                    // "s", so "3s" gives 3; any other value starts at once.
                    String valueCountDown = fileUntil.readFileString("setting_dem_nguoc");

                    if(valueCountDown.contains("s")){
                        Log.d(TAG, "checkCfffffhangeStatusRecoder: 0000");
                        // The bubble may already be gone, for example after it was dropped on the
                        // close target, so its removal does not skip adding the countdown view.
                        try {
                            // Removal failures are ignored so a bubble already gone still lets the
                            // countdown view be added.
                            windowManager.removeView(viewHomeWidget);
                        }catch (IllegalStateException | IllegalArgumentException ee){

                        }
                        try {
                            windowManager.addView(viewCountTime,paramsFrame);
                        }catch (IllegalStateException | IllegalArgumentException ee){

                        }
                        // Held in a one-element array so the worker thread and its posted
                        // runnables share the count.
                        int[] countTime = {Integer.parseInt(valueCountDown.split("s")[0])};
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                while (true){
                                    // Each step shows the number for 700 ms and hides it for 300
                                    // ms. Example: 3 shows 3, 2 and 1 over about 3 s before
                                    // recording starts.
                                    if(countTime[0] <= 0) break;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewCountTime.setVisibility(View.VISIBLE);
                                            viewCountTime.setCountTime(countTime[0]);
                                        }
                                    });
                                    try {
                                        sleep(700);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewCountTime.setCountTime(countTime[0]-1);
                                                viewCountTime.setVisibility(View.GONE);
                                            }
                                        });
                                        sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    countTime[0]--;
                                }
                                // After the countdown it posts TranferStartRecoder, then, when
                                // setting_lac_dien_thoai is true, replaces any earlier Shake with
                                // one that stops a running recording and vibrates.
                                EventBus.getDefault().post(new TranferStartRecoder(true));
                                final boolean canShake = fileUntil.readFileBoolean("setting_lac_dien_thoai");
                                if(canShake){
                                    Shake.ShakeListener listener = new Shake.ShakeListener() {
                                        @Override
                                        public void hearShake() {
                                            if(RecorderScreen.recording){
                                                if(canShake){
                                                    stopRecoder();
                                                    BaseAction.playVibrator(context);
                                                }
                                            }
                                        }
                                    };
                                    SensorManager sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
                                    if(shake!=null){
                                        shake.stop();
                                    }
                                    shake = new Shake(listener);
                                    shake.start(sensorManager);
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The countdown view is removed in both cases. With the
                                        // "setting_an_cua_so" flag the overlay stays hidden for
                                        // the whole recording. Otherwise the bubble comes back
                                        // and the on-bubble timer is started.
                                        if(fileUntil.readFileBoolean("setting_an_cua_so")){
                                            windowManager.removeView(viewCountTime);
                                            clearnAllViewWM();
                                            statusRecoder = 150;
                                            changeButtonIconMenu();
                                            updateNotification(false);
                                        }else {
                                            windowManager.removeView(viewCountTime);
                                            windowManager.addView(viewHomeWidget, paramsHome);
                                            /*----------------------------------*/
                                            viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                                            viewHomeWidget.viewHide.setVisibility(View.GONE);
                                            viewHomeWidget.viewShow.setVisibility(View.GONE);
                                            statusRecoder = 150;
                                            typeShowWidget = TYPE_SHOW_COUNT_TIME;
                                            Log.d(TAG, "changeButtonIconMenu: ");
                                            // Starts the on-bubble mm:ss timer, which runs until
                                            // statusRecoder becomes 151.
                                            runThreadCountTime();
                                            updateNotification(false);
                                            /*----------------------------------*/
                                            changeButtonIconMenu();
                                            setTouchWindowmanager();
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                    else startNotCountDown();
                    break;
                // recording stopped
                case 161:
                    //Ghep video truoc khi dung
                    if(lstFilePath.size()>=1){
                        if(isRecoder){
                            lstFilePath.add(RecorderScreen.filePath);
                            new MergeVideo(context,true,161)
                                    .execute(lstFilePath);
                        }else {
                            if(lstFilePath.size()>1){
                                new MergeVideo(context,true,161)
                                        .execute(lstFilePath);
                            }else {
                                showDialogPreview(lstFilePath.get(0));
                                lstFilePath.clear();
                                Log.d(TAG, "checkChangeStatusRecoder: ");
                                EventBus.getDefault().post(new TranferReloadFile(true,1301));
                            }
                        }
                    }else {
                        showDialogPreview(RecorderScreen.filePath);
                        EventBus.getDefault().post(new TranferReloadFile(true,1301));
                    }
                    // The bubble returns to the idle expanded form, as in stopRecoder; a failed
                    // add of an attached view is only logged.
                    try {
                        windowManager.addView(viewHomeWidget, paramsHome);
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                    /*----------------------------------*/
                    viewHomeWidget.tvTimeValue.setVisibility(View.GONE);
                    viewHomeWidget.viewHide.setVisibility(View.GONE);
                    viewHomeWidget.viewShow.setVisibility(View.VISIBLE);
                    Log.d(TAG, "checkChangeStatusRecoder: 1");
                    typeShowWidget = TYPE_SHOW_WIDGET_SHOW;

                    /*----------------------------------*/
                    statusRecoder = 151;
                    changeButtonIconMenu();
                    startForegroundService();

                    setTouchWindowmanager();

                    // No segment is running after a stop, and the shake listener of this recording
                    // is stopped.
                    isRecoder = false;
                    if(shake!=null){
                        shake.stop();
                    }
                    break;
                // recording paused
                case 162:
                    // A pause ends the running segment, so the 161 case does not append
                    // RecorderScreen.filePath again.
                    isRecoder = false;
                    break;
            }
            // Removing the sticky event keeps a later registration from replaying this status.
            EventBus.getDefault().removeStickyEvent(ob);
        }
    }

    /**
     * Handles only TYPE_MERGE_RECODER results; on success the preview opens on the merged file, on
     * failure a toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMergeVideo(TranferSuccessMergeVideo ob){
        Log.d(TAG, "checkMergeVideo: ");
        if(ob!=null){
            if(ob.getTypeTranfer()== TranferSuccessMergeVideo.TYPE_MERGE_RECODER){
                Log.d(TAG, "checkMergeVideo:555 ");
                // Installing an empty VmPolicy replaces the current one, so a file URI exposure
                // check set earlier no longer applies to the paths handed on.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // The segment files are deleted only when the merge succeeded; the list is cleared
                // in both cases.
                if(ob.isSuccess()){
                    BaseAction.deleteBA(context,null,lstFilePath);
                }
                lstFilePath.clear();
                if(ob.isSuccess()){
                    showDialogPreview(ob.getPathFile());
                    EventBus.getDefault().post(new TranferReloadFile(true,1301));
                }else {
                    Toast.makeText(context,getString(R.string.ghep_sau_quay_loi),Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Unless setting_tat_de_xuat is true, posts to the main looper a preview dialog for the video
     * at pathFile, with a thumbnail, an inline player and controller, and back, share, edit and
     * delete buttons. The dialog uses an overlay window type because it is shown from a service
     * context.
     */
    private void showDialogPreview(String pathFile){
        if(!fileUntil.readFileBoolean("setting_tat_de_xuat"))
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_finish_recoder_video);
                        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        }else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                        final ImageView imgThumbnail = (ImageView) dialog.findViewById(R.id.imgThumnailDialog);
                        ImageView btnBack = (ImageView) dialog.findViewById(R.id.btnBackPreview);
                        ImageView btnShare = (ImageView) dialog.findViewById(R.id.btnSharePreview);
                        ImageView btnEdit = (ImageView) dialog.findViewById(R.id.btnEditPreview);
                        ImageView btnDelete = (ImageView) dialog.findViewById(R.id.btnDeletePreview);
                        ImageView frameBackground = (ImageView) dialog.findViewById(R.id.frameBackgroundVideo);
                        // The thumbnail is decoded on a worker thread and set on the main thread;
                        // start() hides it once playback begins.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(pathFile,
                                        MediaStore.Images.Thumbnails.MINI_KIND);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgThumbnail.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }.start();

                        final FrameLayout frameLayout = ((FrameLayout) dialog.findViewById(R.id.videoSurfaceContainer));
                        // One-element arrays let the anonymous callbacks share the player and
                        // completion flag and set the player to null once it is released.
                        final MediaPlayer[] mMediaPlayer = {new MediaPlayer()};
                        final boolean[] mIsComplete = new boolean[1];
                        final ResizeSurfaceView mVideoSurface = (ResizeSurfaceView)dialog.findViewById(R.id.videoPreview);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        final int[] width = new int[1];
                        final int[] height = new int[1];
                        String time="" ;
                        // Width, height and duration come from the file's metadata; a bad path
                        // leaves the sizes 0 and the duration unparsed.
                        try {
                            retriever.setDataSource(pathFile);
                            width[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            height[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            time =  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                        // A duration that cannot be parsed counts as 0. Example: "75400" ms gives
                        // 75 s, shown as 01:15.
                        long timeInMillisec = 0;
                        try {
                            timeInMillisec = Long.parseLong(time);
                        }catch (NumberFormatException e){
                        }
                        retriever.release();
                        final String timeLength = changeCountTimeToString((int) ((timeInMillisec)/1000));
                        retriever.release();
                        final int[] widthFra = {0};
                        final int[] heightFra = {0};
                        // After layout, fits the video in the container keeping its aspect ratio:
                        // portrait fits the height first, landscape the width first, and either
                        // shrinks further if it overflows. Example: a 1080 x 1920 video in a 1000
                        // x 1200 frame gets height 1200 and width 1200 / 1.778 = 675.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                widthFra[0] = frameLayout.getWidth();
                                heightFra[0] = frameLayout.getHeight();
                                float ratioHeight = (float)height[0] / (float)width[0];
                                if(height[0]>width[0]){
                                    height[0] = heightFra[0];
                                    width[0] = (int) (((float) height[0]) / ratioHeight);
                                    if(width[0]>widthFra[0]){
                                        width[0] = widthFra[0];
                                        height [0] = (int) (((float) width[0])*ratioHeight);
                                    }
                                }else {
                                    width[0] = widthFra[0];
                                    height[0] = (int) (((float) width[0])*ratioHeight);
                                    if(height[0]>heightFra[0]){
                                        height[0] = heightFra[0];
                                        width[0] = (int) (((float) height[0]) / ratioHeight);
                                    }
                                }

                                Log.d(TAG, "surfaceChanged:xczxczxczx "+width[0]+"_"+height[0]+"_"+widthFra[0]+"+"+heightFra[0]);
                                mVideoSurface.adjustSize(widthFra[0],heightFra[0], width[0], height[0]);
                            }
                        });

                        // The player gets the surface and prepares once the surface exists, and is
                        // released when the surface is destroyed.
                        mVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                mMediaPlayer[0].setDisplay(holder);
                                mMediaPlayer[0].prepareAsync();
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                Log.d(TAG, "surfaceChanged: "+width+"_"+height);
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].reset();
                                    mMediaPlayer[0].release();
                                    mMediaPlayer[0] = null;
                                }
                            }
                        });
                        // The controller drives the shared player; every method checks for null
                        // because exit or surface destruction releases it.
                        final VideoControllerView controller = new VideoControllerView.Builder(context,new VideoControllerView.MediaPlayerControlListener(){
                            @Override
                            public void start() {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].start();
                                    imgThumbnail.setVisibility(View.GONE);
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
                                if (mMediaPlayer[0] != null) {
                                    return mMediaPlayer[0].getDuration();
                                }
                                return 0;
                            }

                            @Override
                            public int getCurrentPosition() {
                                if (mMediaPlayer[0] != null) {
                                    return mMediaPlayer[0].getCurrentPosition();
                                }
                                return 0;
                            }

                            @Override
                            public void seekTo(int i) {
                                if (mMediaPlayer[0] != null) {
                                    mMediaPlayer[0].seekTo(i);
                                }
                            }

                            @Override
                            public boolean isPlaying() {
                                if (mMediaPlayer[0] != null) {
                                    return  mMediaPlayer[0].isPlaying();
                                }
                                return false;
                            }

                            @Override
                            public int getBufferPercentage() {
                                return 0;
                            }

                            @Override
                            public boolean isComplete() {
                                return mIsComplete[0];
                            }

                            @Override
                            public void exit() {
                                if(mMediaPlayer[0]!=null){
                                    mMediaPlayer[0].reset();
                                    mMediaPlayer[0].release();
                                    mMediaPlayer[0]=null;
                                }
                            }
                        }).withVideoSurfaceView(mVideoSurface)
                                .canSeekVideo(true)
                                .pauseIcon(R.drawable.bt_pause)
                                .playIcon(R.drawable.bt_play)
                                .build((FrameLayout)dialog.findViewById(R.id.videoSurfaceContainer));
                        controller.setTimeLengthVideo(timeLength);
                        // The data source is set before the dialog is shown, so prepareAsync in
                        // surfaceCreated has a source; failures are only logged.
                        try {
                            mMediaPlayer[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mMediaPlayer[0].setDataSource(pathFile);
                            mMediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mVideoSurface.setVisibility(View.VISIBLE);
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
                        // Touching the video or the background toggles the controller; returning
                        // false lets the touch continue.
                        mVideoSurface.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                controller.toggleControllerView();
                                return false;
                            }
                        });
                        frameBackground.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                controller.toggleControllerView();
                                return false;
                            }
                        });
                        // A one-item list because deleteBA and shareBA take lists of paths.
                        final ArrayList<String> temps = new ArrayList<>();
                        temps.add(pathFile);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // Delete asks for confirmation and dismisses the dialog only after
                                // a successful delete. Edit opens HomeActivity with action "Edit"
                                // in a cleared new task. Share hands the path on. Back, and any
                                // other view, dismisses.
                                if (id == R.id.btnDeletePreview) {
                                    DialogUntil.OnResultClickDialog listenerDialog = new DialogUntil.OnResultClickDialog() {
                                        @Override
                                        public void onResultOk() {
                                            DeleteMediaSuccess onSuccess = new DeleteMediaSuccess() {
                                                @Override
                                                public void deleteSuccess(boolean success, int timeDeleted, ArrayList<String> lstDeketed) {
                                                    if(success){
                                                        Toast.makeText(context,getString(R.string.xoa_thanh_cong,timeDeleted),Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }else {
                                                        Toast.makeText(context,getString(R.string.xoa_that_bai,timeDeleted),Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            };
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            BaseAction.deleteBA(context,onSuccess,temps);
                                        }

                                        @Override
                                        public void onResultCancel() {

                                        }
                                    };

                                    DialogUntil.showDialogConfirm(context,getString(R.string.xoa_mot_video),getString(R.string.btn_co),getString(R.string.btn_khong),listenerDialog,true);
                                } else if (id == R.id.btnEditPreview) {
                                    Intent intentAction = new Intent(context, HomeActivity.class);
                                    intentAction.setAction("Edit");
                                    intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentAction);
                                    dialog.dismiss();
                                } else if (id == R.id.btnSharePreview) {
                                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                    StrictMode.setVmPolicy(builder.build());
                                    BaseAction.shareBA(context, 101,temps,true);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        };
                        btnBack.setOnClickListener(listener);
                        btnDelete.setOnClickListener(listener);
                        btnEdit.setOnClickListener(listener);
                        btnShare.setOnClickListener(listener);
                        dialog.show();
                    } catch (Throwable throwable) {
                        // Any failure while building the dialog propagates out of the runnable
                        // unchanged.
                        throw rethrow(throwable);
                    }
                }

                // Rethrows any throwable unchanged, including checked ones such as IOException from release()
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
    }

    /**
     * Starts the on-screen part of a recording without a countdown, for a new recording or a
     * resume. It posts TranferStartRecoder, then hides all overlay views when setting_an_cua_so is
     * true or shows the timer bubble otherwise, sets 150, updates icons and the notification, arms
     * the shake listener when enabled and marks isRecoder. Exceptions are only logged.
     */
    private void startNotCountDown(){
        try {
            EventBus.getDefault().post(new TranferStartRecoder(true));
            if(fileUntil.readFileBoolean("setting_an_cua_so")){
                clearnAllViewWM();
                statusRecoder = 150;
                changeButtonIconMenu();
                updateNotification(false);
            }else {
                // A new recording comes from 151. A resume finds 150 already set, and the timer
                // thread started with its recording still runs.
                boolean isNewRecording = statusRecoder == 151;
                try {
                    // Adding fails quietly when the bubble is already attached.
                    windowManager.addView(viewHomeWidget, paramsHome);
                }catch (Exception eee){ }
                /*----------------------------------*/
                viewHomeWidget.tvTimeValue.setVisibility(View.VISIBLE);
                viewHomeWidget.viewHide.setVisibility(View.GONE);
                viewHomeWidget.viewShow.setVisibility(View.GONE);
                statusRecoder = 150;
                typeShowWidget = TYPE_SHOW_COUNT_TIME;
                /*----------------------------------*/
                Log.d(TAG, "changeButtonIconMenu: ");
                if(isNewRecording){
                    runThreadCountTime();
                }
                updateNotification(false);

                changeButtonIconMenu();
                setTouchWindowmanager();
            }
            // Any earlier Shake is stopped first, so one shake listener is active at a time.
            final boolean canShake = fileUntil.readFileBoolean("setting_lac_dien_thoai");
            if(canShake){
                Shake.ShakeListener listener = new Shake.ShakeListener() {
                    @Override
                    public void hearShake() {
                        if(RecorderScreen.recording){
                            if(canShake){
                                stopRecoder();
                                BaseAction.playVibrator(context);
                            }
                        }
                    }
                };
                SensorManager sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
                if(shake!=null){
                    shake.stop();
                }
                shake = new Shake(listener);
                shake.start(sensorManager);
            }
            // isRecoder true tells the 161 case that the running segment must be appended before
            // merging.
            isRecoder = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the record and home buttons of all four menus from statusRecoder: pause and stop while
     * recording (150), resume and stop while paused (152), record and home otherwise. It needs the
     * menu views built by showWindowWidget.
     */
    private void changeButtonIconMenu(){
        Log.d(TAG, "changeButtonIconMenu: "+statusRecoder);
        switch (statusRecoder){
            case 150:
                viewMenuFourLeft.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourLeft.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourTop.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourTop.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourRight.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourRight.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                viewMenuFourBotton.btnRecord.setImageResource(R.drawable.ic_btn_pause_widget);
                viewMenuFourBotton.btnHome.setImageResource(R.drawable.ic_btn_stop_widget);
                break;
            case 152:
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
        }
    }
    /**
     * Counts seconds on a worker thread and writes mm:ss into the bubble until statusRecoder
     * becomes 151. startNotCountDown starts it only from state 151, so one timer runs per
     * recording and keeps its count across pauses.
     */
    private void runThreadCountTime(){
        int[] count = {0};
        new Thread(){
            @Override
            public void run() {
                super.run();

                // The exit check runs at the top of each pass, so the thread ends up to one second
                // after a stop.
                while (statusRecoder != 151){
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
                        // while paused the time label blinks and the counter does not advance
                        if(statusRecoder==152) {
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
                            continue;
                        }
                        // The count advances only after a full second in the recording state, so
                        // paused time is not counted. Example: after 65 recorded seconds the label
                        // reads 01:05.
                        sleep(1000);
                        count[0]++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Formats whole seconds as mm:ss with two-digit fields; minutes are not wrapped into hours.
     * Examples: 5 gives 00:05, 75 gives 01:15, 3725 gives 62:05.
     */
    public static String changeCountTimeToString(int time){
        String timeValue;
        if(time< 60 ){
            if(time< 10){
                timeValue = "00"+":"+"0"+time;
            }else {
                timeValue = "00"+":"+time;
            }
        }else {
            int value = time / 60;
            int value1 = time % 60;
            if(value< 10){
                if(value1<10){
                    timeValue = "0"+value+":"+"0"+value1;
                }else {
                    timeValue = "0"+value+":"+value1;
                }
            }else {
                if(value1<10){
                    timeValue = value+":"+"0"+value1;
                }else {
                    timeValue = value+":"+value1;
                }
            }
        }
        return timeValue;
    }
}
