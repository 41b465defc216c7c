/*
 * Builds and shows two custom dialogs: one to preview an audio file and assign it as the phone's
 * ringtone, notification or alarm sound, and one that collects a star rating. The preview dialog
 * reads the shared playback state to pick its play or pause icon. It drives playback through the
 * audio player manager and stops that track when the dialog goes away. Each assign button stops
 * audio, passes the file to setRingtone, which checks the system-write permission before calling
 * the ringtone helper and reports the outcome in a toast, then dismisses the dialog.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import java.io.File

import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.presentation.helpers.RingtoneManagerHelper
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar

/**
 * Keeps no state of its own; each show call builds a fresh Dialog, so listeners and views never
 * carry over between dialogs.
 */
class DialogManager(
    private val context: Context,
    private val ringtoneHelper: RingtoneManagerHelper,
    private val audioPlayerManager: AudioPlayerManager,
    private val playbackStateHolder: PlaybackStateHolder
) {

    /**
     * The title is both the shown text and the key matched against currentPlaying, so two files
     * with the same title count as the same track.
     */
    fun showSetRingtoneDialog(
        title: String,
        duration: String,
        audioFile: File,
    ) {
        val dialog = Dialog(context)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_dialog)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        // Initialize dialog views
        val dialogTitle = dialog.findViewById<TextView>(R.id.txt_dia)
        val dialogDescription = dialog.findViewById<TextView>(R.id.durationText)
        val buttonPlayStop = dialog.findViewById<ImageButton>(R.id.btn_play_dialog)

        val imageClose = dialog.findViewById<ImageButton>(R.id.close)


        // Set data to views
        dialogTitle.text = title
        dialogDescription.text = duration

        // Check if audio is already playing and update button state
        if (playbackStateHolder.isPlaying.value && playbackStateHolder.currentPlaying.value == title) {
            buttonPlayStop.setImageResource(R.drawable.ic_pause)
        } else {
            buttonPlayStop.setImageResource(R.drawable.ic_play)
        }

        // Play/Stop audio logic in the dialog
        buttonPlayStop.setOnClickListener {
            println("tud ${audioFile.path}")
            // This is recomputed on every tap rather than taken from the opening check, since
            // playback may have stopped or switched tracks while the dialog was open.
            val isCurrentlyPlaying =
                playbackStateHolder.isPlaying.value && playbackStateHolder.currentPlaying.value == title
            println("tud ${isCurrentlyPlaying}")
            println("tud 44${audioPlayerManager}")

            if (isCurrentlyPlaying) {
                audioPlayerManager.stopAudio()
                buttonPlayStop.setImageResource(R.drawable.ic_play)

            } else {
                audioPlayerManager.playAudio(audioFile.path, title)
                // The icon flips right away, without waiting for the state holder to report the
                // new state.
                buttonPlayStop.setImageResource(R.drawable.ic_pause)

            }

        }

        // Set Ringtone button click listener
        val buttonSetRingtone: LinearLayout = dialog.findViewById(R.id.ButtonSetRingtone)
        buttonSetRingtone.setOnClickListener {
            // Stop audio before setting the ringtone
            audioPlayerManager.stopAudio()
            // Audio is stopped first so the preview is not still playing while the file is
            // assigned; the dialog closes whether or not assignment succeeded.
            setRingtone(
                audioFile,
                RingtoneManager.TYPE_RINGTONE,
                "Ringtone set!")
            dialog.dismiss() // Dismiss the dialog after setting the ringtone
        }
        // Set Notification button click listener
        val buttonSetNotification: LinearLayout = dialog.findViewById(R.id.ButtonSetNotification)
        buttonSetNotification.setOnClickListener {
            // Stop audio before setting the notification
            audioPlayerManager.stopAudio()
            setRingtone(
                audioFile,
                RingtoneManager.TYPE_NOTIFICATION,
                "Notification set!"
            )
            dialog.dismiss() // Dismiss the dialog after setting the notification
        }

        // Set Alarm button click listener
        val buttonSetAlarm: LinearLayout = dialog.findViewById(R.id.ButtonSetAlarm)
        buttonSetAlarm.setOnClickListener {
            // Stop audio before setting the alarm


            audioPlayerManager.stopAudio()

            setRingtone(
                audioFile,
                RingtoneManager.TYPE_ALARM,
                "Alarm set!"
            )
            dialog.dismiss() // Dismiss the dialog after setting the alarm
        }

        // Close Dialog button click listener
        imageClose.setOnClickListener {
            dialog.dismiss() // Dismiss the dialog
        }

        // Stop this audio when the dialog is closed by any means (back press, outside touch, etc.)
        dialog.setOnDismissListener {
            // This also runs after the dismiss() calls above. It stops playback only when the
            // current track is this title, so a different track started elsewhere keeps playing.
            if (playbackStateHolder.currentPlaying.value == title) {
                // Stop playing if the dialog is dismissed
                audioPlayerManager.stopAudio()
            }
        }

        // Display the dialog
        dialog.show()
    }

    /**
     * onRated receives only ratings above zero; ratings of 4 or more also open the store listing
     * before the dialog closes.
     */
    fun showRateUsDialog(onRated: (Float) -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_rate_us)

        // Make dialog background transparent for custom UI
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val ratingBar = dialog.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val submitButton = dialog.findViewById<LinearLayout>(R.id.Submit)
        val closeButton = dialog.findViewById<AppCompatImageView>(R.id.imageCloseRate)

        submitButton.setOnClickListener {
            val rating = ratingBar.rating
            // A zero rating means no stars were picked, so the tap is ignored and the dialog stays
            // open.
            if (rating > 0f) {
                onRated(rating)
                // For example, 4.5 reports the rating and opens the store, while 3 only reports
                // it.
                if (rating >= 4f) {
                    launchMarket()
                }
                dialog.dismiss()
            }
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun setRingtone(audioFile: File, ringtoneType: Int, successMessage: String) {
        // Without permission to write system settings, no assignment is attempted and only a toast
        // is shown.
        if (ringtoneHelper.checkSystemWritePermission()) {
            val isSet = ringtoneHelper.setAsRingtoneOrNotification(audioFile, ringtoneType)
            if (isSet) {
                Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Failed to set ringtone", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Permission is not granted
            Toast.makeText(context, "Permission to modify system settings required", Toast.LENGTH_SHORT).show()
        }
    }

    private fun launchMarket() {
        try {
            val uri = Uri.parse("market://details?id=${context.packageName}")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(goToMarket)
        } catch (e: Exception) {
            Toast.makeText(context, "Unable to find market app", Toast.LENGTH_LONG).show()
        }
    }
}
