/*
 * Pairs a User with a flag saying whether that user is new.
 */
package ringtone.maker.mp3.audio.domain.model

data class AuthResult(
    val user: User,
    val isNewUser: Boolean
)
