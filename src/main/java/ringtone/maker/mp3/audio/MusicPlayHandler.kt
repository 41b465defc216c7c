/*
 * Plays a catalogue song by row position. It checks connectivity on each tap, then hands the
 * song's cached mp3 path and name to the activity's shared player. With no connection it shows a
 * toast.
 */
package ringtone.maker.mp3.audio

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import java.io.File

internal class MusicPlayHandler(private val activity: HomeActivity) : ((Int) -> Unit) {
    override fun invoke(position: Int) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        val isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting
        if (isConnected) {
            // position indexes activity.songs, which holds whichever list getMusics or getMusics2
            // parsed last. A null songs skips playback.
            activity.songs?.let { songs ->
                val cacheDir = activity.externalCacheDir ?: activity.cacheDir
                val file = cachedSongFile(cacheDir, songs.songs!![position].name) ?: return@let
                activity.playAudio(file.path, activity.songs!!.songs!![position].name)
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A name that resolves outside the cache folder, such as ../x, gives null, and nothing plays.
     */
    private fun cachedSongFile(cacheDir: File, name: String?): File? {
        val file = File(cacheDir, "$name.mp3")
        return if (file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) file else null
    }
}
