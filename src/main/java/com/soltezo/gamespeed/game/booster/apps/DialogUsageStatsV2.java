/*
 * Shows the usage-access prompt. The allow button opens the system settings screen and closes the
 * dialog, and the cancel button only closes it; neither button reports the user's choice back to
 * the caller.
 */
package com.soltezo.gamespeed.game.booster.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/** Explains why usage access is needed and opens the system screen that grants it. */
public class DialogUsageStatsV2 extends Dialog {
    private final Activity activity;

    public DialogUsageStatsV2(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_usage_stats);
        findViewById(R.id.btn_usage_allow).setOnClickListener(v -> {
            // Launched from the held activity and then dismissed, so returning from settings lands
            // on that activity with the dialog gone.
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            dismiss();
        });
        findViewById(R.id.btn_usage_cancel).setOnClickListener(v -> dismiss());
    }
}
