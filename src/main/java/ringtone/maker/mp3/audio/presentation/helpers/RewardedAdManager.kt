package ringtone.maker.mp3.audio.presentation.helpers

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ringtone.maker.mp3.audio.ui.helpers.RewardedAdManagerInterface

private const val TAG = "RewardedAdManager"

private const val SHORT_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111"

private const val LONG_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

/**
 * Holds the Activity for loading and showing; both ad slots start loading as soon as an instance
 * is created.
 */
class RewardedAdManager(private val activity: Activity) : RewardedAdManagerInterface {

    // Ad instances for both ad types.
    private var longRewardedAd: RewardedAd? = null
    private var shortRewardedAd: RewardedAd? = null

    // Flags to prevent duplicate load calls.
    private var isLongAdLoading = false
    private var isShortAdLoading = false

    init {
        // Pre-load one instance of each ad.
        loadLongAd()
        loadShortAd()
    }

    /**
     * Loads a single instance of the long ad.
     */
    private fun loadLongAd() {
        // Only load if not already loading or already loaded.
        if (isLongAdLoading || longRewardedAd != null) {
            return
        }
        // Set before the request so a second call during the load returns early; both the failure
        // and the success callback clear it.
        isLongAdLoading = true
        val adRequest = AdRequest.Builder().build()
        // A failed load leaves the slot empty; the next show or load call retries.
        RewardedAd.load(activity, LONG_AD_UNIT_ID, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "Long Ad failed to load: ${adError.message}")
                longRewardedAd = null
                isLongAdLoading = false
            }

            override fun onAdLoaded(ad: RewardedAd) {
                Log.d(TAG, "Long Ad was loaded successfully.")
                longRewardedAd = ad
                isLongAdLoading = false
            }
        })
    }

    /**
     * Shows the preloaded long ad and replenishes it for the next call.
     */
    override fun showLongAd(onRewardEarned: (isRewarded: Boolean) -> Unit) {
        showAd(
            adInstance = longRewardedAd,
            clearAdInstance = { longRewardedAd = null },
            loadNextAd = { loadLongAd() },
            onRewardEarned = onRewardEarned
        )
    }

    /**
     * Loads a single instance of the short ad.
     */
    private fun loadShortAd() {
        if (isShortAdLoading || shortRewardedAd != null) {
            return
        }
        isShortAdLoading = true
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            activity,
            SHORT_AD_UNIT_ID,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "Short Ad failed to load: ${adError.message}")
                    shortRewardedAd = null
                    isShortAdLoading = false
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    Log.d(TAG, "Short Ad was loaded successfully.")
                    shortRewardedAd = ad
                    isShortAdLoading = false
                }
            })
    }

    /**
     * Shows the preloaded short ad and replenishes it for the next call.
     */
    override fun showShortAd(onRewardEarned: (isRewarded: Boolean) -> Unit) {
        showAd(
            adInstance = shortRewardedAd,
            clearAdInstance = { shortRewardedAd = null },
            loadNextAd = { loadShortAd() },
            onRewardEarned = onRewardEarned
        )
    }

    /**
     * A generic function to show any of the preloaded ad instances.
     */
    private fun showAd(
        adInstance: RewardedAd?,
        clearAdInstance: () -> Unit,
        loadNextAd: () -> Unit,
        onRewardEarned: (isRewarded: Boolean) -> Unit
    ) {
        // Starts a load only when this slot is empty and idle; with an ad cached it returns at
        // once.
        loadNextAd()
        if (adInstance == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
            // Allow the action to proceed as a fallback.
            onRewardEarned(true)
            loadNextAd()
            return
        }

        // Set by the reward callback during playback and read on dismissal, so the caller gets one
        // result per show.
        var rewardEarned = false
        adInstance.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onRewardEarned(rewardEarned)
                // Clear before reloading: the loader returns early while the slot still holds an
                // ad, so the reverse order would skip the refill.
                clearAdInstance()
                loadNextAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "Ad failed to show: ${adError.message}")
                onRewardEarned(true) // Allow action to proceed on failure
                clearAdInstance()
                loadNextAd()
            }
        }

        // The reward listener only records the grant; the caller hears of it when the ad is
        // dismissed.
        adInstance.show(activity) { rewardItem ->
            Log.d(TAG, "User earned the reward.")
            rewardEarned = true
        }
    }
}
