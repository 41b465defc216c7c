package ringtone.maker.mp3.audio.ui.helpers

import com.android.billingclient.api.Purchase

/**
 * Hears how a purchase flow started by BillingManager ended.
 */
interface BillingManagerListener {
    fun onPurchaseSuccess(purchase: Purchase)
    fun onPurchaseFailed(error: String)
    fun onPurchaseCancelled()
}
