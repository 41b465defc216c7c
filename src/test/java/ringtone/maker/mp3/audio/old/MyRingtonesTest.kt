/*
 * Drives the old MyRingtones screen and its adapters under Robolectric with a FakeMediaStore. The
 * first test lists a saved file from the app's Downloads/MyRingtones folder, plays it, sets it as
 * the ringtone after a rewarded ad, opens the editor, deletes it, and turns a picked video into an
 * audio-only file for the editor. Further tests cover a file with no duration metadata, a popular
 * sound set after an ad failed to show, and a picked audio document with no MIME type. The last
 * test has getMusicFile copy a media store entry to a file named after its display name. Durations
 * come from the Robolectric shadows, since they read no real media.
 */
package ringtone.maker.mp3.audio.old

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.io.File
import java.io.IOException
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ringtone.maker.mp3.audio.MP3Adapter
import ringtone.maker.mp3.audio.MyMP3Adapter
import ringtone.maker.mp3.audio.MyRingtones
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.RingdroidEditActivity
import ringtone.maker.mp3.audio.helpers.getMusicFile
import ringtone.maker.mp3.audio.old.FakeMediaStore.Companion.addVideo
import ringtone.maker.mp3.audio.ui.MainApplication

@RunWith(RobolectricTestRunner::class)
class MyRingtonesTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun listsPlaysSetsEditsDeletesAndImportsAVideo() {
        val media = FakeMediaStore.install()
        // The folder the screen lists; the file is copied in before the activity is built so it
        // appears in the first listing.
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones").apply { mkdirs() }
        val saved = File("stubs/server/data/Classic/Hello Call.mp3").copyTo(File(folder, "Hello Call.mp3"))
        // Registers 2000 ms of duration metadata for this path, shown below as 00:02; the player
        // gets the same length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(saved.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // Started as the editor starts it after a save.
        val screen = Robolectric.buildActivity(MyRingtones::class.java, Intent(app, MyRingtones::class.java)).setup().get()

        val list = screen.findViewById<ListView>(R.id.ListViewMy)
        layOut(list)
        // A lambda, so each use reads the list's current first child, which may be a new view
        // after the adapter changes.
        val row = { list.getChildAt(0) }
        assertEquals("Hello Call", row().findViewById<TextView>(R.id.name).text)
        assertEquals("00:02", row().findViewById<TextView>(R.id.duration).text)

        // Play.
        row().findViewById<View>(R.id.main_btn).performClick()
        // Playback starts on the click itself, in the adapter's own MediaPlayer, without idling
        // the looper.
        assertTrue((list.adapter as MyMP3Adapter).mediaPlayer!!.isPlaying)

