/*
 * Switches the launcher icon between two activity aliases by date and keeps a WorkManager chain
 * that repeats the check each day. checkAndSwitchIcon picks the alias, and switchAppIcon disables
 * one alias and enables the other. scheduleDailyMidnightCheck enqueues IconSwitchWorker, which
 * calls both again when it runs. Because the work is unique and uses REPLACE, scheduling again
 * replaces a pending run instead of adding a second one.
 */
package ringtone.maker.mp3.audio.ui.helpers.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

private const val ALIAS_DEFAULT = "ringtone.maker.mp3.audio.ui.features.splash.SplashAliasDefault"
private const val ALIAS_CHRISTMAS = "ringtone.maker.mp3.audio.ui.features.splash.SplashAliasChristmas"
private const val UNIQUE_WORK_NAME = "DailyIconCheck"

object IconSwitcher {

    fun checkAndSwitchIcon(context: Context) {
        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH) // Tháng bắt đầu từ 0
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Week Christmas: Dec 10 to Jan 25
        val isChristmasSeason =
            (month == Calendar.DECEMBER && day >= 10) || (month == Calendar.JANUARY && day <= 25)

        // For example, Dec 9 and Jan 26 fall outside the season, while Dec 10 through Dec 31 and
        // Jan 1 through Jan 25 are inside it.
        if (isChristmasSeason) {
            switchAppIcon(context, ALIAS_CHRISTMAS, ALIAS_DEFAULT)
        } else {
            switchAppIcon(context, ALIAS_DEFAULT, ALIAS_CHRISTMAS)
        }
    }

    private fun switchAppIcon(context: Context, enableAliasName: String, disableAliasName: String) {
        val pm = context.packageManager
        val packageName = context.packageName

        // Disable the old alias
        pm.setComponentEnabledSetting(
            ComponentName(packageName, disableAliasName),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        // Enable the active alias
        pm.setComponentEnabledSetting(
            ComponentName(packageName, enableAliasName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    fun scheduleDailyMidnightCheck(context: Context) {
        // Calculate the time to trigger the next Worker
        val currentDate = Calendar.getInstance()
        val dueDate = Calendar.getInstance()

        // The due time is 00:05 tomorrow in local time; when run at 14:30, the delay comes to 9
        // hours 35 minutes.
        dueDate.add(Calendar.DAY_OF_YEAR, 1)
        dueDate.set(Calendar.HOUR_OF_DAY, 0)
        dueDate.set(Calendar.MINUTE, 5)
        dueDate.set(Calendar.SECOND, 0)
        dueDate.set(Calendar.MILLISECOND, 0)

        val diff = dueDate.timeInMillis - currentDate.timeInMillis
        // A negative difference gets one day added, so the initial delay is moved forward rather
        // than passed as negative.
        val initialDelay = if (diff < 0) diff + TimeUnit.DAYS.toMillis(1) else diff
        val checkDayWorkRequest =
            OneTimeWorkRequest.Builder(IconSwitchWorker::class.java).setInitialDelay(
                initialDelay, TimeUnit.MILLISECONDS
            ).build()

        WorkManager.getInstance(context).enqueueUniqueWork(
            UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, checkDayWorkRequest
        )
    }
}
