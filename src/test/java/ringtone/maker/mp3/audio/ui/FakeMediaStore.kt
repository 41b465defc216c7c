/*
 * A ContentProvider registered under MediaStore's authority. insert hands out ids 1, 2, 3 and so
 * on, and creates an empty cache file for each id. openFile opens that file in the requested mode,
 * so bytes written through the resolver land in it, and bytes reads them back for assertions.
 * register installs one instance under both the plain and the user-prefixed authority.
 * writeSettings sets the write-settings app op. startedIntents drains an activity's started
 * intents.
 */
package ringtone.maker.mp3.audio.ui

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Process
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/** The host has no MediaStore: this one keeps each inserted row's bytes in a file. */
class FakeMediaStore : ContentProvider() {
    /**
     * Maps each row id to the file holding its bytes. delete never removes an entry, so size + 1
     * always gives an unused id.
     */
    private val files = mutableMapOf<Long, File>()

    override fun onCreate() = true
    override fun getType(uri: Uri) = "audio/mpeg"
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids start at 1: the first insert returns the table uri with /1 appended, the second with
        // /2.
        val id = files.size + 1L
        // Writing an empty array creates the file, so openFile in read mode and bytes() work even
        // if nothing was ever written to the row.
        files[id] = File(context!!.cacheDir, "media-$id").apply { writeBytes(ByteArray(0)) }
        return ContentUris.withAppendedId(uri, id)
    }
    /**
     * getValue throws for an id that was never inserted. parseMode turns mode strings such as "r",
     * "w" or "rw" into open flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))
    /**
     * Every query gets a null cursor.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0

    /**
     * Returns the row's whole file as written so far.
     */
    fun bytes(uri: Uri): ByteArray = files.getValue(ContentUris.parseId(uri)).readBytes()

    companion object {
        // Registering the same instance under "0@" plus the authority makes user-prefixed uris
        // reach the same rows and files.
        fun register(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY).also {
            // RingtoneManager adds the user to the uri's authority.
            ShadowContentResolver.registerProviderInternal("0@" + MediaStore.AUTHORITY, it)
        }

        /** Sets the write-settings grant, which the user gives in the system's settings screen. */
        fun writeSettings(allowed: Boolean) {
            // The op is set for this process's uid and the app's package. false maps to
            // MODE_ERRORED, true to MODE_ALLOWED.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName,
                if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
            )
        }
    }
}

/** The activities [this] started since the last call, oldest first. */
fun Activity.startedIntents(): List<Intent> = generateSequence { shadowOf(this).nextStartedActivity }.toList()
