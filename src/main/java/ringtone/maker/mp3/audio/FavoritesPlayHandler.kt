/*
 * Plays a favorite by list position. It finds that song's mp3 in the cache folder and hands the
 * path and name to the activity's shared player. When the network flag is false it shows a toast
 * instead.
 */
package ringtone.maker.mp3.audio

import android.widget.Toast
import java.io.File

/**
 * hasNetworkConnection is fixed when onCreate builds the handler, unlike the music play handlers,
 * which query connectivity on every tap.
 */
internal class FavoritesPlayHandler(private val hasNetworkConnection: Boolean, private val activity: HomeActivity) : ((Int) -> Unit) {
    override fun invoke(position: Int) {
        if (hasNetworkConnection) {
            if (activity.favorites.isNotEmpty()) {
                val cacheDir = activity.externalCacheDir ?: activity.cacheDir
                // A name that resolves outside the cache folder gives null, and nothing plays.
                val file = cachedSongFile(cacheDir, activity.favorites[position].name) ?: return
                activity.playAudio(file.path, activity.favorites[position].name)
            }
        } else Toast.makeText(activity, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show()
    }

    private fun cachedSongFile(cacheDir: File, name: String?): File? {
        val file = File(cacheDir, "$name.mp3")
        return if (file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) file else null
    }
}
