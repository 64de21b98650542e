/*
 * Shows installed apps as RecyclerView rows, each with an icon, a label and a checkbox. A box is
 * ticked when the app's package name appears in the blocked-packages preference. Tapping a row
 * clicks its checkbox. Checkbox changes go to the OnCheckboxAppChecked listener with the row's
 * position. The adapter only reads the preference and never writes it. setApps swaps in a new list
 * and redraws every row.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.soltezo.gamespeed.game.booster.apps.R

class AppsAdapter(context: Context, private var apps: List<ApplicationInfo>, private val checkedListener: OnCheckboxAppChecked) : RecyclerView.Adapter<AppsAdapter.AppsViewHolder>() {
    private val pm: PackageManager = context.packageManager
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    init {
        // Works with getItemId, which gives each row a fixed ID.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsViewHolder {
        return AppsViewHolder(mLayoutInflater.inflate(R.layout.noti_app_recycler_row, parent, false), checkedListener)
    }

    override fun onBindViewHolder(holder: AppsViewHolder, position: Int) {
        val info = apps[position]
        // Blocked packages are stored as one ";"-separated string
        val packageString = preferences.getString("pref_packages_blocked", "")
        // The preference is read again on every bind, so rows show the latest saved value. For
        // example, "a.b;c.d" gives {a.b, c.d}.
        val blockedPackages: MutableSet<String> = HashSet(packageString!!.split(";"))

        holder.icon.setImageDrawable(info.loadIcon(pm))
        holder.name.text = info.loadLabel(pm)
        // Changing isChecked here fires the holder's change listener. So binding a recycled row
        // whose state differs also reports a change.
        holder.hide.isChecked = blockedPackages.contains(info.packageName)
    }

    override fun getItemId(position: Int): Long {
        // The ID comes from the package name's hash, so it follows the app when setApps reorders
        // the list.
        return apps[position].packageName.hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    fun getIem(position: Int): ApplicationInfo {
        return apps[position]
    }

    fun setApps(apps: List<ApplicationInfo>) {
        this.apps = apps
        notifyDataSetChanged()
    }

    class AppsViewHolder(itemView: View, var listener: OnCheckboxAppChecked) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.app_icon)
        var name: TextView = itemView.findViewById(R.id.app_name)
        var hide: CheckBox = itemView.findViewById(R.id.app_hide)

        init {
            // performClick toggles the box, which fires the listener below.
            itemView.setOnClickListener { hide.performClick() }
            // layoutPosition is the row's position as of the last layout pass.
            hide.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean -> listener.onCheckboxAppChecked(layoutPosition, isChecked) }
        }
    }

}
