/*
 * Keeps the app running as a foreground service that shows an ongoing notification built from a
 * custom RemoteViews layout. Each start command registers a NotifyServiceReceiver for ACTION
 * broadcasts and creates the notification channel on Android O and later. It then fills the
 * layout, attaches two PendingIntents that open NotificationActivity, and calls startForeground.
 * updateNotification reuses the remoteViews and builder set in onStartCommand, so it depends on a
 * start having happened first, and manager is assigned only inside createNotificationChannel.
 * onDestroy unregisters the receiver.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.soltezo.gamespeed.game.booster.apps.R
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB

class BlockerListenerForegroundService : Service() {
    /**
     * The channel created in createNotificationChannel and the builder both use this id, so the
     * two must match.
     */
    val CHANNEL_ID = "ForegroundServiceChannel"
    private lateinit var manager: NotificationManager
    private lateinit var remoteViews: RemoteViews
    /**
     * startForeground and notify both use this id, so an update replaces the foreground
     * notification instead of adding a second one.
     */
    private val NOTIF_ID = 1234
    private lateinit var builder: NotificationCompat.Builder
    var tinyDB: TinyDB? = null
    var notifyServiceReceiver: NotifyServiceReceiver? = null

    override fun onCreate() {
        // One receiver instance is created here, registered in onStartCommand and unregistered in
        // onDestroy.
        notifyServiceReceiver = NotifyServiceReceiver()
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val filter = IntentFilter()
        filter.addAction(ACTION)
        registerReceiver(notifyServiceReceiver, filter)
        // On Android O and later the channel must exist before startForeground posts a
        // notification that names CHANNEL_ID.
        createNotificationChannel()
        remoteViews = RemoteViews(packageName, R.layout.customnotification)
        val tITLE = getString(R.string.customnotificationtitle)
        val TEXT = getString(R.string.customnotificationtext)
        // REORDER_TO_FRONT brings an existing NotificationActivity forward instead of stacking a
        // new copy.
        val notificationIntent = Intent(
            this,
            NotificationActivity::class.java
        ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        notificationIntent.putExtra("remove", "remove")
        notificationIntent.putExtra("title", tITLE)
        notificationIntent.putExtra("text", TEXT)
        // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent that already
        // exists, so every start posts the current title and text.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationIntent2 =
            Intent(this, NotificationActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        notificationIntent2.action = "Constants.PLAY_ACTION"
        // A separate request code and action keep this PendingIntent apart from the content
        // intent, so updating one does not overwrite the other.
        val pendingIntent2 = PendingIntent.getActivity(
            this,
            1231231,
            notificationIntent2,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A tap on the left image fires the PLAY action intent, and taps elsewhere fall through to
        // the content intent.
        remoteViews!!.setOnClickPendingIntent(R.id.imagenotileft, pendingIntent2)
        builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.splash_logo)
            .setTicker(getString(R.string.calendar))
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setContent(remoteViews)
        // The builder keeps this same RemoteViews object, so views set here still appear because
        // build() is called below.
        remoteViews!!.setImageViewResource(R.id.imagenotileft, R.drawable.shortcut_ic_launcher)
        remoteViews!!.setTextViewText(R.id.imagenotiright, "1")
        remoteViews!!.setTextViewText(R.id.title, getString(R.string.customnotificationtitle))
        remoteViews!!.setTextViewText(R.id.text, getString(R.string.customnotificationtext))
        startForeground(NOTIF_ID, builder.build())
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY
    }

    /**
     * Puts a string resource in the right-hand text view and reposts under NOTIF_ID. Both SDK
     * branches make the same notify call.
     */
    fun updateNotification() {
        val sdk = Build.VERSION.SDK_INT
        val summary =
            resources.getString(R.string.tat_ca_video)
        remoteViews!!.setTextViewText(R.id.imagenotiright, summary)
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            manager.notify(NOTIF_ID, builder.build())
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            manager.notify(NOTIF_ID, builder.build())
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        tinyDB = TinyDB(base)
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onStartCommand.
        unregisterReceiver(notifyServiceReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means clients can start this service but cannot bind to it.
        return null
    }

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID, "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager = getSystemService(
                NotificationManager::class.java
            )
            manager.createNotificationChannel(serviceChannel)
        }
    }

    class NotifyServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action_key = intent.getIntExtra(Update_SERVICE_BROADCAST_KEY, 0)
            // The action may be null, and then the comparison is false and nothing is read.
            if (intent.action.equals(ACTION)) {
                val title = intent.getStringExtra("title")
                val text = intent.getStringExtra("text")
                val pkg = intent.getStringExtra("pkg")
            }
        }
    }

    companion object {
        const val ACTION = "NotifyServiceAction"
        /**
         * Key of the int extra the receiver reads, giving 0 when the extra is absent.
         */
        val Update_SERVICE_BROADCAST_KEY = "UpdateServiceBroadcastKey"
        val RQS_Update_SERVICE = 1
    }
}
