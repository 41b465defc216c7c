package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import java.io.File
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder
import ringtone.maker.mp3.audio.ui.helpers.audio.AudioPlayer

/**
 * Plays one ringtone file at a time for every screen and keeps PlaybackStateHolder on what plays:
 * playing with its title from the start, not playing once stopped, finished or failed. Users who
 * have not purchased see the short ad from the third play on, and the file plays as well.
 */
class AudioPlayerManager(
    private val context: Context,
    private val playbackStateHolder: PlaybackStateHolder,
    private val rewardedAdManager: RewardedAdManagerInterface
) {
    fun playAudio(path: String, title: String) {
        if (!MainApplication.isPurchased() && ++songsCounter >= 3) {
            rewardedAdManager.showShortAd { songsCounter = 0 }
        }
        stopAudio()
        try {
            player = AudioPlayer(context.applicationContext, Uri.fromFile(File(path))).apply {
                setOnCompletionListener { stopAudio() }
                start()
            }
            playbackStateHolder.setCurrentPlaying(title)
            playbackStateHolder.setPlaying(true)
        } catch (e: Exception) {
            Log.e("AudioPlayerManager", "Cannot play $path", e)
            Toast.makeText(context, "The file does not exist or is not currently accessible.", Toast.LENGTH_SHORT).show()
        }
    }

    fun stopAudio() {
        player?.stop()
        player = null
        playbackStateHolder.setPlaying(false)
    }

    companion object {
        // Shared by the screens' managers, so one screen can stop what another started.
        private var player: AudioPlayer? = null
        private var songsCounter = 0
    }
}
