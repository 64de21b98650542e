/*
 * Shows a title-less slider dialog for sound or brightness and sends every slider change straight
 * to the AddMode that opened it, tagged with the code passed in. The OK text, like any click, only
 * closes the dialog, because values are already delivered while dragging.
 */
package com.soltezo.gamespeed.game.booster.apps.modes;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

import vn.nms.dynamic_seekbar.DynamicSeekBarView;

public class DialogSeekbarPopUp extends Dialog implements
        View.OnClickListener ,SeekBar.OnSeekBarChangeListener{


    public Activity activity;
    TextView txt_ok;
    /**
     * The code AddMode passes, "Sound" or "Brightness"; it labels the slider and tells
     * getSeekbarprogress which field to set.
     */
    public String info;

    DynamicSeekBarView dynamicSeekBarView;
    int[] drawableIds = new int[]{R.drawable.brightness, R.drawable.sound};


    public DialogSeekbarPopUp(Activity a, String code) {
        super(a);
       this.activity = a;
       this.info = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popupseekbar);

        txt_ok = findViewById(R.id.txt_ok);

        dynamicSeekBarView = findViewById(R.id.dynamicSeekbar);
        dynamicSeekBarView.setSeekBarChangeListener(DialogSeekbarPopUp.this);

        txt_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With info "Sound", progress 40 shows "Sound 40%" and sends 40; the cast needs the
        // opening activity to be an AddMode.
        dynamicSeekBarView.setInfoText(info +" "+ i + "%", i);


        ((AddMode) this.activity).getSeekbarprogress(activity, i, info);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
