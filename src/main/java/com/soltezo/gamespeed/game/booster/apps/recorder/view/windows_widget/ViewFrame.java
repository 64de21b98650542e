/*
 * Inflates the gray_frame_layout layout into this LinearLayout and adds no behaviour of its own,
 * so what it shows comes entirely from that layout.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;

@SuppressLint("ViewConstructor")
public class ViewFrame extends LinearLayout {

    View rootView;
    ImageView frame;
    public ViewFrame(Context context) {
        super(context);
        rootView =  LayoutInflater.from(context).inflate(R.layout.gray_frame_layout, this);

    }
}
