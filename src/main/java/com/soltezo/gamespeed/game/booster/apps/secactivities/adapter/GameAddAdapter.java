/*
 * A RecyclerView adapter that shows installed apps with an icon, a formatted size, a name and a
 * tick control. Each row's checked state is stored in its TaskInfo, so it survives view recycling
 * and can be read back through getthelist. A tap on either the tick image or the CheckBox updates
 * the model. The three sort methods reorder the held list in place, in ascending order, and redraw
 * it.
 */
package com.soltezo.gamespeed.game.booster.apps.secactivities.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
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
import java.util.Collections;
import java.util.Comparator;

public class GameAddAdapter extends RecyclerView.Adapter<GameAddAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TaskInfo> mNewsList;
    String section = "";
    private SharedPreferences sharedPrefs;
    TinyDB tinyDB;
    private PackageManager pm = null;
    private ActivityManager am = null;

    /**
     * Stores the caller's list by reference. Sorting and clearing therefore act on the caller's
     * list too.
     */
    public GameAddAdapter(Context context, ArrayList<TaskInfo> newsList) {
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
        View view = inflater.inflate(R.layout.activity_add_games_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        TaskInfo currentNews = mNewsList.get(position);
        ApplicationInfo appInfo = currentNews.getAppinfo();

        Drawable icon = appInfo.loadIcon(pm);
        holder.img_app_icon.setImageDrawable(icon);

        // mem is a byte count, turned into a readable size string for the current locale.
        String amount_of_ram_apps = Formatter.formatFileSize(mContext, currentNews.mem);

        holder.txt_app_size.setText(amount_of_ram_apps);
        holder.txt_app_name.setText(appInfo.loadLabel(pm));
        holder.check.setChecked(currentNews.isChecked());
        // The tag holds this row's position, so the CheckBox listener can find its item without
        // capturing a variable.
        holder.check.setTag(position);
        // Both the CheckBox and the image are reset from the model on every bind, because recycled
        // holders keep the previous row's state.
        if (holder.check.isChecked()) {
            holder.img_checkbox.setImageResource(R.drawable.checked);
        } else {
            holder.img_checkbox.setImageResource(R.drawable.unchecked);
        }
        // The tap flips the model, the image and the CheckBox together, so the three stay in
        // agreement.
        holder.img_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskInfo taskInfo = mNewsList.get(position);

                if (holder.check.isChecked()) {
                    taskInfo.setChecked(false);
                    holder.img_checkbox.setImageResource(R.drawable.unchecked);
                    holder.check.setChecked(false);
                } else {
                    taskInfo.setChecked(true);
                    holder.img_checkbox.setImageResource(R.drawable.checked);
                    holder.check.setChecked(true);
                }

            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                // The position comes from the tag set during binding, which is refreshed on every
                // rebind.
                int getPosition = (Integer) cb.getTag();
                mNewsList.get(getPosition).setChecked(cb.isChecked());
            }
        });

    }

    /**
     * Returns the live list, not a copy. AddGameActivity reads the checked flags straight from it.
     */
    public ArrayList<TaskInfo> getthelist() {

        return mNewsList;

    }

    public void clearAll() {
        mNewsList.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<TaskInfo> newsList) {
        mNewsList.clear();
        mNewsList.addAll(newsList);
        notifyDataSetChanged();
    }

    public void setList(ArrayList<TaskInfo> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Oldest first install first, compared with Long.compare so large time values cannot overflow.
     */
    public void sortByDate() {
        Collections.sort(mNewsList, new Comparator<TaskInfo>() {
            @Override
            public int compare(TaskInfo o1, TaskInfo o2) {
                return Long.compare(o1.getInstalled_Time(), o2.getInstalled_Time());
            }

        });
        notifyDataSetChanged();
    }

    /**
     * Smallest mem first. Rows whose size has not been set yet sort by whatever mem they hold now.
     */
    public void sortBySize() {
        Collections.sort(mNewsList, new Comparator<TaskInfo>() {
            @Override
            public int compare(TaskInfo o1, TaskInfo o2) {
                return Long.compare(o1.mem, o2.mem);
            }

        });
        notifyDataSetChanged();
    }

    /**
     * Ascending by each title's compareTo. For String titles, capital letters sort before
     * lowercase ones, so "Zoo" comes before "apple".
     */
    public void sortByName() {
        Collections.sort(mNewsList, new Comparator<TaskInfo>() {
            @Override
            public int compare(TaskInfo o1, TaskInfo o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }

        });
        notifyDataSetChanged();
    }


    /**
     * Holds the row views for reuse. Both the CheckBox and the tick image are found here, because
     * each can change an item's checked state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_app_icon;
        TextView txt_app_size;
        TextView txt_app_name;
        ImageView img_checkbox;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);

            img_app_icon = itemView.findViewById(R.id.img_app_icon);
            txt_app_size = itemView.findViewById(R.id.txt_app_size);
            txt_app_name = itemView.findViewById(R.id.txt_app_name);
            check = itemView.findViewById(R.id.checkbox);
            img_checkbox = itemView.findViewById(R.id.img_checkbox);

        }
    }

}
