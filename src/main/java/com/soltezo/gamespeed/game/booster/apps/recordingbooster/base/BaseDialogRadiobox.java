/*
 * Single-choice AlertDialog builder whose item clicks go to the subclass's onClick, which receives
 * the chosen index.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseDialogRadiobox extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    protected BaseDialogRadiobox(Context context, String title, String[] chois, int posC) {
        super(context);
        setTitle(title);
        // posC is the index checked when the dialog opens; AlertDialog treats -1 as no
        // preselection.
        setSingleChoiceItems(chois, posC, this);
    }

    @Override
    public abstract void onClick(DialogInterface dialog, int which);

}
