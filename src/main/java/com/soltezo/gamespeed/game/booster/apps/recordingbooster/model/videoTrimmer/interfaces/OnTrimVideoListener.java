package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces;

import android.net.Uri;

/**
 * Reports the trimmer's save: started, the written file, a cancel, or an error message.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
