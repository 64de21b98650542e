/*
 * Shows installed apps in a RecyclerView, one row per AppInfo with its icon, name, size and a
 * checkbox. The constructor reads a saved list of package names from TinyDB under
 * Constant.addedgames. onBindViewHolder ticks a row when its package name matches an entry in that
 * list, ignoring case. clearAll and addAll change the list object given to the constructor in
 * place, while setList swaps in another list object.
 */
package com.soltezo.gamespeed.game.booster.apps.autoboost.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.util.ArrayList;

public class AutoBoostAdapter extends RecyclerView.Adapter<AutoBoostAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<AppInfo> mNewsList;

    private SharedPreferences sharedPrefs;

    String section = "";

    TinyDB tinyDB;

    ArrayList<String> stringsaddgamelist_2;


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_app_icon;
        TextView txt_app_size;
        TextView txt_app_name;
        CheckBox check;

        ViewHolder(View view) {
            super(view);
            img_app_icon = view.findViewById(R.id.img_app_icon);
            txt_app_size = view.findViewById(R.id.txt_app_size);
            txt_app_name = view.findViewById(R.id.txt_app_name);
            check = view.findViewById(R.id.checkbox);

        }
    }

    public AutoBoostAdapter(Context context, ArrayList<AppInfo> newsList) {
        mContext = context;
        mNewsList = newsList;
        tinyDB = new TinyDB(mContext);
        stringsaddgamelist_2 = new ArrayList<String>();

        // The saved list is read only here; onBindViewHolder compares against this field and
        // nothing in this adapter reloads it, so games saved later are not ticked until a new
        // adapter is built.
        stringsaddgamelist = tinyDB.getListString(Constant.addedgames);


    }

    @Override
    public AutoBoostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.autoboost_adapter, parent, false);
        return new AutoBoostAdapter.ViewHolder(view);
    }

    ArrayList<String> stringsaddgamelist;


    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onBindViewHolder(final AutoBoostAdapter.ViewHolder holder, final int position) {

        holder.img_app_icon.setImageDrawable(mNewsList.get(position).getIcon());
        holder.txt_app_name.setText(mNewsList.get(position).getAppname());

        // mark apps that are already in the saved games list
        holder.check.setChecked(false);
        // The reset to unchecked just above is needed because holders are recycled: without it a
        // row could keep the tick of the app it showed before. The loop does not stop at a match,
        // so any matching entry ticks the box; for example, a saved "a.b.game" ticks a row whose
        // package is "A.B.Game".
        for (int i = 0; i < stringsaddgamelist.size(); i++) {
            if (stringsaddgamelist.get(i).equalsIgnoreCase(mNewsList.get(position).getPname())) {
                holder.check.setChecked(true);
            }
        }
        // Concatenating with "" passes setText the text form of whatever getAppsize returns, not a
        // number.
        holder.txt_app_size.setText("" + mNewsList.get(position).getAppsize());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ischecked = holder.check.isChecked();

            }


        });
    }

    public void clearAll() {
        // Clears the same list object the caller passed in, so anyone holding that list sees it
        // empty too.
        mNewsList.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<AppInfo> list) {

        mNewsList.clear();
        mNewsList.addAll(list);
        notifyDataSetChanged();
    }

    public void setList(ArrayList<AppInfo> mNewsList) {
        // Replaces the reference instead of copying, so later clearAll or addAll calls change this
        // new list object.
        this.mNewsList = mNewsList;
        notifyDataSetChanged();
    }
}
