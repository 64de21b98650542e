/*
 * Reports a task run's stages: its start, a success flag with the found tasks, or a failure
 * message.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.util.ArrayList;

public interface ResponceListener {
    void onStarted();

    void onSuccess(boolean success, ArrayList<TaskInfo> taskInfoArrayList);

    void onFailure(String message);
}
