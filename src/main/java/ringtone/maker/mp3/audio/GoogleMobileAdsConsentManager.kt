/*
 * Runs the User Messaging Platform consent flow for one Activity, then starts Mobile Ads. init()
 * requests a consent info update; when a form is available it is loaded and shown only if the
 * consent status is REQUIRED, while loadAndForeShowConsentForm shows the loaded form whatever the
 * status. Success and error paths alike end in tryInitializeAds, which initializes Mobile Ads only
 * when canRequestAds() allows it. The loaded form is kept in consentForm, which showConsentForm
 * needs to be set first.
 */
package ringtone.maker.mp3.audio

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class GoogleMobileAdsConsentManager(val activity: Activity) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    var consentForm : ConsentForm? = null

    fun init() {
        val parameters = buildConsentRequestParameters()

        requestConsentInfoUpdate(parameters)
    }

    private fun buildConsentRequestParameters(): ConsentRequestParameters {
        return ConsentRequestParameters.Builder().build()
    }

    private fun requestConsentInfoUpdate(parameters: ConsentRequestParameters) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadConsentForm()
                } else {
                    // With no form available, the flow skips loading and goes straight to the ads
                    // check.
                    tryInitializeAds()
                }
            },
            { formError ->
                logError("Consent update error: ${formError.message}")
                tryInitializeAds()
            }
        )
    }

    fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { loadedForm ->
                consentForm = loadedForm
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    showConsentForm()
                } else {
                    tryInitializeAds()
                }
            },
            { formError ->
                logError("Load consent form error: ${formError.message}")
                tryInitializeAds()
            }
        )
    }

    fun loadAndForeShowConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { loadedForm ->
                consentForm = loadedForm
                showConsentForm()
            },
            { formError ->
                logError("Load consent form error: ${formError.message}")
                tryInitializeAds()
            }
        )
    }

    fun showConsentForm() {
        // If no form has been loaded, consentForm is null, the callback never runs, and ads are
        // not initialized on this path.
        consentForm?.show(activity) { formError ->
            formError?.let {
                logError("Consent form error: ${it.message}")
            }
            tryInitializeAds()
        }
    }

    private fun tryInitializeAds() {
        if (consentInformation.canRequestAds()) {
            MobileAds.initialize(activity)
        }
        else logInfo("Ads are not allowed.")
    }

    private fun logError(message: String) {
        Log.e("Gump", message)
    }

    private fun logInfo(message: String) {
        Log.i("Gump", message)
    }
}
