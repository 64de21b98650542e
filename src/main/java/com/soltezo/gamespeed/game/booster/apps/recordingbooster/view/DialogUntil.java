/*
 * Builds and shows a two-button confirmation dialog from the dialog_confirm layout, fills its
 * message and button labels from the caller, and reports the tapped button through
 * OnResultClickDialog.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

public class DialogUntil {

    public interface OnResultClickDialog {
        void onResultOk();

        void onResultCancel();
    }

    public static void showDialogConfirm(Context context, String classTv, String classBtn1, String classBtn2, final OnResultClickDialog onResultClickDialog, boolean toService) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // Edits the live attributes object in place; this takes effect because the window is only
        // added to the screen at show() below.
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // An overlay window type lets the dialog appear without an activity, as from a service;
        // from Android O the system-alert type is replaced by TYPE_APPLICATION_OVERLAY.
        if (toService) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        TextView tvConfirmDeleteIm = dialog.findViewById(R.id.messageConfirmDeleteIm);
        tvConfirmDeleteIm.setText(classTv);
        Button btnYes = dialog.findViewById(R.id.btnYesDeleteIm);
        btnYes.setText(classBtn1);
        Button btnNo = dialog.findViewById(R.id.btnNoDeleteIm);
        btnNo.setText(classBtn2);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before calling back; closing the dialog with back
                // dismisses it without calling either method.
                dialog.dismiss();
                onResultClickDialog.onResultCancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onResultClickDialog.onResultOk();
            }
        });
        dialog.show();

    }
}
