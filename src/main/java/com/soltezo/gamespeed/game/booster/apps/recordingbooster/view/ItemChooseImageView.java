/*
 * Holds the views of one selectable image cell, looked up by id from a root view, together with
 * the ItemImage it shows and the click callback passed in.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ItemImageClick;

public class ItemChooseImageView {
    public ImageView imgValue, imgChoose;
    public LinearLayout layoutFather;
    ItemImage itemImage;
    ItemImageClick itemImageClick;

    public ItemChooseImageView(View viewRoot, final ItemImage itemImage, ItemImageClick itemImageClick) {
        this.itemImage = itemImage;
        this.itemImageClick = itemImageClick;

        // findViewById returns null for an id absent from viewRoot, so the root must come from a
        // layout holding all three ids.
        layoutFather = viewRoot.findViewById(R.id.layoutFather);
        imgValue = viewRoot.findViewById(R.id.imgValueItemImage);
        imgChoose = viewRoot.findViewById(R.id.imgChooseItemImage);
    }

}
