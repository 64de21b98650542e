/*
 * Runs a runtime-permission or screen-capture request for another component and sends the outcome
 * back through that component's callback. The caller posts a sticky TranferPermissiontoActivity or
 * TranferRequestCaptureScreen. Once registered in onStart, the matching subscriber stores the
 * callback, the location tag and the payload, starts the request through BaseActivity helpers, and
 * removes the sticky event. BaseActivity reports results to requestSuccess, because onCreate
 * registers this screen as its receiver. requestSuccess then answers the stored callback with the
 * location tag and closes the screen.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IResnpondCapture;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ISuccessRequesrPermission;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferPermissiontoActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRequestCaptureScreen;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityRequestPermission extends BaseActivity implements BaseActivity.SuccessPermistion {
    private static final int REQUEST_CODE_PERMISSION = 140;
    private static final int REQUEST_CODE_CAPTURE_SCREEN = 141;

    ArrayList<String> lstPermission;
    ISuccessRequesrPermission iSuccessRequesrPermission;
    IResnpondCapture iResnpondCapture;
    Intent intentCapture;
    /**
     * Caller-supplied tag that is passed back unchanged in every callback, so the caller can tell
     * which request was answered.
     */
    int location;

    @Override
    protected void init() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base class's banner flag for this screen.
        isShowBannerAds = false;
        setContentView(R.layout.test);
        // Makes BaseActivity deliver permission and capture results to requestSuccess below.
        setSuccessPermistion(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkRequestPermission(TranferPermissiontoActivity transferPermissionActivity) {
        if (transferPermissionActivity != null) {
            iSuccessRequesrPermission = transferPermissionActivity.getiSuccessRequesrPermission();
            location = transferPermissionActivity.getLocationRequesr();
            lstPermission = transferPermissionActivity.getPermission();
            // Fields are stored before the dialog is shown, because requestSuccess later reads
            // lstPermission, iSuccessRequesrPermission and location.
            showDialogAllPermistion();
            EventBus.getDefault().removeStickyEvent(transferPermissionActivity);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkRequestCanCapture(final TranferRequestCaptureScreen capture) {
        Log.d("##","checkRequestCanCapture: ");
        if (capture != null) {
            iResnpondCapture = capture.getiResnpondCapture();
            location = capture.getLocation();
            intentCapture = capture.getIntent();
            // The worker thread only posts back to the main looper, so showRequestCapture runs on
            // the main thread after this handler has already removed the sticky event.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showRequestCapture(null, intentCapture,false);
                        }
                    });
                }
            }.start();
            Log.d("##","checkRequestCanCapture:eee9999 ");
            EventBus.getDefault().removeStickyEvent(capture);


        }
    }


    @Override
    public void onClick(View v) {

    }


    private void requestPermission() {
        if (lstPermission != null) {
            // Permissions are only requested above M (SDK 23). The list is first copied into the
            // array that requestPermissions needs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String[] p = new String[lstPermission.size()];
                for (int i = 0; i < lstPermission.size(); i++) {
                    p[i] = lstPermission.get(i);
                }
                requestPermissions(p, REQUEST_CODE_PERMISSION);
            }
        } else {
            Log.d("fasfasfsa", "requestPermission: ");
        }
    }

    private void showCanCapture() {
        if (intentCapture != null) {
            Log.d("##","checkRequestCanCapture: 0000000");
            // The result comes back under REQUEST_CODE_CAPTURE_SCREEN.
            startActivityForResult(intentCapture, REQUEST_CODE_CAPTURE_SCREEN);
        }
    }

    @Override
    public void requestSuccess(int code, boolean isSuccess, Intent dataCapture) {
        Log.d("##$", "requestSuccess: fsafasfafasasfasfasfaseq");
        // Even when the request reports success, each permission is checked again, and the caller
        // gets false if any one is still denied.
        if (code == REQUEST_ALL_PERMISSION) {
            if (isSuccess) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean flag = true;
                    for (String s : lstPermission) {
                        if (checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                            flag = false;
                        }
                    }
                    Log.d("##$", "requestSuccess: " + flag);
                    iSuccessRequesrPermission.onSuccsee(flag, location);
                    onBackPressed();
                }
            } else {
                Log.d("##$", "requestSuccess: falseeeee");
                iSuccessRequesrPermission.onSuccsee(false, location);
                onBackPressed();
            }
        }
        // The capture result data is passed on unchanged, and the screen closes whether or not
        // capture was allowed.
        if (code == REQUEST_CAPTURE){
            Log.d("##","requestSuccess: ");
            if (isSuccess){
                iResnpondCapture.onRespontCapture(true,location,dataCapture);
            }else {
                iResnpondCapture.onRespontCapture(false,location,dataCapture);
            }
            onBackPressed();
        }
    }

}
