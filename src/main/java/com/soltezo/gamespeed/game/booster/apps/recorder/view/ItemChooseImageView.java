/*
 * Holds the views found in one image list row, together with the ItemImage and click callback the
 * row was built for.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ItemImageClick;

public class ItemChooseImageView {
    public LinearLayout layoutFather;
    public ImageView imgValue;
    public ImageView imgChoose;
    ItemImage itemImage;
    ItemImageClick itemImageClick;

    /**
     * convertView must contain all three ids; if one is missing, the matching field is null.
     */
    public ItemChooseImageView(View convertView, ItemImage itemImage, ItemImageClick itemImageClick) {
        this.itemImage = itemImage;
        this.itemImageClick = itemImageClick;
        layoutFather = convertView.findViewById(R.id.layoutFather);
        imgValue = convertView.findViewById(R.id.imgValueItemImage);
        imgChoose = convertView.findViewById(R.id.imgChooseItemImage);

    }


}
