/*
 * Listener with separate click and long-click callbacks, each receiving the ItemImage involved.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface;

import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemImage;

public interface ItemImageClick {
    void onItemImageClick(ItemImage itemImage);

    void onItemImageLongClick(ItemImage itemImage);
}
