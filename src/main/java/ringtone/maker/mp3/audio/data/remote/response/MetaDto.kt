/*
 * Wraps the pagination block found under the JSON key pagination.
 */
package ringtone.maker.mp3.audio.data.remote.response

import com.google.gson.annotations.SerializedName

data class MetaDto(
    @SerializedName("pagination") val pagination: PaginationDto
)
