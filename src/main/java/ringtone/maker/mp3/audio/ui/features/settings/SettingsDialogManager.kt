package ringtone.maker.mp3.audio.ui.features.settings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar

/**
 * Manages the creation and display of dialogs for the Settings screen using the legacy View system.
 *
 * @param context The context used for showing dialogs and accessing resources.
 */
class SettingsDialogManager(private val context: Context) {

    /**
     * Shows a custom-styled dialog for users to rate the app.
     *
     * @param onRated A callback that is invoked with the user's selected star rating
     * when the "Submit" button is clicked.
     */
    fun showRateUsDialog(onRated: (Float) -> Unit) {
        val dialog = Dialog(context).apply {
            // This must come before setContentView, because Android rejects window feature
            // requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setContentView(R.layout.dialog_rate_us)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val ratingBar = dialog.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val submitButton = dialog.findViewById<LinearLayout>(R.id.Submit)
        submitButton.setOnClickListener {
            val rating = ratingBar.rating
            // A rating of 0 means no star was picked, so Submit does nothing and the dialog stays
            // open.
            if (rating > 0) {
                // Report the rating and trigger the market intent if the rating is high.
                onRated(rating)
                // Ratings of 4 or more also open the store page; lower ratings are only reported.
                if (rating >= 4) {
                    launchMarket()
                }
                dialog.dismiss()
            }
        }

        val closeButton = dialog.findViewById<AppCompatImageView>(R.id.imageCloseRate)
        closeButton.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Attempts to launch the Google Play Store page for the app.
     */
    private fun launchMarket() {
        try {
            // Use the "market://" URI scheme to open the app directly in the Play
            // Store app if it's installed.
            val uri = Uri.parse("market://details?id=${context.packageName}")
            // If no installed app handles the "market" scheme, this throws and the toast below is
            // shown.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            // Tell the user when no market app can handle the intent.
            Toast.makeText(context, context.getString(R.string.unable_to_find_market_app), Toast.LENGTH_LONG).show()
        }
    }
}
