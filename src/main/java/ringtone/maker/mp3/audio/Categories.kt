/*
 * Pairs an untyped songs array with a list of Category directories.
 */
package ringtone.maker.mp3.audio

data class Categories(
    var songs: Array<Any>?,
    var directories: ArrayList<Category>
)
