/*
 * Lists the saved games of the boost tab as TaskInfo rows. Each bind shows the app's icon and
 * label and wires the boost button to BoostFragment.boostMyAPPLication with that row's package,
 * which leads to the boost and the opening of the game.
 */
package com.soltezo.gamespeed.game.booster.apps.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.frag.BoostFragment;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.util.ArrayList;

/**
 * Shows the saved games of the boost tab, each with a boost button that boosts and then opens
 * that game through the fragment.
 */
public class GameSelectionAdapter extends RecyclerView.Adapter<GameSelectionAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<TaskInfo> mNewsList;
    private BoostFragment fragment;
    /**
     * Fetched once here so each bind can load the icon and label without looking it up again.
     */
    private PackageManager pm;

    public GameSelectionAdapter(Activity context, ArrayList<TaskInfo> newsList, BoostFragment fragment) {
        mContext = context;
        mNewsList = newsList;
        this.fragment = fragment;
        pm = context.getPackageManager();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_boost_adapter_lay_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener keeps this row's package; a recycled holder gets a new
        // listener when it is bound again.
        final ApplicationInfo appInfo = mNewsList.get(position).getAppinfo();
        // Icon and label are loaded on the main thread at every bind.
        holder.img_app_icon.setImageDrawable(appInfo.loadIcon(pm));
        holder.txt_app_name.setText(appInfo.loadLabel(pm));
        holder.txt_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list's activity goes along as the context for the boost.
                fragment.boostMyAPPLication(mContext, appInfo.packageName);
            }
        });
    }

    /**
     * Inner, not static, so it keeps a reference to the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_app_name;
        ImageView img_app_icon;
        TextView txt_boost;

        ViewHolder(View itemView) {
            super(itemView);
            img_app_icon = itemView.findViewById(R.id.img_app_icon);
            txt_app_name = itemView.findViewById(R.id.txt_app_name);
            txt_boost = itemView.findViewById(R.id.txt_boost);
        }
    }
}
