/*
 * Runs the old waveform editor on a generated file of tone followed by silence, two seconds long
 * according to the test's own comment. The file is set as MainApplication.filePath, and the intent
 * that openEditorActivity starts is replayed into Robolectric. The first test pulls the end marker
 * back one second, saves under a new name, and measures the saved file with SoundFile. The second
 * destroys the editor and checks that the main looper has nothing left scheduled. The end marker
 * is read from the endtext view as a decimal number of seconds.
 */
package ringtone.maker.mp3.audio.old

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ringtone.maker.mp3.audio.MyRingtones
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile
import ringtone.maker.mp3.audio.ui.helpers.audio.writeToneThenSilenceWav

@RunWith(RobolectricTestRunner::class)
class RingdroidEditActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun opensAFileCutsItAndSavesTheCutToMyRingtones() {
        // Opened as HomeActivity opens it, on the file it has picked.
        MainApplication.filePath = writeToneThenSilenceWav(File(app.cacheDir, "tone.wav"), 44100).path
        MainApplication.openEditorActivity()
        // openEditorActivity only starts an activity from the application. Its intent is taken off
        // the shadow's queue and used to build the editor, so the editor gets the same extras as
        // in the app.
        val editor = Robolectric.buildActivity(RingdroidEditActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val end = { editor.findViewById<TextView>(R.id.endtext).text.toString().toDouble() }
        // The file loads in the background. The end passes 1.9 only once the whole two seconds are
        // shown, with the marker at the file's end.
        idleUntil { end() > 1.9 }

        // The end one second earlier (at 1 s of 2), then save under a new name.
        editor.findViewById<View>(R.id.ButtonMinusRingtone).performClick()
        // Below 1.1 means the minus button has moved the end to about 1.0 s.
        idleUntil { end() < 1.1 }
        editor.findViewById<EditText>(R.id.mEdit).setText("cut")
        editor.findViewById<View>(R.id.buttonSave).performClick()
        // Saving finishes the editor, so waiting on isFinishing ensures the file exists before it
        // is read.
        idleUntil { editor.isFinishing }

        assertEquals(MyRingtones::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // single() fails unless the MyRingtones folder holds exactly one file, so it must be empty
        // when the test starts.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MyRingtones").listFiles()!!.single()
        assertEquals("cut", saved.nameWithoutExtension)
        val cut = SoundFile.create(saved.path, null)!!
        // Length in seconds is numSamples / sampleRate; for example, 44100 samples at 44100 Hz
        // gives 1.0. The tolerance accepts anything from 0.9 to 1.1 s.
        assertEquals(1.0, cut.numSamples.toDouble() / cut.sampleRate, 0.1)
    }

    @Test
    fun closingTheEditorStopsItsTimer() {
        MainApplication.filePath = writeToneThenSilenceWav(File(app.cacheDir, "tone.wav"), 44100).path
        MainApplication.openEditorActivity()
        val editor = Robolectric.buildActivity(RingdroidEditActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // A non-empty end text shows that the file has loaded and the editor is running.
        idleUntil { editor.get().findViewById<TextView>(R.id.endtext).text.isNotEmpty() }

        editor.pause().stop().destroy()
        // Advancing one second of looper time lets any posted runnable run and repost. A next
        // scheduled time of zero then means the queue is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Nothing is left to run: the field timer no longer reposts itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
