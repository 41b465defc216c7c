/*
 * A list of songs with a flag saying whether more can load.
 */
package ringtone.maker.mp3.audio.domain.model

data class PaginatedSongs(
    val songs: List<Song>,
    val canLoadMore: Boolean
)
