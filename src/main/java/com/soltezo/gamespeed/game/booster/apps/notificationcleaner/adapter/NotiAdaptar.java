/*
 * Lists notifications from three parallel lists that share an index: the title, the message text
 * and the posting app's package name. The count comes from the first list, and the icon is looked
 * up through PackageManager at bind time.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.List;

public class NotiAdaptar extends RecyclerView.Adapter<NotiAdaptar.ViewHolder> {

    Context context;
    List<String> modelList;
    List<String> modelList2;
    List<String> modelList3;
    private PackageManager pm = null;
    private LayoutInflater mInflater;

    /**
     * modelList2 and modelList3 must be at least as long as modelList; a shorter one throws
     * IndexOutOfBoundsException during binding.
     */
    public NotiAdaptar(Context context, List<String> modelList, List<String> modelList2, List<String> modelList3) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.modelList = modelList;
        this.modelList2 = modelList2;
        this.modelList3 = modelList3;
        pm = context.getPackageManager();
    }

    @Override
    public NotiAdaptar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.noti_card, parent, false);
        return new NotiAdaptar.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotiAdaptar.ViewHolder holder, int position) {
        holder.Name.setText(modelList.get(position));
        holder.Message.setText(modelList2.get(position));

        // getApplicationIcon throws NameNotFoundException for a package that is no longer
        // installed; the error is logged and the row keeps the layout's default icon.
        try {
            Drawable icon = pm.getApplicationIcon(modelList3.get(position));
            holder.imageView.setImageDrawable(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        // Rows beyond the end of modelList2 or modelList3 are still counted here, which is why
        // those lists must not be shorter.
        return modelList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type keeps each holder tied to one position, so a row whose
     * icon lookup failed never shows another app's icon.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView Name, Message;
        RelativeLayout linearLayout;


        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.AppIcon);
            Name = itemView.findViewById(R.id.AppName);
            Message = itemView.findViewById(R.id.AppMsg);
            linearLayout = itemView.findViewById(R.id.ll);
        }
    }


}
