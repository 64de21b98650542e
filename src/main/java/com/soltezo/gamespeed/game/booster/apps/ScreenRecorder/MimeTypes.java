package com.soltezo.gamespeed.game.booster.apps.ScreenRecorder;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Finds the MIME type of a file from the extension of its name. */
public class MimeTypes {

    /** Returns the type for the name's extension, or the wildcard type when it has none or is unknown. */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type != null ? type : "*/*";
    }
}
