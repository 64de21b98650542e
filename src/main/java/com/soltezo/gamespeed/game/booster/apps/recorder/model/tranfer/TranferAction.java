/*
 * Carries one action string, expected to be one of the four ACTION_ constants, though neither the
 * constructor nor the setter checks this.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer;

/**
 * Tran action cho biet user click vao tung button
 */
public class TranferAction {

    public final static String ACTION_CAPTURE = "action_capture";
    public final static String ACTION_RECORD = "action_reecord";
    public final static String ACTION_EYE = "action_eye";
    public final static String ACTION_HOME = "action_home";


    /**
     * Public, so callers can write it directly; the constructor always overwrites the empty
     * default, so a null argument leaves it null.
     */
    public String actionValue = "";

    public TranferAction(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
