/*
 * Binds a list of AppsListItem to rows that show each app's name, formatted cache size and icon.
 * Rows are reused through a ViewHolder stored in the row's tag. Tapping a row opens the system
 * app-details settings page for that package, as long as it has one.
 */
package com.soltezo.gamespeed.game.booster.apps.CacheCleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.AppsListItem;
import com.soltezo.gamespeed.game.booster.apps.CacheCleaner.model.Size;
import com.soltezo.gamespeed.game.booster.apps.R;

import java.util.List;

public class Adapter extends ArrayAdapter<AppsListItem> {
    /**
     * The same list handed to the ArrayAdapter constructor; getCount and getItem read it directly.
     */
    public List<AppsListItem> data;
    private Context mContext;
    // list state, set through setListState
    private boolean isPicker;
    private int rowId;

    public Adapter(Context context, int t, List<AppsListItem> l) {
        super(context, t, l);
        mContext = context;
        data = l;
        rowId = t;
        // Starts true; setListState can change it.
        isPicker = true;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder in
        // their tag.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.group_list, null);
            holder.tvName = row.findViewById(R.id.tvAppName);
            holder.tvDetail = row.findViewById(R.id.tvDesc);
            holder.ivImage = row.findViewById(R.id.contactIcon);
            row.setTag(holder);
            holder.rl = row.findViewById(R.id.mainn);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Set on every bind because a recycled row still holds the previous item's values.
        holder.tvName.setTextColor(Color.GRAY);
        holder.tvName.setText(data.get(position).getApplicationName());
        holder.tvDetail.setText(Size.formatSize(data.get(position).getCacheSize()));
        holder.ivImage.setImageDrawable(data.get(position).getApplicationIcon());

        // A new listener is attached on each bind, so a recycled row acts on its current position.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Items without a package name give no action on tap.
                if (data.get(position).getPackageName() != null) {
                    Intent cacheIntent = new Intent();
                    cacheIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    cacheIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI tells the details-settings screen which app to show.
                    Uri uri = Uri.parse("package:" + data.get(position).getPackageName());
                    cacheIntent.setData(uri);
                    mContext.startActivity(cacheIntent);
                }
            }
        });
        return row;
    }

    public void setListState(boolean isPicker) {
        this.isPicker = isPicker;
    }

    static class ViewHolder {
        ImageView ivImage;
        RelativeLayout rl;
        TextView tvName, tvDetail;
    }

}
