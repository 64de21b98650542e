/*
 * Carries one action string, set at construction and changeable later, alongside four named string
 * constants that a caller can pass as that value.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

public class TranferAction {
    public static final String ACTION_RECORD="action_reecord";
    public static final String ACTION_HOME="action_home";
    public static final String ACTION_EYE="action_eye";
    public static final String ACTION_CAPTURE="action_capture";
    /**
     * Nothing limits this to the four constants, so a receiver should compare it with equals
     * rather than ==.
     */
    public String actionValue;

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
