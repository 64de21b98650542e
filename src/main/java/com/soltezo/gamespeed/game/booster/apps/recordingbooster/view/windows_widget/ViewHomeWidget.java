/*
 * Inflates widget_home and exposes its show and hide images, time label and container layout as
 * public fields. At construction it also measures the inflated tree and stores its natural height
 * in size.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ViewHomeWidget extends LinearLayout {

    View rootView;
    public ImageView viewShow;
    public ImageView viewHide;
    public TextView tvTimeValue;
    public RelativeLayout layoutHome;
    /**
     * Height in pixels taken once in the constructor; later layout passes do not update it.
     */
    public int size = 0;

    public ViewHomeWidget(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_home, this);

        viewShow = rootView.findViewById(R.id.viewShow_Widget);
        viewHide = rootView.findViewById(R.id.viewHide_Widget);
        layoutHome = rootView.findViewById(R.id.layoutWidget);
        tvTimeValue = rootView.findViewById(R.id.tvTimeValue);


        // Measured in the constructor, since no layout pass has run on this view yet.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED places no bound on either axis, so the measured height is what the content
        // asks for, independent of any parent.
        rootView.measure(unspecified, unspecified);
        size = rootView.getMeasuredHeight();

    }
}
