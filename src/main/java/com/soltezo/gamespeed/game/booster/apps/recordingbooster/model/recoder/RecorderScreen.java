/*
 * Records the device screen to an MP4 file and takes single screenshots from the same screen
 * projection. startRecord reads the audio setting and checks runtime permissions. Missing
 * permissions, and the screen-capture consent whose result Intent is cached, are obtained by
 * posting sticky EventBus events and opening ActivityRequestPermission. A projection then leads to
 * a sticky STATUS_START event. run prepares the MediaRecorder from stored settings, mirrors the
 * screen into the recorder and an ImageReader, and starts recording; stopRecord tears this down
 * and posts PAUSE or STOP. The projection, recorder, consent Intent, recording flag and output
 * path are static, so every instance shares them.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IResnpondCapture;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ISuccessRequesrPermission;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.SaveImageSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferErrorRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferPermissiontoActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRequestCaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ActivityRequestPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecorderScreen implements ISuccessRequesrPermission {
    private static final int REQUEST_PERMISSION_KEY = 1;
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Start as the default display size and are changed in place: initMediaRecoder scales them
     * down, and the recorder error listener takes one pixel off the height.
     */
    private int WIDTH_SCREEN = 0, HEIGHT_SCREEN = 0;
    private int densityDpi;
    /**
     * Static and public, so the projection outlives this instance; it is set by createMediaProject
     * and cleared when recording stops or fails.
     */
    @SuppressLint("StaticFieldLeak")
    public static MediaProjection mediaProjection;

    private MediaProjectionManager mediaProjectionManager;
    /**
     * Static, so each new RecorderScreen replaces the recorder that earlier instances and static
     * callers see.
     */
    private static MediaRecorder mediaRecorder;
    private ImageReader mImageReader;

    private VirtualDisplay visualCapture;

    private VirtualDisplay virtualDisplay;
    /**
     * Cached screen-capture consent result; while it is non-null, createMediaProject builds a
     * projection from it without asking the user again.
     */
    static Intent intenData = null;
    /**
     * Set only after mediaRecorder.start succeeds and cleared by stopRecord; isRecording reads it.
     */
    public static boolean recording;

    private Context context;


    public static String TAG = "RecoderScreen";

    private FileUntil fileUntil;

    boolean enableAudio;


    public RecorderScreen(Context context) {
        this.context = context;
        fileUntil = new FileUntil(context);
        getSizeScreen();
        mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaRecorder = new MediaRecorder();
        // A runtime recorder error persists the one-pixel-shorter flag that getSizeScreen reads,
        // so the next instance sizes its video differently.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // remember to record with one pixel less height from now on
                fileUntil.writeFileBoolean("setting_custom_tai_tho", true);
                HEIGHT_SCREEN = HEIGHT_SCREEN - 1;
                // The stop-foreground event goes out at once; the error event follows about one
                // second later on its own thread, so the callback thread is not blocked by the
                // sleep.
                EventBus.getDefault().post(new TranferStopForeground(true));

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The message carries both error codes joined by an underscore, for
                        // example "Error recoder: 1_-1007".
                        EventBus.getDefault().post(new TranferErrorRecoder("Error recoder: " + what + "_" + extra));
                    }
                }.start();
            }
        });
    }

    /**
     * On API 23 and higher, audio permission is only required when enableAudio is set, so
     * startRecord must set that flag first.
     */
    public void requestPermission(final boolean isResume) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>();
            if (enableAudio) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.RECORD_AUDIO);
                }
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            // With nothing missing the flow goes straight on; otherwise it resumes in onSuccsee
            // once the permission activity reports back.
            if (list.isEmpty()) {
                createMediaProject(isResume);
            } else {
                // Posted sticky so the activity started next still receives it, together with this
                // object as the callback and the list of permissions to request.
                TranferPermissiontoActivity tranferPermissiontoActivity = new TranferPermissiontoActivity(ISuccessRequesrPermission.LOCATION_RECORDER, list, this);
                EventBus.getDefault().postSticky(tranferPermissiontoActivity);

                Intent intent = new Intent(context, ActivityRequestPermission.class);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        } else {
            createMediaProject(isResume);
        }
    }


    /**
     * Lets other code supply a consent result, so the next createMediaProject skips the consent
     * screen.
     */
    public static void setItenData(Intent itenData) {
        intenData = itenData;
    }

    private void recoder(boolean isResume) {
        if (mediaProjection == null) {
            // With no projection nothing starts and the user is told. Otherwise 160 is posted
            // from a background thread, carrying isResume.
            Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Posted sticky with isResume, so a subscriber that registers later still gets the
                // start request.
                EventBus.getDefault().postSticky(new TranferStatusRecoder(TranferStatusRecoder.STATUS_START, isResume));
            }
        }.start();

    }

    /**
     * initMediaRecoder must come before createVirturalDisplay, because the display draws into
     * mediaRecorder.getSurface(), which is only usable after prepare. If any step throws, the
     * recorder is reset, the projection stopped, the overlay service is told to stop and recording
     * stays false.
     */
    public void run() {

        try {
            initMediaRecoder();
            createVirturalDisplay();
            Log.d(TAG, "run: ");
            mediaRecorder.start();
            Log.d(TAG, "run: àasfasfasfasfasf");
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns the recorder to its idle state so it can be configured again on the next
            // attempt.
            mediaRecorder.reset();
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
            // Both the stop-foreground event and the MyService stop action run on any failure,
            // whichever step threw.
            EventBus.getDefault().post(new TranferStopForeground(true));
            context.startService(new Intent(context, MyService.class).setAction(MyService.ACTION_STOP));
        }


    }

    /**
     * The first time, this asks for consent through the permission activity and continues in the
     * callback; after that it reuses the cached Intent.
     */
    private void createMediaProject(boolean isResume) {
        Log.d("##%", "createMediaProject: ");
        if (intenData == null) {
            Log.d(TAG, "createMediaProject: nulllllll");
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();

            IResnpondCapture iResnpondCapture = new IResnpondCapture() {
                @Override
                public void onRespontCapture(boolean isSuccess, int resultCode, Intent data) {
                    if (isSuccess) {
                        Log.d(TAG, "onRespontCapture: ");
                        intenData = data;
                        // The projection gets a clone of the result Intent, while the original
                        // stays cached in intenData for later recordings.
                        mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, (Intent) intenData.clone());
                        Log.d("recoder", "onRespontCapture: ");
                        recoder(isResume);
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();
                    }
                }
            };

            // Sticky for the same reason as the permission request: the activity launched next has
            // to find the capture intent and callback.
            TranferRequestCaptureScreen tranferRequestCaptureScreen = new TranferRequestCaptureScreen(intent, ISuccessRequesrPermission.LOCATION_RECORDER, iResnpondCapture);

            EventBus.getDefault().postSticky(tranferRequestCaptureScreen);
            Intent intent1 = new Intent(context, ActivityRequestPermission.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent1);

        } else {
            try {
                mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intenData);
                recoder(isResume);
            } catch (Exception e) {
                Log.e("duylh", "crash: " + e.getMessage());
                // Clearing the cache makes the next attempt show the consent screen again instead
                // of reusing an Intent that failed.
                intenData = null;
                Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();
            }

        }


    }

    public void startRecord(boolean isResume) {
        Log.d("checkStopRecoder", "startRecord: ");
        // Audio is decided once per start, and requestPermission, initMediaRecoder and onSuccsee
        // all read the same flag.
        enableAudio = fileUntil.readFileBoolean("setting_ghi_am");

        requestPermission(isResume);
    }

    /**
     * isOk picks the event: true posts STATUS_PAUSE, false posts STATUS_STOP; nothing is posted
     * when not recording.
     */
    public void stopRecord(boolean isOk) {
        if (isRecording()) {
            try {
                Log.d(TAG, "So far so good, but if you don't see this just pull your hair ...");
                // stop can throw, for example when no frames were written yet; catching it lets
                // the cleanup below still run.
                mediaRecorder.stop();
                Log.d(TAG, "Media recorder stopped.");
            } catch (java.lang.Error e) {
                Log.d(TAG, "So there was an error ...");
                e.printStackTrace();
                Log.d(TAG, "Did you get what that error was?");
            } catch (java.lang.Exception e) {
                Log.d(TAG, "So there was some kind of an exception.");
                e.printStackTrace();
                Log.d(TAG, "Did you get what the exception was?");
            } finally {
                Log.d(TAG, "Leaving the black hole.");
            }

            // The recorder is reset before the displays and projection are released, so the same
            // recorder can be configured again.
            mediaRecorder.reset();
            virtualDisplay.release();
            visualCapture.release();
            mediaProjection.stop();

            mediaProjection = null;
            if (isOk) {
                EventBus.getDefault().postSticky(new TranferStatusRecoder(TranferStatusRecoder.STATUS_PAUSE, isOk));
            } else {
                EventBus.getDefault().postSticky(new TranferStatusRecoder(TranferStatusRecoder.STATUS_STOP, isOk));

            }
        }
        // Cleared even when nothing was recording, so the flag is false after every call.
        recording = false;
    }

    /**
     * Uses getSize of the default display, which on some devices excludes system decoration areas.
     */
    public void getSizeScreen() {
        Point size = new Point();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getSize(size);
        WIDTH_SCREEN = size.x;
        HEIGHT_SCREEN = size.y;
        // This persisted flag is written by the recorder error listener, so one failed recording
        // makes every later size one pixel shorter.
        boolean isTaiTho = fileUntil.readFileBoolean("setting_custom_tai_tho");
        if (isTaiTho) {
            HEIGHT_SCREEN = HEIGHT_SCREEN - 1;
        }
    }


    public void createVirturalDisplay() {
        createImageReader();
        try {
            Log.d(TAG, "createVirturalDisplay: 1234321");
            virtualDisplay = mediaProjection.createVirtualDisplay(TAG, WIDTH_SCREEN, HEIGHT_SCREEN, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    mediaRecorder.getSurface(), null, null);
            // a second display of the same projection feeds the reader captureImage reads
            visualCapture = mediaProjection.createVirtualDisplay(TAG, WIDTH_SCREEN, HEIGHT_SCREEN, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    mImageReader.getSurface(), null, null);
            Log.d(TAG, "createVirturalDisplay: gdasgshgryreywey");
        } catch (Exception e) {
            Log.d(TAG, "createVirturalDisplay: ");
            throw new IllegalStateException(e);
        }

    }

    /**
     * Static and overwritten by each initMediaRecoder, so getPathFile returns the path of the most
     * recent recording.
     */
    public static String filePath = "";
    WindowManager windowManager;

    public String getPathFile() {
        return filePath;
    }

    public void initMediaRecoder() {
        // The resolution setting, for example "720p", is the shorter side of the video: a smaller
        // one scales the size (kept even for the encoder) and the density down together. A
        // non-numeric value throws here, inside run's try.
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        int resolution = Integer.valueOf(fileUntil.readFileString("setting_do_phan_giai").replaceAll("p", "").trim());
        int shorter = Math.min(WIDTH_SCREEN, HEIGHT_SCREEN);
        if (resolution < shorter) {
            // Example: a 1080x2339 screen with setting 720 gives 1080*720/1080 = 720 and
            // 2339*720/1080 = 1559, rounded down to even 1558; 420 dpi becomes 280.
            WIDTH_SCREEN = WIDTH_SCREEN * resolution / shorter / 2 * 2;
            HEIGHT_SCREEN = HEIGHT_SCREEN * resolution / shorter / 2 * 2;
            densityDpi = densityDpi * resolution / shorter;
        }
        // MediaRecorder needs its sources set before setOutputFormat and its encoders and size
        // after it; this order follows that state machine.
        if (enableAudio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // A fresh path is made on every call, and the empty file is created before setOutputFile
        // receives it.
        filePath = FileUntil.getFileName(context, FileUntil.TYPE_FOLDER_RECODER);
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        mediaRecorder.setOutputFile(filePath);
        if (enableAudio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(WIDTH_SCREEN, HEIGHT_SCREEN);

        String bitString = fileUntil.readFileString("setting_chat_luong");


        // Value in megabits per second: the default 3 becomes 3*1024*1024 = 3145728 bits per
        // second.
        int bitRate = 3;
        if (!bitString.equals(context.getString(R.string.tu_dong))) {
            String[] chuoiArray = bitString.trim().split(" ");
            // Only the first space-separated token is parsed, so a value such as "8 Mbps" gives 8;
            // a non-numeric token throws.
            bitRate = Integer.valueOf(chuoiArray[0].trim());
        }


        mediaRecorder.setVideoEncodingBitRate(bitRate * 1024 * 1024);

        String fpsString = fileUntil.readFileString("setting_fps");

        int fps = 30;

        if (!fpsString.equals(context.getString(R.string.tu_dong))) {
            // The fps setting is parsed only when it does not contain both "Tự" and "Au".
            // Otherwise the rate stays at 30.
            if (!(fpsString.contains("Tự") && fpsString.contains("Au"))) {
                // A value such as "60" becomes 60; the letter p is stripped first, as with the
                // resolution setting.
                fps = Integer.valueOf(fpsString.replaceAll("p", "").trim());
            }

        }

        mediaRecorder.setVideoFrameRate(fps);

        try {
            // An IOException here is only printed and the method returns normally.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "initMediaRecoder: " + fps + "___" + bitRate);
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public void onSuccsee(boolean allGranted, int requestCode) {
        // This only acts from API 23 on. Both permissions are checked again instead of relying on
        // allGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("##%", "onRequestPermissionsResult:eeeee " + allGranted);
            int wirtePermission = 1;
            int audioPermission = 1;
            if (enableAudio) {
                if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    audioPermission = 0;
                }
            }


            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                wirtePermission = 0;
            }

            // Bitwise AND of two 0/1 values gives 1 only when every needed permission is granted.
            wirtePermission = wirtePermission & audioPermission;

            if (wirtePermission == 1) {
                Log.d(TAG, "onSuccsee: ");
                // Continues with isResume set to false, whatever the original startRecord call
                // passed.
                createMediaProject(false);

            } else {
                Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from createVirturalDisplay after initMediaRecoder, so the reader matches the scaled
     * video size.
     */
    private void createImageReader() {
        if (mImageReader != null) {
            mImageReader.close();
        }
        // maxImages is 1, so every acquired Image has to be closed before the reader can hand out
        // another.
        mImageReader = ImageReader.newInstance(WIDTH_SCREEN, HEIGHT_SCREEN, PixelFormat.RGBA_8888, 1);

    }

    public void captureImage(final SaveImageSuccess saveImageSuccess) {
        Log.d(TAG, "captureImage:3333333 ");


        // acquireLatestImage returns null when no frame is ready. In that case nothing is saved
        // and the callback is told of the failure.
        final Image image = mImageReader.acquireLatestImage();
        // mImageReader is only created by createVirturalDisplay, so capturing needs an earlier run
        // in this instance.
        if (image != null) {
            saveImage(image, saveImageSuccess);
            Log.d(TAG, "captureImage: true");
        } else {
            saveImageSuccess.success(false, null);
        }
        Log.d(TAG, "captureImage: 333333332523523523532");
    }

    private void saveImage(Image image, SaveImageSuccess saveImageSuccess) {

        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        // RGBA_8888 has a single plane, so plane 0 holds all pixel data.
        final ByteBuffer buffer = planes[0].getBuffer();
        //offset
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be padded. Example: width 720, pixelStride 4, rowStride 2944 gives padding 64
        // bytes, that is 16 extra pixels, so the temporary bitmap is 736 wide.
        int rowPadding = rowStride - pixelStride * width;
        // create bitmap

        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        // Crops the padded bitmap back to the real image width.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // Closing the image right after copying frees the reader's only slot for the next capture.
        image.close();
        if (bitmap != null) {
            try {

                // Each capture gets its own path from FileUntil, separate from the recording path.
                String filePath = FileUntil.getFileName(context, FileUntil.TYPE_FOLDER_CAPTURE);

                Log.d("sfas", "save: " + filePath);
                File fileImage = new File(filePath);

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

                // The media scan broadcast makes the new PNG visible to gallery apps before the
                // callback reports the path.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(fileImage);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                saveImageSuccess.success(true, filePath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // FileNotFoundException is caught before IOException because it is a subclass;
                // both report failure with a null path.
                saveImageSuccess.success(false, null);
            } catch (IOException e) {
                saveImageSuccess.success(false, null);
                e.printStackTrace();

            }
        }
    }
}
