/*
 * Runs a screen recording through a single static RecorderScreen, driven by start intents and by
 * EventBus events. Each start command reuses the recorder or creates one, then calls startRecord.
 * That call gets true only when the intent action is the string "True". The service registers on
 * EventBus in onCreate and unregisters in onDestroy. In between, main-thread subscribers handle
 * stop requests (sticky), start events, captures during recording and a request to leave the
 * foreground state. Stopping clears the static recorder, so the next start command builds a fresh
 * one.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.soltezo.gamespeed.game.booster.apps.recorder.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCaptureWhenRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStartRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStopRecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceRecoder extends Service {
    public static final int TYPE_RUN = 160;
    /**
     * Sent inside a sticky TranferStatusRecoder when a stop-without-saving request arrives and no
     * recorder exists.
     */
    public static final int TYPE_STOP = 161;
    public static final int TYPE_WAIT = 162;
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_PAUSE = "action_pause";

    private final static String STRID_NOTIFI_RECODER = "Notification";


    private final static int ID_NOTIFI_RECODER = 10;

    NotificationCompat.Builder builder;

    boolean isResume = false;
    /**
     * Static, so it outlives a single service instance for as long as the process lives; only
     * stopRecoder sets it back to null.
     */
    static RecorderScreen recorderScreen;
    NotificationManager notificationManager;
    RemoteViews smallViewNotifi;
    Context context;
    boolean notifiIsShow = false;



    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay paired with the unregister in onDestroy. Registering also delivers any pending
        // sticky TranferStopRecoder to checkStopRecoder at once.
        EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        Log.d("checkStopRecoder", "checkStopRecoder: 444444444440");
        if (intent != null) {
            // Only the action "True" selects startRecord(true); every other action, and a null
            // intent, selects startRecord(false).
            if (intent.getAction().equals("True")) {

                if (recorderScreen != null) {
                    recorderScreen.startRecord(true);
                } else {
                    recorderScreen = new RecorderScreen(context);
                    recorderScreen.startRecord(true);
                }
            } else {
                if (recorderScreen != null) {
                    recorderScreen.startRecord(false);
                } else {
                    recorderScreen = new RecorderScreen(context);
                    recorderScreen.startRecord(false);
                }
            }

        } else {
            if (recorderScreen != null) {
                recorderScreen.startRecord(false);
            } else {
                recorderScreen = new RecorderScreen(context);
                recorderScreen.startRecord(false);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    /**
     * Acts only on API 21 and above. It calls stopRecord only while RecorderScreen.recording is
     * true, but clears the static reference either way, so the next start command creates a new
     * recorder.
     */
    private void stopRecoder(boolean keepFile) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("TranferStopRecoder", "stopRecoder: ");
            if (RecorderScreen.recording) {
                recorderScreen.stopRecord(keepFile);
            }
            recorderScreen = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStopFore(TranferStopForeground s) {
        if (s != null) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
    }

    /**
     * Sticky, so a stop posted before this service registered is still delivered when registration
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void checkStopRecoder(TranferStopRecoder s) {
        Log.d("checkStopRecoder", "checkStopRecoder: 0000000000000");

        if (s != null) {
            int type = s.getType();


            if (recorderScreen != null) {
                // 150: pause, 151: stop without saving, 152: stop and save
                switch (type) {
                    // A pause request (150) is ignored while a recorder exists, and its sticky
                    // event is left in place.
                    case 150:
                        break;
                    case 151:
                        if (recorderScreen != null) {
                            stopRecoder(false);
                        }
                        // Removing the sticky event keeps it from being redelivered to the next
                        // instance that registers.
                        EventBus.getDefault().removeStickyEvent(s);
                        break;
                    case 152:
                        if (recorderScreen != null) {
                            stopRecoder(true);
                        }
                        EventBus.getDefault().removeStickyEvent(s);
                        break;
                }


            } else {
                // With no recorder, 150 resets isResume and 151 reports TYPE_STOP in a sticky
                // status event. A 152 does nothing here and its sticky event is not removed.
                if (type == 150) {
                    isResume = false;
                }
                if (type == 151) {
                    EventBus.getDefault().postSticky(new TranferStatusRecoder(TYPE_STOP, false));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStartRecoder(TranferStartRecoder s) {
        if (s != null) {
            if (s.isStart()) {
                // Requires that a start command has already created recorderScreen.
                recorderScreen.run();
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClickCapture(TranferCaptureWhenRecoder s) {
        Log.d("3333333", "checkClickCapture: ");
        if (s != null) {
            // Passes the event's save callback through to the recorder's capture.
            recorderScreen.captureImage(s.getSaveImageSuccess());

        }


    }
}
