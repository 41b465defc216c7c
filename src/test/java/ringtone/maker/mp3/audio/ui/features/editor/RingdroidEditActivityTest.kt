/*
 * Robolectric tests that run the audio editor activity from start to finish. Each test builds the
 * activity from an intent whose "FileMyMp3Audio" extra is the path of a WAV file made by
 * writeToneWav. It then polls with waitFor until the waveform view holds the loaded sound, because
 * loading and the editor's field timer run on their own schedule. After that it clicks views and
 * checks field text, saved files, started intents or the main looper's queue. writeToneWav is also
 * used by the main screen tests, as the input for song picks.
 */
package ringtone.maker.mp3.audio.ui.features.editor

import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.media.RingtoneManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.FakeMediaStore
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.helpers.audio.writeWav
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.waitFor

/** Writes [seconds] of a 440 Hz tone: mono 16-bit WAV at 8 kHz. */
fun writeToneWav(file: File, seconds: Int): File =
    writeWav(file, 8000, ShortArray(seconds * 8000) { i -> (12000 * sin(2 * PI * 440 * i / 8000)).toInt().toShort() })

/**
 * Each test builds its own editor and source file, so the tests do not depend on each other or on
 * their order.
 */
@RunWith(RobolectricTestRunner::class)
class RingdroidEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Open, waveform and markers, presets and ±1 s, play, save into My Ringtones, back to main. */
    @Test
    fun editorCutsTheFileAndSavesItIntoMyRingtones() {
        // Twelve seconds gives 96000 samples at 8 kHz, which is why the end field first reads
        // 12.0.
        val source = writeToneWav(File(app.cacheDir, "Beat Tone.wav"), 12)
        val intent = Intent(app, RingdroidEditActivity::class.java).putExtra("FileMyMp3Audio", source.path)
        val editor = Robolectric.buildActivity(RingdroidEditActivity::class.java, intent).setup().get()
        val waveform = editor.findViewById<WaveformView>(R.id.waveform)
        // Markers and time fields mean nothing until the waveform view holds the decoded file, so
        // every check waits for that first.
        waitFor("the waveform") { waveform.hasSoundFile() }
        // The end field follows the end marker on the editor's 100 ms timer.
        val end = { seconds: Double -> waitFor("the end at $seconds s") { editor.findViewById<TextView>(R.id.endtext).text.toString().toDoubleOrNull()?.let { Math.abs(it - seconds) < 0.1 } == true } }
        end(12.0)
        // The name field is filled from the source file's name, so only the prefix is checked.
        assertTrue(editor.findViewById<EditText>(R.id.mEdit).text.startsWith("Beat Tone"))

        // The "offer" preset moves the end from 12 s to 8 s, and the minus button below takes one
        // second off, giving 7 s.
        editor.findViewById<android.widget.RadioButton>(R.id.offer).performClick()
        end(8.0)
        editor.findViewById<android.view.View>(R.id.ButtonMinusRingtone).performClick()
        end(7.0)

        // The play button toggles: its content description changes to the stop string while
        // playing and back to play after the second click.
        editor.findViewById<android.view.View>(R.id.play).performClick()
        assertEquals(app.getText(R.string.stop), editor.findViewById<android.view.View>(R.id.play).contentDescription)
        editor.findViewById<android.view.View>(R.id.play).performClick()
        assertEquals(app.getText(R.string.play), editor.findViewById<android.view.View>(R.id.play).contentDescription)

        editor.findViewById<EditText>(R.id.mEdit).setText("My cut!")
        // The field drops the exclamation mark, so the saved file is looked for under "My cut".
        assertEquals("My cut", editor.findViewById<EditText>(R.id.mEdit).text.toString())
        editor.findViewById<android.view.View>(R.id.buttonSave).performClick()
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones")
        // Any extension is accepted, but the file must not be empty.
        waitFor("the saved cut") { dir.listFiles()?.any { it.name.startsWith("My cut.") && it.length() > 0 } == true }
        // After a save the editor starts the main activity, which is recorded among its started
        // intents.
        waitFor("the main screen") { editor.startedIntents().any { it.component?.className == MainActivity::class.java.name } }
    }

    // Dispatches down, move and up events 30 ms apart at x = 50, dragging from y = 10 to y = 400,
    // which the popups take as a swipe that closes them.
    private fun swipeDown(view: android.view.View) {
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_MOVE, 50f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, 50f, 400f, 0))
    }

    /** A free user gets the popup (swiping it away gives the "can't set" popup); after the ad the cut is saved and set. */
    @Test
    fun setAsRingtoneFromTheEditorGoesThroughTheAdThenTheDialog() {
        val media = FakeMediaStore.register()
        // With settings writes allowed, the set-as dialog sets the default itself; the home test
        // shows that with false it opens the write-settings screen instead.
        FakeMediaStore.writeSettings(true)
        // Every shadow media player reports a 7000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(7000, 0) }
        val source = writeToneWav(File(app.cacheDir, "Beat Tone.wav"), 12)
        val intent = Intent(app, RingdroidEditActivity::class.java).putExtra("FileMyMp3Audio", source.path)
        val editor = Robolectric.buildActivity(RingdroidEditActivity::class.java, intent).setup().get()
        waitFor("the waveform") { editor.findViewById<WaveformView>(R.id.waveform).hasSoundFile() }
        editor.findViewById<EditText>(R.id.mEdit).setText("Set cut")
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones/Set cut.mp3")
        // The duration is registered for the saved path before the file exists, so any read of the
        // cut's metadata after saving gets 12000 ms.
        ShadowMediaMetadataRetriever.addMetadata(saved.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000")

        editor.findViewById<android.view.View>(R.id.ButtonSetRingtone).performClick()
        assertTrue(editor.setRingtonePopUpOpened)
        swipeDown(editor.findViewById(R.id.set_ringtone_popup))
        // The can't-set popup only shows after the looper runs its delayed work, so 500 ms of main
        // looper time pass before the popup flags are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(editor.setRingtonePopUpOpened)
        assertTrue(editor.cantPopUpOpened)
        swipeDown(editor.findViewById(R.id.cant_set_popup))
        assertFalse(editor.cantPopUpOpened)

        // The second attempt goes through the ad button, which leads to the set-as dialog instead
        // of the can't-set popup.
        editor.findViewById<android.view.View>(R.id.ButtonSetRingtone).performClick()
        editor.findViewById<android.view.View>(R.id.watch_add_btn).performClick()
        waitFor("the set-as dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<android.view.View>(R.id.ButtonSetNotification) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ButtonSetNotification).performClick()
        val uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)
        assertTrue(saved.length() > 0)
        // The notification default must point at a media entry whose bytes are exactly those of
        // the saved cut.
        assertTrue(media.bytes(uri).contentEquals(saved.readBytes()))
    }

    // Returns the controller rather than the activity so tests can drive the lifecycle; the
    // waveform wait has already passed when it returns.
    private fun openEditor(seconds: Int): ActivityController<RingdroidEditActivity> {
        val source = writeToneWav(File(app.cacheDir, "Beat Tone.wav"), seconds)
        val intent = Intent(app, RingdroidEditActivity::class.java).putExtra("FileMyMp3Audio", source.path)
        val controller = Robolectric.buildActivity(RingdroidEditActivity::class.java, intent).setup()
        waitFor("the waveform") { controller.get().findViewById<WaveformView>(R.id.waveform).hasSoundFile() }
        return controller
    }

    /** Closing the editor ends its 100 ms field timer. */
    @Test
    fun closingTheEditorEndsItsTimer() {
        openEditor(2).pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A zero next-task time means nothing is left on the main looper, so a still-running 100
        // ms field timer would fail this check after the one-second idle.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    /** After a configuration change that the editor handles, the end marker still drags. */
    @Test
    fun theEndMarkerDragsAfterAConfigurationChange() {
        val editor = openEditor(12).get()
        // Parses the field without a fallback, so text that is not a number fails the test, and
        // the wait below uses exact equality with 8.0.
        val end = { editor.findViewById<TextView>(R.id.endtext).text.toString().toDouble() }
        editor.findViewById<android.widget.RadioButton>(R.id.offer).performClick()
        waitFor("the end at 8 s") { end() == 8.0 }
        // Calls the handler directly with a copy of the current configuration, the path the
        // activity takes when it handles a change without being recreated; the 600 ms idle lets
        // the views settle before dragging.
        editor.onConfigurationChanged(Configuration(editor.resources.configuration))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val marker = editor.findViewById<android.view.View>(R.id.endmarker)
        // Drags the end marker 30 pixels to the right, from x = 10 to x = 40, with all events
        // stamped at time 0; the end must move past 8 s.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)) {
            marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        }
        waitFor("the end past 8 s") { end() > 8.0 }
    }
}
