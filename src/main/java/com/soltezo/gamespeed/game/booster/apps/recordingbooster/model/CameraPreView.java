package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IErrorOpenCamera;

import java.io.IOException;

/**
 * Shows a camera's preview on its surface. A camera that could not be opened (null) or a preview
 * that fails to start is reported through IErrorOpenCamera.isError.
 */
public class CameraPreView extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera mCamera;
    private final IErrorOpenCamera iErrorOpenCamera;

    public CameraPreView(Context context, Camera camera, IErrorOpenCamera iErrorOpenCamera) {
        super(context);
        this.mCamera = camera;
        this.iErrorOpenCamera = iErrorOpenCamera;
        getHolder().addCallback(this);
        if (camera == null) {
            // Reported once the view is attached, so the owner has added it by then.
            post(new Runnable() {
                @Override
                public void run() {
                    CameraPreView.this.iErrorOpenCamera.isError("Camera not available");
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null || holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            // the preview was not running
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the owner stops and releases the camera
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            iErrorOpenCamera.isError("Error starting camera preview: " + e.getMessage());
        }
    }
}
