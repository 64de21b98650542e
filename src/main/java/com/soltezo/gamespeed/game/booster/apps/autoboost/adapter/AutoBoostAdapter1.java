/*
 * Shows running tasks (TaskInfo) with icon, title, memory size and a toggle, and filters them by
 * title prefix. Two lists are kept: taskList is what the rows show, and mOriginalValues is the
 * full set the filter searches. The constructor and setList point both at the same object. Filter
 * results replace taskList, so later clearAll, addAll and remove act on the filtered list. Each
 * TaskInfo stores its own tick state, so it survives view recycling, and getthelist hands those
 * states to callers.
 */
package com.soltezo.gamespeed.game.booster.apps.autoboost.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AutoBoostAdapter1 extends RecyclerView.Adapter<AutoBoostAdapter1.ViewHolder> implements
        Filterable
{
    private ActivityManager am = null;

    private boolean check = false;
    private ArrayList<TaskInfo> taskList = null;
    private PackageManager pm = null;

    private Context context;
    /**
     * Full unfiltered list that performFiltering searches; it is the same object as taskList until
     * a filter publishes a new list.
     */
    private ArrayList<TaskInfo> mOriginalValues;

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView taskIcon;
        private TextView tastTitle;
        private TextView taskMem;
        private TextView taskCPU;
        private CheckBox taskCheck;
        ImageView img_check;

        ViewHolder(View view) {
            super(view);
            taskIcon = view.findViewById(R.id.imgTaskIcon);
            tastTitle = view.findViewById(R.id.txtTaskTitle);
            taskMem = view.findViewById(R.id.txtTaskMemory);
            taskCPU = view.findViewById(R.id.txtTaskCPU);
            taskCheck = view.findViewById(R.id.chkTaskChecked);
            img_check = view.findViewById(R.id.img_check);

        }
    }

    public AutoBoostAdapter1(Context context, ArrayList<TaskInfo> taskList) {
        this.context = context;
        this.taskList = taskList;
        mOriginalValues = taskList;
        pm = context.getPackageManager();

        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public AutoBoostAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.auto_boost_adapter_layout, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * The position counts rows of the shown list, which may be a filtered subset.
     */
    public TaskInfo getItem(int position) {
        return (taskList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when filtering or removal shifts rows.
        return (position);
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call; Android's Filter runs performFiltering off the main thread
        // and publishResults on it.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                taskList = (ArrayList<TaskInfo>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                final ArrayList<TaskInfo> results = new ArrayList<>();
                // A copy is made only when the field is null; otherwise the filter reuses the list
                // object set by the constructor or setList.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(taskList);
                }
                // An empty constraint returns the original list object itself, not a copy, so
                // after publishing, taskList and mOriginalValues are the same object again.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = mOriginalValues.size();
                    oReturn.values = mOriginalValues;
                }
                else {
                    // keep tasks whose title starts with the typed text, ignoring case
                    CharSequence cs = constraint.toString().toLowerCase();
                    // Prefix match on lower-cased titles; for example, "Ca" keeps "Camera" and
                    // "Calendar" but drops "Chrome" and "My Calendar".
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).getTitle().toString().toLowerCase();

                        if (data.startsWith(cs.toString())) {
                            TaskInfo taskInfo = mOriginalValues.get(i);
                            results.add(taskInfo);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }
        };
    }

    @Override
    public void onBindViewHolder(final AutoBoostAdapter1.ViewHolder holder, final int position) {

        // Rows read from taskList, so after filtering, positions refer to the filtered list.
        final TaskInfo info = taskList.get(position);
        Drawable drawable = null;

        drawable = info.getAppinfo().loadIcon(pm);
        holder.taskIcon.setImageDrawable(drawable);
        holder.tastTitle.setText(info.getTitle());
        // Tasks with zero memory get a blank memory text.
        if (info.mem != 0) {
            String memText;

            // Formats the byte count as a short size string with a unit, using the context's
            // locale.
            memText = Formatter.formatFileSize(context, info.mem);
            holder.taskMem.setText("" + memText);
        }
        else {

            holder.taskMem.setText("");
        }

        DecimalFormat form = new DecimalFormat("#.##");
        holder.taskCheck.setButtonDrawable(R.drawable.custom_checkbox_toggle);
        // The checkbox and the image both take their state from the TaskInfo, so a recycled row
        // shows this task's tick, not the previous one's.
        holder.taskCheck.setChecked(info.isChecked());

        if (info.isChecked()) {
            holder.img_check.setImageResource(R.drawable.toggle_button);

        }
        else {
            holder.img_check.setImageResource(R.drawable.toggle_button_off);
        }

        // The click handler below reads this tag to find the task; notifyDataSetChanged rebinds
        // the rows, which refreshes the tags after a removal.
        holder.taskCheck.setTag(new Integer(position));

        // This updates the TaskInfo flag and the image only; the CheckBox shows the new state the
        // next time this row is bound.
        holder.img_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isChecked()) {
                    info.setChecked(false);
                    holder.img_check.setImageResource(R.drawable.toggle_button_off);

                }
                else {
                    info.setChecked(true);
                    holder.img_check.setImageResource(R.drawable.toggle_button);
                }
            }
        });

        holder.taskCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // gives the new state that is copied into the task.
                CheckBox cb = (CheckBox) v;
                // This local position shadows the bind parameter and comes from the tag set at
                // bind time.
                int position = (Integer) cb.getTag();
                TaskInfo task = (TaskInfo) taskList.get(position);
                task.setChecked(cb.isChecked());

                if (task.isChecked()) {
                    holder.img_check.setImageResource(R.drawable.toggle_button);

                }
                else {
                    holder.img_check.setImageResource(R.drawable.toggle_button_off);
                }
            }
        });
    }

    public void clearAll() {
        // When no filter is active, this is the same object as mOriginalValues and the caller's
        // list, so all of them are emptied.
        taskList.clear();
        notifyDataSetChanged();
    }

    public void remove(TaskInfo item, int position) {
        // The index counts rows in the shown list, so it must come from the current, possibly
        // filtered, rows.
        taskList.remove(position);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<TaskInfo> list) {

        taskList.clear();
        taskList.addAll(list);
        notifyDataSetChanged();
    }

    public void setList(ArrayList<TaskInfo> mNewsList) {
        // Resets both lists to the new object, which drops any active filter result.
        this.taskList = mNewsList;
        mOriginalValues = mNewsList;
        notifyDataSetChanged();
    }

    public ArrayList<TaskInfo> getthelist() {
        // Returns the shown list with each task's tick state; while a filter is active this is
        // only the matching subset.
        return taskList;

    }
}
