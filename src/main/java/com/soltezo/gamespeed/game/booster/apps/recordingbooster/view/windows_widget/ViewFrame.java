/*
 * Inflates gray_frame_layout into this LinearLayout at construction and has no other behavior.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ViewFrame extends LinearLayout {
    View rootView;
    ImageView frame;
    public ViewFrame(Context context) {
        super(context);
        // With this view as the root, inflate attaches the layout's views as children and returns
        // this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.gray_frame_layout, this);
    }
}
