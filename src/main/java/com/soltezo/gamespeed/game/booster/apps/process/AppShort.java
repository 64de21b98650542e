package com.soltezo.gamespeed.game.booster.apps.process;

import java.util.Comparator;

/**
 * Orders by mem, largest first. It never returns 0, so equal sizes get no fixed order.
 */
public class AppShort implements Comparator<TaskInfo> {

    @Override
    public int compare(TaskInfo o1, TaskInfo o2) {
        if (o1 == null){

            return -1;

        }else if (o2 != null && o1.mem > o2.mem){
            return -1;
        }else {
            return 1;
        }
    }
}
