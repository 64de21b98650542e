/*
 * Callback through which BaseAction.deleteBA reports how many files it removed.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

import java.util.ArrayList;

public interface DeleteMediaSuccess {
    void deleteSuccess(boolean allDeleted, int deletedCount, ArrayList<String> deletedPaths);
}
