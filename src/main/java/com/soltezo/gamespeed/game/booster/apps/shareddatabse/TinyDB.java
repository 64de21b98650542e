package com.soltezo.gamespeed.game.booster.apps.shareddatabse;

import android.content.Context;

/**
 * The same preferences helper under the name the start and tool screens import: every key is
 * shared with javamainpac.config.TinyDB.
 */
public class TinyDB extends com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB {
    public TinyDB(Context appContext) {
        super(appContext);
    }
}
