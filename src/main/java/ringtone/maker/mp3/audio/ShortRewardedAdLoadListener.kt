/*
 * Stores a loaded short ad in shortRewardedAd, which playAudio shows once songsCounter reaches 3
 * for non-buyers. A failure clears the field.
 */
package ringtone.maker.mp3.audio

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class ShortRewardedAdLoadListener(private val activity: HomeActivity) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("Garage Ringtones", adError.message)
        activity.shortRewardedAd = null
    }
    override fun onAdLoaded(ad: RewardedAd) {
        Log.d("Garage Ringtones", "Ad was loaded.")
        activity.shortRewardedAd = ad
    }
}
