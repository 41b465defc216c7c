package ringtone.maker.mp3.audio.ui.analytics

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import ringtone.maker.mp3.audio.R

/**
 * Sends the app's events to Mixpanel. The project token is the string setting mixpanel_token.
 * Events sent before init (from MainApplication) are dropped.
 */
object MixpanelAnalytics {

    private var mixpanel: MixpanelAPI? = null

    fun init(context: Context) {
        mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), false)
    }

    fun track(event: String) {
        mixpanel?.track(event)
    }

    fun track(event: String, properties: JSONObject) {
        mixpanel?.track(event, properties)
    }

    fun track(event: String, properties: JSONObject.() -> Unit) {
        track(event, JSONObject().apply(properties))
    }

    fun identify(userId: String) {
        mixpanel?.identify(userId)
    }

    fun setUserProperties(properties: JSONObject) {
        mixpanel?.people?.set(properties)
    }
}
