/*
 * Binds each app's icon, name and lock toggle, and turns row taps into lock or unlock writes. A
 * locked app is recorded three ways: as "checked" under its package name in the "SharedHide"
 * preferences file, as "checked" under its package name plus "Title" and plus "Text" in the
 * "Shared" file, and as a name-to-icon entry in Constant.map together with a raised
 * Constant.appblock. Unlocking removes the same entries. A tapped package that is missing from the
 * packages list opens its store page instead.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.model.Model_Class;

import java.util.ArrayList;
import java.util.HashMap;

public class Adaptar extends RecyclerView.Adapter<Adaptar.ViewHolder> {

    Context context;
    ArrayList<Model_Class> modelList;
    private LayoutInflater mInflater;
    /**
     * Set to "abc" when the tapped package is in packages and reset to "" after a lock or unlock;
     * it is shared by every row of the adapter.
     */
    String matchState;
    ArrayList<String> packages;
    private boolean mTitle = false;
    private boolean mText = false;


    public Adaptar(Context context, ArrayList<Model_Class> modelList, ArrayList<String> packages) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.modelList = modelList;
        this.packages = packages;
    }

    @Override
    public Adaptar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.apps_card, parent, false);
        return new Adaptar.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Model_Class model = modelList.get(position);
        // Binding sets only the "on" image for a locked package and otherwise leaves the layout's
        // default image.
        SharedPreferences sharedpreferences23 = context.getSharedPreferences("SharedHide", Context.MODE_PRIVATE);
        if (sharedpreferences23.getString(model.getPackages(), null) != null) {
            if (TextUtils.equals(sharedpreferences23.getString(model.getPackages(), null), "checked")) {

                holder.lockImg.setImageResource(R.drawable.toggle_button);
            }
        }
        holder.imageView.setImageDrawable(model.getIcon());
        holder.Name.setText(model.getName());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = model.getPackages();
                // Linear scan over all package names, so each tap costs time proportional to the
                // list size.
                for (int y = 0; y < packages.size(); y++) {
                    if (TextUtils.equals(str, packages.get(y))) {
                        matchState = "abc";
                    }
                }
                if (TextUtils.equals(matchState, "abc")) {
                    SharedPreferences sharedpreferences23 = context.getSharedPreferences("SharedHide", Context.MODE_PRIVATE);
                    final SharedPreferences sharedpreferences4 = context.getSharedPreferences("Shared", Context.MODE_PRIVATE);
                    // An already-locked package takes this branch and is unlocked.
                    if (sharedpreferences23.getString(model.getPackages(), null) != null
                            && TextUtils.equals(sharedpreferences23.getString(model.getPackages(), null), "checked")) {
                        // The guard keeps the counter from dropping below zero.
                        if (Constant.appblock > 0) {
                            Constant.appblock--;

                            // Constant.map is keyed by the app's label rather than its package, so
                            // two apps with the same label share one entry.
                            Constant.map.remove(model.getName());
                        }
                        sharedpreferences23.edit().remove(model.getPackages()).commit();
                        sharedpreferences4.edit().remove(model.getPackages() + "Title").commit();
                        sharedpreferences4.edit().remove(model.getPackages() + "Text").commit();

                        holder.lockImg.setImageResource(R.drawable.toggle_button_off);
                        Toast.makeText(context, model.getName() + " Unlocked", Toast.LENGTH_SHORT).show();

                        matchState = "";
                    } else {
                        // Locks the package: raises the counter and stores its icon under its
                        // label for use elsewhere.
                        Constant.appblock++;

                        Constant.map.put(model.getName(), model.getIcon());

                        holder.lockImg.setImageResource(R.drawable.toggle_button);

                        SharedPreferences.Editor editor = sharedpreferences23.edit();
                        editor.putString(model.getPackages(), "checked");
                        editor.apply();
                        // apply queues an asynchronous write and commit then writes synchronously,
                        // so the entry is saved before this handler returns.
                        editor.commit();


                        SharedPreferences.Editor editor2 = sharedpreferences4.edit();
                        editor2.putString(model.getPackages() + "Title", "checked");
                        editor2.putString(model.getPackages() + "Text", "checked");
                        editor2.apply();
                        editor2.commit();

                        Toast.makeText(context, model.getName() + " Locked", Toast.LENGTH_SHORT).show();

                        matchState = "";
                    }
                } else {
                    // Opens the store's details page for the package; startActivity throws
                    // ActivityNotFoundException if no app handles market URIs.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str));
                    context.startActivity(intent);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count comes from modelList alone, so a null list throws here.
        return modelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so a holder is never
     * rebound to another position and its toggle image stays as the click handler last left it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, lockImg, settingImg;
        TextView Name;
        private PopupMenu popupMenu;
        RelativeLayout linearLayout;


        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.AppIcon);
            lockImg = itemView.findViewById(R.id.lockImg);
            Name = itemView.findViewById(R.id.AppName);
            linearLayout = itemView.findViewById(R.id.ll);
        }
    }


}
