package com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.services.ScreenRecorderService;

/**
 * Started by the recorder home's main button with ACTION_START: hands the start to
 * ScreenRecorderService (which asks the overlay service to record) and closes.
 */
public class RecordingActivity extends Activity {
    public static final String ACTION_START = "game.tool.activities.RecordingActivity.ACTION_START";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_START.equals(getIntent().getAction())) {
            startService(new Intent(this, ScreenRecorderService.class).setAction(ACTION_START));
        }
        finish();
    }
}
