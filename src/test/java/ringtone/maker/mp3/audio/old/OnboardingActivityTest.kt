/*
 * Drives the onboarding screen in Robolectric by clicking its continue button through the pager,
 * then checks where the last click leads and what it records. The first test gives every
 * MediaPlayer a one-second clip through ShadowMediaPlayer's info provider. The second makes the
 * provider return null, so no player can be made, and checks that paging still advances. Both
 * tests use idleUntil to run the main looper in steps until the pager reaches the expected page,
 * so they never assume the page changes within the click itself.
 */
package ringtone.maker.mp3.audio.old

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.Shadows.shadowOf
import ringtone.maker.mp3.audio.BuyActivity
import ringtone.maker.mp3.audio.OnboardingActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun pagesThroughAndContinuesToThePaywallUnpaid() {
        // MediaInfo takes a duration and a preparation delay: each clip lasts 1000 ms and is ready
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java))
            .setup().get()
        val pager = onboarding.findViewById<ViewPager>(R.id.viewPagerMain)
        val next = onboarding.findViewById<View>(R.id.buttonContinue)
        // Three clicks move the pager from page 0 to pages 1, 2 and 3. Each click waits until
        // currentItem equals that loop's page, so the next click never lands while a transition is
        // still pending.
        for (page in 1..3) {
            next.performClick()
            idleUntil { pager.currentItem == page }
        }
        // The fourth click, on the last page, leaves onboarding. getBoolean's default of true
        // makes the assertion fail if the "onboarding" key was never written.
        next.performClick()
        assertEquals(BuyActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertEquals(false, MainApplication.preferences.getBoolean("onboarding", true))
    }

    @Test
    fun continuesWhenNoSoundCanBePlayed() {
        // No player can be made: MediaPlayer.create gives null.
        ShadowMediaPlayer.setMediaInfoProvider { null }
        // Even with no sound, the screen must set up, and one click must still reach page 1.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java))
            .setup().get()
        onboarding.findViewById<View>(R.id.buttonContinue).performClick()
        idleUntil { onboarding.findViewById<ViewPager>(R.id.viewPagerMain).currentItem == 1 }
    }
}
