/*
 * Bundles three values into one object: an int code, a list of permission strings and an
 * ISuccessRequesrPermission callback. The constructor sets all three together, and each has its
 * own getter and setter, so a receiver can read the code and list and later reach the callback.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ISuccessRequesrPermission;

import java.util.ArrayList;

public class TranferPermissiontoActivity {
    /**
     * A plain int copied at construction; no range is checked.
     */
    int locationRequesr;

    /**
     * The constructor keeps the caller's list reference, not a copy, so later edits to that list
     * show through getPermission, and a null list passes through unchanged.
     */
    ArrayList<String> permission;
    ISuccessRequesrPermission iSuccessRequesrPermission;

    public TranferPermissiontoActivity(int locationRequesr, ArrayList<String> permission, ISuccessRequesrPermission iSuccessRequesrPermission) {
        this.locationRequesr = locationRequesr;
        this.permission = permission;
        this.iSuccessRequesrPermission = iSuccessRequesrPermission;
    }

    public int getLocationRequesr() {
        return locationRequesr;
    }

    public void setLocationRequesr(int locationRequesr) {
        this.locationRequesr = locationRequesr;
    }

    public ArrayList<String> getPermission() {
        return permission;
    }

    public void setPermission(ArrayList<String> permission) {
        this.permission = permission;
    }

    public ISuccessRequesrPermission getiSuccessRequesrPermission() {
        return iSuccessRequesrPermission;
    }

    public void setiSuccessRequesrPermission(ISuccessRequesrPermission iSuccessRequesrPermission) {
        this.iSuccessRequesrPermission = iSuccessRequesrPermission;
    }
}
