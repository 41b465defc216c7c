/*
 * Drives the My Ringtones tab of the main screen under Robolectric, using two cuts written into
 * the app's external downloads folder. The cut helper writes a 100-byte file, sets its
 * modification time and registers a shadow duration, so the list can show lengths without real
 * audio. The single test opens the main activity, selects the third tab, and waits for the
 * fragment and its two rows. It then uses the rows in order: play and stop, edit, install, delete.
 * Row indexes rely on newest-first order, so row 1 is the older cut until the delete removes it.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.texts
import ringtone.maker.mp3.audio.ui.waitFor

@RunWith(RobolectricTestRunner::class)
class MyRingtonesFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call adds one file under MyRingtones named after name. The shadow duration is keyed by
     * the file's absolute path, so it only applies when the retriever is given that same path.
     */
    private fun cut(name: String, millis: Long, modified: Long) =
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones/$name.mp3").apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(100))
            setLastModified(modified)
            ShadowMediaMetadataRetriever.addMetadata(absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
        }

    /** The saved cuts newest first with durations; play/stop, edit, install, delete. */
    @Test
    fun listsTheSavedCutsAndPlaysEditsSetsAndDeletesThem() {
        // Every MediaPlayer in this test reports a 3000 ms length, which lets playback start
        // although the files hold only zero bytes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Modified at 1,000,000 ms against 2,000,000 for the new cut; the later time puts New cut
        // in row 0.
        val old = cut("Old cut", 8000, 1_000_000)
        cut("New cut", 125_000, 2_000_000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        waitFor("My Ringtones") { main.supportFragmentManager.fragments.any { it is MyRingtonesFragment && it.view != null } }
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MyRingtonesFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ListViewMy)
        waitFor("the list") { list.childCount == 2 }
        // Durations show as mm:ss: 125,000 ms is 2 min 5 s, shown 02:05, and 8000 ms is 00:08. The
        // filter keeps only the names and the times.
        assertEquals(listOf("New cut", "02:05", "Old cut", "00:08"), (0 until 2).flatMap { texts(list.getChildAt(it)) }.filter { it.contains("cut") || it.contains(":") })

        val row = { i: Int -> list.getChildAt(i) }
        row(1).findViewById<View>(R.id.main_btn).performClick()
        waitFor("playback") { fragment.playbackStateHolder.isPlaying.value && fragment.playbackStateHolder.currentPlaying.value == "Old cut" }
        // A second click on the same row's button stops the playback the first click started.
        row(1).findViewById<View>(R.id.main_btn).performClick()
        assertFalse(fragment.playbackStateHolder.isPlaying.value)

        row(1).findViewById<View>(R.id.edit).performClick()
        // The editor must receive the cut's path in the EditMyRingtones extra.
        waitFor("the editor") { main.startedIntents().any { it.component?.className == RingdroidEditActivity::class.java.name && it.getStringExtra("EditMyRingtones") == old.path } }

        row(0).findViewById<View>(R.id.install).performClick()
        // The prompt counts as shown when its bottom is constrained to the parent.
        waitFor("the ad prompt") { (main.findViewById<View>(R.id.set_ringtone_popup).layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).bottomToBottom == androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID }

        row(1).findViewById<View>(R.id.delete).performClick()
        // The row's delete opens a confirmation dialog, and the test presses that dialog's delete
        // button to remove the file.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_delete).performClick()
        waitFor("the delete") { list.childCount == 1 }
        assertFalse(old.exists())
        // Only New cut remains, now in row 0.
        assertEquals("New cut", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }
}
