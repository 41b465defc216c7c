/*
 * Drives the old HomeActivity under Robolectric against two servers. RingtoneServer runs on the
 * catalog_base_url port and serves stubs/server/data. A JDK HttpServer on a free loopback port
 * gives answers that server doesn't, such as delayed, length-less or broken-off bodies. The long
 * test walks the list, playback, favorites, setting a ringtone and importing a video. The others
 * check overlapping list loads, failed downloads and a row recycled during a download. Uncaught
 * exceptions from any thread are collected during each test; afterwards the previous handler is
 * restored and both servers are stopped.
 */
package ringtone.maker.mp3.audio.old

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import ringtone.maker.mp3.audio.HomeActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.RecycleMusicAdapter
import ringtone.maker.mp3.audio.helpers.alarm.NotificationHelper
import ringtone.maker.mp3.audio.old.FakeMediaStore.Companion.addVideo
import ringtone.maker.mp3.audio.ui.MainApplication
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Relative to the working directory, with one folder per category holding .mp3 files.
     */
    private val data = File("stubs/server/data")
    /** The test's own server, for answers the server replacement doesn't give. */
    private val local = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A cached pool lets several handlers answer at once, which the latch tests need because
        // one handler blocks while another must reply.
        executor = Executors.newCachedThreadPool()
        start()
    }
    /**
     * Filled by the handler installed in startServer; a background failure that escapes the screen
     * shows up here instead of passing unseen.
     */
    private val crashes = mutableListOf<Throwable>()
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startServer() {
        forgetReminderHelpers()
        RingtoneServer.start(Uri.parse(app.getString(R.string.catalog_base_url)).port, app.getString(R.string.hmac_secret), data)
        // From here on, uncaught exceptions on any thread go into crashes rather than to the
        // previous handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
    }

    @After
    fun stopServer() {
        RingtoneServer.stop()
        local.stop(0)
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /**
     * Answers path on the test's own server with what send writes, in chunks with no length; an
     * exception from send breaks the answer off.
     */
    private fun serve(path: String, send: (OutputStream) -> Unit): String {
        // Length 0 in sendResponseHeaders makes HttpServer send a chunked body, so the client
        // never learns the size in advance.
        local.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, 0)
            send(exchange.responseBody)
            exchange.close()
        }
        // Callers hand this address straight to the screen, as getMusics or as a song's path.
        return "http://127.0.0.1:${local.address.port}$path"
    }

    /** A catalog song list, on one line, of (name, address) pairs. */
    private fun songList(vararg songs: Pair<String, String>) = songs.joinToString(",", "{\"songs\":[", "]}") {
        "{\"name\":\"${it.first}\",\"duration\":\"00:01\",\"path\":\"${it.second}\"}"
    }.toByteArray()

    private fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // Returns only once musicAdapter is set, which the tests take as the sign that the
        // screen's first list has loaded.
        idleUntil { home.musicAdapter != null }
        return home
    }

    @Test
    fun listsTheCatalogPlaysFavorsSetsARingtoneAndImportsAVideo() {
        val media = FakeMediaStore.install()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Started as the reminder notification starts it.
        val notification = NotificationHelper.getInstance().getNotificationBuilder(24L).build()
        // Built from the intent saved in the notification's PendingIntent, the one a tap on it
        // would launch.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
            .setup().get()

        // The categories and the first one's songs come from the server replacement.
        idleUntil { home.musicAdapter != null }
        // Expected categories are the data folders with at least one .mp3, in name order.
        val categories = data.listFiles()!!.filter { dir -> dir.list()!!.any { it.endsWith(".mp3") } }.sortedBy { it.name }
        assertEquals(categories.map { it.name }, home.categoriesArr.map { it.name })
        val songs = home.songs!!.songs!!
        // The first category's songs are its sorted file names without the .mp3 suffix.
        assertEquals(categories[0].list()!!.sorted().map { it.removeSuffix(".mp3") }, songs.map { it.name })

        // Play: the song is fetched into the cache, then played.
        val recycler = home.binding!!.recyclerMusic
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(0) as RecycleMusicAdapter.MyView
        row.main_btn.performClick()
        // Playing waits for the song to download into externalCacheDir; the toast then shows its
        // name.
        idleUntil { home.mp.isPlaying }
        assertEquals(songs[0].name, ShadowToast.getTextOfLatestToast())
        // The cached copy must match the catalog file byte for byte.
        assertArrayEquals(File(categories[0], songs[0].name + ".mp3").readBytes(), File(home.externalCacheDir, songs[0].name + ".mp3").readBytes())

        // Favorite: kept in the preferences and shown on the favorites page.
        row.like.performClick()
        // The favorite is stored asynchronously, so the test waits for the list to fill.
        idleUntil { home.favorites.isNotEmpty() }
        assertEquals(listOf(songs[0]), home.favorites)
        assertEquals(View.VISIBLE, home.binding!!.recyclerFavorites.visibility)
        assertEquals(1, MainApplication.preferences.getInt("favoritesCount", 0))
        // Rebinds row 0 so its like button is redrawn with the active drawable.
        recycler.adapter!!.notifyItemChanged(0)
        layOut(recycler)
        val liked = recycler.findViewHolderForAdapterPosition(0) as RecycleMusicAdapter.MyView
        assertEquals(R.drawable.like_btn_active, shadowOf(liked.like.background).createdFromResId)

        // Set as: unpaid, the ad popup first; the rewarded ad then opens the dialog.
        row.install.performClick()
        idleUntil { home.setRingtonePopUpOpened }
        home.binding!!.watchAdButton.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.set_ringtone).performClick()
        // The default ringtone must point at a media store entry holding the cached song's exact
        // bytes.
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        assertArrayEquals(File(home.externalCacheDir, songs[0].name + ".mp3").readBytes(), media.bytesOf(ringtone).readBytes())

        // Import a video: picked from the gallery, copied to DoRinger/nvideo as audio.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // The fake store returns a content URI for the copied test video, which is fed back as the
        // picker's result.
        val video = media.addVideo(copyTestVideo(File(app.cacheDir, "clip.mp4")))
        home.binding!!.actionVideoPermission.performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        val imported = File(Environment.getExternalStorageDirectory(), "DoRinger/nvideo/clip.mp3")
        assertTrue(imported.exists())
        // The imported file has the video's bytes unchanged; only its name ends in .mp3.
        assertArrayEquals(File(app.cacheDir, "clip.mp4").readBytes(), imported.readBytes())
    }

    @Test
    fun aListLoadingWhileAnotherDoesArrivesToo() {
        val home = openHome()
        // The first list is answered once the second is asked for, the second once the first is shown.
        val firstAsked = CountDownLatch(1)
        val secondAsked = CountDownLatch(1)
        val firstShown = CountDownLatch(1)
        // The handler runs on the server's pool, so blocking on the latch holds only this answer
        // open.
        val first = serve("/first.json") { firstAsked.countDown(); secondAsked.await(10, SECONDS); it.write(songList("First" to "")) }
        val second = serve("/second.json") { secondAsked.countDown(); firstShown.await(10, SECONDS); it.write(songList("Second" to "")) }
        // Called directly with the test's address; the second call below starts while this request
        // is still open.
        home.getMusics(first)
        firstAsked.await(10, SECONDS)
        home.getMusics(second)
        // The first answer must still be shown even though a newer load has started.
        idleUntil { home.musicAdapter!!.list[0].name == "First" }
        Thread.sleep(500) // the first load ends
        firstShown.countDown()
        // A toast also ends the wait, so a failed second load fails the assertion below instead of
        // waiting out the condition.
        idleUntil { home.musicAdapter!!.list[0].name == "Second" || ShadowToast.shownToastCount() > 0 }
        assertEquals("Second", home.musicAdapter!!.list[0].name)
    }

    @Test
    fun aSongSentWithNoLengthPlaysAndOneBrokenOffLeavesNoFile() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Real MP3 bytes from the catalog, so playing the whole copy succeeds.
        val bytes = File(data, "Classic/Hello Call.mp3").readBytes()
        val whole = serve("/whole.mp3") { it.write(bytes) }
        // Writes half the file and flushes so the client gets it, then throws to break the answer
        // off.
        val broken = serve("/broken.mp3") { it.write(bytes, 0, bytes.size / 2); it.flush(); throw IOException("dropped") }
        val home = openHome()
        home.getMusics(serve("/songs.json") { it.write(songList("Whole" to whole, "Broken" to broken)) })
        idleUntil { home.musicAdapter!!.list[0].name == "Whole" }
        val recycler = home.binding!!.recyclerMusic
        layOut(recycler)
        // A lambda, so each lookup reads whichever holder currently sits at that position.
        val row = { position: Int -> recycler.findViewHolderForAdapterPosition(position) as RecycleMusicAdapter.MyView }

        // Broken off midway: a message, and no file that a later tap would take as whole.
        row(1).main_btn.performClick()
        // Waiting for a crash too lets a background exception fail the test on the next line
        // instead of hanging.
        idleUntil { crashes.isNotEmpty() || ShadowToast.shownToastCount() > 0 }
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals("Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(File(home.externalCacheDir, "Broken.mp3").exists())

        // Sent with no length: played once whole.
        row(0).main_btn.performClick()
        idleUntil { home.mp.isPlaying }
        // Even with no length sent, the whole body is written before playback begins.
        assertArrayEquals(bytes, File(home.externalCacheDir, "Whole.mp3").readBytes())
    }

    @Test
    fun aRowScrolledAwayWhileDownloadingShowsNoProgressOnAnotherSong() {
        val rest = CountDownLatch(1)
        // Sends 1000 bytes and then holds the connection open until rest is released, so the
        // download stays in progress.
        val slow = serve("/slow.mp3") { it.write(ByteArray(1000)); it.flush(); rest.await(10, SECONDS) }
        val home = openHome()
        // Thirty rows all pointing at the slow song, enough to scroll the tapped row out and have
        // its holder reused.
        home.getMusics(serve("/songs.json") { it.write(songList(*Array(30) { "Song $it" to slow })) })
        idleUntil { home.musicAdapter!!.list[0].name == "Song 0" }
        val recycler = home.binding!!.recyclerMusic
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(0) as RecycleMusicAdapter.MyView
        row.main_btn.performClick()
        // The progress bar is visible while the download is pending.
        assertEquals(View.VISIBLE, row.circularProgressbar.visibility)

        // Scrolled until the row shows another song.
        var scrolls = 0
        // Scrolls 50 pixels at a time, at most 100 times. It stops once the same holder is
        // attached again and bound to a later position, that is, recycled for another song.
        while ((row.bindingAdapterPosition < 1 || row.itemView.parent == null) && scrolls++ < 100) recycler.scrollBy(0, 50)
        assertTrue(row.bindingAdapterPosition > 0)
        // The reused holder must show the idle play button, not the first song's progress.
        assertEquals(View.INVISIBLE, row.circularProgressbar.visibility)
        assertEquals(View.VISIBLE, row.play_stop.visibility)
        // Releases the slow handler so its thread can finish.
        rest.countDown()
    }
}
