/*
 * Click and long-click callbacks, each receiving the ItemImage item that was touched.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemImage;

public interface ItemImageClick {
    void onItemImageClick(ItemImage item);
    void onItemImageLongClick(ItemImage item);
}
