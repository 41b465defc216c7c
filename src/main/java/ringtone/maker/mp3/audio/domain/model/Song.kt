/*
 * Describes a song; isFavorite defaults to false and downloadProgress to null when not given.
 */
package ringtone.maker.mp3.audio.domain.model

data class Song(
    var id: Int,
    var name: String,
    var duration: String,
    var size: Int,
    var url: String,
    var like_count: Int,
    var isFavorite: Boolean = false,
    val downloadProgress: Int? = null
)
