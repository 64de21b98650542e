/*
 * Reports a kill run's stages: its start, a success flag with the task list, or a failure message.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.util.ArrayList;

public interface ResponceKillListener {
    void onStartedKill();

    void onSuccessKill(boolean success, ArrayList<TaskInfo> taskInfoArrayList);

    void onFailureKill(String message);
}
