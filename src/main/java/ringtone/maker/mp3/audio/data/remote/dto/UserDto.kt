/*
 * Holds a user's id, name and email, mapping the JSON key new_user to isNewUser.
 */
package ringtone.maker.mp3.audio.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserDto(
    val id: Int,
    val name: String,
    val email: String,
    @SerializedName("new_user") val isNewUser: Boolean
)
