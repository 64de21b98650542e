/*
 * Drives screen recording from a started service and a set of EventBus subscriptions.
 * onStartCommand lazily creates the static RecorderScreen, shared by every instance of the
 * service, and calls startRecord with true only for the action string "True". Stop and pause
 * requests arrive as sticky TranferStopRecoder events. A stop releases the recorder with
 * createVideo false. A pause releases it with createVideo true and sets isResume; a later stop
 * with no recorder then posts a sticky STATUS_STOP. Start, capture and stop-foreground requests
 * are plain events handled on the main thread.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCaptureWhenRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStartRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopRecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceRecoder extends Service {
    private static final String STRID_NOTIFI_RECODER = "Notification";
    private static final int ID_NOTIFI_RECODER = 10;
    /**
     * Static, so it outlives a destroyed service instance and is reused on the next start until
     * stopRecoder nulls it.
     */
    static RecorderScreen recorderScreen;
    Context context;
    /**
     * True between a pause that released the recorder and the next start or stop request.
     */
    boolean isResume = false;
    boolean notifiIsShow = false;
    RemoteViews smallViewNotifi;
    public static final int TYPE_RUN = 160;
    public static final int TYPE_STOP = 161;
    public static final int TYPE_WAIT = 162;
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";
    NotificationManager notificationManager = null;
    NotificationCompat.Builder builder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here delivers any pending sticky TranferStopRecoder at once, before
        // onStartCommand runs, so it can act on a recorder left over from an earlier instance.
        EventBus.getDefault().register(this);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start intents and events.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = getApplicationContext();
        Log.d("checkStopRecoder", "checkStopRecoder: 444444444440");

        if (intent != null) {
            // Only the exact action "True" selects startRecord(true); any other action, or a null
            // intent below, selects false.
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

    private void stopRecoder(boolean createVideo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("TranferStopRecoder", "stopRecoder: ");
            // The static recording flag guards stopRecord; on Lollipop and later recorderScreen is
            // then nulled in either case, so the next start builds a fresh one.
            if (RecorderScreen.recording) {
                recorderScreen.stopRecord(createVideo);
            }
            recorderScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; no events reach this instance after this point.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStopFore(TranferStopForeground tranferStopForeground) {
        if (tranferStopForeground != null) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void checkStopRecoder(TranferStopRecoder tranferStopRecoder) {
        Log.d("checkStopRecoder", "checkStopRecoder: 0000000000000");
        if (tranferStopRecoder != null) {
            int statusStop = tranferStopRecoder.getType();
            if (recorderScreen != null) {
                switch (statusStop) {
                    case TranferStopRecoder.TYPE_STOP:
                        if (recorderScreen != null) {
                            stopRecoder(false);
                        }
                        // Removing the sticky event keeps it from being delivered again to the
                        // next registration.
                        EventBus.getDefault().removeStickyEvent(tranferStopRecoder);
                        break;
                    case TranferStopRecoder.TYPE_PAUSE:
                        if (recorderScreen != null) {
                            // A pause releases the recorder with createVideo true, whereas a stop
                            // passes false.
                            stopRecoder(true);
                        }
                        isResume = true;
                        EventBus.getDefault().removeStickyEvent(tranferStopRecoder);
                        break;
                }

            } else {
                switch (statusStop) {
                    case TranferStopRecoder.TYPE_START:
                        isResume = false;
                        break;
                    case TranferStopRecoder.TYPE_STOP:
                        // With no recorder, type 151 finishes a paused recording with a sticky
                        // TYPE_STOP status. With none paused, no recording began: nothing to stop.
                        if (isResume) {
                            isResume = false;
                            EventBus.getDefault().postSticky(new TranferStatusRecoder(TranferStatusRecoder.STATUS_STOP, false));
                        }
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStartRecoder(TranferStartRecoder tranferStartRecoder) {
        if (tranferStartRecoder != null) {
            boolean isStart = tranferStartRecoder.isStart();
            if (isStart) {
                isResume = false;
                // Requires recorderScreen to have been created by onStartCommand first.
                recorderScreen.run();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClickCapture(TranferCaptureWhenRecoder tranferCaptureWhenRecoder) {
        Log.d("3333333", "checkClickCapture: ");
        if (tranferCaptureWhenRecoder != null) {
            // Same precondition as checkStartRecoder: the recorder must exist before a capture
            // event is posted.
            recorderScreen.captureImage(tranferCaptureWhenRecoder.getSaveImageSuccess());
        }
    }

}
