/*
 * Inflates the widget_count_time layout and exposes one setter that writes a number into its text
 * view.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ViewCountTime extends RelativeLayout {
    TextView tvCountValue;
    View rootView;
    public ViewCountTime(Context context){
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_count_time, this);
        tvCountValue = rootView.findViewById(R.id.tvCountTime);
    }
    /**
     * Writes the integer as plain decimal text, for example 3 becomes "3"; it must be called on
     * the UI thread.
     */
    public void setCountTime(int count){
        tvCountValue.setText(String.valueOf(count));
    }

}
