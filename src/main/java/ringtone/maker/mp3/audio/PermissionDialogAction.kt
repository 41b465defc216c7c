/*
 * Shows the media permission dialog when the audio permission button's request is refused.
 */
package ringtone.maker.mp3.audio

internal class PermissionDialogAction(private val activity: HomeActivity) : (() -> Unit) {
    override fun invoke() {
        activity.showPermissionDialog(activity, "To use this function, please grant access to media permission.")
    }
}
