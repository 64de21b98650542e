/*
 * Subclasses register one SuccessPermistion, then call a show method. Each method answers at once
 * when nothing is missing or the platform is below API 23; otherwise it shows a dialog the user
 * cannot dismiss without choosing. Deny answers false right away; allow starts the system request,
 * whose result comes back in onRequestPermissionsResult or onActivityResult under the same id and
 * is passed on through answer.
 */
package com.soltezo.gamespeed.game.booster.apps.ads;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.ArrayList;

/**
 * Base of the recorder's screens: asks for the runtime permissions, the overlay grant and the
 * screen-capture grant, and answers each through SuccessPermistion with its own id (80 all
 * permissions, 81 overlay, 82 capture with its result data, 83 file access).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each request code is also the id passed to SuccessPermistion, so the system callbacks can
     * pass requestCode straight through.
     */
    public static final int REQUEST_ALL_PERMISSION = 80;
    public static final int REQUEST_DRAW_PERMISSION = 81;
    public static final int REQUEST_CAPTURE = 82;
    public static final int REQUEST_FILE_PERMISSION = 83;

    /**
     * Only the entries still missing are requested.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    private static final String[] FILE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Screens that show no banner (the permission helper) set this to false.
     */
    protected boolean isShowBannerAds = true;
    /**
     * The page that asked for file access through showDialogFilePermission.
     */
    protected int indexRequestPermission = -10;
    /**
     * The single receiver of answers; a later setSuccessPermistion replaces it, and with none set
     * answers are dropped.
     */
    private SuccessPermistion successPermistion;

    public interface SuccessPermistion {
        void requestSuccess(int id, boolean success, Intent data);
    }

    /**
     * Left to subclasses to implement.
     */
    protected abstract void init();

    public void setSuccessPermistion(SuccessPermistion successPermistion) {
        this.successPermistion = successPermistion;
    }

    /**
     * Answers are dropped when no listener is set.
     */
    private void answer(int id, boolean success, Intent data) {
        if (successPermistion != null) {
            successPermistion.requestSuccess(id, success, data);
        }
    }

    /**
     * Returns the ones not yet granted, in the given order; an empty array means all are held.
     */
    private static String[] missing(Context context, String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    public boolean checkAllPermission() {
        return missing(this, ALL_PERMISSIONS).length == 0;
    }

    /**
     * Checks against the given context rather than this activity.
     */
    public boolean checkReadFile(Context context) {
        return missing(context, FILE_PERMISSIONS).length == 0;
    }

    /**
     * Explains and then asks for every permission still missing; answers 80.
     */
    public void showDialogAllPermistion() {
        showPermissionDialog(getString(R.string.rec1_permission_all), ALL_PERMISSIONS, REQUEST_ALL_PERMISSION);
    }

    /**
     * Asks for storage access for the page index (kept in indexRequestPermission); answers 83.
     */
    public void showDialogFilePermission(int index) {
        indexRequestPermission = index;
        showPermissionDialog(getString(R.string.rec1_permission_file), FILE_PERMISSIONS, REQUEST_FILE_PERMISSION);
    }

    private void showPermissionDialog(String message, String[] permissions, final int id) {
        final String[] toAsk = missing(this, permissions);
        // Below API 23 runtime permissions are granted at install, so the answer is true at once,
        // as it is when nothing is missing.
        if (toAsk.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer(id, true, null);
            return;
        }
        // Not cancelable, so the back button cannot close it without one of the two choices.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.rec1_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks only for the missing ones; the result comes back in
                        // onRequestPermissionsResult with id as the request code.
                        requestPermissions(toAsk, id);
                    }
                })
                .setNegativeButton(R.string.rec1_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(id, false, null);
                    }
                })
                .show();
    }

    /**
     * Asks for the "draw over other apps" grant the floating widget needs; answers 81.
     */
    public void showDialogDrawPermission() {
        // Answers true at once when the overlay grant is not needed or is already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            answer(REQUEST_DRAW_PERMISSION, true, null);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.rec1_permission_draw)
                .setCancelable(false)
                .setPositiveButton(R.string.rec1_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own settings entry; the result returns
                        // through onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_DRAW_PERMISSION);
                    }
                })
                .setNegativeButton(R.string.rec1_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(REQUEST_DRAW_PERMISSION, false, null);
                    }
                })
                .show();
    }

    /**
     * Asks the user to allow screen capture; answers 82 with the result data. With showRequest
     * the reason is explained first. A null intent is made from the manager.
     */
    public void showRequestCapture(MediaProjectionManager manager, Intent captureIntent, boolean showRequest) {
        // The caller's intent is used when given; otherwise a new capture intent comes from the
        // manager.
        final Intent intent = captureIntent != null ? captureIntent : manager.createScreenCaptureIntent();
        if (!showRequest) {
            // Without showRequest the system prompt opens directly with no explanation first.
            startActivityForResult(intent, REQUEST_CAPTURE);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.rec1_permission_capture)
                .setCancelable(false)
                .setPositiveButton(R.string.rec1_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(intent, REQUEST_CAPTURE);
                    }
                })
                .setNegativeButton(R.string.rec1_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(REQUEST_CAPTURE, false, null);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ids 80 and 83 are answered here; other codes go to super alone.
        if (requestCode == REQUEST_ALL_PERMISSION || requestCode == REQUEST_FILE_PERMISSION) {
            // False when grantResults is empty, which happens when the request is interrupted;
            // results of granted and denied also give false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            answer(requestCode, granted, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRAW_PERMISSION) {
            // The settings screen gives no meaningful result code, so the grant is read again from
            // canDrawOverlays.
            answer(REQUEST_DRAW_PERMISSION, Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this), null);
        } else if (requestCode == REQUEST_CAPTURE) {
            // Success needs RESULT_OK and non-null data, since the data is what the caller needs
            // to start the capture.
            answer(REQUEST_CAPTURE, resultCode == RESULT_OK && data != null, data);
        }
    }
}
