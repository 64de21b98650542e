/*
 * Binds a list of TaskInfo entries to RecyclerView rows, showing each app's icon, title and memory
 * use, plus a checkbox and a check image that both mirror the entry's checked flag. The adapter
 * holds the list by reference, so clearAll, remove and addAll change that list object directly,
 * while setList swaps in another one; each then redraws every row through notifyDataSetChanged.
 * Taps on either control write the new state back into the TaskInfo, so a caller reading
 * getthelist sees the user's selection.
 */
package com.soltezo.gamespeed.game.booster.apps.powerboost.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PowerBoostAdapter extends RecyclerView.Adapter<PowerBoostAdapter.ViewHolder> {

    private Context context;
    private ActivityManager am = null;
    private PackageManager pm = null;
    private boolean check = false;
    private ArrayList<TaskInfo> taskList = null;

    public PowerBoostAdapter(Context context, ArrayList<TaskInfo> taskList) {
        this.context = context;
        this.taskList = taskList;
        // The package manager is kept so onBindViewHolder can load each row's app icon.
        pm = context.getPackageManager();
        am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.process_list_layout, parent, false);
        ViewHolder cellHolder = new ViewHolder(view);
        return cellHolder;
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public TaskInfo getItem(int position) {
        return (TaskInfo) taskList.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskInfo info = (TaskInfo) taskList.get(position);

        Drawable img = info.getAppinfo().loadIcon(pm);

        holder.taskIcon.setImageDrawable(img);

        // Rows are recycled, so a zero mem must clear the label explicitly or it would keep the
        // text of an earlier item.
        if (info.mem == 0) {
            holder.taskMem.setText("");
        }

        holder.tastTitle.setText(info.getTitle());
        // Formats mem as a byte count into a readable size string with a unit.
        String size = Formatter.formatFileSize(context, info.mem);

        if (info.mem != 0) {
            holder.taskMem.setText("MEM: " + size);
        }

        DecimalFormat formatter = new DecimalFormat("#.##");

        holder.taskCheck.setChecked(info.isChecked());
        if (info.isChecked()) {
            holder.img_check.setImageResource(R.drawable.checked);
        } else {
            holder.img_check.setImageResource(R.drawable.unchecked);
        }
        // The bound position is stored on the checkbox so its listener can find the entry; it is
        // set on every bind because the holder may now show a different position.
        holder.taskCheck.setTag(new Integer(position));

        // Tapping the image toggles the captured entry and updates both the checkbox and the image
        // so they stay in step.
        holder.img_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isChecked()) {
                    info.setChecked(false);
                    holder.taskCheck.setChecked(false);
                    holder.img_check.setImageResource(R.drawable.unchecked);
                } else {
                    info.setChecked(true);
                    holder.taskCheck.setChecked(true);
                    holder.img_check.setImageResource(R.drawable.checked);
                }
            }
        });
        // A CheckBox flips its own state before onClick runs, so this listener copies isChecked
        // into the entry and only redraws the image.
        holder.taskCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chkItem = (CheckBox) v;
                int index = (Integer) chkItem.getTag();
                // Resolves the entry through the tag index into the current taskList, not through
                // the captured info.
                TaskInfo info = (TaskInfo) taskList.get(index);
                info.setChecked(chkItem.isChecked());
                if (info.isChecked()) {
                    holder.img_check.setImageResource(R.drawable.checked);
                } else {
                    holder.img_check.setImageResource(R.drawable.unchecked);
                }

            }
        });
    }

    public void clearAll() {
        taskList.clear();
        notifyDataSetChanged();
    }

    public void remove(TaskInfo app, int index) {
        // Removal uses the index; the full rebind that follows also refreshes every checkbox tag
        // to its new position.
        taskList.remove(index);
        notifyDataSetChanged();
    }


    public void addAll(ArrayList<TaskInfo> taskList) {
        // Clearing and then copying keeps the same list object, so a list the caller got earlier
        // from getthelist still reflects the new contents.
        this.taskList.clear();
        this.taskList.addAll(taskList);
        notifyDataSetChanged();
    }


    public void setList(ArrayList<TaskInfo> apps) {
        // Unlike addAll, this replaces the reference, so later clearAll or remove calls act on the
        // new list.
        this.taskList = apps;
        notifyDataSetChanged();
    }



    public ArrayList<TaskInfo> getthelist() {
        return this.taskList;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are removed and do not identify a
        // particular entry.
        return position;
    }

    /**
     * Looks up each row's views once so onBindViewHolder can reuse the references on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView taskIcon;
        private TextView tastTitle, taskMem, taskCPU;
        private CheckBox taskCheck;
        ImageView img_check;

        ViewHolder(View pm) {
            super(pm);
            taskIcon = pm.findViewById(R.id.imgTaskIcon);
            tastTitle = pm.findViewById(R.id.txtTaskTitle);
            taskMem = pm.findViewById(R.id.txtTaskMemory);
            taskCPU = pm.findViewById(R.id.txtTaskCPU);
            taskCheck = pm.findViewById(R.id.chkTaskChecked);
            img_check = pm.findViewById(R.id.img_check);

        }
    }
}
