/*
 * Inflates widget_count_time and shows an integer count in its tvCountTime text view.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ViewCountTime extends RelativeLayout {

    View rootView;
    TextView tvCountValue;

    public ViewCountTime(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_count_time, this);
        tvCountValue=rootView.findViewById(R.id.tvCountTime);

    }
    /**
     * Concatenating with an empty string passes text such as "3" for 3, rather than setText(int),
     * which would treat the number as a string resource id.
     */
    public void setCountTime(int time){
        tvCountValue.setText(time+"");
    }
}
