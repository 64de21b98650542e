/*
 * Shows a title-less dialog of nine icon images and reports which one was tapped to the AddMode
 * that opened it. Each image click maps to an index 0–8 that goes to AddMode.getIconString, and
 * any click then closes the dialog.
 */
package com.soltezo.gamespeed.game.booster.apps.modes;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.soltezo.gamespeed.game.booster.apps.R;

public class DialogCenterModeIconSelect extends Dialog implements
        View.OnClickListener {

    /**
     * Must be an AddMode, because onClick casts it to call getIconString; another Activity type
     * would throw on the first tap.
     */
    public Activity activity;
    public ImageView img_icon_1;
    public ImageView img_icon_2,img_icon_3, img_icon_4,img_icon_5, img_icon_6,img_icon_7, img_icon_8,img_icon_9;


    /**
     * Nine drawables in index order, from mode1 at index 0 to mode9 at index 8, matching
     * img_icon_1 to img_icon_9.
     */
    int[] mydrawables = new int[]{R.drawable.mode1, R.drawable.mode2, R.drawable.mode3, R.drawable.mode4, R.drawable.mode5,R.drawable.mode6, R.drawable.mode7, R.drawable.mode8, R.drawable.mode9 };

    public DialogCenterModeIconSelect(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modes_lay2_dialog);


        img_icon_1 = findViewById(R.id.img_icon_1);
        img_icon_2 = findViewById(R.id.img_icon_2);
        img_icon_3 = findViewById(R.id.img_icon_3);
        img_icon_4 = findViewById(R.id.img_icon_4);

        img_icon_5 = findViewById(R.id.img_icon_5);
        img_icon_6 = findViewById(R.id.img_icon_6);
        img_icon_7 = findViewById(R.id.img_icon_7);
        img_icon_8 = findViewById(R.id.img_icon_8);

        img_icon_9 = findViewById(R.id.img_icon_9);

        img_icon_1.setOnClickListener(this);
        img_icon_2.setOnClickListener(this);
        img_icon_3.setOnClickListener(this);
        img_icon_4.setOnClickListener(this);
        img_icon_5.setOnClickListener(this);
        img_icon_6.setOnClickListener(this);
        img_icon_7.setOnClickListener(this);
        img_icon_8.setOnClickListener(this);
        img_icon_9.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {




            // img_icon_k reports k-1, which keeps the value in the 0–8 range that AddMode stores
            // in position_draw.
            case R.id.img_icon_1:
                ((AddMode) this.activity).getIconString(activity, 0);
                break;
            case R.id.img_icon_2:
                ((AddMode) this.activity).getIconString(activity, 1);
                break;
            case R.id.img_icon_3:
                ((AddMode) this.activity).getIconString(activity, 2);
                break;
            case R.id.img_icon_4:
                ((AddMode) this.activity).getIconString(activity, 3);
                break;
            case R.id.img_icon_5:
                ((AddMode) this.activity).getIconString(activity, 4);
                break;
            case R.id.img_icon_6:
                ((AddMode) this.activity).getIconString(activity, 5);
                break;
            case R.id.img_icon_7:
                ((AddMode) this.activity).getIconString(activity, 6);
                break;
            case R.id.img_icon_8:
                ((AddMode) this.activity).getIconString(activity, 7);
                break;
            case R.id.img_icon_9:
                ((AddMode) this.activity).getIconString(activity, 8);
                break;


        }
        // Runs after every click, so the dialog closes as soon as an icon is chosen.
        dismiss();
    }
}
