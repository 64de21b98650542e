package com.soltezo.gamespeed.game.booster.apps.frag.gall;

import android.content.Context;
import android.os.Environment;

import com.soltezo.gamespeed.game.booster.apps.R;

import java.io.File;

/** Where the video gallery looks for its files. */
public class PathAddress {

    /** The dow_name folder on external storage (the recorder's folder), created when missing. */
    public static File pathofdownload(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.dow_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
