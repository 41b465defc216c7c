/*
 * Sends a second-list row's file path to the activity's editor launch.
 */
package ringtone.maker.mp3.audio

internal class Musics2EditHandler(private val activity: HomeActivity) : ((String) -> Unit) {
    override fun invoke(path: String) {
        activity.editAudio(path)
    }
}
