/*
 * Opens the audio picker at once, without the popup check that selectAudioFile makes.
 */
package ringtone.maker.mp3.audio

internal class PickAudioFileAction(private val activity: HomeActivity) : (() -> Unit) {
    override fun invoke() {
        activity.pickAudioFile.launch(activity.createAudioFilePickerIntent())
    }
}
