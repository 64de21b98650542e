/*
 * Static helpers used by the recorder screens, with no shared state between them. shareBA sends
 * text, or wraps files as content URIs and offers them through a system chooser. deleteBA removes
 * files and reports the outcome to a DeleteMediaSuccess callback. playVibrator plays a three-pulse
 * vibration on its own thread, so the pauses between pulses never block the caller.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.content.FileProvider;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseAction {
    /**
     * Only this exact value takes the text branch of shareBA; TYPE_MEDIA and any other value share
     * the media branch.
     */
    public static final int TYPE_STRING = 100;
    public static final int TYPE_MEDIA = 101;

    /**
     * For TYPE_STRING only paths.get(0) is sent, so the list must hold at least one entry. Any
     * other type sends every path as a media stream: video/* for the recorder's .mp4 files,
     * image/* for screenshots.
     */
    public static void shareBA(Context context, int type, List<String> paths, boolean second) {
        Intent shareAppIntent = new Intent();
        if (type == TYPE_STRING) {
            shareAppIntent.setAction(Intent.ACTION_SEND);
            shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_sub));
            shareAppIntent.putExtra(Intent.EXTRA_TEXT, paths.get(0));
            shareAppIntent.setType("text/plain");
        } else {
            shareAppIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                // The FileProvider authority is the package name plus ".provider"; getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths, which aborts the whole share.
                imageUris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(paths.get(i))));
            }
            shareAppIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            shareAppIntent.setType(!paths.isEmpty() && paths.get(0).endsWith(".mp4") ? "video/*" : "image/*");
            // Lets the receiving app read the shared content URIs.
            shareAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The chooser wraps the built intent, so the flags added below apply to the chooser
        // activity, not to the inner share intent.
        shareAppIntent = Intent.createChooser(shareAppIntent, context.getString(R.string.chon_ung_dung_chia_se));
        // Pass true when the context is not an Activity, since starting an activity from such a
        // context needs FLAG_ACTIVITY_NEW_TASK.
        if (second)
            shareAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(shareAppIntent);
    }

    /**
     * Tries every path even after a failure; only paths whose File.delete returned true are
     * counted and passed on.
     */
    public static void deleteBA(Context context, DeleteMediaSuccess deleteMediaSuccess, List<String> paths) {
        int count = 0;
        ArrayList<String> pathsss = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            if (file.delete()) {
                count++;
                pathsss.add(paths.get(i));
            }
        }
        // With a null callback the files are still deleted, but nothing is reported.
        if (deleteMediaSuccess != null)
            if (count == paths.size()) {
            deleteMediaSuccess.deleteSuccess(true, count, pathsss);
        } else {
            deleteMediaSuccess.deleteSuccess(false, count, pathsss);
        }
    }

    public static void playVibrator(final Context context) {
        Thread myThready = new Thread() {
            public void run() {
                super.run();
                long time = 80;

                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // API 26 and later use VibrationEffect; older versions fall back to vibrate(long),
                // which takes a duration in milliseconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(time);
                }
                try {
                    // vibrate returns at once, so each 300 ms sleep starts with the pulse: 80 ms
                    // on leaves 220 ms of silence, then 50 ms on leaves 250 ms, then a final 150
                    // ms pulse. An interrupt is only printed, and the next pulse still plays.
                    this.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time = 50;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(time);
                }
                try {
                    this.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time = 150;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(time);
                }

            }
        };
        myThready.start();
    }
}
