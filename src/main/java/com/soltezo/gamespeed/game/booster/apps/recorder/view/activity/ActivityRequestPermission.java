/*
 * Runs permission and screen-capture requests on behalf of other components and reports each
 * result back to them. A request arrives as a sticky EventBus event carrying a callback and a
 * location value, which are stored before the request starts. Results come in through
 * requestSuccess, registered via setSuccessPermistion. Code 80 reports whether every listed
 * permission is granted, code 82 forwards the capture outcome with its intent, and each report
 * closes the activity.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IResnpondCapture;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ISuccessRequesrPermission;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferPermissiontoActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferRequestCaptureScreen;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityRequestPermission extends BaseActivity implements BaseActivity.SuccessPermistion {
    ISuccessRequesrPermission iSuccessRequesrPermission;
    IResnpondCapture iResnpondCapture;
    Intent intentCapture;
    int location;
    ArrayList<String > lstPermission;
    /**
     * These codes are used only by requestPermission and showCanCapture, and they differ from the
     * 80 and 82 codes handled in requestSuccess.
     */
    private static final int REQUEST_CODE_PERMISSION = 140;
    private static final int REQUEST_CODE_CAPTURE_SCREEN = 141;
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowBannerAds = false;
        setContentView(R.layout.test);
        // This registers the activity as the receiver of requestSuccess results.
        setSuccessPermistion(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The callback, location and permission list are stored before the request starts, and the
     * sticky event is then removed so a later registration does not replay it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void checkRequestPermission(TranferPermissiontoActivity tranferPermissiontoActivity){
        if(tranferPermissiontoActivity != null){
            iSuccessRequesrPermission= tranferPermissiontoActivity.getiSuccessRequesrPermission();
            location = tranferPermissiontoActivity.getLocationRequesr();
            lstPermission= tranferPermissiontoActivity.getPermission();
            showDialogAllPermistion();
            EventBus.getDefault().removeStickyEvent(tranferPermissiontoActivity);
        }
    }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void checkRequestCanCapture(TranferRequestCaptureScreen tranferRequestCaptureScreen){
        Log.d("##", "checkRequestCanCapture: ");
        if(tranferRequestCaptureScreen != null){
            iResnpondCapture= tranferRequestCaptureScreen.getiResnpondCapture();
            location = tranferRequestCaptureScreen.getLocation();
            intentCapture = tranferRequestCaptureScreen.getIntent();
         // The background thread only posts back to the main looper, so showRequestCapture runs on
         // the main thread after this handler returns. The sticky event has already been removed
         // by then.
         Thread thread = new Thread(){
             @Override
             public void run() {
                 super.run();
                 Handler mainHand = new Handler(Looper.getMainLooper());
                 Runnable runnable = new Runnable() {
                     @Override
                     public void run() {
                         showRequestCapture(null,intentCapture,false);
                     }
                 };
                 mainHand.post(runnable);

             }
         };
         thread.start();
         Log.d("##", "checkRequestCanCapture:eee9999 ");
            EventBus.getDefault().removeStickyEvent(tranferRequestCaptureScreen);
        }
    }
    private void requestPermission() {
        if(lstPermission != null){
            // The check is strictly greater than M, so API 23 itself skips the request. The list
            // is copied into an array because requestPermissions takes a String[].
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String[] permisson= new String[lstPermission.size()];
                for(int i =0; i<lstPermission.size();i++){

                    permisson[i] = lstPermission.get(i);
                }
                requestPermissions(permisson, REQUEST_CODE_PERMISSION);
            }
        }else {
            Log.d("fasfasfsa", "requestPermission: ");
        }

    }
    private void showCanCapture(){
        if(intentCapture != null){
            Log.d("##", "checkRequestCanCapture: 0000000");
            startActivityForResult(intentCapture, REQUEST_CODE_CAPTURE_SCREEN);
        }

    }

    @Override
    public void requestSuccess(int requestCode, boolean isSuccess, Intent intent) {
        Log.d("##$", "requestSuccess: fsafasfafasasfasfasfaseq");
        if(requestCode==80){

            if(isSuccess){
                // The result is false if any permission in lstPermission is not granted. On API
                // levels below 23, a successful result reports nothing and the activity stays
                // open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isResult= true;
                    for (String item:lstPermission){
                        if (checkSelfPermission(item) != PackageManager.PERMISSION_GRANTED) {
                            isResult= false;
                        }
                    }
                    Log.d("##$", "requestSuccess: "+ isResult);
                   iSuccessRequesrPermission.onSuccsee(isResult,location);
                   onBackPressed();
                }
            }else {
                Log.d("##$", "requestSuccess: falseeeee");
                iSuccessRequesrPermission.onSuccsee(false,location);
                onBackPressed();
            }

        }
        // The capture outcome and its intent go to the stored callback with the saved location,
        // and the activity closes either way.
        if(requestCode==82){
            Log.d("##", "requestSuccess: ");
            if(isSuccess){
               iResnpondCapture.onRespontCapture(true,location,intent);

            }else {
                iResnpondCapture.onRespontCapture(false,location,intent);
            }
            onBackPressed();
        }
    }

    @Override
    protected void init() {

    }
}
