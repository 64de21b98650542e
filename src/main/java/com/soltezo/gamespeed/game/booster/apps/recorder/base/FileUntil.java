/*
 * Holds storage names and path helpers for screenshots, recordings and edited videos, plus a thin
 * wrapper over one SharedPreferences file. The instance methods read and write string and boolean
 * values under caller-supplied keys, such as the FILE_* constants, and save with apply. The static
 * helpers build a folder path under the external storage root, or under the app's files directory
 * when external storage is not mounted. getFileName then builds a timestamped name inside that
 * folder. The folder type codes 160 to 162 select the subfolder, the name prefix and the
 * extension.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUntil {
    /**
     * getFolder and getFileName compare against the literals 160, 161 and 162, so none of these
     * constants can be changed on its own.
     */
    public static final int TYPE_FOLDER_CAPTURE = 160;
    public static final int TYPE_FOLDER_EDIT_VIDEO = 162;
    public static final int TYPE_FOLDER_RECODER = 161;
    Context context;
    public static final String FILE_FIRST_OPEN = "first_open";
    public static final String FILE_SETTING_AN_CUA_SO = "setting_an_cua_so";
    public static final String FILE_SETTING_CHAT_LUONG = "setting_chat_luong";
    public static final String FILE_SETTING_CUSTOM_TAI_THO = "setting_custom_tai_tho";
    public static final String FILE_SETTING_DAO_NGUOC_MAU = "setting_dao_nguoc_mau";
    public static final String FILE_SETTING_DEM_NGUOC = "setting_dem_nguoc";
    public static final String FILE_SETTING_DO_PHAN_GIAI = "setting_do_phan_giai";
    public static final String FILE_SETTING_FPS = "setting_fps";
    public static final String FILE_SETTING_GHI_AM = "setting_ghi_am";
    public static final String FILE_SETTING_INTENT_CAPTURE = "setting_intent_capture";
    public static final String FILE_SETTING_KHONG_DONG_UD = "setting_khong_dong_ud";
    public static final String FILE_SETTING_LAC_DIEN_THOAI = "setting_lac_dien_thoai";
    public static final String FILE_SETTING_TAT_DE_XUAT = "setting_tat_de_xuat";
    public static final String FILE_SETTING_VI_TRI_LUU = "setting_vi_tri_luu";
    /**
     * Every method here opens the preferences file under this same name, so the instance and
     * static accessors see the same values.
     */
    public static final String PREFS_NAME = "RecordScreenHDP12345";
    public static final String RECODER_NAME = "Recoder";
    /**
     * Relative path ending in a separator; getFolder appends it after the storage root and one
     * separator.
     */
    public static final String RECODERFILE_PATH = ("SolteZo" + File.separator + "Recoders" + File.separator);
    public static final String VIDEO_EDIT_NAME = "Editer";
    public static final String EDIT_VIDEO_PATH = ("SolteZo" + File.separator + "Video Editer" + File.separator);
    public static final String SCREENCAPTURE_PATH = ("SolteZo" + File.separator + "ScreenShots" + File.separator);
    public static final String SCREENSHOT_NAME = "Screenshot";
    SharedPreferences sharedPreferences = null;

    public FileUntil(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
    }

    public String readFileString(String key) {
        // A missing key reads as an empty string, so a caller cannot tell an unset key from a
        // stored empty value.
        return this.sharedPreferences.getString(key, "");
    }

    public void writeFileString(String key, String value) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString(key, value);
        // apply writes to disk in the background, but reads through the same preferences see the
        // new value at once.
        edit.apply();
    }

    public Boolean readFileBoolean(String key) {
        // A missing key reads as false.
        return Boolean.valueOf(this.sharedPreferences.getBoolean(key, false));
    }

    public void writeFileBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void saveIntentCapture(Context context, Intent intent) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        Log.d("khacs", "saveIntentCapture: 1" + intent.toUri(1));
        Log.d("khacs", "saveIntentCapture: 3" + intent.toUri(4));
        Log.d("khacs", "saveIntentCapture: 4" + intent.toUri(0));
        edit.apply();
    }

    public static Intent getIntentCapture(Context context) {
        String string = context.getSharedPreferences(PREFS_NAME, 0).getString(FILE_SETTING_INTENT_CAPTURE, "");
        if (string != null && !string.equals("")) {
            return null;
        }
        Log.d("khacs", "getIntentCapture:ddddd" + string + "......");
        return null;
    }

    public static String getAppPath(Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When external storage is
        // unavailable, internal storage is used, so the returned root can differ between calls.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return context.getFilesDir().toString();
    }

    /**
     * The result always ends with a separator. Type 161 gives "<root>/SolteZo/Recoders/". An
     * unknown type yields just "<root>/". The folder is created if missing, but the mkdirs result
     * is not checked.
     */
    public static String getFolder(Context context, int type) {
        StringBuffer stringBuffer = new StringBuffer(getAppPath(context));
        stringBuffer.append(File.separator);
        if (type == 160) {
            stringBuffer.append(SCREENCAPTURE_PATH);
        } else if (type == 161) {
            stringBuffer.append(RECODERFILE_PATH);
        } else if (type == 162) {
            stringBuffer.append(EDIT_VIDEO_PATH);
        }
        File file = new File(stringBuffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.d("sfasf", "getFolder: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * For type 160 this gives "<folder>Screenshot_yyyyMMdd-HHmmss.png". An unknown type gives
     * "<root>/_<timestamp>" with no extension. Two calls in the same second return the same name.
     */
    public static String getFileName(Context context, int type) {
        // The timestamp uses the device's default time zone and locale and has one-second
        // resolution.
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        // getFolder creates the directory, so building a file name also creates its folder as a
        // side effect.
        StringBuffer stringBuffer = new StringBuffer(getFolder(context, type));
        if (type == 160) {
            stringBuffer.append(SCREENSHOT_NAME);
        } else if (type == 161) {
            stringBuffer.append(RECODER_NAME);
        } else if (type == 162) {
            stringBuffer.append(VIDEO_EDIT_NAME);
        }
        stringBuffer.append("_");
        stringBuffer.append(timestamp);
        // Types 161 and 162 share the .mp4 extension, so only the prefix and folder tell them
        // apart.
        if (type == 160) {
            stringBuffer.append(".png");
        } else if (type == 161) {
            stringBuffer.append(".mp4");
        } else if (type == 162) {
            stringBuffer.append(".mp4");
        }
        return stringBuffer.toString();
    }
}
