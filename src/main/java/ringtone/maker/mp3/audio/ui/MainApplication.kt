package ringtone.maker.mp3.audio.ui

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.work.Configuration
import com.facebook.FacebookSdk
import dagger.hilt.android.HiltAndroidApp
import ringtone.maker.mp3.audio.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.helpers.FileUtils
import ringtone.maker.mp3.audio.ui.utils.ads.GoogleMobileAdsConsentManager

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        MixpanelAnalytics.init(this)
        // The manifest is not merged with the Facebook SDK's, whose provider starts it.
        FacebookSdk.sdkInitialize(this)
    }

    // The manifest is not merged with WorkManager's, whose initializer it holds: WorkManager starts
    // on demand from this configuration (IconSwitcher's daily check).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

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

        /**
         * Opens the old editor on filePath. A picked uri is first copied to the cache, since the
         * editor opens files by path.
         */
        @JvmStatic
        fun openEditorActivity() {
            val app = getInstance()
            selectedUri?.let { filePath = FileUtils.copyUriToCache(app, Uri.parse(it))?.path }
            selectedUri = null
            app.startActivity(
                Intent(app, RingdroidEditActivity::class.java).putExtra("FileSelect", filePath)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
