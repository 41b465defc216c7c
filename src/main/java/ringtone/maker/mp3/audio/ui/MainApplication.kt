package ringtone.maker.mp3.audio.ui

import android.app.Application
import android.content.SharedPreferences
import dagger.hilt.android.HiltAndroidApp
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.utils.ads.GoogleMobileAdsConsentManager

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        MixpanelAnalytics.init(this)
    }

    companion object {
        const val KEY_IS_FIRST_RUN = "is_first_run"

        @JvmField
        var instance: MainApplication? = null

        @JvmStatic
        fun getInstance(): MainApplication = instance!!

        lateinit var preferences: SharedPreferences

        @JvmStatic
        var purchased = false

        @JvmStatic
        fun isPurchased(): Boolean = purchased

        val cmp = GoogleMobileAdsConsentManager()

        /**
         * The old screens' event log: a Mixpanel event.
         */
        @JvmStatic
        fun eventLog(event: String) = MixpanelAnalytics.track(event)

        /**
         * The file the old screens open in the editor; a picked uri waits in selectedUri.
         */
        @JvmStatic
        var filePath: String? = null

        @JvmStatic
        var selectedUri: String? = null
    }
}
