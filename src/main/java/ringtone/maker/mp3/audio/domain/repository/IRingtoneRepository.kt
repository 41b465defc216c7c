/*
 * Declares the ringtone data contract: category and paged ringtone listings arrive as Flows of
 * Result, downloads as a Flow of DownloadStatus, and favorites and likes as one-shot suspend
 * calls.
 */
package ringtone.maker.mp3.audio.domain.repository

import kotlinx.coroutines.flow.Flow
import ringtone.maker.mp3.audio.domain.model.Category
import ringtone.maker.mp3.audio.domain.model.DownloadStatus
import ringtone.maker.mp3.audio.domain.model.PaginatedSongs
import ringtone.maker.mp3.audio.domain.model.Song

interface IRingtoneRepository {
    fun getCategories(): Flow<Result<List<Category>>>
    fun getRingtonesForCategory(categoryPath: String, page: Int): Flow<Result<PaginatedSongs>>
    /**
     * Unlike categoryPath, range may be null.
     */
    fun getPopularRingtones(range: String?, page: Int): Flow<Result<PaginatedSongs>>
    fun downloadSongToCache(song: Song): Flow<DownloadStatus>
    suspend fun getFavorites(): List<Song>
    suspend fun saveFavorites(songs: List<Song>)
    suspend fun likeRingtone(ringtoneId: Int): Result<Unit>
    suspend fun dislikeRingtone(ringtoneId: Int): Result<Unit>
}
