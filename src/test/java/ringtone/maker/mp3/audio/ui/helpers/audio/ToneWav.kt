package ringtone.maker.mp3.audio.ui.helpers.audio

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/** Writes one second of a 440 Hz tone at half scale, then one second of silence: mono 16-bit WAV. */
fun writeToneThenSilenceWav(file: File, rate: Int): File =
    writeWav(file, rate, ShortArray(2 * rate) { i -> if (i < rate) (16000 * sin(2 * PI * 440 * i / rate)).toInt().toShort() else 0 })

/** Writes [samples] as a mono 16-bit WAV at [rate]. */
fun writeWav(file: File, rate: Int, samples: ShortArray): File {
    val data = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
    data.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVE".toByteArray())
    data.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
    data.put("data".toByteArray()).putInt(samples.size * 2)
    samples.forEach { data.putShort(it) }
    return file.apply { writeBytes(data.array()) }
}
