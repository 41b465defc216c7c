/*
 * Checks that AudioPlayerManager keeps a PlaybackStateHolder in step with playback. The holder
 * must be set on play with the given title, cleared on stop, and cleared again when a one-second
 * file ends.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.net.Uri
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder

@RunWith(RobolectricTestRunner::class)
class AudioPlayerManagerTest {
    /**
     * Both ad calls report no reward synchronously, so no ad is shown.
     */
    private val noAds = object : RewardedAdManagerInterface {
        override fun showShortAd(onRewardEarned: (Boolean) -> Unit) = onRewardEarned(false)
        override fun showLongAd(onRewardEarned: (Boolean) -> Unit) = onRewardEarned(false)
    }

    @Test
    fun theHolderFollowsPlayStopAndTheEndOfTheFile() {
        val context: Context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "ring.mp3").apply { writeBytes(ByteArray(64)) }
        // The host's MediaPlayer plays what it is told of: a one-second file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), ShadowMediaPlayer.MediaInfo(1000, 0))
        val holder = PlaybackStateHolder()
        val manager = AudioPlayerManager(context, holder, noAds)

        manager.playAudio(file.path, "Ring")
        assertTrue(holder.isPlaying.value)
        assertEquals("Ring", holder.currentPlaying.value)
        manager.stopAudio()
        assertFalse(holder.isPlaying.value)

        manager.playAudio(file.path, "Ring")
        // At 500 ms into the 1000 ms file it is still playing. After 700 ms more, 1200 ms in
        // total, the end has passed and the holder is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(holder.isPlaying.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(holder.isPlaying.value)
    }
}
