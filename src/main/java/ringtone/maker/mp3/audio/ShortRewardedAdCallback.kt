package ringtone.maker.mp3.audio

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Dismissing resets songsCounter, so the next short ad comes after three more plays.
 */
internal class ShortRewardedAdCallback(private val activity: HomeActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.d("Garage Ringtones", "Ad was dismissed.")
        // Called when ad is dismissed (occurs whether user clicked "x" or "skip").
        activity.shortRewardedAd = null
        activity.songsCounter = 0
        activity.loadShortRewardedAd()
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d("Garage Ringtones", "Ad failed to show.")
        // Called when the ad fails to show.
        activity.shortRewardedAd = null
    }
    override fun onAdShowedFullScreenContent() {
        Log.d("Garage Ringtones", "Ad showed fullscreen content.")
    }
}
