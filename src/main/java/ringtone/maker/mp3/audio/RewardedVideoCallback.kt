/*
 * Follows one showing of the long rewarded ad started by showRewardedVideo. On dismissal it closes
 * both popups, drops the used ad, starts the next load, and opens the set-sound dialog for the
 * saved song only if the reward flag is set. A failed show clears the flag and the ad without
 * reloading.
 */
package ringtone.maker.mp3.audio

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref

internal class RewardedVideoCallback(private val activity: HomeActivity, private val rewardEarned: Ref.BooleanRef, private val title: String, private val pathRingtones: String, private val durationString: String) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.d("Garage Ringtones", "Ad was dismissed.")
        // Called when the ad is dismissed (occurs whether user clicked "x" or "skip")
        activity.closeSetRingtonePopup()
        activity.closeCantPopup()
        activity.rewardedAd = null
        activity.loadRewardedAd()
        if (rewardEarned.element) {
            // Cleared before the dialog opens, so this flag cannot open it a second time.
            rewardEarned.element = false
            activity.showDialog(title, pathRingtones, durationString)
        }
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d("Garage Ringtones", "Ad failed to show.")
        // Called when the ad fails to show.
        rewardEarned.element = false
        activity.rewardedAd = null
    }
    override fun onAdShowedFullScreenContent() {
        Log.d("Garage Ringtones", "Ad showed fullscreen content.")
    }
}
