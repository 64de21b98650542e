/*
 * Inflates the widget_close_wd layout into itself and, once the view has been laid out, posts the
 * pixel width of its inner image view to the default EventBus as a TranferSizeViewClose event.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferSizeViewClose;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class ViewCloseWd extends LinearLayout {
    View rootView;
    ImageView layoutValue;
    public ViewCloseWd(Context context) {
        super(context);
        rootView =  LayoutInflater.from(context).inflate(R.layout.widget_close_wd, this);
        layoutValue = rootView.findViewById(R.id.layoutValue);
        getSize();
    }
    /**
     * Runs inside layoutValue.post so that the width is read after the layout pass; read straight
     * away in the constructor, getWidth would still return 0.
     */
    private void getSize(){
        layoutValue.post(new Runnable() {
            @Override
            public void run() {
                int size_w = layoutValue.getWidth();
                EventBus.getDefault().post(new TranferSizeViewClose(size_w));
                Log.d("556", "run: ");
            }
        });
    }
}
