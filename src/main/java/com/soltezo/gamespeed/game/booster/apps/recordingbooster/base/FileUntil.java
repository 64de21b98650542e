/*
 * Two jobs share this class: reading and writing settings in one private SharedPreferences file
 * under the key constants below, and building save locations. getAppPath picks the storage root
 * and getFolder adds a subfolder for a type code, creating it if needed. getFileName then appends
 * a prefix, a timestamp and an extension to that folder. The three TYPE_FOLDER codes must be used
 * consistently, because each one selects the folder, the prefix and the extension.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUntil {
    public static final String RECODER_NAME = "Recoder";
    public static final String SCREENSHOT_NAME = "Screenshot";
    public static final String VIDEO_EDIT_NAME = "Editer";
    /**
     * Relative to the storage root, and each ends in a separator so that a file name can be
     * appended directly.
     */
    public static final String SCREENCAPTURE_PATH = "SolteZo" + File.separator + "ScreenShots" + File.separator;
    public static final String RECODERFILE_PATH = "SolteZo" + File.separator + "Recoders" + File.separator;
    public static final String EDIT_VIDEO_PATH = "SolteZo" + File.separator + "Video Editer" + File.separator;

    /**
     * Type codes passed to getFolder and getFileName.
     */
    public static final int TYPE_FOLDER_CAPTURE = 160;
    public static final int TYPE_FOLDER_RECODER = 161;
    public static final int TYPE_FOLDER_EDIT_VIDEO = 162;

    /**
     * Name of the preferences file; the keys that follow all live in this one file.
     */
    public static final String PREFS_NAME = "RecordScreenHDP12345";
    public static final String FILE_SETTING_KHONG_DONG_UD = "setting_khong_dong_ud";
    public static final String FILE_SETTING_GHI_AM = "setting_ghi_am";
    public static final String FILE_SETTING_FPS = "setting_fps";
    public static final String FILE_SETTING_LAC_DIEN_THOAI = "setting_lac_dien_thoai";
    public static final String FILE_SETTING_DAO_NGUOC_MAU = "setting_dao_nguoc_mau";
    public static final String FILE_SETTING_DEM_NGUOC = "setting_dem_nguoc";
    public static final String FILE_SETTING_VI_TRI_LUU = "setting_vi_tri_luu";
    public static final String FILE_SETTING_DO_PHAN_GIAI = "setting_do_phan_giai";
    public static final String FILE_SETTING_CHAT_LUONG = "setting_chat_luong";
    public static final String FILE_SETTING_TAT_DE_XUAT = "setting_tat_de_xuat";
    public static final String FILE_SETTING_AN_CUA_SO = "setting_an_cua_so";
    public static final String FILE_FIRST_OPEN = "first_open";
    public static final String FILE_SETTING_CUSTOM_TAI_THO = "setting_custom_tai_tho";
    public static final String FILE_SETTING_INTENT_CAPTURE = "setting_intent_capture";

    Context context;
    SharedPreferences sharedPreferences;

    /**
     * The preferences are opened once here and reused by all four instance read and write methods.
     */
    public FileUntil(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String readFileString(String name) {
        // A key that was never written reads as an empty string.
        return sharedPreferences.getString(name, "");
    }

    public void writeFileString(String nameKey, String data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(nameKey, data);
        // apply writes to disk in the background; the new value is visible to reads from these
        // preferences at once.
        editor.apply();
    }

    public Boolean readFileBoolean(String name2) {
        // A key that was never written reads as false.
        return sharedPreferences.getBoolean(name2, false);
    }

    public void writeFileBoolean(String s, boolean b) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(s, b);
        editor.apply();
    }

    public static void saveIntentCapture(Context context, Intent intent) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Log.d("khacs", "saveIntentCapture: 1" + intent.toUri(Intent.URI_INTENT_SCHEME));
        Log.d("khacs", "saveIntentCapture: 3" +intent.toUri(Intent.URI_ALLOW_UNSAFE));
        Log.d("khacs", "saveIntentCapture: 4" +intent.toUri(0));
        editor.apply();
    }

    public static Intent getIntentCapture(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String readString = preferences.getString(FILE_SETTING_INTENT_CAPTURE, "");
        if (readString != null && !readString.equals("")) {
            return null;
        }
        Log.d("khacs", "getIntentCapture:ddddd" + readString+"......");
        return null;
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's private files
     * directory.
     */
    public static String getAppPath(Context context) {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return context.getFilesDir().toString();
        }

    }

    /**
     * Returns root + "/SolteZo/Recoders/" for TYPE_FOLDER_RECODER, always ending in a
     * separator. An unknown type gives just root + "/". Any missing directories are created, and
     * the result of mkdirs is ignored.
     */
    public static String getFolder(Context context, int type) {
        StringBuffer sb = new StringBuffer(getAppPath(context));
        sb.append(File.separator);

        switch (type) {
            case TYPE_FOLDER_CAPTURE:
                sb.append(SCREENCAPTURE_PATH);
                break;
            case TYPE_FOLDER_RECODER:
                sb.append(RECODERFILE_PATH);
                break;
            case TYPE_FOLDER_EDIT_VIDEO:
                sb.append(EDIT_VIDEO_PATH);
                break;
        }
        File file = new File(sb.toString());

        if (!file.exists()) {
            file.mkdirs();
        }
        Log.d("sfasf", "getFolder: " + sb.toString());
        return sb.toString();
    }

    /**
     * For TYPE_FOLDER_RECODER this gives root/SolteZo/Recoders/Recoder_yyyyMMdd-HHmmss.mp4, with
     * the current local time. Two calls within the same second return the same name. An unknown
     * type gives root + "/_" + time, with no prefix or extension.
     */
    public static String getFileName(Context context, int type) {
        final String TIME_FORMAT = "yyyyMMdd-HHmmss";
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; it uses the default locale and time zone.
        @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
        String time = simpleDateFormat.format(new Date());
        StringBuffer sb = new StringBuffer();
        // getFolder also creates the folder, so the returned path can be written to directly.
        sb.append(FileUntil.getFolder(context, type));
        switch (type) {
            case TYPE_FOLDER_CAPTURE:
                sb.append(SCREENSHOT_NAME);
                break;
            case TYPE_FOLDER_RECODER:
                sb.append(RECODER_NAME);
                break;
            case TYPE_FOLDER_EDIT_VIDEO:
                sb.append(VIDEO_EDIT_NAME);
                break;
        }
        sb.append("_");
        sb.append(time);
        switch (type) {
            case TYPE_FOLDER_CAPTURE:
                sb.append(".png");
                break;
            case TYPE_FOLDER_RECODER:
                sb.append(".mp4");
                break;
            case TYPE_FOLDER_EDIT_VIDEO:
                sb.append(".mp4");
                break;
        }
        return sb.toString();
    }
}
