/*
 * Pairs the returned user with its token string inside an auth response.
 */
package ringtone.maker.mp3.audio.data.remote.response

import ringtone.maker.mp3.audio.data.remote.dto.UserDto

data class AuthData(
    val user: UserDto,
    val token: String
)
