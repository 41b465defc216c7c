/*
 * Checks the retention reminders that HomeActivity schedules through AlarmManager. A fresh
 * HomeActivity schedules one alarm per entry of alarmData. Firing the earliest alarm posts a
 * notification whose content intent opens HomeActivity. Clicking the reminder checkbox cancels
 * every alarm and stores false. Before each test, installedNow clears the reminder singletons,
 * sets the install time to now, and grants exact alarms and notification posting, all before any
 * activity starts.
 */
package ringtone.maker.mp3.audio.old

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import ringtone.maker.mp3.audio.HomeActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.alarmData
import ringtone.maker.mp3.audio.ui.MainApplication

@RunWith(RobolectricTestRunner::class)
class RetentionNotificationTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun installedNow() {
        // Clearing the static instance fields makes each test build its helpers against its own
        // application.
        forgetReminderHelpers()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun theReminderBoxSchedulesTheRemindersAndAFiredOneOpensHome() {
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        // Exactly one scheduled alarm per alarmData entry, counted right after setup.
        assertEquals(alarmData.size, alarms.scheduledAlarms.size)

        // minBy on triggerAtTime picks the earliest alarm. The assertions below expect its
        // notification text and the alarm_id extra carried by its content intent.
        alarms.fireAlarm(alarms.scheduledAlarms.minBy { it.triggerAtTime })
        // The notification may be posted after the fired alarm's work has run on the looper, so
        // the test waits for it instead of reading at once.
        idleUntil { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.first_notification), shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals(24L, opened.getLongExtra("alarm_id", 0))
    }

    @Test
    fun clearingTheReminderBoxCancelsThem() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // The click unchecks the box. Afterwards no alarm stays scheduled, and the flag in myPrefs
        // must read false; the default of true makes a missing key fail the check.
        home.binding!!.ReminderOfAvailabilityCheckBox.performClick()
        assertEquals(0, alarms.scheduledAlarms.size)
        assertEquals(false, app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("ReminderOfAvailabilityCheckBox", true))
    }
}
