/*
 * Checks that tapping Create and then the TikTok import button on MainActivity makes the Mixpanel
 * SDK store an import_sound event with import_source tiktok. The test reads the SDK's own SQLite
 * databases rather than intercepting calls. waitFor polls those databases, because the event may
 * be written after the click returns.
 */
package ringtone.maker.mp3.audio.ui.analytics

import android.database.sqlite.SQLiteDatabase
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.waitFor

@RunWith(RobolectricTestRunner::class)
class MixpanelAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The events the Mixpanel SDK has queued for sending, as it stores them. */
    private fun queued(): List<String> = app.databaseList().filter { it.startsWith("mixpanel") && !it.contains("-") }.flatMap { name ->
        SQLiteDatabase.openDatabase(app.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            runCatching {
                // Only database names starting with "mixpanel" and containing no "-" are read,
                // which skips journal files. runCatching yields an empty list when a database has
                // no events table yet. Each row's data column is read as a JSON string.
                db.rawQuery("SELECT data FROM events", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            }.getOrDefault(emptyList())
        }
    }

    /** A screen's event reaches the Mixpanel SDK with its properties. */
    @Test
    fun importEventReachesMixpanelWithItsSource() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_Create).performClick()
        main.findViewById<View>(R.id.ButtonTikTok).performClick()
        // The check matches exact quoted JSON fragments, so property order doesn't matter but
        // spacing and quoting do.
        waitFor("the event in Mixpanel's queue") {
            queued().any { it.contains("\"import_sound\"") && it.contains("\"import_source\":\"tiktok\"") }
        }
    }
}
