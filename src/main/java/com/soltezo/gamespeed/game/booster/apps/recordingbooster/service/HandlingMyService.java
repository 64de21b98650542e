package com.soltezo.gamespeed.game.booster.apps.recordingbooster.service;

import android.content.Context;
import android.content.Intent;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.HomeActivity;

/**
 * Actions of the floating widget that leave the overlay service for a screen.
 */
public class HandlingMyService {
    private final Context context;

    public HandlingMyService(Context context) {
        this.context = context;
    }

    /**
     * Opens the recorder home. The context is the service's, so the screen needs a new task.
     */
    public void gotoHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
