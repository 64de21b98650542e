/*
 * Inflates the widget_home layout and looks up its container, show and hide image views, and time
 * text view. It exposes them as public fields so that owning code can attach listeners, toggle
 * visibility or set the time text directly. It also records the root view's height in size.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

@SuppressLint("ViewConstructor")
public class ViewHomeWidget extends LinearLayout {
    View rootView;
    public RelativeLayout layoutHome;
    public ImageView viewShow, viewHide;
    /**
     * Public so that outside code can write the displayed time value straight into this text view.
     */
    public TextView tvTimeValue;
    public int size= 0;
    public ViewHomeWidget(Context context) {
        super(context);
        rootView =  LayoutInflater.from(context).inflate(R.layout.widget_home, this);
        viewShow = rootView.findViewById(R.id.viewShow_Widget);
        viewHide = rootView.findViewById(R.id.viewHide_Widget);
        layoutHome = rootView.findViewById(R.id.layoutWidget);
        tvTimeValue = rootView.findViewById(R.id.tvTimeValue);
        size = rootView.getHeight();
    }

}
