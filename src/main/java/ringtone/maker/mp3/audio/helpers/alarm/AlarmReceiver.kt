package ringtone.maker.mp3.audio.helpers.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the alarms AlarmHelper schedules and posts the retention notification for the alarm
 * id, under that id so that cancelAlarm can take it down.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getLongExtra("alarm_id", -1L)
        // An intent without an id is not one of AlarmHelper's.
        if (alarmId < 0) return
        val helper = NotificationHelper.getInstance()
        helper.getManager().notify(alarmId.toInt(), helper.getNotificationBuilder(alarmId).build())
    }
}
