/*
 * Registers a local audio file in MediaStore and makes it the device's default ringtone,
 * notification or alarm sound. checkSystemWritePermission is meant to come first, because setting
 * the default needs the write-settings right. setAsRingtoneOrNotification builds one set of
 * ContentValues and then takes one of two paths by Android version. It reports I/O failures as a
 * false result instead of throwing them.
 */
package ringtone.maker.mp3.audio.presentation.helpers

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import java.io.File
import java.io.IOException

class RingtoneManagerHelper(private val context: Context) {

    /**
     * Returns false right after launching the settings screen without waiting for the user, so
     * callers must check again once the user comes back.
     */
    fun checkSystemWritePermission(): Boolean {
        if (Settings.System.canWrite(context)) {
            return true
        }
        openAndroidPermissionsMenu()
        return false
    }

    private fun openAndroidPermissionsMenu() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }

    fun setAsRingtoneOrNotification(
        audioFile: File,
        type: Int
    ): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, audioFile.nameWithoutExtension) // Use a clean title
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")

            // type should be a RingtoneManager type constant; any other value leaves all three
            // flags unset, yet the row is still inserted.
            when(type) {
                RingtoneManager.TYPE_RINGTONE -> {
                    put(MediaStore.Audio.Media.IS_RINGTONE, true)
                }
                RingtoneManager.TYPE_NOTIFICATION -> {
                    put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
                }
                RingtoneManager.TYPE_ALARM -> {
                    put(MediaStore.Audio.Media.IS_ALARM, true)
                }
            }
        }

        try {
            // Android 10+ (API 29+): works with Scoped Storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29+ a new row is created and the file's bytes are copied into it; a null
                // insert result ends the method with false before any default changes.
                val resolver = context.contentResolver
                // Insert into the public audio collection
                val audioUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return false

                // Copy the local file to its public MediaStore location
                resolver.openOutputStream(audioUri)?.use { outputStream ->
                    outputStream.write(audioFile.readBytes())
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, type, audioUri)
                return true
            } else {
                // Older Android versions (API < 29) register the file by its path.
                values.apply {
                    // Older versions store the absolute path in DATA, so the row points at the
                    // existing file and no bytes are copied.
                    put(MediaStore.MediaColumns.DATA, audioFile.absolutePath)
                }
                val contentUri = MediaStore.Audio.Media.getContentUriForPath(audioFile.absolutePath)
                // If no content URI is found for the path, no row is changed and control falls
                // through to the return below.
                contentUri?.let {
                    // Delete existing entry to avoid duplicates
                    context.contentResolver.delete(
                        it,
                        MediaStore.MediaColumns.DATA + "=?",
                        arrayOf(audioFile.absolutePath)
                    )
                    // Insert the new file info into MediaStore
                    val newUri = context.contentResolver.insert(it, values)
                    RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri)
                }
                return true
            }

        } catch (e: IOException) {
            // Only IOException is caught and turned into false; any other exception reaches the
            // caller.
            e.printStackTrace()
            return false
        }
    }
}
