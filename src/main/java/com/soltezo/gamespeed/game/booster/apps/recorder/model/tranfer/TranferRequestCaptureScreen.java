/*
 * Groups an Android Intent, an int location and an IResnpondCapture callback so they travel
 * together as one object. The constructor takes them in the order intent, location, callback,
 * which differs from the field order. Each value can be read back or replaced through its own
 * getter and setter.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

import android.content.Intent;

import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IResnpondCapture;

public class TranferRequestCaptureScreen {

    IResnpondCapture iResnpondCapture;
    /**
     * Held by reference, so later changes made to the same Intent are visible through getIntent.
     */
    Intent intent;
    /**
     * Not range-checked; any int, negative or zero included, is stored.
     */
    int location;

    public TranferRequestCaptureScreen(Intent intent,int location,IResnpondCapture iResnpondCapture) {
        this.intent = intent;
        this.iResnpondCapture = iResnpondCapture;
        this.location = location;
    }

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
