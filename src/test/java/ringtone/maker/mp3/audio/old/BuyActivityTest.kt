/*
 * Opens BuyActivity under Robolectric and checks the monthly, yearly and weekly prices it shows
 * once they load. It then taps the trial button and checks that nothing is marked purchased and
 * the paywall stays open.
 */
package ringtone.maker.mp3.audio.old

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.BuyActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication

@RunWith(RobolectricTestRunner::class)
class BuyActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun listsTheStoresProductsAndAPurchaseFlowLeavesItUnpaid() {
        // Started as the old onboarding starts it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // setup runs the activity through create, start and resume, so price loading begins here.
        val paywall = Robolectric.buildActivity(BuyActivity::class.java, Intent(app, BuyActivity::class.java)).setup().get()
        val month = paywall.findViewById<TextView>(R.id.month_price)
        val year = paywall.findViewById<TextView>(R.id.year_price)
        // Prices arrive asynchronously; the test waits for the yearly one and then checks the
        // others.
        idleUntil { year.text.contains("39.99") }
        assertTrue(month.text.contains("6.99"))
        assertTrue(paywall.findViewById<TextView>(R.id.week_price).text.contains("3.33"))

        paywall.findViewById<View>(R.id.start_trial).performClick()
        idleUntil { true }
        // The purchase flow started by the tap is never completed, so the purchased flag must stay
        // false and the screen must not finish.
        assertFalse(MainApplication.isPurchased())
        assertFalse(paywall.isFinishing)
    }
}
