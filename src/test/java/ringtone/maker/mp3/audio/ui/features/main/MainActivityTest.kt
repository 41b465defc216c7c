/*
 * Tests of the main activity's start-up and import flows. MediaRows is a fake content provider
 * installed under the MediaStore authority. Its companion holds the rows, the file to open and a
 * flag recording which thread opened it, and register must run before any lookup. The tests cover
 * create-dialog picks, the consent form for free users, the rate-us prompt, permission requests,
 * copying a picked video off the main thread, and name and path lookups of picked items.
 * startedIntents is called once right after setup to discard earlier intents, which later checks
 * such as single() rely on.
 */
package ringtone.maker.mp3.audio.ui.features.main

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import java.io.File
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.features.editor.writeToneWav
import ringtone.maker.mp3.audio.ui.helpers.utils.getMusicFile
import ringtone.maker.mp3.audio.ui.helpers.utils.getPickedDocPath
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar
import ringtone.maker.mp3.audio.ui.waitFor

/** Media rows (id, display name, path) for the lookups of a pick; every uri opens [file]. */
class MediaRows : ContentProvider() {
    override fun onCreate() = true
    /**
     * Projection, selection and sort order are ignored, and only the first selection argument is
     * used. With no arguments every row is returned; otherwise only rows whose second element
     * equals that argument.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)).apply {
            rows.filter { a == null || it.second == a[0] }.forEach { addRow(arrayOf(it.first, it.second, it.third)) }
        }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Records whether the open ran on the main looper, which the off-main-thread test asserts
        // is false.
        readOnMain = Looper.myLooper() == Looper.getMainLooper()
        // Every uri opens the same registered file read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
    /**
     * Returns no MIME type, which the document-path test relies on.
     */
    override fun getType(uri: Uri): String? = null
    /**
     * Inserts, updates and deletes are refused.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0

    companion object {
        /**
         * Opening a file before register has run throws, because this lateinit property is unset.
         */
        lateinit var file: File
        /**
         * Stays null until some file is opened.
         */
        var readOnMain: Boolean? = null

        private var rows = listOf<Triple<Long, String, String?>>()

