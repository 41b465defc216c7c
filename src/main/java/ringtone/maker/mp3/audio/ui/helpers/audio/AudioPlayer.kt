/*
 * Wraps one MediaPlayer prepared for a single Uri as music playback. Once stop or release has run,
 * the player is gone for good: start and setOnCompletionListener do nothing and isPlayingMy
 * reports false, so playing again needs a new AudioPlayer.
 */
package ringtone.maker.mp3.audio.ui.helpers.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

/**
 * prepare() runs synchronously here, so constructing an AudioPlayer blocks and throws if the Uri
 * cannot be opened or decoded; the MediaPlayer is released first.
 */
class AudioPlayer(context: Context, private val audioUri: Uri) {
    private var mediaPlayerMy: MediaPlayer? = null

    init {
        mediaPlayerMy = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            try {
                setDataSource(context, audioUri)
                prepare()
            } catch (e: Exception) {
                release()
                throw e
            }
            isLooping = false
        }
    }

    fun start() {
        mediaPlayerMy?.start()
    }

    fun stop() {
        mediaPlayerMy?.apply {
            stop()
            release()
        }
        // Clearing the field makes later stop or release calls skip the already released player.
        mediaPlayerMy = null
    }

    fun release() {
        mediaPlayerMy?.release()
        mediaPlayerMy = null
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        // This has an effect only while the player exists, so it must be called before stop or
        // release.
        mediaPlayerMy?.setOnCompletionListener { listener() }
    }

    fun isPlayingMy(): Boolean {
        return mediaPlayerMy?.isPlaying ?: false
    }
}
