/*
 * Resolves a content Uri from a picker into a file system path by reading the DATA column through
 * the ContentResolver. getGalleryPath reads that column straight from the Uri. getPickedDocPath
 * first reads the document's display name and MIME type, then looks up a row with the same display
 * name in the shared audio or video collection. Both return null when the first query yields no
 * cursor.
 */
package ringtone.maker.mp3.audio.ui.helpers.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

/* Get path from Gallery Picker */
@Suppress("DEPRECATION")
fun Context.getGalleryPath(uri: Uri): String? {
    val paths = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = contentResolver.query(uri, paths, null, null, null)
    if (cursor != null) cursor.use {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(columnIndex)
    }
    return null
}

@Suppress("DEPRECATION")
internal fun Context.getPickedDocPath(uri: Uri): String? {
    contentResolver.query(uri, null, null, null, null).use { cursor ->
        cursor?.let {
            it.moveToFirst()
            val nameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val typeIndex: Int = it.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            // Without a display name there is nothing to match in the collection query, so the
            // lookup stops here with null.
            if (nameIndex == -1) {
                return null
            }
            val name: String? = it.getString(nameIndex)
            val type: String? = if (typeIndex == -1) null else it.getString(typeIndex)
            var path: String? = null
            val paths = arrayOf(MediaStore.Images.Media.DATA)
            val selection = MediaStore.Images.Media.DISPLAY_NAME + "=?"
            // Any MIME type containing "audio" searches the audio collection; every other type,
            // or none, searches the video collection.
            val collectionUri: Uri = if (type?.contains("audio") == true) {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

            // This matches by display name only, so when several files share a name the first row
            // returned supplies the path; no match or no DATA column leaves path null.
            contentResolver.query(collectionUri, paths, selection, arrayOf(name), null)
                .use { c ->
                    c?.let { _cursor ->
                        if (_cursor.moveToFirst()) {
                            val columnIndex = _cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                            if (columnIndex != -1) {
                                path = _cursor.getString(columnIndex)
                            }
                        }
                    }
                }

            return path
        }
    }
    return null
}