        /**
         * Sets the shared state first, so the provider sees the rows from its very first query.
         */
        fun register(file: File, vararg rows: Triple<Long, String, String?>) {
            this.file = file
            this.rows = rows.toList()
            Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The create dialog's picks open the editor (a video through its audio); the links open a browser or a toast. */
    @Test
    fun createDialogImportsIntoTheEditorAndOpensTheLinks() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.startedIntents()
        // Each pick reopens the create dialog, clicks a source, answers the last started picker
        // with a file uri, and waits for the editor intent; the dialog must be closed by then.
        fun pick(button: Int, file: File): Intent {
            main.findViewById<View>(R.id.btn_Create).performClick()
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.create_dialog).visibility)
            main.findViewById<View>(button).performClick()
            val picker = main.startedIntents().last()
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            var editor: Intent? = null
            waitFor("the editor") { main.startedIntents().firstOrNull { it.component?.className == RingdroidEditActivity::class.java.name }?.also { editor = it } != null }
            assertEquals(View.GONE, main.findViewById<View>(R.id.create_dialog).visibility)
            return editor!!
        }

        val video = File(app.filesDir, "clip.mp4")
        // The test resource is copied into app storage so it can be picked as a file uri.
        javaClass.classLoader!!.getResourceAsStream("video_with_tone.mp4").use { input -> video.outputStream().use { input.copyTo(it) } }
        // A gallery video comes through as an MP3 in Downloads/RingtoneMakerMp4, named after the
        // video.
        assertEquals(
            File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RingtoneMakerMp4/clip.mp3").path,
            pick(R.id.ButtonGallery, video).getStringExtra("FileMyMp3Audio")
        )
        val song = writeToneWav(File(app.filesDir, "song.wav"), 2)
        val copied = pick(R.id.ButtonFiles, song).getStringExtra("FileMyMp3Audio")!!
        // A file pick is copied into the cache under its own name with identical bytes, and the
        // music pick below ends up at the same cache path.
        assertEquals(File(app.cacheDir, "song.wav").path, copied)
        assertTrue(File(copied).readBytes().contentEquals(song.readBytes()))
        assertEquals(File(app.cacheDir, "song.wav").path, pick(R.id.ButtonMusic, song).getStringExtra("FileMyMp3Audio"))

        main.findViewById<View>(R.id.btn_Create).performClick()
        main.findViewById<View>(R.id.ButtonTikTok).performClick()
        assertEquals(Intent.ACTION_VIEW, main.startedIntents().single().action)
        main.findViewById<View>(R.id.btn_Create).performClick()
        // After this, starting an activity that nothing resolves fails, so the Telegram link falls
        // back to the toast.
        shadowOf(app).checkActivities(true)
        main.findViewById<View>(R.id.ButtonTelegram).performClick()
        assertEquals(app.getString(R.string.could_not_open_link), ShadowToast.getTextOfLatestToast())
    }

    /** A free user's start runs the consent form through the stand-in; a paid user's does not. */
    @Test
    fun consentFormRunsAtStartForFreeUsers() {
        val consent = UserMessagingPlatform.getConsentInformation(app)
        // The flag is reset in finally, so a failed check cannot leave later tests running as a
        // paid user.
        MainApplication.purchased = true
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor("the start") { true }
            // For a paid user the consent flow does not run, so ads cannot be requested.
            assertFalse(consent.canRequestAds())
        } finally {
            MainApplication.purchased = false
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A free user's start runs the consent flow until ads may be requested.
        waitFor("the consent form") { consent.canRequestAds() }
    }

    /** The rate-us prompt comes on the third counted start, not the first; four stars by touch open the store. */
    @Test
    fun rateUsComesAfterEnoughStarts() {
        // The first two starts must show no rating dialog; the third shows exactly one.
        repeat(2) {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.scaleRatingBar) != null })
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rate = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.scaleRatingBar) != null }
        // Four stars by a touch on the fourth star, through the dialog's window.
        shadowOf(Looper.getMainLooper()).idle()
        val bar = rate.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Touches at 70% of the bar's width, inside the fourth star, which the assertion reads
            // back as a rating of 4.
            rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + bar.width * 0.7f, at[1] + bar.height / 2f, 0))
        }
        assertEquals(4f, bar.rating)
        rate.findViewById<View>(R.id.Submit).performClick()
        // Submitting four stars opens a store link with the "market" scheme.
        assertTrue(main.startedIntents().any { it.data?.scheme == "market" })
    }

    /** The start asks for the audio and notification permissions that are missing, and only those. */
    @Test
    fun startAsksForTheMissingPermissions() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first start asks for both permissions in this order.
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        )
        // With audio access granted, the next start asks only for notifications.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(later).lastRequestedPermission.requestedPermissions.toList())
    }

    /** A video picked from the gallery is copied into the cache off the main thread. */
    @Test
    fun aPickedVideoIsCopiedOffTheMainThread() {
        val video = File(app.filesDir, "clip.mp4")
        javaClass.classLoader!!.getResourceAsStream("video_with_tone.mp4").use { input -> video.outputStream().use { input.copyTo(it) } }
        // The row has no data path, so the video can only be read through the provider's openFile.
        MediaRows.register(video, Triple(1L, "clip.mp4", null))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.startedIntents()
        main.findViewById<View>(R.id.btn_Create).performClick()
        main.findViewById<View>(R.id.ButtonGallery).performClick()
        shadowOf(main).receiveResult(main.startedIntents().last(), Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/video/media/1")))
        waitFor("the editor") { main.startedIntents().any { it.component?.className == RingdroidEditActivity::class.java.name } }
        // false shows the provider opened the file off the main thread; null would mean it was
        // never opened.
        assertEquals(false, MediaRows.readOnMain)
    }

    /** A music pick is copied under its own row's name, not that of a row whose id lies inside its id. */
    @Test
    fun aPickedSongIsCopiedUnderItsOwnName() {
        // The "4" of id 4 lies inside "42", and the copy must still take "Song.mp3" from row 42,
        // which getMusicFile names "Song.mp3.mp3".
        MediaRows.register(writeToneWav(File(app.filesDir, "song.wav"), 1), Triple(4L, "Other.mp3", null), Triple(42L, "Song.mp3", null))
        assertEquals("Song.mp3.mp3", getMusicFile(app, Uri.parse("content://media/external/audio/media/42"))?.name)
    }

    /** A picked document whose provider gives no MIME type is found by its name. */
    @Test
    fun aPickedDocumentWithoutAMimeTypeIsFoundByName() {
        MediaRows.register(File(app.filesDir, "none"), Triple(7L, "Song.mp3", "/music/Song.mp3"))
        // With no MIME type from the provider, the path comes from the row's data column.
        assertEquals("/music/Song.mp3", app.getPickedDocPath(Uri.parse("content://media/external/file/7")))
    }
}
