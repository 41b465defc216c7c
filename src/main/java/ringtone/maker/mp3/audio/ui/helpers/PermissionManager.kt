/*
 * Works out which runtime permissions the app still lacks and either requests them all at once or
 * reports that everything is granted. On API 33 and above it checks READ_MEDIA_AUDIO and
 * POST_NOTIFICATIONS; below that it checks only READ_EXTERNAL_STORAGE. onAllGranted runs only when
 * nothing was missing, so the caller's launcher callback has to handle the result of any request.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class PermissionManager(
    private val activity: AppCompatActivity
) {

    private val audioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * The notification permission exists only from API 33, so older devices get null and skip that
     * check.
     */
    private val notificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.POST_NOTIFICATIONS
    } else {
        null
    }

    fun checkAndRequestPermissions(
        launcher: ActivityResultLauncher<Array<String>>,
        onAllGranted: () -> Unit
    ) {
        val permissionsToRequest = mutableListOf<String>()

        if (ContextCompat.checkSelfPermission(activity, audioPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(audioPermission)
        }

        notificationPermission?.let {
            if (ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(it)
            }
        }

        // For example, with audio granted and notifications denied, a one-entry array is launched
        // and onAllGranted is not called.
        if (permissionsToRequest.isNotEmpty()) {
            launcher.launch(permissionsToRequest.toTypedArray())
        } else {
            onAllGranted()
        }
    }
}
