package ringtone.maker.mp3.audio.old

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ringtone.maker.mp3.audio.helpers.alarm.AlarmHelper
import ringtone.maker.mp3.audio.helpers.alarm.NotificationHelper

/** Runs the main looper, 50 ms at a time, until done() holds; fails after ten seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/**
 * The reminder helpers are process-wide singletons on the application; each test has a new one.
 */
fun forgetReminderHelpers() {
    for (helper in listOf(AlarmHelper::class.java, NotificationHelper::class.java)) {
        helper.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/** Lays a view out at a phone's size, as a window would. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 480, 800)
}

/**
 * The host's media store, stood in for the tests: rows keep their values (DATA is the file's
 * path), each row's bytes live in a file of their own, and every row is audio or video.
 */
class FakeMediaStore : ContentProvider() {
    val rows = mutableListOf<ContentValues>()
    /** Every cursor the store has handed out. */
    val cursors = mutableListOf<Cursor>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(ContentValues(values ?: ContentValues()))
        val row = ContentUris.withAppendedId(uri, rows.size.toLong())
        // The row's bytes are streamed directly (closing a ParcelFileDescriptor fails on this JVM),
        // also under the user's authority (0@media), which RingtoneManager reads.
        val resolver = shadowOf(context!!.contentResolver)
        resolver.registerOutputStreamSupplier(row) { FileOutputStream(bytesOf(row)) }
        for (name in listOf(row, Uri.parse(row.toString().replace("content://", "content://0@")))) {
            resolver.registerInputStreamSupplier(name) { FileInputStream(bytesOf(row)) }
        }
        return row
    }

    override fun getType(uri: Uri) = if (uri.path!!.contains("/video/")) "video/mp4" else "audio/mpeg"

    fun bytesOf(uri: Uri) = File(context!!.cacheDir, "media-" + uri.pathSegments.joinToString("-"))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        // A row's uri gives that row; a table's gives every row, with its id.
        val ids = uri.lastPathSegment!!.toIntOrNull()?.let { listOf(it) } ?: (1..rows.size).toList()
        return MatrixCursor(columns).apply {
            for (id in ids) addRow(columns.map { if (it == MediaStore.MediaColumns._ID) id else rows[id - 1].getAsString(it) })
            cursors.add(this)
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Robolectric looks providers up by the whole authority, so the store also answers under
         * the user's one (0@media), which RingtoneManager asks for a ringtone's type and bytes.
         */
        fun install(): FakeMediaStore {
            Robolectric.setupContentProvider(FakeMediaStore::class.java, "0@" + MediaStore.AUTHORITY)
            return Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }

        /** A video in the store, as the gallery hands it out. */
        fun FakeMediaStore.addVideo(file: File): Uri =
            insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, file.path)
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            })
    }
}

/** The test video: two seconds whose sound is one second of tone, then silence (AAC). */
fun copyTestVideo(file: File): File {
    FakeMediaStore::class.java.classLoader!!.getResourceAsStream("video_with_tone.mp4").use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
    return file
}
