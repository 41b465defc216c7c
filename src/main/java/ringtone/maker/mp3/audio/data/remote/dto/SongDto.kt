/*
 * Maps one song from JSON through Gson names, for example like_count to likeCount; isFavorite is
 * nullable, so the key may be missing or null.
 */
package ringtone.maker.mp3.audio.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SongDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("duration") val duration: Float,
    @SerializedName("size") val size: Long,
    @SerializedName("url") val url: String,
    @SerializedName("like_count") val likeCount: Int,
    @SerializedName("is_favorite") val isFavorite: Boolean?
)
