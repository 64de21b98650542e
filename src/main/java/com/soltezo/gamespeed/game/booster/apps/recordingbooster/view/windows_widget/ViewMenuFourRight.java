/*
 * Right-side variant of the four-button menu. It inflates widget_menu_four_right and turns each
 * tap into a TranferAction posted on EventBus: home "action_home", capture "action_capture",
 * record "action_reecord", eye "action_eye". The buttons are public fields, and this view listens
 * to all of them itself.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferAction;

import org.greenrobot.eventbus.EventBus;

public class ViewMenuFourRight  extends RelativeLayout implements View.OnClickListener {
    View rootView;
    public ImageView btnEye, btnHome, btnRecord, btnCapture;

    public ViewMenuFourRight(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_menu_four_right, this);
        init();
    }

    /**
     * Runs after inflation in the constructor; the "4Right" ids are resolved within rootView, and
     * each found button is bound to this listener.
     */
    private void init() {

        btnCapture = rootView.findViewById(R.id.btnCapture4Right);
        btnEye = rootView.findViewById(R.id.btnEye4Right);
        btnHome = rootView.findViewById(R.id.btnHome4Right);
        btnRecord = rootView.findViewById(R.id.btnRecord4Right);

        btnCapture.setOnClickListener(this);
        btnEye.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnHome.setOnClickListener(this);

    }


    /**
     * Posts the same action strings as the other variants so subscribers need not know which
     * orientation sent them; taps on other ids post nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnHome4Right:
                EventBus.getDefault().post(new TranferAction("action_home"));
                break;
            case R.id.btnCapture4Right:
                EventBus.getDefault().post(new TranferAction("action_capture"));
                break;
            case R.id.btnRecord4Right:
                EventBus.getDefault().post(new TranferAction("action_reecord"));
                break;
            case R.id.btnEye4Right:
                EventBus.getDefault().post(new TranferAction("action_eye"));
                break;
        }
    }
}
