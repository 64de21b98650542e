/*
 * Intercepts notifications from blocked packages while the "pref_enabled" preference is on,
 * records each one in TinyDB, cancels it, and keeps an ongoing foreground notification summarising
 * what was caught. onNotificationPosted checks the preferences, appends one entry to each of four
 * parallel TinyDB lists, updates the companion counter and icon list, then calls
 * CustomNotification before cancelling the original. CustomNotification rebuilds the whole
 * RemoteViews layout from the companion state and reposts it under one fixed id through
 * startForeground. onCreate calls it once with empty strings so the service is in the foreground
 * before anything is intercepted.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

import com.soltezo.gamespeed.game.booster.apps.R
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB

import java.util.Arrays

class BlockerListener : NotificationListenerService() {
    /**
     * Assigned in attachBaseContext, which runs before any callback, so the !! uses in
     * onNotificationPosted depend on that order.
     */
    var tinyDB: TinyDB? = null

    val CHANNEL_ID = "ForegroundServiceChannel"
    /**
     * The same id goes to every startForeground call, so each refresh replaces the ongoing
     * notification instead of adding another.
     */
    private val NOTIF_ID = 1234
    private lateinit var manager: NotificationManager
    private lateinit var remoteViews: RemoteViews

    private lateinit var builder: NotificationCompat.Builder
    override fun onNotificationPosted(notification: StatusBarNotification) {
        try {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            // With the preference never set, the default false keeps the blocker off.
            val enabled = preferences.getBoolean("pref_enabled", false)

            // quit if blocker is disabled
            if (!enabled) return

            // quit if package is not in blacklist
            val blacklist = preferences.getString(
                "pref_packages_blocked",
                ""
            )!!.split(";").toTypedArray()
            // The preference holds package names joined by semicolons, e.g. "com.a;com.b" gives
            // the set {"com.a", "com.b"}, and only exact package-name matches pass.
            val black_list: MutableSet<String?> = HashSet(Arrays.asList(*blacklist))
            if (!black_list.contains(notification.packageName)) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                val extras = notification.notification.extras
                // get text and title
                val title_charsequence = extras["android.text"]
                val title = extras.getCharSequence("android.title")?.toString()
                if (title != null) {
                    title.toString()
                }
                val tagValue = title_charsequence?.toString() ?: ""

                // Each list gets exactly one entry per intercepted notification, so the same index
                // refers to the same notification in "notiPackage", "notiTitle", "notiMessage" and
                // "time"; each update reads the whole stored list, appends, and writes it back.
                tinyDB!!.putListString(
                    "notiPackage", tinyDB!!.getListString("notiPackage")!!
                        .apply {
                            add(notification.packageName)
                        })
                tinyDB!!.putListString(
                    "notiTitle", tinyDB!!.getListString("notiTitle")!!
                        .apply {
                            // Without a title the package name stands in, so the four lists keep
                            // the same length.
                            add(title ?: notification.packageName)
                        })
                tinyDB!!.putListString(
                    "notiMessage", tinyDB!!.getListString("notiMessage")!!
                        .apply {
                            add(tagValue)
                        })
                tinyDB!!.putListString(
                    "time", tinyDB!!.getListString("time")!!
                        .apply {
                            // postTime is epoch milliseconds, stored as its decimal string.
                            add(notification.postTime.toString())
                        })

                // Only bodies without "message" add the package to the icon row, inserted at index
                // 0 so the newest sender is first; e.g. [b, a] plus a gives [a, b, a], which
                // CustomNotification reduces to [a, b].
                if (!tagValue.contains("message")) {

                    list_package_new.add(0, notification.packageName.toString())
                }

                // Counts intercepted notifications for the badge text; it lives in the companion,
                // so it is not persisted and restarts at 0 with the process.
                num += 1
                CustomNotification(title ?: notification.packageName, tagValue, notification.packageName.toString())

                // Cancelling comes last, so a failure in any earlier step leaves the original
                // notification showing.
                cancelNotification(notification.key)
            } else {

                // Below Lollipop the same records are kept, but cancelling uses package, tag and
                // id instead of the notification key.
                val extras = notification.notification.extras
                // get text and title
                val text = extras["android.text"]?.toString() ?: ""
                val title = extras.getCharSequence("android.title")?.toString()
                text?.toString()

                tinyDB!!.putListString(
                    "notiPackage", tinyDB!!.getListString("notiPackage")!!
                        .apply {
                            add(notification.packageName)
                        })
                tinyDB!!.putListString(
                    "notiTitle", tinyDB!!.getListString("notiTitle")!!
                        .apply {
                            add(title ?: notification.packageName)
                        })
                tinyDB!!.putListString(
                    "notiMessage", tinyDB!!.getListString("notiMessage")!!
                        .apply {
                            add(text as String)
                        })
                tinyDB!!.putListString(
                    "time", tinyDB!!.getListString("time")!!
                        .apply {
                            add(notification.postTime.toString())
                        })

                if (!(text as String).contains("message")) {

                    list_package_new.add(0, notification.packageName.toString())
                }

                num += 1
                // In this branch the foreground notification is refreshed only when a title
                // exists, whereas the Lollipop branch falls back to the package name.
                if (title != null) {
                    CustomNotification(title, text, notification.packageName.toString())
                }

                cancelNotification(notification.packageName, notification.tag, notification.id)
            }


        } catch (e: Exception) {
            // Any exception, including a null list from TinyDB, is only printed; the notification
            // is not cancelled in that case.
            e.printStackTrace()

        }

    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
    }

    override fun onCreate() {
        super.onCreate()

        // Empty strings only fill the content intent's extras; the icon row still shows whatever
        // list_package_new already holds in this process.
        CustomNotification("", "", "")
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // TinyDB is built from the base context here because attachBaseContext precedes onCreate
        // and every listener callback.
        tinyDB = TinyDB(base)
    }

    /**
     * Runs on every CustomNotification call; registering a channel with an existing id does not
     * create a second channel.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Foreground Service Channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                CHANNEL_ID, name, importance
            )
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            manager = getSystemService(
                NotificationManager::class.java
            )!!
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * The title and text arguments reach only the content intent's extras; the visible title and
     * text come from string resources, and the badge and icons come from the companion fields.
     */
    fun CustomNotification(title: String, text: String, pkg: String) {
        createNotificationChannel()
        remoteViews = RemoteViews(getPackageName(), R.layout.customnotification)
        val intent: Intent = Intent(
            this, NotificationActivity::class.java
        ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra("title", title)
        intent.putExtra("text", text)
        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the
        // previous content intent, so tapping opens NotificationActivity with the latest title and
        // text.
        val pIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationIntent: Intent = Intent(
            this, NotificationActivity::class.java
        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setAction("Constants.PLAY_ACTION")
        // A different request code from the content intent keeps this action intent from
        // overwriting it.
        val Ppreviousintent = PendingIntent.getActivity(
            this, 1231231,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.imagenotileft, Ppreviousintent)
        // Ongoing and not auto-cancelled, so the user cannot swipe the summary away while the
        // service runs.
        builder = NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(
            R.drawable.splash_logo
        ).setTicker(getString(R.string.calendar)).setAutoCancel(false).setOngoing(true)
            .setContentIntent(pIntent)
        builder = builder.setContent(remoteViews)


        remoteViews.setImageViewResource(
            R.id.imagenotileft, R.drawable.shortcut_ic_launcher
        )
        remoteViews.setTextViewText(R.id.imagenotiright, "" + num)
        remoteViews.setTextViewText(R.id.title, getString(R.string.customnotificationtitle))
        remoteViews.setTextViewText(R.id.text, getString(R.string.customnotificationtext))
        // drop duplicate packages while keeping their order
        var hashSet: Set<String> = LinkedHashSet(list_package_new)
        list_package_new.clear()
        list_package_new.addAll(hashSet)
        // Clearing first stops icon rows from piling up, since the layout is rebuilt on every
        // call.
        remoteViews.removeAllViews(R.id.lin2)
        for (m in list_package_new.indices) {
            val i = RemoteViews(packageName, R.layout.customnotificationlay)
            try {
                var packageManager: PackageManager = packageManager
                val drawable: Drawable = packageManager.getApplicationIcon(list_package_new.get(m))
                i.setImageViewBitmap(R.id.img_icon, drawableToBitmap(drawable))

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            remoteViews.addView(R.id.lin2, i)
        }


        startForeground(NOTIF_ID, builder.build())
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise renders it into a new ARGB
     * bitmap at its intrinsic size, or 1x1 when a dimension is zero or negative (a ColorDrawable
     * reports -1).
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmapDrawable = drawable

            if (bitmapDrawable.bitmap != null) {
                return bitmapDrawable.bitmap
            }
        }
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.ARGB_8888
            ) // Single color bitmap will be created of 1x1 pixel
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Keeps the first occurrence of each element in order, using a linear contains check per
     * element, so cost grows quadratically with list size.
     */
    fun <T> removeDuplicates(list: ArrayList<T>): ArrayList<T> {

        // Create a new ArrayList
        val newList = ArrayList<T>()

        // Traverse through the first list
        for (element in list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {
                newList.add(element)
            }
        }

        // return the new list
        return newList
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this service in the process and are
         * lost when the process dies.
         */
        var list_package_new = ArrayList<String>()
        var num = 0
    }

}
