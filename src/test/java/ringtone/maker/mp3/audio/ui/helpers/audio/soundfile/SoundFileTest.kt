/*
 * Tests SoundFile as a plain JUnit test, without Robolectric, on a generated 44.1 kHz WAV holding
 * one second of tone and one of silence. It covers reading the WAV, writing cuts as MP3 and as WAV
 * and reading them back, and returning null for a text file. The gain helper averages frame gains
 * over a time span, so the tone and the silence can be told apart by loudness.
 */
package ringtone.maker.mp3.audio.ui.helpers.audio.soundfile

import java.io.File
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import ringtone.maker.mp3.audio.ui.helpers.audio.writeToneThenSilenceWav

class SoundFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val rate = 44100

    private fun toneThenSilenceWav() = writeToneThenSilenceWav(folder.newFile("tone.wav"), rate)

    private fun seconds(sound: SoundFile) = sound.numSamples.toDouble() / sound.sampleRate

    /** The mean gain of the frames between two times. */
    private fun gain(sound: SoundFile, from: Double, to: Double): Int {
        // Times become frame indexes by multiplying by frames per second and truncating; the slice
        // end is exclusive.
        val perSecond = sound.sampleRate.toDouble() / sound.samplesPerFrame
        return sound.frameGains.slice((from * perSecond).toInt() until (to * perSecond).toInt()).average().toInt()
    }

    @Test
    fun readsAWavIntoGainsThatFollowTheSound() {
        var lastProgress = 0.0
        // The progress callback returns true to keep reading, and the last value it sees must
        // reach 1.0.
        val sound = SoundFile.create(toneThenSilenceWav().path) { lastProgress = it; true }!!

        assertEquals("WAV", sound.filetype)
        assertEquals(rate, sound.sampleRate)
        assertEquals(1, sound.channels)
        assertEquals(2.0, seconds(sound), 0.001)
        assertEquals(1.0, lastProgress, 0.001)
        assertTrue(gain(sound, 0.1, 0.9) > 10000)
        assertTrue(gain(sound, 1.1, 1.9) < 10)
    }

    @Test
    fun cutsWrittenAsMp3AndWavReadBackWithTheirLength() {
        val sound = SoundFile.create(toneThenSilenceWav().path, null)!!
        // Half a second on each side of the end of the tone.
        val startFrame = (0.5 * rate / sound.samplesPerFrame).toInt()
        val numFrames = (1.0 * rate / sound.samplesPerFrame).toInt()
        val cutSeconds = numFrames * sound.samplesPerFrame.toDouble() / rate

        val mp3File = File(folder.root, "cut.mp3")
        sound.WriteFile(mp3File, startFrame, numFrames)
        val mp3 = SoundFile.create(mp3File.path, null)!!
        assertEquals("MP3", mp3.filetype)
        assertEquals(rate, mp3.sampleRate)
        // The encoder adds its delay and pads the last MP3 frame: under 0.1 s.
        assertTrue(abs(seconds(mp3) - cutSeconds) < 0.1)
        // The tone fills 0 to 0.5 s of the cut and silence fills 0.5 to 1 s; both windows keep
        // clear of the boundary.
        assertTrue(gain(mp3, 0.1, 0.4) > 10000)
        assertTrue(gain(mp3, 0.7, 0.95) < 100)

        val wavFile = File(folder.root, "cut.wav")
        sound.WriteWAVFile(wavFile, startFrame, numFrames)
        val wav = SoundFile.create(wavFile.path, null)!!
        // The WAV cut keeps whole frames exactly, so its length matches within 0.0001 s and its
        // first frame's gain equals that of the source's start frame.
        assertEquals(cutSeconds, seconds(wav), 0.0001)
        assertEquals(sound.frameGains[startFrame], wav.frameGains[0])
    }

    @Test
    fun aFileTypeItDoesNotReadGivesNull() {
        val text = folder.newFile("notes.txt").apply { writeText("not audio") }
        // A type SoundFile does not read yields null from create.
        assertNull(SoundFile.create(text.path, null))
    }
}
