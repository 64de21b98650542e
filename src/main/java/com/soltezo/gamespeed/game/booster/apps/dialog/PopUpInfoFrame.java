/*
 * Shows a dialog with no title bar, built from the pop_up_info_frame layout, in which tapping the
 * remind text or the advise text closes it. The text views are looked up in onCreate, so the
 * public view fields stay null until the dialog is first created. The TinyDB instance is made in
 * the constructor from the given activity.
 */
package com.soltezo.gamespeed.game.booster.apps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;

public class PopUpInfoFrame extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView txt_rate, txt_remind, txt_advise;
    public String cat,id;
    TinyDB tinyDB;


    public PopUpInfoFrame(Activity activity) {
        super(activity);
        this.activity = activity;
        tinyDB = new TinyDB(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_up_info_frame);
        txt_remind = findViewById(R.id.txt_remind);
        txt_advise = findViewById(R.id.txt_advise);
        txt_remind.setOnClickListener(this);
        txt_advise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every path, branch or not, ends in dismiss, so a click on either registered text closes
        // the dialog.
        int viewId = v.getId();
        if (viewId == R.id.txt_advise) {
            dismiss();
        }
        else if (viewId == R.id.txt_remind) {

            dismiss();

        }
        dismiss();
    }


}
