/*
 * Copies content chosen by URI into the app's cache directory under its display name, and copies
 * files by path. copyUriToCache names the copy with getFileName, then streams the content into it.
 * Any exception is logged and turns into a null result, which the picker callers treat as no
 * selection.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {
  fun copyUriToCache(context: Context, uri: Uri): File? {
    return try {
      var fileName = getFileName(context, uri)
      // A second item with the same name overwrites the earlier cache copy, because
      // FileOutputStream truncates an existing file.
      val file = File(context.cacheDir, fileName)
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            inputStream.use { stream ->
                val outputStream = FileOutputStream(file)
                outputStream.use { output ->
                    stream.copyTo(output)
                }
            }
        }
        file
    } catch (e: Exception) {
        Log.e("FileUtils", "Failed to copy Uri to cache", e)
        null
    }
  }

    /**
     * Copies the file at src to dst, making dst's folder first. A failed copy throws IOException.
     */
    @Throws(IOException::class)
    fun copyFile(src: String, dst: String, context: Context) {
        File(dst).parentFile?.mkdirs()
        File(src).copyTo(File(dst), true)
    }

    /**
     * Prefers the DISPLAY_NAME column for content URIs and otherwise takes the last path segment;
     * for example, path "/storage/music/song.mp3" gives "song.mp3".
     */
    private fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index != -1) {
                        result = it.getString(index)
                    }
                }
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/')
            if (cut != -1) {
                result = result?.substring(cut!! + 1)
            }
        }
        // Taking File.name drops any directory parts, so the copy lands directly in cacheDir. An
        // empty name, ".", or ".." falls back to a fixed name.
        val name = result?.let { File(it).name }
        return if (name.isNullOrEmpty() || name == "." || name == "..") "temp_audio_file" else name
    }
}
