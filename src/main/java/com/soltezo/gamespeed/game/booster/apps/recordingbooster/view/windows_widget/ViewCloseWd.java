/*
 * Inflates widget_close_wd into this LinearLayout. It then reports the measured width of its
 * layoutValue image as a TranferSizeViewClose event on EventBus.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSizeViewClose;

import org.greenrobot.eventbus.EventBus;

public class ViewCloseWd extends LinearLayout {

    View rootView;
    ImageView layoutValue;

    public ViewCloseWd(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.widget_close_wd, this);

        layoutValue = rootView.findViewById(R.id.layoutValue);
        getSize();

    }

    /**
     * View.post defers the read to a later main-thread pass after the view is attached. If no
     * layout pass has run by then, the value read is 0.
     */
    private void getSize() {
        layoutValue.post(new Runnable() {
                             @Override
                             public void run() {
                                 // The value sent is layoutValue's width in pixels.
                                 int height = layoutValue.getWidth();
                                 EventBus.getDefault().post(new TranferSizeViewClose(height));
                                 Log.d("556", "run: ");
                             }
                         }
        );
    }
}
