/*
 * Shows a RecyclerView list of ItemVideo entries with thumbnail, file name and size in MB, and
 * reports taps through an OnClickItem listener. With isMerge set, each tap also flips the entry's
 * choose flag and its check mark, so the list works as a multi-select; without it the check mark
 * stays hidden and taps only call back. Choose state is written straight into the ItemVideo
 * objects of the list passed in, so the caller reads the selection from that same list.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;

import java.io.File;
import java.util.ArrayList;

public class ItemVideoEditAdapter extends RecyclerView.Adapter<ItemVideoEditAdapter.ItemVideoHolder> {

    ArrayList<ItemVideo> lstVideo;
    Context context;
    LayoutInflater layoutInflater;
    OnClickItem onClickItem;
    /**
     * Fixed at construction; decides whether taps toggle selection and whether the check mark can
     * show.
     */
    boolean isMerge=false;

    public ItemVideoEditAdapter(Context context, ArrayList<ItemVideo> lstVideo,boolean isMerge) {
        this.context = context;
        this.lstVideo = lstVideo;
        layoutInflater = LayoutInflater.from(context);
        this.isMerge=isMerge;
    }

    @Override
    public ItemVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_video_selecct_edit_video, parent, false);
        return new ItemVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemVideoHolder itemVideoHolder, final int index) {
        // Rows are recycled, so the else branch must clear the previous bitmap as well as set the
        // placeholder.
        if (lstVideo.get(index).getBitmap() != null) {
            itemVideoHolder.imgThumbnail.setImageBitmap(lstVideo.get(index).getBitmap());
            itemVideoHolder.imgThumbnail.setBackgroundResource(R.drawable.background_black);
        } else {
            itemVideoHolder.imgThumbnail.setImageBitmap(null);
            itemVideoHolder.imgThumbnail.setBackgroundResource(R.drawable.default_video_thumbnail);
        }
        final String path = lstVideo.get(index).getPathVideo();
        // The name is the last path segment: "/sdcard/Movies/clip.mp4" gives "clip.mp4".
        String name[] = lstVideo.get(index).getPathVideo().split("/");
        itemVideoHolder.tvVideoName.setText(name[name.length - 1]);
        File file = new File(path);
        // File.length() is 0 for a missing file, which shows as 0.0; 5,500,000 bytes gives about
        // 5.245 MB, shown as 5.24.
        float sizeVideo = file.length() / 1024.0f / 1024.0f;
        // size in MB, truncated to two decimals
        itemVideoHolder.tvVideoSize.setText(context.getString(R.string.size_video, String.valueOf((int) (sizeVideo * 100) / 100.0f)));
        // Outside merge mode the mark is always hidden, whatever the entry's choose flag says.
        if(isMerge){
            if(lstVideo.get(index).isChoose()){
                itemVideoHolder.imgSattusVideo.setVisibility(View.VISIBLE);
                lstVideo.get(index).setChoose(true);
            }else {
                itemVideoHolder.imgSattusVideo.setVisibility(View.GONE);
                lstVideo.get(index).setChoose(false);
            }
        }else{
            itemVideoHolder.imgSattusVideo.setVisibility(View.GONE);
        }
        // index and path are captured at bind time; each rebind replaces this listener with one
        // holding the new row's values.
        itemVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMerge){
                    if(!lstVideo.get(index).isChoose()){
                        itemVideoHolder.imgSattusVideo.setVisibility(View.VISIBLE);
                        lstVideo.get(index).setChoose(true);
                    }else {
                        itemVideoHolder.imgSattusVideo.setVisibility(View.GONE);
                        lstVideo.get(index).setChoose(false);
                    }
                }
                // Called in both modes, after the toggle, so the listener sees the new choose
                // state; setOnClickItem must have been called before the first tap.
                onClickItem.clickItem(index,path);
            }
        });
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public int getItemCount() {
        return lstVideo.size();
    }

    public class ItemVideoHolder extends RecyclerView.ViewHolder {
        TextView tvVideoName;
        TextView tvVideoSize;
        ImageView imgThumbnail;
        ImageView imgSattusVideo;

        public ItemVideoHolder(View view) {
            super(view);
            tvVideoName = (TextView) view.findViewById(R.id.tvNameItemVideoEdit);
            tvVideoSize = (TextView) view.findViewById(R.id.tvSizeItemImage);
            imgSattusVideo=(ImageView)view.findViewById(R.id.imgChooseItemVideoEdit);
            imgThumbnail=(ImageView)view.findViewById(R.id.imgThumbnailItemVideoEdit);
        }
    }

    /**
     * Receives the adapter position and the full file path of the tapped row.
     */
    public interface OnClickItem {
        void clickItem(int position, String Path);
    }
}
