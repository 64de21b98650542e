/*
 * Base AlertDialog builder that shows a titled single-choice list. Because the builder registers
 * itself as the list listener, each selection goes to the subclass's onClick.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseDialogRadiobox extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    @Override
    public abstract void onClick(DialogInterface dialogInterface, int which);

    protected BaseDialogRadiobox(Context context, String title, String[] items, int checkedItem) {
        super(context);
        setTitle(title);
        setSingleChoiceItems(items, checkedItem, this);
    }
}
