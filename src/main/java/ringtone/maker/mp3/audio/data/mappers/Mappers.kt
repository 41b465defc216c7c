package ringtone.maker.mp3.audio.data.mappers

import ringtone.maker.mp3.audio.data.remote.dto.CategoryDto
import ringtone.maker.mp3.audio.data.remote.dto.SongDto
import ringtone.maker.mp3.audio.domain.model.Category
import ringtone.maker.mp3.audio.domain.model.Song

/**
 * The server id is the category's path, the segment that getRingtonesForCategory requests.
 */
fun CategoryDto.toDomain(): Category {
    return Category(
        order = this.id,
        name = this.name,
        path = this.id.toString()
    )
}

fun SongDto.toDomain(): Song {
    // Calculate minutes and remaining seconds from the total duration
    val minutes = duration.toInt() / 60
    // For example, 171 seconds gives 2 and 51, shown as "02:51". Past 99 minutes the field widens,
    // as in "100:00".
    val seconds = duration.toInt() % 60

    // Format the duration string to be consistently MM:SS (e.g., "02:51" or "10:05")
    val formattedDuration = String.format("%02d:%02d", minutes, seconds)

    return Song(
        id = id,
        name = name,
        duration = formattedDuration,
        size = size.toInt(),
        url = url,
        like_count = likeCount,
        isFavorite = isFavorite ?: false
    )
}
