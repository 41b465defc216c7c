/*
 * PATCH body for user settings, sent by Gson as email_consent.
 */
package ringtone.maker.mp3.audio.data.remote

import com.google.gson.annotations.SerializedName

data class UserSettingsUpdateRequest(
    @SerializedName("email_consent")
    val emailConsent: Boolean
)
