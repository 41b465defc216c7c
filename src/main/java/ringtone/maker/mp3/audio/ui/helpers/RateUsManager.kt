/*
 * Counts app opens in shared preferences and decides when to offer the rating dialog.
 * recordAppOpen increments the counter. checkAndShowRateUsDialog shows the dialog when the user
 * has not rated, at least three opens are counted, and this is not the first check. Any submitted
 * rating sets RateUsBoolean, which stops the dialog from appearing again.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

class RateUsManager(private val context: Context, private val dialogManager: DialogManager) {

    private val sharedPref: SharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

    fun recordAppOpen() {
        val appOpenCount = sharedPref.getInt("RateUsInt", 0)
        sharedPref.edit().putInt("RateUsInt", appOpenCount + 1).apply()
    }

    fun checkAndShowRateUsDialog() {
        val isFirstOpen = sharedPref.getBoolean("isFirstOpen", true)
        val hasRated = sharedPref.getBoolean("RateUsBoolean", false)
        val appOpenCount = sharedPref.getInt("RateUsInt", 0)

        // The first check always skips, because isFirstOpen is true until it is cleared at the end
        // of this method; a later check with a count of 3 shows the dialog.
        if (!hasRated && appOpenCount >= 3 && !isFirstOpen) {
            dialogManager.showRateUsDialog { rating ->
                sharedPref.edit().putBoolean("RateUsBoolean", true).apply()
                if (rating >= 4f) {
                    launchMarket()
                }
            }
            // The counter resets as soon as the dialog is shown, not when a rating is submitted,
            // so a closed dialog waits for another three opens.
            sharedPref.edit().putInt("RateUsInt", 0).apply()
        }
        sharedPref.edit().putBoolean("isFirstOpen", false).apply()
    }

    private fun launchMarket() {
        // Exceptions such as a missing store app are swallowed with no message, unlike
        // DialogManager's version.
        try {
            val uri = Uri.parse("market://details?id=${context.packageName}")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(goToMarket)
        } catch (e: Exception) {
        }
    }
}
