package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IReloadFileDelete;

/**
 * Hands the opened viewer the list position of its file and the callback that drops that entry
 * from the list after a delete.
 */
public class TranferItemSelect {
    IReloadFileDelete iReloadFileDelete;
    int index;

    public TranferItemSelect(IReloadFileDelete iReloadFileDelete, int index) {
        this.iReloadFileDelete = iReloadFileDelete;
        this.index = index;
    }

    public IReloadFileDelete getiReloadFileDelete() {
        return iReloadFileDelete;
    }

    public int getIndex() {
        return index;
    }
}
