/*
 * Gson fills this holder from a songs reply, pairing a success flag and the song list with a meta
 * object.
 */
package ringtone.maker.mp3.audio.data.remote.response

import com.google.gson.annotations.SerializedName
import ringtone.maker.mp3.audio.data.remote.dto.SongDto

data class SongsResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: List<SongDto>,
    @SerializedName("meta")
    val meta: MetaDto
)
