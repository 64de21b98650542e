package com.soltezo.gamespeed.game.booster.apps.recordingbooster.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities.RecordingActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStartRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recorder home's handle on the recorder. It records nothing itself: a start goes to the
 * overlay service (MyService, which drives ServiceRecoder and RecorderScreen), and it reports
 * every change of the recorder's state with the ACTION_UPDATE_FAB broadcast.
 */
public class ScreenRecorderService extends Service {
    /**
     * True from the recorder's go-ahead (status 160, the countdown) until recording starts.
     */
    public boolean mRecScheduled = false;
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ScreenRecorderService getService() {
            return ScreenRecorderService.this;
        }
    }

    public ScreenRecorderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && RecordingActivity.ACTION_START.equals(intent.getAction())) {
            startService(new Intent(this, MyService.class).setAction(MyService.ACTION_RECODER));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isRecording() {
        return RecorderScreen.recording;
    }

    /**
     * Stops as the widget's stop button does, so the widget, the notification and the segments
     * follow.
     */
    public void stopRecording() {
        startService(new Intent(this, MyService.class).setAction(MyService.ACTION_STOP));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusRecoder(TranferStatusRecoder status) {
        mRecScheduled = status.getStatus() == TranferStatusRecoder.STATUS_START;
        updateFab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartRecoder(TranferStartRecoder start) {
        mRecScheduled = false;
        updateFab();
    }

    private void updateFab() {
        sendBroadcast(new Intent(HomeActivity.ACTION_UPDATE_FAB).setPackage(getPackageName()));
    }
}
