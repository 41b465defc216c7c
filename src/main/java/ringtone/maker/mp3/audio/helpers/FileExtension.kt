package ringtone.maker.mp3.audio.helpers

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import ringtone.maker.mp3.audio.ui.helpers.utils.HelperJava
import java.io.File
import java.io.IOException

/**
 * A failed copy is logged, its partial file deleted and the failure thrown. The file's name always
 * ends in ".mp3".
 */
@Throws(IOException::class)
fun getMusicFile(context: Context, uri: Uri?): File {
    val file =
        File(context.filesDir.path + File.separatorChar + queryName(context, uri) + ".mp3")
    try {
        context.contentResolver.openInputStream(uri!!).use { input ->
            HelperJava.createFileFromStream(input, file)
        }
    } catch (ex: Exception) {
        Log.e("Save File", ex.toString())
        ex.printStackTrace()
        file.delete()
        throw ex
    }
    return file
}

private fun queryName(context: Context, uri: Uri?): String {
    val uriString: String = uri.toString()
    // The last path segment of the uri, e.g. "1234" for ".../media/1234".
    val lastSegment = uriString.substring(uriString.lastIndexOf('/') + 1)
    // Stays null unless a media entry whose id occurs in the uri is found
    var songName: String? = null

    context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        getAudioProjection(), null, null, null
    )?.use {
        val idxName = it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
        val idxID = it.getColumnIndex(MediaStore.Audio.Media._ID)
        while (it.moveToNext()) {
            val id = if (it.isNull(idxID)) null else it.getLong(idxID)
            // The id must be the segment's trailing digits, so "1234" and "audio%3A1234" match id
            // 1234 but not id 23. A null id is compared as "0".
            if (lastSegment.takeLastWhile(Char::isDigit) == (id ?: 0L).toString()) {
                songName = if (it.isNull(idxName)) null else it.getString(idxName)
                break
            }
        }
    }

    // Fallback name when no row matched or the matched row had no display name.
    return songName ?: "Song name"
}

private fun getAudioProjection(): Array<String> {
    return arrayOf(
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media._ID
    )
}
