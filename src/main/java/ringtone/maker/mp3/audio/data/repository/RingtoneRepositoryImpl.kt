/*
 * Adapts a remote ringtone API, a local favorites store and the app's cache directory to the
 * domain repository interface. Listing calls are cold flows that emit a single Result: mapped
 * domain models on success, or the caught exception as a failure. Paged listings work out whether
 * more pages exist from the response's pagination metadata. Downloads emit progress and then a
 * Finished or Error status, and a file already in the cache is served again without any network
 * access.
 */
package ringtone.maker.mp3.audio.data.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.local.FavoritesLocalDataSource
import ringtone.maker.mp3.audio.data.mappers.toDomain
import ringtone.maker.mp3.audio.data.remote.RingtoneApiService
import ringtone.maker.mp3.audio.domain.model.Category
import ringtone.maker.mp3.audio.domain.model.DownloadStatus
import ringtone.maker.mp3.audio.domain.model.PaginatedSongs
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

/**
 * Favorites are read from the API but written to the local data source, so a save does not change
 * what getFavorites returns.
 */
class RingtoneRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: RingtoneApiService,
    private val localDataSource: FavoritesLocalDataSource,
) : IRingtoneRepository {

    /**
     * Nothing runs until the flow is collected, and every collection makes a new API request.
     */
    override fun getCategories(): Flow<Result<List<Category>>> = flow {
        try {
            val categories = apiService.getCategories().data.map { it.toDomain() }
            emit(Result.success(categories))
        } catch (e: Exception) {
            emit(Result.failure(e))
        }
    }

    override fun getRingtonesForCategory(categoryPath: String, page: Int): Flow<Result<PaginatedSongs>> =
        flow {
            try {
                // categoryPath and page are concatenated without encoding, so categoryPath must
                // already be a valid path segment. The host is the configured base URL.
                val url = context.getString(R.string.api_base_url) + "api/v1/categories/" + categoryPath + "?page=" + page
                val response = apiService.getSongs(url)
                val songs = response.data.map { it.toDomain() }
                // For example, currentPage 2 with lastPage 3 gives true, and 3 with 3 gives false.
                val hasMore = response.meta.pagination.currentPage < response.meta.pagination.lastPage
                emit(Result.success(PaginatedSongs(songs, hasMore)))
            } catch (e: Exception) {
                emit(Result.failure(e))
            }
        }

    /**
     * Unlike the flow methods, this returns a plain list, so callers cannot tell an API error from
     * having no favorites.
     */
    override suspend fun getFavorites(): List<Song> {
        try {
            val apiResponse = apiService.getFavoriteRingtones()
            return apiResponse.data.map { it.toDomain() }
        } catch (e: Exception) {
            // Any failure yields an empty list
        }
        return emptyList()
    }

    override suspend fun saveFavorites(ringtones: List<Song>) {
        // The write runs on the IO dispatcher instead of the caller's context.
        withContext(Dispatchers.IO) {
            localDataSource.saveFavorites(ringtones)
        }
    }

    override fun downloadSongToCache(song: Song): Flow<DownloadStatus> = flow {
        try {
            // externalCacheDir is null when external storage is unavailable, so the internal cache
            // is used instead.
            val cacheDir = context.externalCacheDir ?: context.cacheDir
            val cachedFile = File(cacheDir, "${song.name}.mp3")
            val cacheRoot = cacheDir.canonicalFile
            // A song name containing path segments such as "../" would resolve outside the cache
            // directory. That name is rejected here and comes out as an Error status through the
            // catch below.
            if (!cachedFile.canonicalFile.toPath().startsWith(cacheRoot.toPath())) {
                throw IllegalArgumentException("Invalid file name")
            }

            // A cached file is emitted immediately with no Progress events, so collectors must not
            // rely on seeing progress first.
            if (cachedFile.exists()) {
                emit(DownloadStatus.Finished(cachedFile))
                return@flow
            }

            val url = URL(song.url)
            val connection = url.openConnection()
            connection.connect()
            // contentLength is -1 when the server sends no length; in that case no Progress is
            // emitted.
            val fileLength = connection.contentLength

            // The bytes go to a part file that becomes the cached file only once the whole body
            // is read, so a download that fails partway never counts as cached.
            val partFile = File(cacheDir, "${song.name}.mp3.part")
            var total: Long = 0
            connection.getInputStream().use { input ->
                FileOutputStream(partFile).use { output ->
                    val data = ByteArray(4096)
                    var count: Int
                    while (input.read(data).also { count = it } != -1) {
                        output.write(data, 0, count)
                        total += count.toLong()
                        if (fileLength > 0) {
                            // Multiplying before dividing keeps the integer result from truncating
                            // to zero: 2048 of 8192 bytes gives 204800 / 8192 = 25.
                            emit(DownloadStatus.Progress((100 * total / fileLength).toInt()))
                        }
                    }
                }
            }
            partFile.renameTo(cachedFile)
            emit(DownloadStatus.Finished(cachedFile))
        } catch (e: Exception) {
            // An exception with a null message is reported with the fallback text.
            emit(DownloadStatus.Error(e.message ?: "Download failed"))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The API call's response value is discarded, and only whether it threw decides the Result.
     */
    override suspend fun likeRingtone(ringtoneId: Int): Result<Unit> {
        return try {
            apiService.likeRingtone(ringtoneId)
            Result.success(Unit)
        } catch (e: Exception) {
            // If the network call fails, return failure
            Result.failure(e)
        }
    }

    override suspend fun dislikeRingtone(ringtoneId: Int): Result<Unit> {
        return try {
            apiService.dislikeRingtone(ringtoneId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * range is passed through unchanged, including null.
     */
    override fun getPopularRingtones(range: String?, page: Int): Flow<Result<PaginatedSongs>> = flow {
        try {
            val response = apiService.getPopularRingtones(range, page)
            // Map the API song list to domain Song models
            val songs = response.data.map { it.toDomain() }

            // More pages remain while current_page is below last_page
            val hasMore = response.meta.pagination.currentPage < response.meta.pagination.lastPage

            emit(Result.success(PaginatedSongs(songs, hasMore)))
        } catch (e: Exception) {
            emit(Result.failure(e))
        }
    }
}
