/*
 * Left-placed four-button menu: it inflates widget_menu_four_left, finds the capture, eye, home
 * and record buttons, and acts as the click listener for all of them. Each click posts a
 * TranferAction with an action string to the default EventBus, so the view itself performs no
 * action.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferAction;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class ViewMenuFourLeft extends RelativeLayout implements View.OnClickListener {
    View rootView;
    public ImageView btnHome, btnEye, btnCapture, btnRecord;
    public ViewMenuFourLeft(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_menu_four_left, this);
        init();

    }
    /**
     * Must run after inflation because each lookup searches rootView; the four buttons share this
     * one listener, and onClick tells them apart by id.
     */
    private void init(){
        btnCapture = rootView.findViewById(R.id.btnCapture4Left);
        btnEye = rootView.findViewById(R.id.btnEye4Left);
        btnHome = rootView.findViewById(R.id.btnHome4Left);
        btnRecord = rootView.findViewById(R.id.btnRecord4Left);

        btnCapture.setOnClickListener(this);
        btnEye.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnHome.setOnClickListener(this);

    }

    /**
     * Maps each button id to its action string; a click from any other view matches no case and
     * posts nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCapture4Left:
                EventBus.getDefault().post(new TranferAction("action_capture"));
                break;
            case R.id.btnEye4Left:
                EventBus.getDefault().post(new TranferAction("action_eye"));
                break;
            case R.id.btnHome4Left:
                EventBus.getDefault().post(new TranferAction("action_home"));
                break;
            case R.id.btnRecord4Left:
                EventBus.getDefault().post(new TranferAction("action_reecord"));
                break;
        }
    }
}
