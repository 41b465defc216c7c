/*
 * Exercises the onboarding activity under Robolectric. One test walks the view pager page by page
 * with the Continue button, and another checks the mini editor's hint animations on their own. On
 * the way, the walk waits for the waveform to load its sample and for a sample row to show its
 * stop icon. The last Continue then stores the finished flag, starts the paywall and finishes the
 * activity. The hint test counts running ValueAnimators around cancel and resume to see which
 * animation stops.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.waitFor

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The pages in order, the mini editor on its sample, the sample list, then the paywall. */
    @Test
    fun pagesRunInOrderAndTheLastOpensThePaywall() {
        // Every MediaPlayer reports 2000 ms, giving the samples a length under the host.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = onboarding.findViewById<ViewPager>(R.id.viewPagerMain)
        val next = onboarding.findViewById<View>(R.id.buttonContinue)
        assertEquals(0, pager.currentItem)
        // Clicks 1 to 5 move to pages 1 to 5, and the pager must reach each page before the next
        // click.
        for (page in 1..5) {
            next.performClick()
            waitFor("page $page") { pager.currentItem == page }
        }
        // Page 4 holds the mini editor, with the sample loaded into its waveform.
        val editor = (0 until pager.childCount).map { pager.getChildAt(it) }.firstNotNullOf { it.findViewById<View>(R.id.waveform) as? WaveformView }
        waitFor("the sample's waveform") { editor.hasSoundFile() }
        // Page 5 lists the sample ringtones; choosing one plays it.
        val list = (0 until pager.childCount).map { pager.getChildAt(it) }.firstNotNullOf { it.findViewById<RecyclerView>(R.id.ringtonesRecyclerView) }
        waitFor("the samples") { list.childCount > 0 }
        list.getChildAt(0).performClick()
        waitFor("the sample playing") { list.getChildAt(0).findViewById<View>(R.id.stopIcon).visibility == View.VISIBLE }

        next.performClick()
        waitFor("page 6") { pager.currentItem == 6 }
        next.performClick()
        // The flag reads true when absent, so false shows the last click wrote it.
        assertFalse(onboarding.getSharedPreferences("myPrefs", 0).getBoolean("onboarding", true))
        assertTrue(onboarding.startedIntents().any { it.component?.className == BuyActivity::class.java.name })
        assertTrue(onboarding.isFinishing)
    }

    /** Cancelling the mini editor's hints stops the pointer at its button, which otherwise pulses on, until it resumes. */
    @Test
    fun cancellingTheHintsStopsTheButtonPulse() {
        // Two markers built without attributes give the tutorial its start and end.
        val (start, end) = listOf(MarkerView(app, null), MarkerView(app, null))
        val tutorial = EditorTutorial(View(app), View(app), View(app), View(app), View(app), start, end)
        tutorial.onMarkerTouchStart(start)
        tutorial.onMarkerTouchStart(end)
        // After both markers are touched, this count includes the button pulse.
        val running = ValueAnimator.getCurrentAnimationsCount()
        tutorial.cancelAllAnimations()
        // Cancelling stops one animator, so the count drops by one; resuming the button hint
        // brings the count back.
        assertEquals(running - 1, ValueAnimator.getCurrentAnimationsCount())
        tutorial.resumeButtonHint()
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount())
    }
}
