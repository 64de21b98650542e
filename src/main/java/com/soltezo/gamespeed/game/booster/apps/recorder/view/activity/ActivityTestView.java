/*
 * Displays the dialog_change_speed_video layout as the entire content of a plain
 * AppCompatActivity, with no listeners, state or other behavior.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;

public class ActivityTestView extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_speed_video);
    }
}
