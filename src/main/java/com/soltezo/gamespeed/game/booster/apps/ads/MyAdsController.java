package com.soltezo.gamespeed.game.booster.apps.ads;

/**
 * Runs an action behind a full-screen ad. No full-screen ad is ever loaded for these screens, so
 * the action runs at once.
 */
public class MyAdsController {
    public static void showAdsFullBeforeDoAction(Idelegate idelegate) {
        idelegate.callBack(null, 0);
    }
}
