package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

/** Told when a row's checkbox in AppsAdapter changes. */
public interface OnCheckboxAppChecked {
    void onCheckboxAppChecked(int position, boolean isChecked);
}
