/*
 * Maps the snake_case pagination keys to currentPage, lastPage and total through Gson annotations.
 */
package ringtone.maker.mp3.audio.data.remote.response

import com.google.gson.annotations.SerializedName

data class PaginationDto(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    @SerializedName("total") val total: Int
)
