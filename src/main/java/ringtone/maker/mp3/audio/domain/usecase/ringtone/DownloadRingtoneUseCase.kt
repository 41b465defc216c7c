/*
 * Passes the song to the repository's cache download and returns its Flow of DownloadStatus
 * without collecting it.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class DownloadRingtoneUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    operator fun invoke(song: Song) = repository.downloadSongToCache(song)
}
