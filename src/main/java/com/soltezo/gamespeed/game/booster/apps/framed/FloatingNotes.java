/*
 * A foreground service that draws a small overlay in the top-start corner showing a frame rate
 * measured with Choreographer. onStartCommand promotes the service with an ongoing low-importance
 * notification, adds the overlay, and posts the first frame callback. doFrame then reposts itself
 * on every frame, counting frames and refreshing the text about once a second. floatingView
 * doubles as the "already running" mark, so repeated starts add neither a second overlay nor a
 * second callback chain. onDestroy stops the chain and removes the overlay.
 */
package com.soltezo.gamespeed.game.booster.apps.framed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.framed.tinydance.ui.PermissionCompat;

/**
 * Foreground service that keeps a small overlay window over other apps showing the frames per
 * second, counted from the Choreographer's frame callbacks once a second.
 */
public class FloatingNotes extends Service implements Choreographer.FrameCallback {
    /**
     * The same id names the channel and is passed to the notification builder, so the notification
     * lands in that channel.
     */
    private static final String CHANNEL_ID = "fps_meter";
    private static final int NOTIFICATION_ID = 7301;
    private static final long SECOND_NANOS = 1000000000L;

    private WindowManager windowManager;
    private View floatingView;
    private TextView txt_fps;
    private long windowStartNanos;
    private int frames;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, before the overlay check, so each start re-posts the
        // notification under the same id rather than adding another.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (floatingView == null) {
            showOverlay();
            // Zero marks "no frame seen yet"; the first doFrame only records its time and counts
            // nothing.
            windowStartNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
        // START_STICKY lets the system restart the service after killing it; the intent is not
        // read here, so a restart with no intent behaves like a normal start.
        return START_STICKY;
    }

    private Notification buildNotification() {
        // Notification channels exist only from API 26. Creating one again with the same id on a
        // later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.main_fps_channel_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.main_fps_notification_title))
                .setOngoing(true)
                .build();
    }

    private void showOverlay() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_fps_lay, null);
        txt_fps = floatingView.findViewById(R.id.txt_fps);
        // FLAG_NOT_TOUCHABLE lets touches pass through to the app underneath, and
        // FLAG_NOT_FOCUSABLE keeps key input away from the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                PermissionCompat.getFlag(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);
    }

    /** Counts frames; once a second has passed, shows the count per second and starts again. */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            // Frames are counted after the window's start frame. Example: 61 frames over
            // 1,016,000,000 ns gives round(61 × 1e9 / 1.016e9) = round(60.04) = 60.
            frames++;
            long elapsed = frameTimeNanos - windowStartNanos;
            if (elapsed >= SECOND_NANOS) {
                // The double cast makes this a floating-point division, so Math.round rounds the
                // rate instead of integer division truncating it. Scaling by SECOND_NANOS /
                // elapsed corrects for windows that run past one second.
                txt_fps.setText(getString(R.string.main_fps_value, Math.round(frames * (double) SECOND_NANOS / elapsed)));
                frames = 0;
                // The frame that closes a window becomes the start of the next one, so no frame
                // time is lost between windows.
                windowStartNanos = frameTimeNanos;
            }
        }
        // Choreographer callbacks fire once, so the callback must be posted again each frame to
        // keep measuring until onDestroy removes it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void onDestroy() {
        // Choreographer.getInstance returns the instance for the calling thread; service callbacks
        // run on the main thread, so this is the same instance the callback was posted to.
        Choreographer.getInstance().removeFrameCallback(this);
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            // Clearing the field lets a later start build a fresh overlay.
            floatingView = null;
        }
        super.onDestroy();
    }
}
