/*
 * Feeds a list-style widget with square image cells built from a list of ItemImage values. getView
 * inflates item_image_library once per recycled view and keeps its child views in an
 * ItemChooseImageView stored as the view tag. On every call it resets size, selection mark and
 * picture from the item at that position, so a reused cell never keeps state from its previous
 * item.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ItemImageClick;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemImage;

import java.util.List;

public class ItemImageAdapter extends BaseAdapter {

    private List<ItemImage> lstImage;
    private LayoutInflater inflater;
    ItemImageClick itemImageClick;


    public ItemImageAdapter(Context context, List<ItemImage> lst, ItemImageClick itemImageClick) {
        this.lstImage = lst;
        this.itemImageClick = itemImageClick;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return lstImage.size();
    }

    @Override
    public Object getItem(int position) {
        return lstImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemChooseImageView itemHolder;

        // A null convertView means no recycled cell is available; otherwise the holder saved in
        // its tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_library, parent, false);
            itemHolder = new ItemChooseImageView(convertView, lstImage.get(position), itemImageClick);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemChooseImageView) convertView.getTag();
        }
        // Width and height both come from getSize, in pixels, so a size of 240 gives a 240 by 240
        // cell.
        itemHolder.layoutFather.setLayoutParams(new LinearLayout.LayoutParams(lstImage.get(position).getSize(), lstImage.get(position).getSize()));
        if (lstImage.get(position).isStatusChoose())
            itemHolder.imgChoose.setVisibility(View.VISIBLE);
        else
            itemHolder.imgChoose.setVisibility(View.GONE);
        // Both branches set image and background, since a recycled cell could otherwise show the
        // previous item's bitmap over the placeholder, or the placeholder behind a new bitmap.
        if (lstImage.get(position).getBitmapValue() != null) {
            itemHolder.imgValue.setImageBitmap(lstImage.get(position).getBitmapValue());
            itemHolder.imgValue.setBackground(null);
        } else {
            itemHolder.imgValue.setImageBitmap(null);
            itemHolder.imgValue.setBackgroundResource(R.drawable.im_load_image);
        }


        return convertView;
    }

    private void changeSizeItem() {

    }

    /**
     * Caches the three child views of one inflated cell; the adapter reads the public fields
     * directly.
     */
    public class ItemChooseImageView {
        public LinearLayout layoutFather;
        public ImageView imgValue;
        public ImageView imgChoose;
        ItemImage itemImage;
        ItemImageClick itemImageClick;

        public ItemChooseImageView(View v, ItemImage item, ItemImageClick itemClick) {
            itemImage = item;
            itemImageClick = itemClick;
            layoutFather = v.findViewById(R.id.layoutFather);
            imgValue = v.findViewById(R.id.imgValueItemImage);
            imgChoose = v.findViewById(R.id.imgChooseItemImage);
        }

    }
}
