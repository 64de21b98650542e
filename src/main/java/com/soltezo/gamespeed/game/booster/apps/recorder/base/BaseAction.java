/*
 * Static helpers that share text or files through the system chooser, delete files by path and
 * report the result through a callback, and play a three-pulse vibration. No state is shared
 * between the methods, and each one can be called on its own.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.content.FileProvider;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseAction {
    /**
     * These values select the branch in shareBA. TYPE_STRING sends text, and any other value takes
     * the file branch, not only TYPE_MEDIA.
     */
    public static final int TYPE_MEDIA = 101;
    public static final int TYPE_STRING = 100;

    /**
     * With TYPE_STRING only the first list entry is sent, so the list must not be empty, or get(0)
     * throws. With media, every entry is sent as a content Uri of the app's FileProvider.
     */
    public static void shareBA(Context context, int type, List<String> list, boolean newTask) {
        Intent intent = new Intent();
        if (type == TYPE_STRING) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_sub));
            intent.putExtra(Intent.EXTRA_TEXT, list.get(0));
            intent.setType("text/plain");
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList arrayList = new ArrayList();
            for (int index = 0; index < list.size(); index++) {
                // The authority is the package name plus ".provider" and must match a declared
                // FileProvider. getUriForFile throws IllegalArgumentException for a path outside
                // that provider's configured roots.
                arrayList.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(list.get(index))));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            intent.setType("image/*");
            // FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(1);
        }
        // The chooser wraps the send intent, so the flags added below go on the chooser activity,
        // not on the receiving app.
        Intent createChooser = Intent.createChooser(intent, context.getString(R.string.chon_ung_dung_chia_se));
        // A caller with a non-Activity context must pass true, because starting an activity from
        // such a context without FLAG_ACTIVITY_NEW_TASK throws.
        if (newTask) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            createChooser.addFlags(268468224);
        }
        context.startActivity(createChooser);
    }

    /**
     * Tries each path in order and collects the ones whose delete returned true. allDeleted is
     * true only when every path was deleted. For example, three paths with one missing give
     * (false, 2, the two deleted paths), and an empty list gives (true, 0, empty). A path listed
     * twice fails its second delete. With a null callback the files are still deleted, but nothing
     * is reported.
     */
    public static void deleteBA(Context context, DeleteMediaSuccess deleteMediaSuccess, List<String> list) {
        ArrayList arrayList = new ArrayList();
        int deletedCount = 0;
        for (int index = 0; index < list.size(); index++) {
            if (new File(list.get(index)).delete()) {
                deletedCount++;
                arrayList.add(list.get(index));
            }
        }
        if (deleteMediaSuccess != null) {
            if (deletedCount == list.size()) {
                deleteMediaSuccess.deleteSuccess(true, deletedCount, arrayList);
            } else {
                deleteMediaSuccess.deleteSuccess(false, deletedCount, arrayList);
            }
        }
    }

    public static void playVibrator(Context context) {
        // The pulses last 80, 50 and 150 ms and run on a new thread, so the two 300 ms sleeps
        // never block the caller.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                // VibrationEffect exists only from API 26; older releases use the vibrate(long)
                // overload.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(80, -1));
                } else {
                    vibrator.vibrate(80);
                }
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50, -1));
                } else {
                    vibrator.vibrate(50);
                }
                try {
                    sleep(300);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(150, -1));
                } else {
                    vibrator.vibrate(150);
                }
            }
        }.start();
    }
}
