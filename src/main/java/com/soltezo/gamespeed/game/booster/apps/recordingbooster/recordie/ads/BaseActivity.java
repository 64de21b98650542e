package com.soltezo.gamespeed.game.booster.apps.recordingbooster.recordie.ads;

/**
 * The recorder home's name for the shared base activity; everything lives in
 * com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity.
 */
public abstract class BaseActivity extends com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity {
}
