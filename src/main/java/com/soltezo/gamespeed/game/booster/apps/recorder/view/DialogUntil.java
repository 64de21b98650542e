/*
 * Builds and shows a full-width, untitled confirmation dialog with a caller-supplied message and
 * button labels, reporting the choice through OnResultClickDialog. It can optionally be raised as
 * an overlay window above other apps.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view;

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
    public static void showDialogConfirm(Context context, String message, String yesBtn, String noBtn, OnResultClickDialog onResultClickDialog, boolean showOverlay) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Overlay types let the dialog appear without an Activity context, such as from a service.
        // They need the draw-over-other-apps permission, and TYPE_APPLICATION_OVERLAY replaces
        // TYPE_SYSTEM_ALERT from Android O.
        if (showOverlay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // These lookups depend on setContentView above; the ids must exist in the dialog_confirm
        // layout.
        TextView tvMessage = dialog.findViewById(R.id.messageConfirmDeleteIm);
        tvMessage.setText(message);
        Button btnYes = dialog.findViewById(R.id.btnYesDeleteIm);
        btnYes.setText(yesBtn);
        Button btnNo = dialog.findViewById(R.id.btnNoDeleteIm);
        btnNo.setText(noBtn);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs. A back press or outside touch
                // also closes it, since a Dialog is cancelable by default, but fires neither
                // callback.
                dialog.dismiss();
                onResultClickDialog.onResultCancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onResultClickDialog.onResultOk();
            }
        });


        dialog.show();
    }

    public interface OnResultClickDialog {
        void onResultOk();

        void onResultCancel();
    }
}