        // Set as ringtone: unpaid, the popup, the rewarded ad, then the dialog.
        row().findViewById<View>(R.id.install).performClick()
        // performClick returns true only when a click listener is set, so this also checks that
        // the ad button is wired.
        assertTrue(screen.findViewById<View>(R.id.watch_add_btn).performClick())
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ButtonSetRingtone).performClick()
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The new default ringtone entry must hold exactly the saved file's bytes.
        assertArrayEquals(saved.readBytes(), media.bytesOf(ringtone).readBytes())
        ShadowDialog.getLatestDialog().dismiss()

        // Edit: the editor opens on the file.
        row().findViewById<View>(R.id.edit).performClick()
        val edit = shadowOf(screen).nextStartedActivity
        assertEquals(RingdroidEditActivity::class.java.name, edit.component!!.className)
        // The editor receives the file's path in the EditMyRingtones extra.
        assertEquals(saved.path, edit.getStringExtra("EditMyRingtones"))

        // Delete.
        row().findViewById<View>(R.id.delete).performClick()
        assertFalse(saved.exists())
        // Delete removes both the file on disk and the adapter's entry.
        assertEquals(0, list.adapter.count)

        // Import a video: its audio track goes to the editor.
        val video = media.addVideo(copyTestVideo(File(app.cacheDir, "clip.mp4")))
        screen.findViewById<View>(R.id.ButtonGallery).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        // Every cursor the fake store handed out during the import must be closed.
        assertTrue(media.cursors.all { it.isClosed })
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(RingdroidEditActivity::class.java.name, opened.component!!.className)
        // The editor receives the extracted audio's path in the FileMyMp3Audio extra, and the MP4
        // demuxer then inspects that file.
        val audio = File(opened.getStringExtra("FileMyMp3Audio")!!)
        NIOUtils.readableChannel(audio).use { channel ->
            val demuxer = MP4Demuxer.createMP4Demuxer(channel)
            // The extracted file must keep no video tracks and exactly one audio track.
            assertTrue(demuxer.videoTracks.isEmpty())
            assertEquals(1, demuxer.audioTracks.size)
        }
    }

    @Test
    fun listsASavedFileWithoutADurationTag() {
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones").apply { mkdirs() }
        File("stubs/server/data/Classic/Hello Call.mp3").copyTo(File(folder, "Hello Call.mp3"))
        val screen = Robolectric.buildActivity(MyRingtones::class.java, Intent(app, MyRingtones::class.java)).setup().get()

        val list = screen.findViewById<ListView>(R.id.ListViewMy)
        layOut(list)
        assertEquals("Hello Call", list.getChildAt(0).findViewById<TextView>(R.id.name).text)
        // With no duration metadata registered, the row still lists the file and leaves the
        // duration blank.
        assertEquals("", list.getChildAt(0).findViewById<TextView>(R.id.duration).text)
    }

    @Test
    fun aPopularSoundIsSetOnTheTapAfterAnAdFailedToShow() {
        val media = FakeMediaStore.install()
        // Popular sounds live in a separate RingtonesPopular folder.
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RingtonesPopular").apply { mkdirs() }
        val sound = File("stubs/server/data/Classic/Hello Call.mp3").copyTo(File(folder, "Hello Call.mp3"))
        val screen = Robolectric.buildActivity(MyRingtones::class.java, Intent(app, MyRingtones::class.java)).setup().get()
        // An ad that was shown already: showing it again fails.
        var ad: RewardedAd? = null
        RewardedAd.load(screen, "unit", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(loaded: RewardedAd) { ad = loaded }
        })
        // The load callback arrives asynchronously, so the test waits before showing the ad.
        idleUntil { ad != null }
        ad!!.show(screen) {}
        // Builds one MP3Adapter row directly for the sound's file name, handing it the ad that was
        // already shown.
        val row = MP3Adapter(screen, false, ad, arrayListOf(sound.name), MediaPlayer()) {}.getView(0, null, FrameLayout(screen))

        // The first tap tries the used ad; once the looper has run its failure, the second tap
        // sets the ringtone.
        row.findViewById<View>(R.id.install_my).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row.findViewById<View>(R.id.install_my).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        assertArrayEquals(sound.readBytes(), media.bytesOf(ringtone).readBytes())
    }

    @Test
    fun anAudioDocumentWithNoMimeTypeOpensNothing() {
        val media = FakeMediaStore.install()
        val screen = Robolectric.buildActivity(MyRingtones::class.java, Intent(app, MyRingtones::class.java)).setup().get()
        // The store's cursors have no mime_type column.
        val song = media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Song.mp3") })
        // The button starts a document picker, and the song's URI is fed back as its result.
        screen.findViewById<View>(R.id.ButtonFiles).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(song))
        // Only the picker was started.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        // generateSequence stops at the first null, so the list holds every started activity in
        // order; only the picker may appear.
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT), started.map { it.action })
    }

    @Test
    fun aPickedSongIsCopiedUnderItsOwnNameAndAnUnreadableOneFails() {
        val media = FakeMediaStore.install()
        // Song 11's id holds song 1's.
        val songs = (1..11).map { media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Song $it") }) }
        // Only the eleventh entry gets bytes; the first is left with none for the failure case
        // below.
        media.bytesOf(songs[10]).writeBytes(byteArrayOf(1, 2, 3))
        val copy = getMusicFile(app, songs[10])
        // The copy is named from the display name plus .mp3.
        assertEquals("Song 11.mp3", copy.name)
        assertArrayEquals(byteArrayOf(1, 2, 3), copy.readBytes())

        // Song 1's bytes are missing.
        assertThrows(IOException::class.java) { getMusicFile(app, songs[0]) }
        // After reading an entry with no bytes fails, no partial copy may be left in filesDir.
        assertFalse(File(app.filesDir, "Song 1.mp3").exists())
    }
}
