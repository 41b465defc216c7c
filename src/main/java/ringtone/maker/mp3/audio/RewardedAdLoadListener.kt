/*
 * Keeps the activity's rewardedAd in step with loading. A loaded ad is stored for
 * showRewardedVideo, and a failure clears the field, so the next show attempt reloads.
 */
package ringtone.maker.mp3.audio

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class RewardedAdLoadListener(private val activity: HomeActivity) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.message?.let { Log.d("Garage Ringtones", it) }
        activity.rewardedAd = null
    }
    override fun onAdLoaded(ad: RewardedAd) {
        Log.d("Garage Ringtones", "Ad was loaded.")
        activity.rewardedAd = ad
    }
}
