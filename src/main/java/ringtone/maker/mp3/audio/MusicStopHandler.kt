/*
 * Stops the activity's shared player when a music row asks to stop.
 */
package ringtone.maker.mp3.audio

internal class MusicStopHandler(private val activity: HomeActivity) : ((Int) -> Unit) {
    override fun invoke(position: Int) {
        activity.stopAudio()
    }
}
