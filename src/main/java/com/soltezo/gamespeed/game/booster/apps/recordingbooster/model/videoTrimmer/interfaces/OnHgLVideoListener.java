package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer.interfaces;

/**
 * Told when the trimmer's preview video is ready to play.
 */
public interface OnHgLVideoListener {
    void onVideoPrepared();
}
