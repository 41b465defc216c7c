/*
 * Holds one category's numeric id and name from a remote response.
 */
package ringtone.maker.mp3.audio.data.remote.dto

data class CategoryDto(
    val id: Int,
    val name: String
)
