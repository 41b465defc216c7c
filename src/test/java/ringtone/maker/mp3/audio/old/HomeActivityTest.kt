package ringtone.maker.mp3.audio.old

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.view.View
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
    private val data = File("stubs/server/data")

    @Before
    fun startServer() {
        forgetReminderHelpers()
        RingtoneServer.start(Uri.parse(app.getString(R.string.catalog_base_url)).port, app.getString(R.string.hmac_secret), data)
    }

    @After
    fun stopServer() = RingtoneServer.stop()

    @Test
    fun listsTheCatalogPlaysFavorsSetsARingtoneAndImportsAVideo() {
        val media = FakeMediaStore.install()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Started as the reminder notification starts it.
        val notification = NotificationHelper.getInstance().getNotificationBuilder(24L).build()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
            .setup().get()

        // The categories and the first one's songs come from the server replacement.
        idleUntil { home.musicAdapter != null }
        val categories = data.listFiles()!!.filter { dir -> dir.list()!!.any { it.endsWith(".mp3") } }.sortedBy { it.name }
        assertEquals(categories.map { it.name }, home.categoriesArr.map { it.name })
        val songs = home.songs!!.songs!!
        assertEquals(categories[0].list()!!.sorted().map { it.removeSuffix(".mp3") }, songs.map { it.name })

        // Play: the song is fetched into the cache, then played.
        val recycler = home.binding!!.recyclerMusic
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(0) as RecycleMusicAdapter.MyView
        row.main_btn.performClick()
        idleUntil { home.mp.isPlaying }
        assertEquals(songs[0].name, ShadowToast.getTextOfLatestToast())
        assertArrayEquals(File(categories[0], songs[0].name + ".mp3").readBytes(), File(home.externalCacheDir, songs[0].name + ".mp3").readBytes())

        // Favorite: kept in the preferences and shown on the favorites page.
        row.like.performClick()
        idleUntil { home.favorites.isNotEmpty() }
        assertEquals(listOf(songs[0]), home.favorites)
        assertEquals(View.VISIBLE, home.binding!!.recyclerFavorites.visibility)
        assertEquals(1, MainApplication.preferences.getInt("favoritesCount", 0))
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
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        assertArrayEquals(File(home.externalCacheDir, songs[0].name + ".mp3").readBytes(), media.bytesOf(ringtone).readBytes())

        // Import a video: picked from the gallery, copied to DoRinger/nvideo as audio.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val video = media.addVideo(copyTestVideo(File(app.cacheDir, "clip.mp4")))
        home.binding!!.actionVideoPermission.performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        val imported = File(Environment.getExternalStorageDirectory(), "DoRinger/nvideo/clip.mp3")
        assertTrue(imported.exists())
        assertArrayEquals(File(app.cacheDir, "clip.mp4").readBytes(), imported.readBytes())
    }
}
