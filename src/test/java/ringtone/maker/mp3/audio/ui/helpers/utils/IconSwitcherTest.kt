/*
 * Starts the splash screen under Robolectric, then checks that the launcher alias matching the
 * current date is enabled and the other disabled, and that one unique work named DailyIconCheck
 * waits in the queue. The season is worked out again here from the device clock, so the expected
 * states follow whatever date the test runs on.
 */
package ringtone.maker.mp3.audio.ui.helpers.utils

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ringtone.maker.mp3.audio.ui.features.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class IconSwitcherTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An alias never changed at runtime reads COMPONENT_ENABLED_STATE_DEFAULT rather than ENABLED,
     * so both asserts pass only if the start set each alias explicitly.
     */
    private fun state(alias: String) = app.packageManager.getComponentEnabledSetting(
        ComponentName(app.packageName, "ringtone.maker.mp3.audio.ui.features.splash.$alias")
    )

    /** The start puts the season's launcher alias in place and schedules the daily check. */
    @Test
    fun startSwitchesToTheSeasonsAliasAndSchedulesTheDailyCheck() {
        // setup() runs create, start, resume and visible, so the splash's launch work is done
        // before anything is read.
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        val now = Calendar.getInstance()
        val day = now.get(Calendar.DAY_OF_MONTH)
        // December 10 through January 25 inclusive count as the season: December 9 gives false,
        // December 10 and January 25 give true, January 26 gives false.
        val christmas = (now.get(Calendar.MONTH) == Calendar.DECEMBER && day >= 10) ||
            (now.get(Calendar.MONTH) == Calendar.JANUARY && day <= 25)
        val on = PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        val off = PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        assertEquals(if (christmas) on else off, state("SplashAliasChristmas"))
        assertEquals(if (christmas) off else on, state("SplashAliasDefault"))

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("DailyIconCheck").get()
        // Exactly one entry, in ENQUEUED state; a second entry or one already running fails.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }
}
