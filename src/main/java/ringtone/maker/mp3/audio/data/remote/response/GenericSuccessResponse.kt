/*
 * Carries only a success flag and a message, for replies with no payload.
 */
package ringtone.maker.mp3.audio.data.remote.response

data class GenericSuccessResponse(
    val success: Boolean,
    val message: String
)
