/*
 * Prepares a catalogue song to be set as a sound. It finds the song's mp3 in the cache folder and
 * records its name, path and duration on the activity. It then stops playback and, after 300 ms,
 * opens the set-ringtone popup for non-buyers or the set-sound dialog for buyers.
 */
package ringtone.maker.mp3.audio

import android.os.Handler
import android.os.Looper
import java.io.File
import ringtone.maker.mp3.audio.ui.MainApplication

internal class MusicInstallHandler(private val activity: HomeActivity) : ((Song) -> Unit) {
    override fun invoke(song: Song) {
        val cacheDir = activity.externalCacheDir ?: activity.cacheDir
        val file = cachedSongFile(cacheDir, song.name) ?: return
        activity.lastSelectedName = song.name
        activity.lastSelectedPath = file.path
        activity.lastSelectedDuration = song.duration
        activity.stopAudio()
        // The delayed block reads the activity's lastSelected fields when it runs, so a second tap
        // within 300 ms changes what the first tap shows.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!MainApplication.isPurchased()) activity.openSetRingtonePopUp()
            else activity.showDialog(activity.lastSelectedName, activity.lastSelectedPath, activity.lastSelectedDuration)
        }, 300)
    }

    /**
     * A null name becomes null.mp3. A name such as ../x resolves outside the cache folder, gives
     * null, and the tap is ignored.
     */
    private fun cachedSongFile(cacheDir: File, name: String?): File? {
        val file = File(cacheDir, "$name.mp3")
        return if (file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) file else null
    }
}
