/*
 * Holds a mutable song list with an untyped, nullable directories array.
 */
package ringtone.maker.mp3.audio.domain.model

data class Songs(
    var songs: ArrayList<Song>,
    var directories: Array<Any>?
)
