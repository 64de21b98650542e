/*
 * Reports a deletion: whether all files went, how many, and which.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

import java.util.ArrayList;

public interface DeleteMediaSuccess {
    void deleteSuccess(boolean deleteAll, int lDeleteSucc, ArrayList<String> paths);
}
