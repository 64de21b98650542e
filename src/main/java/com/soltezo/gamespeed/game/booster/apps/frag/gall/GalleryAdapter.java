/*
 * Binds a list of files to grid cells showing a thumbnail and the name. The adapter reads the
 * caller's list by position, so a caller that changes it must notify the adapter itself.
 */
package com.soltezo.gamespeed.game.booster.apps.frag.gall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltezo.gamespeed.game.booster.apps.R;

import java.io.File;
import java.util.List;

/** One cell per video file: a thumbnail (a frame Glide takes from the video) and the file name. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list object the caller passed, with no copy made; getItemCount and every bind read it
     * directly.
     */
    private final List<File> files;

    public GalleryAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        holder.txt_video_name.setText(file.getName());
        // Glide loads the frame off the main thread and ties the request to the context; calling
        // into on a reused view cancels that view's earlier request, so a recycled cell never
        // shows a stale thumbnail.
        Glide.with(context).load(file).centerCrop().into(holder.img_video_thumb);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Static, since it needs nothing from the adapter and so holds no reference to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_video_thumb;
        TextView txt_video_name;

        ViewHolder(View itemView) {
            super(itemView);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
            txt_video_name = itemView.findViewById(R.id.txt_video_name);
        }
    }
}
