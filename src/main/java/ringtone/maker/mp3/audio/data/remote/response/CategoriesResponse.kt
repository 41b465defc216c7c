/*
 * Success flag plus the list of categories parsed from the response body.
 */
package ringtone.maker.mp3.audio.data.remote.response

import ringtone.maker.mp3.audio.data.remote.dto.CategoryDto

data class CategoriesResponse(
    val success: Boolean,
    val data: List<CategoryDto>
)
