/*
 * Tests the paywall activity under Robolectric, with a test hook on the billing client. The open
 * helper builds the activity and waits until the yearly price text is filled, so every test starts
 * after prices have arrived. Purchase success depends on BillingClient.testStore and the app's
 * purchased flag. Both are static, so the After method resets them to keep one test's purchase
 * from reaching the next. The tests cover prices and the trial toggle, an unpaid flow, the web
 * pages and close targets, a completed purchase, and whether scrolling the image grid starts extra
 * animations.
 */
package ringtone.maker.mp3.audio.ui.features.premium

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.waitFor

@RunWith(RobolectricTestRunner::class)
class BuyActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun sounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    @After
    fun unpaid() {
        BillingClient.testStore = null
        MainApplication.purchased = false
    }

    private fun open(): BuyActivity = Robolectric.buildActivity(BuyActivity::class.java).setup().get().also { buy ->
        waitFor("the prices") { buy.findViewById<TextView>(R.id.year_price).text.isNotEmpty() }
    }

    /** Prices from billing, the trial toggle, an unpaid purchase flow, the web pages, and close. */
    @Test
    fun paywallShowsPricesStaysUnpaidAndClosesToLoginThenMain() {
        val buy = open()
        assertTrue(buy.findViewById<TextView>(R.id.month_price).text.contains("4.99"))
        assertTrue(buy.findViewById<TextView>(R.id.year_price).text.contains("29.99"))
        val toggle = buy.findViewById<CompoundButton>(R.id.free_trial_toggle)
        val toggleText = { buy.findViewById<TextView>(R.id.text_switch_free_trial).text.toString() }
        // Setting false and then true checks the label for both states, whatever the toggle
        // started at.
        toggle.isChecked = false
        assertEquals(app.getString(R.string.free_trial_disabled), toggleText())
        toggle.isChecked = true
        assertEquals(app.getString(R.string.free_trial_enabled), toggleText())

        buy.findViewById<View>(R.id.start_trial).performClick()
        waitFor("the purchase flow") { true }
        // With no test store set, the flow does not complete, so the app stays unpaid and the
        // paywall stays open.
        assertFalse(MainApplication.isPurchased())
        assertFalse(buy.isFinishing)

        buy.findViewById<View>(R.id.privacy).performClick()
        buy.findViewById<View>(R.id.terms_use).performClick()
        // Privacy and terms each start one WebViewActivity, and each carries an https url.
        val pages = buy.startedIntents().filter { it.component?.className == WebViewActivity::class.java.name }
        assertEquals(2, pages.size)
        assertTrue(pages.all { it.getStringExtra("url")!!.startsWith("https://") })

        buy.findViewById<View>(R.id.closeBtn).performClick()
        // Closing this first paywall leads to login; a second paywall opened afterwards closes to
        // the main screen instead.
        assertEquals(LogInActivity::class.java.name, buy.startedIntents().last().component!!.className)
        val again = open()
        again.findViewById<View>(R.id.closeBtn).performClick()
        assertEquals(MainActivity::class.java.name, again.startedIntents().last().component!!.className)
    }

    /** A completed purchase leaves the app paid (the test alone makes billing sell). */
    @Test
    fun aCompletedPurchaseMakesTheAppPaid() {
        // A store that answers true for every request makes the purchase succeed.
        BillingClient.testStore = BillingClient.TestStore { _, _ -> true }
        val buy = open()
        buy.findViewById<View>(R.id.start_trial).performClick()
        waitFor("the purchase") { buy.isFinishing }
        assertTrue(MainApplication.isPurchased())
        // A paid close reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).resultCode)
    }

    /** Scrolling the paywall's image grid back and forth gives no image a second pulse. */
    @Test
    fun scrollingTheImageGridAddsNoPulses() {
        val grid = open().findViewById<RecyclerView>(R.id.recyclerGenreRingtone)
        // With frames held, each pulse started stays counted; it starts within 5 s of its bind.
        ShadowChoreographer.setPaused(true)
        fun scrollDownAndUp(): Int {
            grid.scrollBy(0, 5000)
            grid.scrollBy(0, -5000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            return ValueAnimator.getCurrentAnimationsCount()
        }
        // The first pass binds and pulses the images. An identical second pass must leave the
        // count unchanged, so an image scrolled back into view gets no second pulse.
        val pulses = scrollDownAndUp()
        assertEquals(pulses, scrollDownAndUp())
    }
}
