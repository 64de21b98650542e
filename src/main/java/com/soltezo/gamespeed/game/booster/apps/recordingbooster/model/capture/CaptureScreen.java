/*
 * Takes one screenshot through MediaProjection, saves it as a PNG and reports the result to a
 * SaveImageSuccess callback. startVirtual is the entry point. It uses the current projection if
 * one exists, otherwise obtains one from the stored result Intent, the recorder's live projection,
 * an Intent from FileUntil, or a user permission request. virtualDisplay then mirrors the screen
 * into a one-image ImageReader, and startCapture polls that reader on the main looper until a
 * frame arrives. save converts the frame, writes it and requests a media scan, then tears down the
 * display, reader and projection, so each capture builds them again.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IResnpondCapture;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ISuccessRequesrPermission;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.SaveImageSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder.RecorderScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRequestCaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ActivityRequestPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CaptureScreen {
    public static String TAG = "CaptureScreen";
    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenDensity;

    private VirtualDisplay mVirtualDisplay;

    /**
     * Static, so it is shared by every instance. Once it is set by setResultData or by a granted
     * request, later captures build the projection from it without asking the user again.
     */
    private static Intent mResultData;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    SaveImageSuccess iSaveImage;

    Context context;

    /**
     * Width, height and density are read once here and used for every reader and virtual display
     * this instance creates afterwards.
     */
    public CaptureScreen(Context context, SaveImageSuccess iSaveImage) {
        this.iSaveImage = iSaveImage;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        createImageReader();
    }

    /**
     * Retry path for an empty read. At this point the projection is set, so startVirtual goes
     * straight to virtualDisplay, which skips creating a display and schedules the next read;
     * reads are therefore about 5 + 200 = 205 ms apart.
     */
    private void startScreenShot() {
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(() -> startVirtual(), 5);
    }

    private void createImageReader() {
        // RGBA_8888 gives 4 bytes per pixel in plane 0, and a capacity of one image keeps only the
        // newest frame available to acquireLatestImage.
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 1);
    }

    public void startVirtual() {

        if (mMediaProjection != null) {
            virtualDisplay();
        } else {
            setUpMediaProjection();
        }


    }

    public static void setResultData(Intent resultData) {
        Log.d("cbf", "setResultData: ");
        mResultData = resultData;
    }

    public void setUpMediaProjection() {
        if (mResultData == null) {
            // A capture Intent held by FileUntil is used when one exists, which avoids prompting
            // the user.
            Intent intent = FileUntil.getIntentCapture(context);
            if (intent != null) {
                Log.d(TAG, "khacs nulll:  true");
                mResultData = intent;
                mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, (Intent) mResultData.clone());
                virtualDisplay();
            } else {
                Log.d(TAG, "khacs nulll:  false");
                // Otherwise the user is asked. ActivityRequestPermission is started as a new task
                // because context need not be an activity, and a sticky event carries the system
                // capture intent and the callback, so the activity still receives it after it
                // starts.
                Intent intentCapture = getMediaProjectionManager().createScreenCaptureIntent();
                IResnpondCapture iResnpondCapture = new IResnpondCapture() {
                    @Override
                    public void onRespontCapture(boolean accept, int type, Intent resultData) {
                        // If the user declines, iSaveImage is told of the failure.
                        if (accept) {
                            mResultData = resultData;
                            mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, (Intent) mResultData.clone());
                            virtualDisplay();
                        } else {
                            iSaveImage.success(false, null);
                        }
                    }
                };
                Intent intent2 = new Intent(context, ActivityRequestPermission.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent2);
                EventBus.getDefault().postSticky(new TranferRequestCaptureScreen(intentCapture, ISuccessRequesrPermission.LOCATION_CAPTURE, iResnpondCapture));
            }
        } else {
            // While recording, the recorder's projection is reused rather than a second one being
            // created; save later drops the reference without stopping it.
            if (RecorderScreen.recording) {
                mMediaProjection = RecorderScreen.mediaProjection;
                virtualDisplay();
            } else {
                mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);
                virtualDisplay();
            }
        }


    }

    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private void virtualDisplay() {
        // The virtual display is created once per capture. Later calls only schedule another
        // read.
        if (mVirtualDisplay == null) {
            if (mImageReader == null) {
                createImageReader();
            }
            int r = new Random().nextInt(1000);
            // AUTO_MIRROR copies the default display's content, and each frame lands on the
            // ImageReader's surface.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror" + r,
                    mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
        }

        Handler handler1 = new Handler(Looper.getMainLooper());
        // The first read happens 200 ms later; if no frame has arrived by then, startCapture
        // retries through startScreenShot.
        handler1.postDelayed(() -> startCapture(), 200);

    }


    public void startCapture() {
        // Returns null when no new frame has been queued.
        Image image = mImageReader.acquireLatestImage();
        if (image == null) {
            startScreenShot();
        } else {
            save(image);
        }
    }

    private void save(Image image) {

        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // The buffer's rows can be wider than the image. For example, width 1080, pixelStride 4
        // and rowStride 4352 give 32 padding bytes, so the bitmap is made 1088 pixels wide to
        // match the buffer layout, then cropped back to 1080.
        int rowPadding = rowStride - pixelStride * width;
        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // The frame can be closed once its pixels have been copied into bmp.
        image.close();
        if (bitmap != null) {
            try {
                String str = FileUntil.getFileName(context, FileUntil.TYPE_FOLDER_CAPTURE);
                Log.d("sfas", "save: " + str);
                File fileImage = new File(str);
                if (!fileImage.exists()) {
                    fileImage.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(fileImage);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Asks the media scanner to index the new file so other apps can list it.
                Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(fileImage);
                media.setData(contentUri);
                context.sendBroadcast(media);

                // On success the callback gets the saved path; every failure passes null instead.
                iSaveImage.success(true, str);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                iSaveImage.success(false, null);
            } catch (IOException e) {
                iSaveImage.success(false, null);
                e.printStackTrace();
            }
            // The projection is stopped after every capture attempt unless it belongs to the
            // recorder, whether the save succeeded or failed.
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (mImageReader != null) {
                mImageReader.close();
                // With the reader null, virtualDisplay creates a new one on the next capture.
                mImageReader = null;
            }
            if (mMediaProjection != null) {
                if (mMediaProjection != RecorderScreen.mediaProjection) {
                    mMediaProjection.stop();
                }
                // With the projection null, the next startVirtual goes back through
                // setUpMediaProjection.
                mMediaProjection = null;
            }


        }


    }

}
