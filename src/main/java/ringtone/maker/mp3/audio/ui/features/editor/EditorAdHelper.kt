package ringtone.maker.mp3.audio.ui.features.editor

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Helper class to handle AdMob Rewarded Ads logic for the Editor.
 */
class EditorAdHelper(
    private val activity: Activity
) : EditorAdHelperInterface {

    private var rewardedAd: RewardedAd? = null
    private var isLoading = false

    override fun initialize() {
        MobileAds.initialize(activity) {}
        loadRewardedAd()
    }

    private fun loadRewardedAd() {
        // Loads only when no ad is held.
        if (rewardedAd == null) {
            isLoading = true
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                activity,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error.
                        Log.d("Garage Ringtones", adError.message)
                        isLoading = false
                        rewardedAd = null
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d("Garage Ringtones", "Ad was loaded.")
                        rewardedAd = ad
                        isLoading = false
                    }
                }
            )
        }
    }

    /**
     * With an ad held, onRewardEarned runs from the reward callback, or when the ad fails to show.
     * Without one it runs at once, so saving never waits on an ad.
     */
    override fun showAdOrSave(context: Context, onRewardEarned: () -> Unit) {
        if (rewardedAd != null) {
            // Set before show so dismissal and show failure both clear the used ad.
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Ad dismissed; preload the next one.
                    rewardedAd = null
                    // Preloads right after dismissal so the next save can show an ad.
                    loadRewardedAd()
                }

                // Clears without reloading, so the next call takes the no-ad path, which starts a
                // load. The save goes on without the ad, as it does when none is loaded.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Ad failed to show.
                    rewardedAd = null
                    onRewardEarned()
                }
            }
            
            // Closing the ad before the reward is granted skips onRewardEarned, so nothing is
            // saved.
            rewardedAd?.show(activity) { rewardItem ->
                // Handle the reward.
                onRewardEarned()
            }
        } else {
            // Ad not loaded yet: start loading and proceed without it.
            loadRewardedAd()
            Log.d("Garage Ringtones", "Ad not ready, skipping.")
            onRewardEarned()
        }
    }
}
