/*
 * Builds a fixed list of locked apps from static state in Constant. The header shows
 * Constant.appblock, and one apps_card row is added for each entry of Constant.map. The rows are
 * filled once in onCreate, so later changes to Constant only show once the screen is created
 * again.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.Map;

/**
 * The apps locked on NotificationLock: the names and icons Adaptar keeps in Constant.map, counted
 * by Constant.appblock.
 */
public class BlockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_apps);

        TextView blockCount = findViewById(R.id.block_count);
        blockCount.setText(getString(R.string.noti_locked_count, Constant.appblock));

        LinearLayout list = findViewById(R.id.block_list);
        for (Map.Entry<String, Drawable> entry : Constant.map.entrySet()) {
            // Passing the parent with attachToRoot false gives the row the LinearLayout's layout
            // params; addView attaches it afterwards.
            View row = getLayoutInflater().inflate(R.layout.apps_card, list, false);
            ((ImageView) row.findViewById(R.id.AppIcon)).setImageDrawable(entry.getValue());
            ((TextView) row.findViewById(R.id.AppName)).setText(entry.getKey());
            ((ImageView) row.findViewById(R.id.lockImg)).setImageResource(R.drawable.toggle_button);
            list.addView(row);
        }
    }
}
