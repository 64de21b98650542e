/*
 * Shows the dialog_change_speed_video layout as a full screen and adds no behaviour of its own.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ActivityTestView extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_speed_video);
    }
}
