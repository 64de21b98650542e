package com.soltezo.gamespeed.game.booster.apps.recordingbooster.recordie.ads;

/**
 * Base of the recorder home screen: the shared base activity with its permission requests.
 */
public abstract class MyBaseMainActivity extends BaseActivity {
}
