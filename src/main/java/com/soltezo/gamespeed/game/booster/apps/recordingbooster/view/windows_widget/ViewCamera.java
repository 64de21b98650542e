/*
 * Builds a floating camera preview widget. The constructor counts the device's cameras, opens one,
 * wraps it in a CameraPreView inside the vCamera frame, and wires clicks for close, switch-camera
 * and tapping the preview. Tapping the preview shows or hides a control bar. A background thread
 * polls the shared fields timeClick, isShowControler and isRuning, and hides the bar on the main
 * looper once 4000 ms have passed since the last recorded click. Closing and preview errors are
 * reported outward as EventBus events (TranferCloseViewCamera, TranferErrorCamera). The error path
 * also sets isRuning false, which ends the polling thread.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.windows_widget;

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
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IErrorOpenCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.CameraPreView;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferCloseViewCamera;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferErrorCamera;

import org.greenrobot.eventbus.EventBus;

public class ViewCamera extends RelativeLayout implements IErrorOpenCamera {

    /**
     * Assigned from frameViewCamera only on the success path, so it stays null when the
     * constructor found no camera.
     */
    public RelativeLayout layout;

    View rootView;
    FrameLayout vCamera;
    RelativeLayout vControler;

    ImageView btnXoayCam;
    ImageView btnClose;
    ImageView btnZoom;

    /**
     * True while the control bar is treated as shown; both the UI thread and the polling thread
     * read it.
     */
    boolean isShowControler = false;
    /**
     * Loop condition of the hide thread; volatile so that a false written by the close button or
     * isError is seen by that thread and ends its loop.
     */
    volatile boolean isRuning = false;

    /**
     * Time in ms of the last show or rotate click; 0 means no auto-hide is pending.
     */
    long timeClick = 0;

    Context context;

    /**
     * Starts at camera 1, or camera 0 on a device with one camera. changeCamera only ever toggles between 0 and 1.
     */
    int idCamera = 1;

    /**
     * While true, tapping the preview does not hide the bar; the auto-hide runnable clears it.
     */
    boolean isMove = false;
    /**
     * Set when there is no camera or the preview reported an error; closeCamera then skips
     * stopping and releasing.
     */
    boolean isError = false;

    public ViewCamera(Context context) {
        super(context);
        this.context = context;
        // Number of cameras, or 0 when the package manager reports no camera feature.
        int check = checkCameraHardware(context);
        if (check <= 0) {
            // Posting through a main-looper Handler shows the toast on the UI thread whichever
            // thread builds this view.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.error_open_camera), Toast.LENGTH_SHORT).show();
                }
            });
            // On this path no layout is inflated and no thread starts, so every view field stays
            // null.
            isError = true;
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.widget_camera, this);
            vCamera = rootView.findViewById(R.id.viewTextureCamera);
            vControler = rootView.findViewById(R.id.viewControlerCamera);
            btnClose = rootView.findViewById(R.id.btnCloseCamera);
            btnXoayCam = rootView.findViewById(R.id.btnXoayCamera);
            btnZoom = rootView.findViewById(R.id.btnZoomCamera);
            //default view controler
            vControler.setVisibility(GONE);
            //init
            if (check == 1) {
                // With exactly one camera only id 0 exists: check 1 gives idCamera 0, while check
                // 2 keeps id 1.
                idCamera = 0;
            }
            // getCameraInstance returns null if the open fails, and that null is handed to
            // CameraPreView unchanged.
            mCamera = getCameraInstance(idCamera);
            mPreview = new CameraPreView(context, mCamera, this);
            vCamera.addView(mPreview);

            View.OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnCloseCamera:
                            // Stops the hide thread's loop before the close event goes out.
                            isRuning = false;
                            EventBus.getDefault().post(new TranferCloseViewCamera(true));
                            break;
                        case R.id.btnXoayCamera:
                            changeCamera();
                            // Restarts the 4000 ms hide countdown from this click without changing
                            // the bar's visibility.
                            timeClick = System.currentTimeMillis();
                            isShowControler = true;
                            break;
                        case R.id.viewTextureCamera:
                            // The first tap shows the bar and starts the countdown; a later tap
                            // hides it at once unless isMove is set.
                            if (!isShowControler) {
                                vControler.setVisibility(VISIBLE);
                                timeClick = System.currentTimeMillis();
                                isShowControler = true;
                            } else if (!isMove) {
                                vControler.setVisibility(GONE);
                                timeClick = 0;
                                isShowControler = false;
                            }
                            break;
                    }
                }
            };

            btnClose.setOnClickListener(onClickListener);
            btnXoayCam.setOnClickListener(onClickListener);
            vCamera.setOnClickListener(onClickListener);

            layout = rootView.findViewById(R.id.frameViewCamera);

            // run thread hide controler
            isRuning = true;
            runThreadHideView();
        }

    }


    private Camera mCamera;
    private CameraPreView mPreview;

    /**
     * Opens the given camera id and rotates its display 90 degrees; any exception is printed and
     * the result is null.
     */
    public static Camera getCameraInstance(int id) {
        Camera c = null;
        try {
            c = Camera.open(id); // attempt to get a Camera instance
            c.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Shows the bar and starts the countdown like a first tap, and also sets isMove so a tap
     * cannot hide the bar until auto-hide runs.
     */
    public void isMove() {
        vControler.setVisibility(VISIBLE);
        timeClick = System.currentTimeMillis();
        isShowControler = true;
        isMove = true;
    }

    /**
     * Stops the preview and releases the camera so the device can be opened again; the field is
     * nulled afterwards.
     */
    public void closeCamera() {
        if (!isError) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Swaps ids 0 and 1 (1 becomes 0, 0 becomes 1). The current camera is released before the
     * other is opened. The old preview is removed only after the new one is built, so the frame
     * always ends up with exactly one preview.
     */
    private void changeCamera() {
        if (idCamera == 0) {
            idCamera = 1;
        } else {
            idCamera = 0;
        }

        closeCamera();

        mCamera = getCameraInstance(idCamera);
        mPreview = new CameraPreView(context, mCamera, this);
        vCamera.removeAllViews();
        vCamera.addView(mPreview);
    }

    /**
     * Returns Camera.getNumberOfCameras() when FEATURE_CAMERA is present, else 0; the constructor
     * treats any value up to 0 as failure.
     */
    private int checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return Camera.getNumberOfCameras();
        } else {
            // no camera on this device
            return 0;
        }
    }

    /**
     * Polls with no sleep until isRuning is false. The bar is hidden only when timeClick is
     * nonzero, the bar is shown and more than 4000 ms have passed; for example timeClick 10000 and
     * now 14001 gives 4001 and triggers a hide.
     */
    private void runThreadHideView() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isRuning) {
                    if (timeClick != 0 && isShowControler && System.currentTimeMillis() - timeClick > 4000) {
                        // The view changes and the flag resets run on the main looper because
                        // views may only be touched from the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                vControler.setVisibility(GONE);
                                timeClick = 0;
                                isShowControler = false;
                                isMove = false;
                            }
                        });

                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Callback from CameraPreView. It marks the error, ends the hide thread and posts
     * TranferErrorCamera so a subscriber can react.
     */
    @Override
    public void isError(String error) {
        isError = true;
        isRuning = false;
        EventBus.getDefault().post(new TranferErrorCamera(true));
    }
}
