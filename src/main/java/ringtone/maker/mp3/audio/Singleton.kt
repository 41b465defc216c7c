/*
 * Process-wide mutable state; RecycleViewAdapter highlights the row matching currentCategory.
 */
package ringtone.maker.mp3.audio

object Singleton {
    var isPlaying: Boolean = false
    var currentCategory: String = "All"
    var currentPlaying: String = ""
}
