/*
 * Clicks each entry of the settings screen and checks what it opens. The privacy, terms and
 * support entries start WebViewActivity with a url extra. Premium starts BuyActivity for a result.
 * Rate Us shows a dialog that contains a rating bar. The activity is started with ACTION_VIEW.
 */
package ringtone.maker.mp3.audio.old

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ringtone.maker.mp3.audio.BuyActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.SettingsActivity
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun opensItsPagesThePaywallAndTheRateUsDialog() {
        // Started as the old editor and MyRingtones start it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).setAction(Intent.ACTION_VIEW))
            .setup().get()
        // nextStartedActivity removes the intent it returns, so each pass checks only the intent
        // from that entry's click.
        for (page in listOf(R.id.PrivacyPolicy, R.id.TermsUse, R.id.Support)) {
            settings.findViewById<View>(page).performClick()
            val opened = shadowOf(settings).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
            assertNotNull(opened.getStringExtra("url"))
        }
        settings.findViewById<View>(R.id.Premium).performClick()
        // Premium starts its screen for a result, so its intent sits in the for-result queue, not
        // in nextStartedActivity.
        assertEquals(BuyActivity::class.java.name, shadowOf(settings).nextStartedActivityForResult.intent.component!!.className)

        settings.findViewById<View>(R.id.RateUs).performClick()
        // Finding scaleRatingBar in the latest dialog ties that dialog to the Rate Us click rather
        // than to some other dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.scaleRatingBar))
    }
}
