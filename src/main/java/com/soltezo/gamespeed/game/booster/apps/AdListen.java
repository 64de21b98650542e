package com.soltezo.gamespeed.game.booster.apps;

public interface AdListen {
    void adGiveReturn(boolean showAd, String packageName, int position, String appName);
}
