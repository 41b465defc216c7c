package ringtone.maker.mp3.audio.ui.utils.ads

import android.app.Activity
import ringtone.maker.mp3.audio.GoogleMobileAdsConsentManager as ActivityConsentManager

/**
 * The app-wide consent manager (MainApplication.cmp). The consent flow itself is the
 * activity-bound top-level GoogleMobileAdsConsentManager; this one runs it for the activity it is
 * given and keeps the last one to answer whether a consent form is available.
 */
class GoogleMobileAdsConsentManager {

    private var manager: ActivityConsentManager? = null

    /**
     * Starts the consent flow: the form shows when consent is required, then ads start if
     * allowed.
     */
    fun init(activity: Activity) {
        manager = ActivityConsentManager(activity).also { it.init() }
    }

    /**
     * False until init has run, since consent information is known only after an update.
     */
    fun isConsentFormAvailable(): Boolean =
        manager?.consentInformation?.isConsentFormAvailable == true

    /**
     * Shows the form whatever the consent status, so an earlier choice can be changed.
     */
    fun loadAndForceShowConsentForm(activity: Activity) {
        manager = ActivityConsentManager(activity).also { it.loadAndForeShowConsentForm() }
    }
}
