/*
 * Declares a short and a long rewarded ad, each reporting through its callback whether the reward
 * was earned.
 */
package ringtone.maker.mp3.audio.ui.helpers

interface RewardedAdManagerInterface {
    fun showShortAd(onRewardEarned: (Boolean) -> Unit)
    fun showLongAd(onRewardEarned: (Boolean) -> Unit)
}
