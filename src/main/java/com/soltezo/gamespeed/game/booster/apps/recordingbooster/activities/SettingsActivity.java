/*
 * Shows the recorder settings: sets the screen title and places HomeSettingFragment into
 * frameSettings.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.HomeSettingFragment;

/**
 * The recorder's settings screen: hosts HomeSettingFragment with its video, control and other
 * pages.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_recorder);
        setTitle(R.string.cai_dat);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing one, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameSettings, new HomeSettingFragment())
                    .commit();
        }
    }
}
