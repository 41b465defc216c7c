/*
 * Auth reply with a success flag and message; data may be null, so check it first.
 */
package ringtone.maker.mp3.audio.data.remote.response

data class AuthResponse(
    val success: Boolean,
    val message: String,
    val data: AuthData?
)
