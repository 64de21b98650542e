/*
 * Builds a toast from an inflated custom layout so an icon and a message can be shown together
 * instead of the plain text toast.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;

public class MyToast {

    /**
     * Shows a long toast with the given icon and text on a red background.
     */
    public static void RedToast(Context context, LayoutInflater inflater, int icon, String text) {
        // Inflated with a null parent because a toast view has no container, so layout params on
        // the layout's root are not applied.
        View layout = inflater.inflate(R.layout.red_toast, null);
        ((ImageView) layout.findViewById(R.id.red_toast_icon)).setImageResource(icon);
        ((TextView) layout.findViewById(R.id.red_toast_text)).setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // The custom layout replaces the toast's default text view.
        toast.setView(layout);
        toast.show();
    }
}
