/*
 * Exercises the ringtone use cases through ServerGraph against the in-process RingtoneServer and
 * its stubs/server/data catalog. The tests cover category listing and paging, like-ordered top
 * lists, preview downloads, and likes tied to favorites and counts. One test instead runs a raw
 * loopback socket server that sends a truncated answer, to show that a failed download is fetched
 * again in full on the next call. Likes need a signed-in user, so those tests sign in first. The
 * last test plants a rejected token and expects the 401 to come back as an HttpException.
 */
package ringtone.maker.mp3.audio.data.repository

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import ringtone.maker.mp3.audio.data.ServerGraph
import ringtone.maker.mp3.audio.domain.model.DownloadStatus
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DislikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DownloadRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetCategoriesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetPopularRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.LikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.ManageFavoritesUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase

@RunWith(RobolectricTestRunner::class)
class RingtoneRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val graph = ServerGraph(context)
    private val getRingtones = GetRingtonesUseCase(graph.ringtones)
    private val signIn = SignInWithGoogleUseCase(graph.account)

    @After
    fun stopServer() = graph.stop()

    @Test
    fun categoriesComeWithTheirRingtonesPageByPage() = runBlocking {
        // Categories come back in name order, so index 1 below is Classic.
        val categories = GetCategoriesUseCase(graph.ringtones)().single().getOrThrow()
        assertEquals(listOf("Christmas", "Classic", "Electronic"), categories.map { it.name })

        // Classic holds four songs and pages hold three. Page 1 gives three songs with canLoadMore
        // true, and page 2 gives the last one with canLoadMore false.
        val first = getRingtones(categories[1].path, 1).single().getOrThrow()
        val second = getRingtones(categories[1].path, 2).single().getOrThrow()
        assertEquals(listOf("Harp Rise", "Hello Call", "Old Phone"), first.songs.map { it.name })
        assertTrue(first.canLoadMore)
        assertEquals(listOf("Soft Piano"), second.songs.map { it.name })
        assertFalse(second.canLoadMore)
        // Durations are formatted as mm:ss; Soft Piano lasts three seconds.
        assertEquals("00:03", second.songs[0].duration)
    }

    @Test
    fun topByRangeIsOrderedByLikes() = runBlocking {
        val popular = GetPopularRingtonesUseCase(graph.ringtones)
        val like = LikeRingtoneUseCase(graph.ringtones)
        // Takes the first three songs of the all-time list, before anyone has liked them.
        val (a, b, c) = popular(null, 1).single().getOrThrow().songs
        // Two users like c and one likes b, which gives counts of 2, 1 and 0 for c, b and a.
        signIn("stub-id-token:ann@example.com").getOrThrow()
        like(c.id).getOrThrow()
        like(b.id).getOrThrow()
        signIn("stub-id-token:bob@example.com").getOrThrow()
        like(c.id).getOrThrow()

        // All time (no range) and each range hold the same likes, made just now.
        for (range in listOf(null, "day", "week", "month")) {
            val top = popular(range, 1).single().getOrThrow()
            assertEquals(listOf(c.id, b.id, a.id), top.songs.map { it.id })
            assertEquals(listOf(2, 1, 0), top.songs.map { it.like_count })
            // More songs exist beyond these three, so page 1 of every range can load more.
            assertTrue(top.canLoadMore)
        }
    }

    @Test
    fun previewDownloadsTheRingtoneFromTheServer() = runBlocking {
        val category = GetCategoriesUseCase(graph.ringtones)().single().getOrThrow().first()
        // The first category is Christmas and its first song is Jingle Bells, the file compared
        // below.
        val song = getRingtones(category.path, 1).single().getOrThrow().songs.first()

        // Only the last status the download flow emits is checked; it must be Finished with the
        // catalog file's exact bytes.
        val status = DownloadRingtoneUseCase(graph.ringtones)(song).toList().last()
        assertArrayEquals(
            File("stubs/server/data/Christmas/Jingle Bells.mp3").readBytes(),
            (status as DownloadStatus.Finished).file.readBytes()
        )
    }

    @Test
    fun aDownloadCutShortIsFetchedAgain() = runBlocking {
        val body = ByteArray(300) { it.toByte() }
        // Port 0 picks a free port, and the backlog of 2 matches the two connections served.
        val socket = ServerSocket(0, 2, InetAddress.getLoopbackAddress())
        // The first answer breaks off after 100 bytes of its 300-byte chunk; the second is whole.
        thread(isDaemon = true) {
            socket.use {
                // The chunked answer announces a 300-byte chunk but sends 100 bytes before the
                // socket closes, so the client sees the body end early. The second answer sends
                // all 300 bytes under a matching Content-Length.
                for (head in listOf("Transfer-Encoding: chunked\r\n\r\n12c\r\n", "Content-Length: 300\r\n\r\n")) {
                    socket.accept().use { s ->
                        s.getInputStream().read(ByteArray(4096))
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n$head".toByteArray())
                        s.getOutputStream().write(body, 0, if (head.contains("chunked")) 100 else 300)
                    }
                }
            }
        }
        // The song's address points at the socket server, not the stub server.
        val song = Song(1, "Cut Short", "00:01", 300, "http://127.0.0.1:${socket.localPort}/cut.mp3", 0)
        val download = DownloadRingtoneUseCase(graph.ringtones)

        assertTrue(download(song).toList().last() is DownloadStatus.Error)
        // The second call must fetch again and get the whole body; reusing the partial first
        // result would make this fail.
        assertArrayEquals(body, (download(song).toList().last() as DownloadStatus.Finished).file.readBytes())
    }

    @Test
    fun likeShowsInFavoritesAndLikeCountAndDislikeTakesItBack() = runBlocking {
        signIn("stub-id-token:ann@example.com").getOrThrow()
        val category = GetCategoriesUseCase(graph.ringtones)().single().getOrThrow().first()
        val favorites = ManageFavoritesUseCase(graph.ringtones)
        val song = getRingtones(category.path, 1).single().getOrThrow().songs.first()

        // A like must raise the server's count, add the song to local favorites and mark it as
        // favorite in later listings.
        LikeRingtoneUseCase(graph.ringtones)(song.id).getOrThrow()
        assertEquals(listOf(song.id), favorites.getFavorites().map { it.id })
        val liked = getRingtones(category.path, 1).single().getOrThrow().songs.first()
        assertEquals(1, liked.like_count)
        assertTrue(liked.isFavorite)

        // A dislike reverses all three effects.
        DislikeRingtoneUseCase(graph.ringtones)(song.id).getOrThrow()
        assertTrue(favorites.getFavorites().isEmpty())
        assertEquals(0, getRingtones(category.path, 1).single().getOrThrow().songs.first().like_count)
    }

    @Test
    fun likeWithAnInvalidTokenIsRefusedAndReported() = runBlocking {
        // Stores a user with a token the server rejects, so the like must fail with a 401 rather
        // than succeed locally.
        graph.userLocalDataSource.saveUser("ann@example.com", "not-a-token")

        val failure = LikeRingtoneUseCase(graph.ringtones)(1).exceptionOrNull()
        assertEquals(401, (failure as HttpException).code())
    }
}
