/*
 * Fills a list or grid of image cells from a List of ItemImage, one cell per entry, inflating
 * item_image_library and reusing cells through a holder kept in each view's tag. getView sizes
 * each cell as a square from the entry's getSize(), shows a check mark when the entry is chosen,
 * and shows the entry's bitmap or, while it has none, a loading placeholder. The list is read live
 * on every call, so changes to its entries show up the next time cells are drawn.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ItemImageClick;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemImage;

import java.util.List;

public class ItemImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ItemImage> lstImage;
    ItemImageClick itemImageClick;
    public ItemImageAdapter(Context context, List<ItemImage> lstImage, ItemImageClick itemClick) {
        this.lstImage = lstImage;
        this.itemImageClick = itemClick;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemChooseImageView holder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder saved
        // in the tag gives the child views without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_library, parent, false);
            holder = new ItemChooseImageView(convertView,lstImage.get(position),itemImageClick);
            convertView.setTag(holder);
        } else {
            holder = (ItemChooseImageView) convertView.getTag();
        }
        // LinearLayout.LayoutParams take pixels, so a size of 240 makes a 240 by 240 px cell; it
        // is set on every call because a reused cell may carry another entry's size.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(lstImage.get(position).getSize(),lstImage.get(position).getSize());
        holder.layoutFather.setLayoutParams(param);
        // Both branches set visibility because a recycled cell keeps whatever state its last entry
        // left.
        if (lstImage.get(position).isStatusChoose()) {
            holder.imgChoose.setVisibility(View.VISIBLE);
        } else {
            holder.imgChoose.setVisibility(View.GONE);
        }
        if (lstImage.get(position).getBitmapValue() != null) {
            holder.imgValue.setImageBitmap(lstImage.get(position).getBitmapValue());
            holder.imgValue.setBackground(null);
        } else {
            holder.imgValue.setImageBitmap(null);
            holder.imgValue.setBackgroundResource(R.drawable.im_load_image);
        }
        return convertView;
    }
    private void changeSizeItem() {

    }

    /**
     * Holds the views of one inflated cell so they are looked up once, when the cell is created.
     */
    public class ItemChooseImageView{
        public ImageView imgValue,imgChoose;
        public LinearLayout layoutFather;
        ItemImage itemImage;
        ItemImageClick itemImageClick;
        public ItemChooseImageView(View view, final ItemImage itemImage, final ItemImageClick itemImageClick){
            this.itemImage=itemImage;
            this.itemImageClick=itemImageClick;
            layoutFather=(LinearLayout) view.findViewById(R.id.layoutFather);
            imgValue=(ImageView) view.findViewById(R.id.imgValueItemImage);
            imgChoose=(ImageView) view.findViewById(R.id.imgChooseItemImage);
        }

    }
}
