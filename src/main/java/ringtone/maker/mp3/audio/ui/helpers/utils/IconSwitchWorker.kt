/*
 * A WorkManager job that applies the icon for today's date and then enqueues its own next run,
 * keeping a daily chain alive.
 */
package ringtone.maker.mp3.audio.ui.helpers.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class IconSwitchWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        IconSwitcher.checkAndSwitchIcon(applicationContext)
        IconSwitcher.scheduleDailyMidnightCheck(applicationContext)
        return Result.success()
    }
}
