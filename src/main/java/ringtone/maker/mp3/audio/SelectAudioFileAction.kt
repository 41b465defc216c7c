/*
 * Opens the audio picker through selectAudioFile, which skips it while a popup is open.
 */
package ringtone.maker.mp3.audio

internal class SelectAudioFileAction(private val activity: HomeActivity) : (() -> Unit) {
    override fun invoke() {
        activity.selectAudioFile()
    }
}
