/*
 * Bundles an int request code, a list of permission strings and an ISuccessRequesrPermission
 * callback into one object. All three are set together by the constructor and can be read or
 * replaced individually, so a single object hands the receiver everything it needs to act on the
 * request and report back.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ISuccessRequesrPermission;

import java.util.ArrayList;

public class TranferPermissiontoActivity {

    /**
     * The 0 default never survives construction, because the only constructor assigns it.
     */
    int locationRequesr = 0;
    /**
     * Only the reference is kept, so changes made to the caller's list after construction show
     * through getPermission, and null passes straight through.
     */
    ArrayList<String> permission = null;
    /**
     * Stored as given with no null check, so a receiver that calls it must handle null.
     */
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
