/*
 * Lets an activity pick an audio or video item through system pickers and gives the caller a local
 * path to a cache copy of it. Both launchers are registered while the object is constructed, and
 * the Activity Result API requires that to happen before the activity is started. The three pick
 * methods only build an intent and launch one of the two launchers. Results then flow through
 * FileUtils.copyUriToCache into onFileSelected.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ringtone.maker.mp3.audio.R

class FilePickerManager(
  val activity: AppCompatActivity,
  private val onFileSelected: (String) -> Unit
) {

  /**
   * The picked content is copied into the cache off the main thread, and the callback then
   * receives that local path on the main thread. A cancelled pick or a failed copy calls nothing.
   */
  private val audioPickerLauncher =
      activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
          result.data?.data?.let { audioUri ->
            activity.lifecycleScope.launch {
              withContext(Dispatchers.IO) { FileUtils.copyUriToCache(activity, audioUri) }?.let { file ->
                onFileSelected(file.absolutePath)
              }
            }
        }
      }
    }

  /**
   * Handles the video pick the same way the audio launcher does, only through its own
   * registration.
   */
  private val videoPickerLauncher =
    activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        result.data?.data?.let { videoUri ->
          activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) { FileUtils.copyUriToCache(activity, videoUri) }?.let { file ->
              onFileSelected(file.absolutePath)
            }
          }
        }
      }
    }


  fun pickVideoFromGallery() {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
    videoPickerLauncher.launch(intent)
  }

  fun pickAudioDocument() {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "audio/*"
    }
      audioPickerLauncher.launch(intent)
  }

    fun pickAudioLegacy() {
        // Unlike the other two pick methods, this one catches launch failures, such as no app
        // handling the pick action, and shows a toast.
        try {
            val intent= Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
            audioPickerLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(
                activity.baseContext, activity.getString(R.string.you_don_t_have_player_app_on_the_device),
                Toast.LENGTH_SHORT,
            )
                .show()
        }
    }

}
