/*
 * Acts as a landing screen: it inflates a layout of image tiles and bottom-bar rows, and sends
 * every click to one listener. onCreate inflates the layout and then calls initview once to look
 * up each view and register the activity as its listener. In onClick, the three bottom-bar rows
 * and the customize tile launch MainActivityBottomNav. Any other clicked view's id goes to
 * ToolsFragment.openTool, with this activity passed in.
 */
package com.soltezo.gamespeed.game.booster.apps.javamainpac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.frag.ToolsFragment;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;

public class MainFirstActivity extends AppCompatActivity implements View.OnClickListener {

    TinyDB tinyDB;
    ImageView img_noads, img_customize, img_settings, img_powerboost, img_autoboost, img_notcleaner, img_videorecording, img_gamemodes;

    LinearLayout lin_boost_bottom, lin_tools_bottom, lin_device_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initview, because findViewById only finds views in the inflated
        // layout; called earlier, it would return null and setOnClickListener would throw.
        setContentView(R.layout.activity_first_lay);
        initview();
    }

    /**
     * Looks up all eleven views and sets the activity itself as each one's click listener, so
     * onClick receives a click from any of these ids.
     */
    private void initview() {
        tinyDB = new TinyDB(this);
        img_noads = findViewById(R.id.img_noads);
        img_customize = findViewById(R.id.img_customize);
        img_settings = findViewById(R.id.img_settings);

        img_powerboost = findViewById(R.id.img_powerboost);
        img_autoboost = findViewById(R.id.img_autoboost);
        img_notcleaner = findViewById(R.id.img_notcleaner);

        img_videorecording = findViewById(R.id.img_videorecording);
        img_gamemodes = findViewById(R.id.img_gamemodes);

        lin_boost_bottom = findViewById(R.id.lin_boost_bottom);
        lin_tools_bottom = findViewById(R.id.lin_tools_bottom);
        lin_device_info = findViewById(R.id.lin_device_info);

        img_noads.setOnClickListener(this);
        img_customize.setOnClickListener(this);
        img_settings.setOnClickListener(this);

        img_powerboost.setOnClickListener(this);
        img_autoboost.setOnClickListener(this);
        img_notcleaner.setOnClickListener(this);

        img_videorecording.setOnClickListener(this);
        img_gamemodes.setOnClickListener(this);

        lin_boost_bottom.setOnClickListener(this);
        lin_tools_bottom.setOnClickListener(this);
        lin_device_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id not named in a case falls to the default
        // branch instead of being dropped here.
        switch (view.getId()) {
            case R.id.lin_boost_bottom:
            case R.id.lin_tools_bottom:
            case R.id.lin_device_info:
            case R.id.img_customize:
                // No extra is attached to the Intent, so the launched screen cannot tell which of
                // the four views was tapped.
                startActivity(new Intent(this, MainActivityBottomNav.class));
                break;
            default:
                // The five tool tiles carry ToolsFragment's ids. img_noads and img_settings open nothing.
                ToolsFragment.openTool(this, view.getId());
        }
    }

}
