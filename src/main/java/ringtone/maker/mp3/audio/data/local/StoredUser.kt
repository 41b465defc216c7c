package ringtone.maker.mp3.audio.data.local

/**
 * A data class representing the user information that is persisted on the local device.
 *
 * @param email The user's email address.
 * @param token The authentication token used for API requests.
 */
data class StoredUser(
    val email: String,
    val token: String,
    val userId: Int = 0
)
