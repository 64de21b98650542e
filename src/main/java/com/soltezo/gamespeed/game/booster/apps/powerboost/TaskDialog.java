/*
 * A dialog fragment that reports the result of a boost. Two strings set before showing go into an
 * OK-only message, and pressing OK tells a DialogDismissListener. The strings survive recreation
 * through the saved-state bundle. A listener passed to the setter does not survive it, so it is
 * then looked up again, first on the parent fragment and then on the host activity.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Tells how many processes a boost killed and how much memory it freed. */
public class TaskDialog extends DialogFragment {
    private static final String KEY_PROCESS_KILLED = "processKilled";
    private static final String KEY_MEMORY_CLEANED = "memoryCleaned";
    /**
     * "0" is what the message shows when a setter is never called.
     */
    private String processKilled = "0";
    private String memoryCleaned = "0";
    private DialogDismissListener dialogListener;

    public interface DialogDismissListener {
        void onDialogDismiss();
    }

    /**
     * The FragmentManager recreates fragments through a public no-argument constructor, so data
     * has to come in through the setters and the bundle.
     */
    public TaskDialog() {
    }

    public void setProcessKilled(String processKilled) {
        this.processKilled = processKilled;
    }

    public void setMemoryCleaned(String memoryCleaned) {
        this.memoryCleaned = memoryCleaned;
    }

    public void setDialogListener(DialogDismissListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current field value is the fallback when a key is missing from the bundle.
            processKilled = savedInstanceState.getString(KEY_PROCESS_KILLED, processKilled);
            memoryCleaned = savedInstanceState.getString(KEY_MEMORY_CLEANED, memoryCleaned);
        }
        // The lookup runs only when no listener was set, so one set explicitly takes priority over
        // the parent or the activity.
        if (dialogListener == null) {
            if (getParentFragment() instanceof DialogDismissListener) {
                dialogListener = (DialogDismissListener) getParentFragment();
            } else if (getActivity() instanceof DialogDismissListener) {
                dialogListener = (DialogDismissListener) getActivity();
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setMessage("Processes killed: " + processKilled + "\nMemory cleaned: " + memoryCleaned)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only the OK button reaches the listener; closing the dialog with back or by
                    // touching outside does not call it.
                    if (dialogListener != null) dialogListener.onDialogDismiss();
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are what onCreateDialog reads back after the fragment is recreated.
        outState.putString(KEY_PROCESS_KILLED, processKilled);
        outState.putString(KEY_MEMORY_CLEANED, memoryCleaned);
    }
}
