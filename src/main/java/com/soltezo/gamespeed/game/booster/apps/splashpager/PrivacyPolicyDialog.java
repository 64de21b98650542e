/*
 * Shows the privacy policy layout as a DialogFragment whose accept button only dismisses it. No
 * choice is saved here, so any record of acceptance must be kept by the code that shows the
 * dialog.
 */
package com.soltezo.gamespeed.game.booster.apps.splashpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.soltezo.gamespeed.game.booster.apps.R;

/** The privacy policy, shown over the intro until the user accepts it. */
public class PrivacyPolicyDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container but not attached, because the fragment attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.dialog_privacy_policy, container, false);
        view.findViewById(R.id.btn_privacy_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
