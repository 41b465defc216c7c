/*
 * Plays a decoded two-second WAV with SamplePlayer from 1500 ms, and checks that it runs to the
 * end and reports completion on the main looper.
 */
package ringtone.maker.mp3.audio.ui.helpers.audio

import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile

@RunWith(RobolectricTestRunner::class)
class SamplePlayerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun playsFromTheSeekToTheEndThenCallsBackOnTheMainThread() {
        // At 22050 Hz, the two seconds are 44100 samples.
        val sound = SoundFile.create(writeToneThenSilenceWav(File(folder.root, "tone.wav"), 22050).path, null)!!
        val player = SamplePlayer(sound)
        var completed = false
        // The listener records true only when it runs on the main thread.
        player.setOnCompletionListener { completed = Looper.myLooper() == Looper.getMainLooper() }

        player.seekTo(1500)
        assertEquals(1500, player.currentPosition)
        player.start()
        // The host's AudioTrack takes every sample at once, so the end comes quickly.
        val deadline = System.currentTimeMillis() + 5000
        // The main looper is idled by hand while polling, so that a completion sent to it can run.
        // The loop gives up after 5 s.
        while (!completed && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(completed)
        assertFalse(player.isPlaying)
        // At the end, the position equals the file's full length, 2000 ms.
        assertEquals(2000, player.currentPosition)
        player.release()
    }
}
