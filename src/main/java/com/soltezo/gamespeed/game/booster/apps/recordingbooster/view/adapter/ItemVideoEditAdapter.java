/*
 * Binds video files to RecyclerView rows that show a thumbnail, the file name and the size in
 * megabytes. In merge mode a tap toggles the item's choose flag and its check mark. In either mode
 * the tap is then passed to the OnClickItem listener with the position and path. The choose flags
 * live in the ItemVideo objects of the shared list, so the caller can read the selection back from
 * that list.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;

import java.io.File;
import java.util.ArrayList;

public class ItemVideoEditAdapter extends RecyclerView.Adapter<ItemVideoEditAdapter.ItemVideoHolder> {
    Context context;
    ArrayList<ItemVideo> lstVideo;
    LayoutInflater layoutInflater;
    OnClickItem onClickItem;
    /**
     * Fixed by the constructor; when false no check mark is ever shown and taps never change the
     * choose flags.
     */
    boolean isMerge = false;

    public ItemVideoEditAdapter(Context context, ArrayList<ItemVideo> lst, boolean isMerge) {
        this.context = context;
        this.lstVideo = lst;
        this.layoutInflater = LayoutInflater.from(context);
        this.isMerge = isMerge;
    }

    @NonNull
    @Override
    public ItemVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_video_selecct_edit_video, parent, false);
        return new ItemVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVideoHolder holder, int position) {
        // Without a bitmap the thumbnail is cleared and the default thumbnail drawable is shown,
        // so a recycled holder does not keep an older image.
        if (lstVideo.get(position).getBitmap() != null) {
            holder.imgThumbnail.setImageBitmap(lstVideo.get(position).getBitmap());
            holder.imgThumbnail.setBackgroundResource(R.drawable.background_black);
        } else {
            holder.imgThumbnail.setImageBitmap(null);
            holder.imgThumbnail.setBackgroundResource(R.drawable.default_video_thumbnail);
        }

        String pathClipboard = lstVideo.get(position).getPathVideo();
        // The display name is the text after the last slash, e.g. "/sdcard/Movies/clip.mp4" gives
        // "clip.mp4".
        String[] arrCharSlash = pathClipboard.split("/");
        holder.tvVideoName.setText(arrCharSlash[arrCharSlash.length - 1]);

        File file = new File(pathClipboard);
        // File.length() is 0 for a missing file, so such rows show 0.0. For 3,000,000 bytes:
        // 2929.69 KB, then 2.861 MB, times 100 is 286.1, cast to 286, giving 2.86.
        float fileSizeInKB = file.length() / 1024.0F;
        float fileSizeInMB = fileSizeInKB / 1024;
        // Size in MB truncated to two decimals
        float sizeVideo = ((int) (fileSizeInMB * 100)) / 100.0F;
        holder.tvVideoSize.setText(context.getString(R.string.size_video, sizeVideo + ""));
        if (isMerge) {
            if (lstVideo.get(position).isChoose()) {
                holder.imgSattusVideo.setVisibility(View.VISIBLE);
                lstVideo.get(position).setChoose(true);
            } else {
                holder.imgSattusVideo.setVisibility(View.GONE);
                lstVideo.get(position).setChoose(false);
            }
        } else holder.imgSattusVideo.setVisibility(View.GONE);


        // position and pathClipboard are captured when the row is bound, and the listener is
        // replaced on every bind so it always matches the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMerge) {
                    if (!lstVideo.get(position).isChoose()) {
                        holder.imgSattusVideo.setVisibility(View.VISIBLE);
                        lstVideo.get(position).setChoose(true);
                    } else {
                        holder.imgSattusVideo.setVisibility(View.GONE);
                        lstVideo.get(position).setChoose(false);
                    }
                }
                // onClickItem must be set through setOnClickItem before any row is tapped, since
                // it is called here directly.
                onClickItem.clickItem(position, pathClipboard);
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
        ImageView imgThumbnail, imgSattusVideo;
        TextView tvVideoName, tvVideoSize;


        public ItemVideoHolder(@NonNull View itemView) {
            super(itemView);
            tvVideoName = itemView.findViewById(R.id.tvNameItemVideoEdit);
            tvVideoSize = itemView.findViewById(R.id.tvSizeItemImage);
            imgSattusVideo = itemView.findViewById(R.id.imgChooseItemVideoEdit);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnailItemVideoEdit);
        }
    }

    public interface OnClickItem {
        void clickItem(int position, String pathVideo);
    }

}
