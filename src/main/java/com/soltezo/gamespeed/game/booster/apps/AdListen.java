/*
 * Lets the boost tab hand its host a package to open after an ad.
 */
package com.soltezo.gamespeed.game.booster.apps;

public interface AdListen {
    void adGiveReturn(boolean isadmob, String adType, int counter, String packageName);
}
