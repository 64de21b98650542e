/*
 * Callback through which the worker delivers its success flag and collected task list.
 */
package com.soltezo.gamespeed.game.booster.apps.worker;

import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.util.ArrayList;

public interface TaskListResponceInterface {
    boolean tasklistresponse(boolean result , ArrayList<TaskInfo> list);
}
