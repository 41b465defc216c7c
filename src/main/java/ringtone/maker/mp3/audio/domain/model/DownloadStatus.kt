/*
 * A download state: integer progress, an error message, or the finished File.
 */
package ringtone.maker.mp3.audio.domain.model

import java.io.File

sealed class DownloadStatus {
    data class Progress(val value: Int) : DownloadStatus()
    data class Error(val message: String) : DownloadStatus()
    data class Finished(val file: File) : DownloadStatus()
}
