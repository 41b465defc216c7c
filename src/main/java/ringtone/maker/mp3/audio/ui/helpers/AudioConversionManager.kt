package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ringtone.maker.mp3.audio.AudioExtractor

/**
 * Turns a picked video into the audio file the editor opens: its audio track alone, under
 * {app Downloads}/RingtoneMakerMp4/{name}.mp3, the folder the editor empties when it closes.
 */
class AudioConversionManager(private val context: Context) {
    suspend fun convertVideoToAudio(filePath: String): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val directory = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RingtoneMakerMp4")
            val output = File(directory, File(filePath).nameWithoutExtension + ".mp3")
            AudioExtractor().VideotoAudio(filePath, output.path, true, false)
            output
        }
    }
}
