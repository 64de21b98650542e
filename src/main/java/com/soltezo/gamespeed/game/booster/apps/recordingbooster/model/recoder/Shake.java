package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.recoder;

import com.squareup.seismic.ShakeDetector;

/**
 * Shake detection for "shake the phone to stop recording": seismic's ShakeDetector under the
 * recorder's names. start(SensorManager) listens to the accelerometer and calls hearShake on a
 * shake.
 */
public class Shake extends ShakeDetector {

    public interface ShakeListener extends ShakeDetector.Listener {
        void hearShake();
    }

    public Shake(ShakeListener listener) {
        super(listener);
    }
}
