/*
 * Wraps one MediaPlayer that plays a single audio Uri once, without looping, as media music; the
 * constructor prepares it synchronously and rethrows any IOException from setting or preparing the
 * source. After stop or release the player field is null, so start and stop do nothing and
 * isPlayingMy returns false.
 */
package ringtone.maker.mp3.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException

class AudioPlayer @Throws(IOException::class) constructor(context: Context, private val audioUri: Uri) {
    private var mediaPlayerMy: MediaPlayer? = null

    init {
        mediaPlayerMy = MediaPlayer()
        mediaPlayerMy!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )
        try {
            mediaPlayerMy!!.setDataSource(context, audioUri)
            mediaPlayerMy!!.prepare()
        } catch (e: IOException) {
            // The caller gets no player to release, so it is released here.
            release()
            throw e
        }
        mediaPlayerMy!!.isLooping = false
    }

    fun start() {
        mediaPlayerMy?.start()
    }

    /**
     * Stopping also releases the player, so this object cannot play again and a new AudioPlayer is
     * needed.
     */
    fun stop() {
        mediaPlayerMy?.stop()
        mediaPlayerMy?.release()
        mediaPlayerMy = null
    }

    fun release() {
        mediaPlayerMy?.release()
        mediaPlayerMy = null
    }

    fun isPlayingMy(): Boolean {
        return mediaPlayerMy?.isPlaying ?: false
    }
}
