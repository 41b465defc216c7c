/*
 * Schedules one exact wake-up broadcast per alarm id to AlarmReceiver, timed from the app's first
 * install date. createOrUpdateAlarm always runs cancelAlarm first, so rescheduling an id clears
 * its older broadcast and its posted notification. Both methods build the broadcast with request
 * code alarmId.toInt() and the same receiver, which lets the cancel match the scheduled one, since
 * extras are not part of that match.
 */
package ringtone.maker.mp3.audio.helpers.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import ringtone.maker.mp3.audio.ui.MainApplication

class AlarmHelper {

    private val context: Application = MainApplication.getInstance()
    private var alarmManager: AlarmManager? =
        ContextCompat.getSystemService(context, AlarmManager::class.java)

    companion object {

        const val TAG = "AlarmInstance"

        @Volatile
        private var instance: AlarmHelper? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside stops two threads from building two instances.
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AlarmHelper().also {
                instance = it
            }
        }
    }

    fun checkAlarmPermission(): Boolean {
        // From Android 12 exact alarms need user-granted access, and a missing AlarmManager also
        // counts as no access.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager?.canScheduleExactAlarms() == true
        } else {
            true
        }
    }

    fun createOrUpdateAlarm(alarmId: Long) {
        cancelAlarm(alarmId)
        val startDate = getStartDateByAlarmId(alarmId)
        // A start time already in the past is not scheduled, but the cancel above still applies.
        if (startDate.millis > DateTime.now().millis) {
            val pIntent = PendingIntent.getBroadcast(
                MainApplication.getInstance(), alarmId.toInt(),
                Intent(context, AlarmReceiver::class.java).apply { putExtra("alarm_id", alarmId)},
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )

            alarmManager!!.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                startDate.millis,
                pIntent
            )
        }
    }

    fun cancelAlarm(alarmId: Long) {
        val pIntent =
            PendingIntent.getBroadcast(context, alarmId.toInt(), Intent(context, AlarmReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        NotificationHelper.getInstance().getManager().cancel(alarmId.toInt())
        alarmManager?.cancel(pIntent)
    }

    private fun getInstallDate(): Long {
        return context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    }

    /**
     * Example: installed at 10:20 on some day, id 3 gives 22:45 that day and id 24 gives 19:45 the
     * next day. The seconds and milliseconds of the install time are kept.
     */
    private fun getStartDateByAlarmId(alarmId: Long): DateTime {
        return DateTime(getInstallDate())
            .withHourOfDay(19)
            .withMinuteOfHour(45)
            .plusHours(alarmId.toInt())
    }

}
