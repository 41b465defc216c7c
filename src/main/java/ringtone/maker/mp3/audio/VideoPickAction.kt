/*
 * Opens a video picker through resultLauncher, which onCreate must have registered before this
 * runs.
 */
package ringtone.maker.mp3.audio

import android.content.Intent

internal class VideoPickAction(private val activity: HomeActivity) : (() -> Unit) {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "video/*"
        activity.resultLauncher!!.launch(intent)
    }
}
