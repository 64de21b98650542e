/*
 * Records the device screen into an MPEG-4 file through MediaProjection and MediaRecorder, and
 * grabs still frames from a second virtual display into PNG files. startRecord reads the audio
 * setting and calls requestPermission; if runtime permissions are missing it posts a sticky event
 * and opens ActivityRequestPermission, whose answer comes back through onSuccsee.
 * createMediaProject then obtains a MediaProjection, from the cached static consent intent or by
 * asking for consent, and recoder only posts a status event. Actual recording happens in run
 * (prepare recorder, create displays, start), and stopRecord tears all of it down. mediaRecorder,
 * mediaProjection, intenData, filePath and recording are static, so every instance shares them.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.recoder;

import android.Manifest;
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
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IResnpondCapture;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ISuccessRequesrPermission;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.SaveImageSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferErrorRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferPermissiontoActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferRequestCaptureScreen;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStatusRecoder;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferStopForeground;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.ActivityRequestPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ISuccessRequesrPermission so that this object can travel inside the permission event
 * and be called back through onSuccsee when the permission screen finishes.
 */
public class RecorderScreen  implements ISuccessRequesrPermission {

   private Context context;

   private FileUntil fileUntil;

    private static final int REQUEST_PERMISSION_KEY = 1;
    /**
     * Filled by getSizeScreen and used for the recorder video size, both virtual displays and the
     * ImageReader, so all of them share one size.
     */
    private int WIDTH_SCREEN = 0;
    private int HEIGHT_SCREEN = 0;

    // rotation
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
    // media
    private static MediaRecorder mediaRecorder;
    /**
     * Set by createMediaProject and nulled by stopRecord; recoder refuses to continue while it is
     * null.
     */
    public static MediaProjection mediaProjection;
    private MediaProjectionManager mediaProjectionManager;
    private VirtualDisplay virtualDisplay;
    /**
     * Cached screen-capture consent result; once set, createMediaProject reuses it instead of
     * showing the consent screen again.
     */
    static Intent intenData = null;

    // user recoder audio
    boolean enableAudio;
    public static String TAG = "RecoderScreen";
    private VirtualDisplay visualCapture;
    private ImageReader mImageReader;
    /**
     * Path of the newest video, assigned in initMediaRecoder and returned by getPathFile.
     */
    public static String filePath ="";
    WindowManager windowManager;
    // check recording
    public static boolean recording ;

