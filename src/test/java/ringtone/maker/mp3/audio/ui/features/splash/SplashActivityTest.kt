/*
 * Follows the launch path from the launcher entry through onboarding to the main screen under
 * Robolectric. A RingtoneServer is started for the category list and stopped after the test. The
 * first splash start routes to onboarding, and finishing onboarding clears the first-run flag, so
 * a second splash start routes to main. The main screen's tabs and the categories fetched from the
 * server are then checked.
 */
package ringtone.maker.mp3.audio.ui.features.splash

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.onboarding.OnboardingActivity
import ringtone.maker.mp3.audio.ui.startServer
import ringtone.maker.mp3.audio.ui.texts
import ringtone.maker.mp3.audio.ui.waitFor
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = RingtoneServer.stop()

    /** The launcher opens onboarding on the first run and, later, the main screen with its tabs. */
    @Test
    fun launcherOpensOnboardingFirstThenTheMainScreen() {
        startServer(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Exactly one launcher entry exists in the package; it is an alias whose target is
        // SplashActivity.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).single().activityInfo
        assertEquals(SplashActivity::class.java.name, launcher.targetActivity)

        val first = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, first.component!!.className)
        // Onboarding is built from the intent the splash started.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, first).setup().get()
        onboarding.findViewById<android.view.View>(R.id.buttonContinue).let { button ->
            repeat(7) { button.performClick() }
        }
        // The last page's Continue clears the first-run flag, so the next start goes to the main screen.
        val next = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        // The middle tab has no text, so a null text becomes an empty string for the comparison.
        assertEquals(listOf("Home", "", "My Ringtones"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text?.toString() ?: "" })
        val categories = main.findViewById<RecyclerView>(R.id.recycler)
        // The adapter must hold more than one item before the category texts are read.
        waitFor("the server's categories") { (categories.adapter?.itemCount ?: 0) > 1 }
        assertTrue(texts(categories).containsAll(listOf("TOP", "Christmas", "Classic", "Electronic")))
    }
}
