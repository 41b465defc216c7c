/*
 * Converts a bundled MP4 clip and checks that the result is an audio-only MP4 container named .mp3
 * under RingtoneMakerMp4 in the downloads folder. It also checks that SoundFile decodes the result
 * with the clip's length and its tone-then-silence loudness.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile

@RunWith(RobolectricTestRunner::class)
class AudioConversionManagerTest {
    @Test
    fun aVideoBecomesItsAudioTrackThatSoundFileOpens() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Two seconds of video whose sound is one second of tone, then silence (AAC).
        val video = File(context.cacheDir, "clip.mp4")
        // The clip is copied out of the test resources because the converter takes a file path.
        javaClass.classLoader!!.getResourceAsStream("video_with_tone.mp4").use { input ->
            video.outputStream().use { input.copyTo(it) }
        }

        val audio = runBlocking { AudioConversionManager(context).convertVideoToAudio(video.path) }.getOrThrow()

        assertEquals(File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RingtoneMakerMp4/clip.mp3"), audio)
        // jcodec demuxes the result: there must be no video tracks and exactly one audio track.
        NIOUtils.readableChannel(audio).use { channel ->
            val demuxer = MP4Demuxer.createMP4Demuxer(channel)
            assertTrue(demuxer.videoTracks.isEmpty())
            assertEquals(1, demuxer.audioTracks.size)
        }
        val sound = SoundFile.create(audio.path, null)!!
        assertEquals(44100, sound.sampleRate)
        assertEquals(2.0, sound.numSamples.toDouble() / sound.sampleRate, 0.1)
        // Frame index framesPerSecond/2 lies at 0.5 s, inside the tone, and framesPerSecond*3/2 at
        // 1.5 s, inside the silence.
        val framesPerSecond = sound.sampleRate / sound.samplesPerFrame
        assertTrue(sound.frameGains[framesPerSecond / 2] > 5000)
        assertTrue(sound.frameGains[framesPerSecond * 3 / 2] < 100)
    }
}
