package ringtone.maker.mp3.audio.helpers

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

fun Context.getGalleryPath(uri: Uri): String? {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = this.contentResolver.query(uri, projection, null, null, null)
    cursor?.use {
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        // An empty cursor (no such row) gives null.
        return if (cursor.moveToFirst()) cursor.getString(column_index) else null
    }
    return null
}

/**
 * Resolves a picked document to a file path by looking up its display name in MediaStore. Returns
 * null when the cursor has no "_display_name" or "mime_type" column, no mime type, or no media row
 * matches.
 */
fun Context.getPickedDocPath(uri: Uri): String? {
    contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        // get the `_display_name` and `mime_type` to determine where it should be loaded from
        cursor.moveToFirst()
        val nameIndex = cursor.getColumnIndex("_display_name")
        val mimeIndex = cursor.getColumnIndex("mime_type")

        if (nameIndex == -1 || mimeIndex == -1) return null

        val fileName = cursor.getString(nameIndex)
        val mimeType = cursor.getString(mimeIndex) ?: return null

        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME}=?"
        val selectionArgs = arrayOf(fileName)

        // A mime type containing "audio" searches the audio table. Any other type searches the
        // video table.
        val contentUri = when {
            mimeType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use {
            // Only the first row with that display name is used, so duplicate names resolve to
            // whichever row comes first.
            return if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (columnIndex != -1) it.getString(columnIndex) else null
            } else null
        }
    }

    return null
}
