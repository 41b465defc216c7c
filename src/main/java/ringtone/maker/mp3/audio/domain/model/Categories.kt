/*
 * Holds an untyped, nullable song array alongside a mutable list of Category directories.
 */
package ringtone.maker.mp3.audio.domain.model

data class Categories(
    var songs: Array<Any>?,
    var directories: ArrayList<Category>
)
