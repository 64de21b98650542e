/*
 * Floating camera preview widget that opens a device camera, shows its live image in a frame and
 * overlays a control bar with close and switch-camera buttons. The constructor checks for camera
 * hardware, inflates the layout, opens the camera, attaches a CameraPreView, wires the clicks and
 * starts a background thread. That thread hides the control bar once 4 seconds pass after the last
 * interaction. It shares the volatile fields isShowControler, timeClick and isRuning with the UI
 * thread. Closing and preview failures are reported outward as EventBus events rather than handled
 * here.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.windows_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IErrorOpenCamera;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.CameraPreView;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferCloseViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferErrorCamera;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class ViewCamera extends RelativeLayout implements IErrorOpenCamera {
    /**
     * Current camera handle; changeCamera replaces it and closeCamera releases it and sets it to
     * null.
     */
    private Camera mCamera;
    private CameraPreView mPreview;
    FrameLayout vCamera;
    View rootView;
    RelativeLayout vControler;
    public RelativeLayout layout;
    ImageView btnClose,btnXoayCam, btnZoom;
    Context context;
    /**
     * True while the control bar is shown; the hide thread only starts its countdown when this is
     * set.
     */
    volatile boolean isShowControler = false;
    /**
     * Keeps the hide thread's loop running; the close button and isError clear it so the thread
     * ends.
     */
    volatile boolean isRuning = false;
    /**
     * Time in milliseconds of the last interaction that showed the controls; 0 means no countdown
     * is pending.
     */
    volatile long timeClick = 0;
    /**
     * Camera id passed to Camera.open. It starts at 1, or 0 on a device with one camera, and
     * changeCamera flips it between 0 and 1.
     */
    int idCamera = 1;
    /**
     * Set by isMove(), and while it is set a tap on the preview does not hide the controls; the
     * hide thread clears it.
     */
    boolean isMove = false;
    /**
     * Set when there is no camera or the preview reported a failure, so closeCamera skips stopping
     * and releasing.
     */
    boolean isError = false;
    public ViewCamera(final Context context){
        super(context);
        this.context = context;
        // With no camera feature or zero cameras, a toast is posted to the main looper and the
        // constructor returns before inflating, so every view field and mCamera stay null.
        if(checkCameraHardware(context)<=0){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,context.getString(R.string.error_open_camera),Toast.LENGTH_SHORT).show();
                }
            });
            isError = true;
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_camera, this);
        vCamera = rootView.findViewById(R.id.viewTextureCamera);
        vControler = rootView.findViewById(R.id.viewControlerCamera);
        btnClose = rootView.findViewById(R.id.btnCloseCamera);
        btnXoayCam = rootView.findViewById(R.id.btnXoayCamera);
        btnZoom = rootView.findViewById(R.id.btnZoomCamera);
        vControler.setVisibility(GONE);
        // A device with one camera only has id 0, so the default id 1 is replaced; for example, 1
        // camera gives idCamera 0, while 2 keep idCamera 1.
        if (checkCameraHardware(context) == 1) idCamera = 0;
        mCamera = getCameraInstance(idCamera);
        mPreview = new CameraPreView(context, mCamera, this);
        vCamera.addView(mPreview);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.btnCloseCamera:
                        isRuning = false;
                        EventBus.getDefault().post(new TranferCloseViewCamera(true));
                        break;
                    // Switching cameras also restarts the 4 second countdown, so the bar stays
                    // visible for a while after the switch.
                    case R.id.btnXoayCamera:
                        changeCamera();
                        timeClick = System.currentTimeMillis();
                        isShowControler = true;
                        break;
                    // A tap on the preview toggles the bar: the first tap shows it and starts the
                    // countdown, and the next tap hides it unless isMove is set.
                    case R.id.viewTextureCamera:
                        if(isShowControler == false) {
                            vControler.setVisibility(VISIBLE);
                            timeClick = System.currentTimeMillis();
                            isShowControler = true;
                        }else{
                            if(isMove == false){
                                vControler.setVisibility(GONE);
                                timeClick = 0;
                                isShowControler = false;
                            }
                        }
                        break;
                }
            }
        };
        btnClose.setOnClickListener(onClickListener);
        btnXoayCam.setOnClickListener(onClickListener);
        vCamera.setOnClickListener(onClickListener);


        layout = rootView.findViewById(R.id.frameViewCamera);
        // Must be true before the thread starts, otherwise its while loop would exit on the first
        // check.
        isRuning = true;
        runThreadHideView();
    }
    /**
     * Opens the camera with the given id and rotates its display 90 degrees; on any exception it
     * prints the trace and returns null.
     */
    public static Camera getCameraInstance(int id){
        Camera c = null;
        try {
            c = Camera.open(id);
            c.setDisplayOrientation(90);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return c;
    }
    /**
     * Shows the control bar, restarts the countdown and sets isMove, so that a following tap on
     * the preview leaves the bar visible.
     */
    public void isMove(){
        vControler.setVisibility(VISIBLE);
        timeClick = System.currentTimeMillis();
        isShowControler = true;
        isMove = true;
    }
    /**
     * Stops the preview and releases the device; it does nothing when isError is set, which covers
     * the case where the constructor returned before opening a camera.
     */
    public void closeCamera(){
        if(isError == false){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    /**
     * Flips the id between 0 and 1, releases the old camera before opening the new one, then
     * replaces the old preview view with a new one.
     */
    private void changeCamera(){
        if(idCamera == 0){
            idCamera =1;
        }else{
            idCamera =0;
        }
        closeCamera();
        mCamera = getCameraInstance(idCamera);
        mPreview = new CameraPreView(context, mCamera,this);
        vCamera.removeAllViews();
        vCamera.addView(mPreview);
    }

    /**
     * Returns the number of cameras when the camera feature is present, otherwise 0; the
     * constructor treats 0 or less as no camera.
     */
    private int checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return Camera.getNumberOfCameras();
        } else {
            // no camera on this device

            return 0;
        }
    }
    /**
     * Polls while isRuning is true. When the bar is shown and more than 4000 ms have passed since
     * timeClick, it posts the hide to the main looper, because views may only be changed on the UI
     * thread. Example: if timeClick is 10000, a check at 14001 posts the hide, which resets
     * timeClick to 0.
     */
    private void runThreadHideView(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                while (isRuning){
                    if(timeClick!=0&& isShowControler == true){
                        if(System.currentTimeMillis() - timeClick > 4000){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    vControler.setVisibility(GONE);
                                    timeClick = 0;
                                    isShowControler = false;
                                    isMove =false;
                                }
                            });
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Callback that this view receives through IErrorOpenCamera: it marks the error, stops the
     * hide thread and posts TranferErrorCamera(true).
     */
    @Override
    public void isError(String error) {
        isError = true;
        isRuning = false;
        EventBus.getDefault().post(new TranferErrorCamera(true));

    }
}
