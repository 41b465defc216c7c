/*
 * Builds a BillingClient tied to the activity and starts connecting from init; isConnected follows
 * the setup result. launchPurchaseFlow runs only while connected. It queries the product, takes
 * its first offer and opens Play's purchase screen. The outcome comes back later through
 * purchasesUpdatedListener, which sends paid purchases to handlePurchase and other results to the
 * listener. destroy ends the connection.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import ringtone.maker.mp3.audio.ui.MainApplication

/**
 * Buys a subscription by product id with its first offer, as the paywall does. A purchase is
 * acknowledged and makes the user premium; the listener hears how each flow ended.
 */
class BillingManager(
    activity: AppCompatActivity,
    private val listener: BillingManagerListener
) {

    /**
     * An OK code with a null purchase list falls to the else branch and is reported as a failure
     * carrying the debug message.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->
                purchases.forEach { handlePurchase(it) }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                listener.onPurchaseCancelled()
            else -> listener.onPurchaseFailed(billingResult.debugMessage)
        }
    }

    /**
     * Pending purchases are enabled for one-time products; handlePurchase ignores any purchase
     * that is still pending.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Written from the connection callbacks and read by launchPurchaseFlow; it stays false until
     * setup answers OK.
     */
    private var isConnected = false

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any code other than OK leaves the client marked as not connected.
                isConnected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
            }

            override fun onBillingServiceDisconnected() {
                isConnected = false
            }
        })
    }

    fun launchPurchaseFlow(activity: Activity, productId: String) {
        // A purchase tried before setup finishes fails at once, without querying Play.
        if (!isConnected) {
            listener.onPurchaseFailed("Billing is not connected")
            return
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()
        // The query answers asynchronously. Only the first product in the result and that
        // product's first subscription offer are used.
        billingClient.queryProductDetailsAsync(params) { billingResult, result ->
            val productDetails = result.productDetailsList.firstOrNull()
            val offerToken = productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            // A failed query and a product without a subscription offer both end in the same "not
            // available" failure.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || offerToken == null) {
                listener.onPurchaseFailed("Product $productId is not available")
                return@queryProductDetailsAsync
            }
            val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            ).build()
            // Only a failure to open the flow is reported here; the purchase outcome arrives later
            // through purchasesUpdatedListener.
            val launchResult = billingClient.launchBillingFlow(activity, flowParams)
            if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseFailed(launchResult.debugMessage)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // A pending purchase is not paid yet, so it changes nothing.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        // Only unacknowledged purchases are acknowledged, so a purchase seen again does not
        // trigger a second call.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The acknowledgement result is only logged and does not change what follows.
            billingClient.acknowledgePurchase(params) { billingResult ->
                Log.d("BillingManager", "Acknowledge: ${billingResult.responseCode}")
            }
        }
        // Premium is set before the listener runs, so the listener already sees the user as
        // purchased.
        MainApplication.purchased = true
        listener.onPurchaseSuccess(purchase)
    }

    /**
     * Ends the client's connection; the manager cannot launch flows after this.
     */
    fun destroy() {
        billingClient.endConnection()
    }
}
