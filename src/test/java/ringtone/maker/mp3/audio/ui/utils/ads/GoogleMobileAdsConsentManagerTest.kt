/*
 * Checks the consent manager under Robolectric: before init there is no consent form and ads may
 * not be requested, and after init, with the main looper drained, both hold.
 */
package ringtone.maker.mp3.audio.ui.utils.ads

import android.app.Activity
import android.os.Looper
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleMobileAdsConsentManagerTest {

    @Test
    fun initShowsTheRequiredFormAndThenAllowsAds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val consent = UserMessagingPlatform.getConsentInformation(activity)
        val cmp = GoogleMobileAdsConsentManager()
        assertFalse(cmp.isConsentFormAvailable())
        assertFalse(consent.canRequestAds())

        cmp.init(activity)
        // Runs the callbacks posted to the main looper, so the consent update and the form load
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // The form was loaded and shown because consent was required; answering it allows ads.
        assertTrue(cmp.isConsentFormAvailable())
        assertTrue(consent.canRequestAds())
    }
}
