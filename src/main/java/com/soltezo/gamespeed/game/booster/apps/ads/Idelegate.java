/*
 * One-method callback; MyAdsController calls it with null and 0 to run the deferred action.
 */
package com.soltezo.gamespeed.game.booster.apps.ads;

public interface Idelegate {
    void callBack(Object value, int where);
}
