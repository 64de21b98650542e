/*
 * Bundles an Android Intent, an int location and an IResnpondCapture callback, all set by the
 * constructor and each replaceable through its own setter.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import android.content.Intent;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IResnpondCapture;

public class TranferRequestCaptureScreen {
    Intent intent;
    int location;

    /**
     * The parameters arrive as intent, location, callback, while the fields are assigned in a
     * different order; that order has no effect on the result.
     */
    public TranferRequestCaptureScreen(Intent intent, int location, IResnpondCapture iResnpondCapture) {
        this.intent = intent;
        this.iResnpondCapture = iResnpondCapture;
        this.location = location;
    }

    /**
     * Declared after the constructor, but with no initializer it holds exactly what the
     * constructor assigned.
     */
    IResnpondCapture iResnpondCapture;

    public IResnpondCapture getiResnpondCapture() {
        return iResnpondCapture;
    }

    public void setiResnpondCapture(IResnpondCapture iResnpondCapture) {
        this.iResnpondCapture = iResnpondCapture;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

}
