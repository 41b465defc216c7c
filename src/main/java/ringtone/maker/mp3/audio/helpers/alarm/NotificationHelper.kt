/*
 * Builds alarm notifications on one high-importance channel that is registered when the helper is
 * constructed. The helper wraps the application context, and getManager lazily caches the system
 * NotificationManager, which createChannels already needs during init. getNotificationBuilder only
 * returns a builder that the caller still has to post, while AlarmHelper.cancelAlarm removes
 * notifications by the id alarmId.toInt().
 */
package ringtone.maker.mp3.audio.helpers.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ringtone.maker.mp3.audio.HomeActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.alarmData
import ringtone.maker.mp3.audio.ui.MainApplication

class NotificationHelper(base: Context) : ContextWrapper(base) {

    private var manager: NotificationManager? = null

    companion object {

        const val TAG = "NotificationHelper"

        const val ALERT_CHANNEL_ID = "App Alert Notification ID"

        const val ALERT_CHANNEL_NAME = "App Alert Notification"

        @Volatile
        private var instance: NotificationHelper? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: NotificationHelper(
                MainApplication.getInstance()
            )
                .also {
                    instance = it
                }
        }
    }

    /**
     * Runs on every construction, so through getInstance the channel is registered once per
     * process.
     */
    init {
        createChannels()
    }

    private fun createChannels() {
        // create android channel
        val alertChannel = NotificationChannel(
            ALERT_CHANNEL_ID, ALERT_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )

        alertChannel.enableVibration(false)

        // Register the channel with the system
        getManager().createNotificationChannel(alertChannel)
    }

    fun getManager(): NotificationManager {
        if (manager == null) {
            manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        return manager!!
    }

    /**
     * The activity PendingIntent uses request code alarmId.toInt(), so each id gets its own, and
     * FLAG_UPDATE_CURRENT refreshes its alarm_id extra when it is reused.
     */
    fun getNotificationBuilder(alarmId: Long): NotificationCompat.Builder {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("alarm_id", alarmId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            this, alarmId.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // setDefaults(0) turns off default sound, vibration and lights. The text comes from
        // alarmData, whose pair for this id holds a string resource id, and with no matching pair
        // 0 is passed. Tapping and dismissing the notification both fire the same HomeActivity
        // intent.
        return NotificationCompat.Builder(applicationContext, ALERT_CHANNEL_ID)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setChannelId(ALERT_CHANNEL_ID)
            .setDefaults(0)
            .setSmallIcon(R.drawable.bell_my_ringing)
            .setColor(ContextCompat.getColor(this, R.color.bgBlue))
            .setContentText(
                MainApplication.getInstance().getString(
                    alarmData.find { it.first == alarmId }?.second ?: 0
                )
            )
            .setContentIntent(pendingIntent)
            .setDeleteIntent(pendingIntent)
            .setAutoCancel(true)
    }


}
