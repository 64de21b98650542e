/*
 * Supplies a comparator for sorting TaskInfo entries by their mem field.
 */
package com.soltezo.gamespeed.game.booster.apps.process;

import java.util.Comparator;

/**
 * Orders by mem, largest first; nulls come first.
 */
public class AppShort implements Comparator<TaskInfo> {

    @Override
    public int compare(TaskInfo o1, TaskInfo o2) {
        if (o1 == null){

            return o2 == null ? 0 : -1;

        }else if (o2 == null){
            return 1;
        }else {
            // Swapped arguments reverse the order: mem 500 against 200 gives Long.compare(200,
            // 500) = -1.
            return Long.compare(o2.mem, o1.mem);
        }
    }
}
