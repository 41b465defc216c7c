package ringtone.maker.mp3.audio.ui.helpers.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import java.io.File

/**
 * Creates an [File] from [Uri] of Music* (not pictures,videos,..)
 *
 * @params uri : [Uri]
 */
internal fun getMusicFile(context: Context, uri: Uri?): File? {
    // The name comes from MediaStore plus ".mp3". A failed copy is logged, its partial file
    // removed, and null returned.
    val file = File(context.filesDir.path + File.separatorChar + queryName(context, uri) + ".mp3")
    try {
        val inputStream = context.contentResolver.openInputStream(uri!!)
        inputStream.use { inStream -> HelperJava.createFileFromStream(inStream, file) }
    } catch (e: Exception) {
        Log.e("Save File", e.message ?: e.toString())
        e.printStackTrace()
        file.delete()
        return null
    }
    return file
}

// This function is used to query file name to create a file to store it in internal storage
private fun queryName(context: Context, uri: Uri?): String? {
    // Takes the last path segment, e.g. "42" from ".../audio/media/42".
    val fileName = uri.toString().substring(uri.toString().lastIndexOf('/') + 1)

    val returnCursor = context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getAudioProjection(), null, null, null
    ) ?: return "Song name"
    val nameIndex = returnCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
    val idIndex = returnCursor.getColumnIndex(MediaStore.Audio.Media._ID)
    var name = "Song name"
    while (returnCursor.moveToNext()) {
        val id = if (returnCursor.isNull(idIndex)) 0L else returnCursor.getLong(idIndex)
        // An id matches when it is the segment's trailing digits, so "42" and "audio%3A42" match
        // id 42 but not id 4.
        if (fileName.takeLastWhile(Char::isDigit) == id.toString()) {
            name =
                (if (returnCursor.isNull(nameIndex)) null else returnCursor.getString(nameIndex)) ?: "Song name"
            break
        }
    }
    returnCursor.close()
    return name
}

// audio projection specifies columns you want to return for it
private fun getAudioProjection(): Array<String> = arrayOf(
    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media._ID
)
