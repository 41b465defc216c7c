/*
 * A genre name with a mutable active flag that starts false.
 */
package ringtone.maker.mp3.audio

data class Genre(val name: String, var isActive: Boolean = false)