    /**
     * fileUntil must exist before getSizeScreen runs, because that method reads a setting through
     * it. Each construction replaces the shared static MediaRecorder.
     */
    public RecorderScreen(Context context) {
        this.context= context;
        fileUntil = new FileUntil(context);

        getSizeScreen();

        mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        mediaRecorder = new MediaRecorder();

        // On a recorder error it stores "setting_custom_tai_tho" as true, so later getSizeScreen
        // calls subtract one from the height. It lowers the current height at once and posts a
        // stop-foreground event. After a one-second pause on a background thread it posts the
        // error text, e.g. what 1 and extra -1004 give "Error recoder: 1_-1004".
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder recorder, int what, int extra) {
                fileUntil.writeFileBoolean("setting_custom_tai_tho",true);
                HEIGHT_SCREEN -=1;
                EventBus.getDefault().post(new TranferStopForeground(true));
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new TranferErrorRecoder("Error recoder: "+what+"_"+extra));

                    }
                }.start();
            }
        });

    }



    /**
     * Below API 23 permissions are granted at install time, so it goes straight to
     * createMediaProject. RECORD_AUDIO is asked for only when audio is enabled, and an empty list
     * also skips the permission screen.
     */
    public void requestPermission(boolean _isResume) {
        ArrayList<String> requestPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // permission record audio
            if (enableAudio && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.RECORD_AUDIO);
            }

                // permission external storage
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (requestPermissions.isEmpty()) {
                createMediaProject(_isResume);
            } else {
                // Posted sticky so the activity started next can still read it after it is
                // created; it carries this object as the callback.
                TranferPermissiontoActivity tranferPermissiontoActivity = new TranferPermissiontoActivity(130, requestPermissions, this);
                EventBus.getDefault().postSticky(tranferPermissiontoActivity);

                Intent intent = new Intent(context,ActivityRequestPermission.class);
                // NEW_TASK is required to start an activity from a context that is not an
                // Activity; CLEAR_TASK also clears that task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            }

        } else {
            createMediaProject(_isResume);
        }
    }

    /**
     * set Data intentent project
     * @param _intenData
     */

    public static void setItenData(Intent _intenData) {
        intenData = _intenData;
    }


    /**
     * Without a projection it posts status 161 with false and returns. Otherwise it posts 160 with
     * the resume flag from a new thread; it does not start recording itself.
     */
    private void recoder(boolean _isResume) {
        if (mediaProjection == null) {
            EventBus.getDefault().postSticky(new TranferStatusRecoder(161, false));
            return;
        }



        new Thread() {
            @Override
            public void run() {
                super.run();
                EventBus.getDefault().postSticky(new TranferStatusRecoder(160, _isResume));
            }
        }.start();

    }

    /**
     * The order matters: a SURFACE-source recorder exposes its surface only after prepare, and
     * createVirturalDisplay needs that surface before start. On any exception, reset returns the
     * recorder to its idle state so it can be configured again, and recording stays false.
     */
    public void run() {

        try {

            initMediaRecoder();
            createVirturalDisplay();
            Log.d(TAG, "run: ");
            mediaRecorder.start();
            Log.d(TAG, "run: àasfasfasfasfasf");
            recording =true;

        } catch(Exception e) {
            mediaRecorder.reset();

            e.printStackTrace();
        }
    }



    /**
     * With no cached consent it builds the system capture intent and passes it, with a callback,
     * through a sticky event to ActivityRequestPermission. On approval the result is cached and
     * the projection is built from a clone, so the cached intent is left untouched; a refusal only
     * shows a toast.
     */
    private void createMediaProject(boolean _isResume) {
        Log.d("##%", "createMediaProject: ");
        if (intenData == null) {
            Log.d(TAG, "createMediaProject: nulllllll");
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();

           IResnpondCapture resnpondCapture = new IResnpondCapture() {
               @Override
               public void onRespontCapture(boolean _isor, int _CODE, Intent _intent) {

                   if (_isor) {
                       Log.d(TAG, "onRespontCapture: ");
                       intenData = _intent;

                       RecorderScreen.mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, (Intent) intenData.clone());
                       Log.d("recoder", "onRespontCapture: ");
                       recoder(_isResume);
                   } else Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();


               }
           };


            TranferRequestCaptureScreen tranfer = new TranferRequestCaptureScreen(intent, 130,resnpondCapture );
            EventBus.getDefault().postSticky(tranfer);

            Intent intent2 = new Intent(context,ActivityRequestPermission.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent2);

        } else {
       try{

           // Reuses the cached consent; if getMediaProjection throws, status 161 with false is
           // posted and no recording starts.
           mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intenData);
           recoder(_isResume);

       }catch (Exception e){
           Log.e("recorderlog","crash: " +e.getMessage());
           EventBus.getDefault().postSticky(new TranferStatusRecoder(161, false));
       }

        }
    }


    /**
     * The audio setting is read again on every start, so a change applies to the next recording.
     * isAnimation travels down as the resume flag of the 160 status event.
     */
    public void startRecord(boolean isAnimation) {
        Log.d("checkStopRecoder", "startRecord: ");

        enableAudio = fileUntil.readFileBoolean("setting_ghi_am");
        requestPermission(isAnimation);
    }


    /**
     * MediaRecorder.stop throws when no valid data was recorded, so both Error and Exception are
     * caught and turn the result into a failure. Reset and release still run afterwards either
     * way. Status 162 is posted on success and 161 otherwise. recording is cleared even when
     * nothing was running.
     */
    public void stopRecord(boolean isSusecss) {

        if (isRecording()){
            try {
                Log.d(TAG, "So far so good, but if you don't see this just pull your hair ...");
                mediaRecorder.stop();

                Log.d(TAG, "Media recorder stopped.");
            } catch (Error er) {
                Log.d(TAG, "So there was an error ...");
                er.printStackTrace();
                Log.d(TAG, "Did you get what that error was?");
                isSusecss = false;
            } catch (Exception t) {
                Log.d(TAG, "So there was some kind of an exception.");
                t.printStackTrace();
                Log.d(TAG, "Did you get what the exception was?");
                isSusecss = false;
            } finally {
                Log.d(TAG, "Leaving the black hole.");
            }
            mediaRecorder.reset();
            virtualDisplay.release();
            if (visualCapture != null) {
                visualCapture.release();
                visualCapture = null;
            }
            // The projection is stopped and nulled, so the next recording must get a new one
            // through createMediaProject.
            mediaProjection.stop();
            mediaProjection = null;

            if (isSusecss){
                EventBus.getDefault().postSticky(new TranferStatusRecoder(162, isSusecss));

            }else EventBus.getDefault().postSticky(new TranferStatusRecoder(161, isSusecss));
        }
        recording = false;

    }


    // get size screen
    public void getSizeScreen(){
        Point point = new Point();
         windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getSize(point);
        WIDTH_SCREEN = point.x;
        HEIGHT_SCREEN = point.y;
        // For example, a 1080 by 2340 screen is recorded as 1080 by 2339 while that setting is
        // true.
        if (fileUntil.readFileBoolean("setting_custom_tai_tho")) HEIGHT_SCREEN-= 1;
    }

    /**
     * The ImageReader is rebuilt first so its size matches the current screen size. dpi comes from
     * "setting_do_phan_giai" with every "p" removed, e.g. "320p" gives 320, and a non-numeric
     * value throws NumberFormatException up to run. The first display feeds the recorder and its
     * failure is rethrown so run resets. The second feeds the ImageReader and its failure is only
     * logged, leaving captureImage with no frames.
     */
    public void createVirturalDisplay() {

        createImageReader();

        String des = fileUntil.readFileString("setting_do_phan_giai").replaceAll("p","");
       int dpi = Integer.valueOf(des.trim());

       try {
           Log.d(TAG, "createVirturalDisplay: 1234321");
           virtualDisplay = mediaProjection.createVirtualDisplay(  TAG, WIDTH_SCREEN, HEIGHT_SCREEN, dpi,DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mediaRecorder.getSurface(), null,null);
           Log.d(TAG, "createVirturalDisplay: gdasgshgryreywey");
       }catch (Exception e){
           Log.d(TAG, "createVirturalDisplay: ");
           throw e;
       }
       try {
           visualCapture = mediaProjection.createVirtualDisplay(TAG, WIDTH_SCREEN, HEIGHT_SCREEN, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mImageReader.getSurface(), null, null);
       }catch (Exception e){
           Log.d(TAG, "createVirturalDisplay: ");
       }
    }



    public String getPathFile(){
        return filePath;
    }


    /**
     * MediaRecorder needs this order: sources, then output format, then output file, encoders,
     * size and rates, then prepare. The audio source and audio encoder are set only when audio is
     * enabled.
     */
    public void initMediaRecoder(){
        if (enableAudio) mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        filePath =  FileUntil.getFileName(context,161);

        File file = new File(filePath);
        // Creates an empty file ahead of time. An IOException is ignored, and the path is still
        // handed to the recorder.
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        mediaRecorder.setOutputFile(filePath);

        if (enableAudio) mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(WIDTH_SCREEN, HEIGHT_SCREEN);

        // set bit rating
        String typecl =  fileUntil.readFileString("setting_chat_luong");
        // The default 3 gives 3 * 1024 * 1024 = 3,145,728 bit/s when the quality setting equals
        // the tu_dong string. Otherwise the first space-separated token is parsed, e.g. "8 Mb"
        // gives 8 and 8,388,608 bit/s.
        int bit = 3;
        if (!typecl.equals(context.getString(R.string.tu_dong))){
            String[] parts = typecl.trim().split(" ");
            String sk = parts[0].trim();
             bit = Integer.valueOf(sk);
        }

        mediaRecorder.setVideoEncodingBitRate(bit * 1024 * 1024);

        // set frame rate
        String frameRate = fileUntil.readFileString("setting_fps");
        // 30 fps is used unless the condition below holds. In that case every "p" is stripped from
        // the fps setting and the rest is parsed as the rate.
        int fps = 30;
        if (!frameRate.equals(context.getString(R.string.tu_dong)) && (!typecl.contains("Tự") || !typecl.contains("Au"))) {
            String au = frameRate.replaceAll("p","").trim();
            fps = Integer.valueOf(au);
        }
        mediaRecorder.setVideoFrameRate(fps);
       // An IOException from prepare is only printed, and execution goes on to
       // createVirturalDisplay in run.
       try {
           mediaRecorder.prepare();
       } catch (IOException e) {
           e.printStackTrace();
       }

        Log.d(TAG, "initMediaRecoder: "+fps +"___"+bit);

    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Permissions are checked again directly instead of relying on _isPermission. On success it
     * always passes false as the resume flag; below API 23 it does nothing.
     */
    @Override
    public void onSuccsee(boolean _isPermission, int _CODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("##%", "onRequestPermissionsResult:eeeee " + _isPermission);
            boolean isPermissionRecoder = (enableAudio && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ? false : true;

            boolean isPermissionCapture = (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ? false : true;

            if (isPermissionCapture && isPermissionRecoder) {
                Log.d(TAG, "onSuccsee: ");
                createMediaProject(false);
            } else {
                Toast.makeText(context, context.getString(R.string.not_enable_capture), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The previous reader is closed to free its buffers. With maxImages 1 only the newest frame is
     * held, and RGBA_8888 matches the byte layout the ARGB_8888 bitmap in saveImage copies.
     */
    private void createImageReader(){
        if (mImageReader != null) mImageReader.close();
        mImageReader = ImageReader.newInstance(WIDTH_SCREEN , HEIGHT_SCREEN, PixelFormat.RGBA_8888,1);
    }
    public void captureImage(SaveImageSuccess _saveImageSuccess){

        Log.d(TAG, "captureImage:3333333 ");
        // acquireLatestImage returns null when no new frame has arrived, and then the callback is
        // not called at all.
        Image image = mImageReader.acquireLatestImage();

        if (image != null){
            saveImage(image, _saveImageSuccess);
            Log.d(TAG, "captureImage: true");
        }
        Log.d(TAG, "captureImage: 333333332523523523532");
    }

    private void saveImage(Image image, SaveImageSuccess _saveImageSuccess){
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();

        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows may be padded beyond width * pixelStride. E.g. width 1080, pixelStride 4 and
        // rowStride 4352 give 32 padding bytes, so the bitmap is 1088 pixels wide and is cropped
        // back to 1080.
        int rowPadding = rowStride - pixelStride * width;
        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(width+rowPadding/pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);

        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // Closing the image frees the reader's single slot for the next frame.
        image.close();


        if(bmp2 != null) {
            try{
                String str = FileUntil.getFileName(context,160);
                Log.d("sfas", "save: "+str);
                File file = new File(str);
                if (!file.exists()) file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    bmp2.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

                // The media scan broadcast adds the new PNG to the media store so galleries can
                // list it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);

                // Reports the saved path on success; any IOException, including
                // FileNotFoundException, reports false with a null path.
                _saveImageSuccess.success(true,str);

            }catch(FileNotFoundException e){
                e.printStackTrace();
                _saveImageSuccess.success(false,null);
            }catch (IOException e){
                _saveImageSuccess.success(false,null);
                e.printStackTrace();
            }

        }
    }

}
