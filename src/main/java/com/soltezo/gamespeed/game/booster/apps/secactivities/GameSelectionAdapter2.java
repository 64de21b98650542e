/*
 * A RecyclerView adapter that shows one row per TaskInfo, with the app's icon, its label and a
 * boost button. It loads icon and label through the PackageManager from each item's
 * ApplicationInfo. A tap on boost passes the app's package name to the hosting ShortActivity. The
 * list can be emptied, refilled or replaced, and each of these tells the RecyclerView to redraw.
 */
package com.soltezo.gamespeed.game.booster.apps.secactivities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.util.ArrayList;

public class GameSelectionAdapter2 extends RecyclerView.Adapter<GameSelectionAdapter2.ViewHolder> {
    private Context mContext;
    private ArrayList<TaskInfo> mNewsList;
    String section = "";
    private SharedPreferences sharedPrefs;
    TinyDB tinyDB;
    private PackageManager pm = null;
    private ActivityManager am = null;

    /**
     * Keeps a reference to the caller's list and does not copy it, so clearAll and addAll also
     * change the caller's list.
     */
    public GameSelectionAdapter2(Context context, ArrayList<TaskInfo> newsList) {
        mContext = context;
        mNewsList = newsList;
        tinyDB = new TinyDB(context);
        pm = context.getPackageManager();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fragment_boost_adapter_lay_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Each row is drawn only from the item's ApplicationInfo; no other TaskInfo field is read.
        final ApplicationInfo appInfo=

        mNewsList.get(position).getAppinfo();


        Drawable icon = appInfo.loadIcon(pm);
        holder.img_app_icon.setImageDrawable(icon);

        holder.txt_app_name.setText( appInfo.loadLabel(pm));

        // The cast needs the adapter's context to be a ShortActivity; any other context throws
        // ClassCastException when boost is tapped.
        holder.txt_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ShortActivity)mContext).boostMyAPPLication(mContext,appInfo.packageName);
            }
        });




    }

    public void clearAll() {
        mNewsList.clear();
        notifyDataSetChanged();
    }

    /**
     * The argument must be a different list from the one held: clearing comes first, so passing
     * the held list leaves it empty.
     */
    public void addAll(ArrayList<TaskInfo> newsList) {
        mNewsList.clear();
        mNewsList.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list by reference, so later changes the caller makes to it show up at the
     * next redraw.
     */
    public void setList(ArrayList<TaskInfo> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_app_name;
        ImageView  img_app_icon;
        TextView  txt_boost;
        CheckBox check_tick;
        ViewHolder(View itemView) {
            super(itemView);

            img_app_icon=itemView.findViewById(R.id.img_app_icon);
            txt_app_name=itemView.findViewById(R.id.txt_app_name);
            txt_boost=itemView.findViewById(R.id.txt_boost);

        }
    }

}
