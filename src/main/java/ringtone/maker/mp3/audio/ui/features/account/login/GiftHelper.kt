/*
 * On first run only, queries one subscription through a separate billing connection, picks an
 * offer's first paid price, then shows a Compose gift screen with that price. Claiming hands the
 * purchase to BillingManager, while the separate client is used only to read the price. Call setup
 * before anything else; destroy releases whichever clients were actually created. Purchase
 * outcomes arrive through the BillingManagerListener callbacks, which only log.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.main.GiftOfferScreen
import ringtone.maker.mp3.audio.ui.helpers.BillingManager
import ringtone.maker.mp3.audio.ui.helpers.BillingManagerListener

class GiftHelper(
    private val activity: AppCompatActivity,
    private val composeView: ComposeView
) : BillingManagerListener, GiftHelperInterface {

    private lateinit var billingManager: BillingManager
    /**
     * Created only when the first-run branch runs, so destroy must check isInitialized before
     * ending it.
     */
    private lateinit var offerBillingClient: BillingClient // Client riêng cho việc check offer

    // State để cập nhật UI
    private var offerPriceState = mutableStateOf("")

    override fun setup() {
        // 1. Khởi tạo BillingManager để xử lý thanh toán
        billingManager = BillingManager(activity, this)

        // 2. Kiểm tra điều kiện chạy
        val prefs = activity.getSharedPreferences("Garage", Context.MODE_PRIVATE)
        // A missing key defaults to true, so a fresh install counts as a first run.
        val isFirstRun = prefs.getBoolean(MainApplication.KEY_IS_FIRST_RUN, true)

        if (isFirstRun) {
            setupOfferBilling()

            // Đánh dấu đã chạy lần đầu
            prefs.edit { putBoolean(MainApplication.KEY_IS_FIRST_RUN, false) }
        }
    }

    private fun setupOfferBilling() {
        // Tạo riêng 1 BillingClient chỉ để check giá
        offerBillingClient = BillingClient.newBuilder(activity)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        offerBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any non-OK result, or a disconnect, ends the flow silently with no UI shown.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryOfferProduct()
                }
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryOfferProduct() {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("new_3_month_subscription")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        // The callback may run off the main thread, hence runOnUiThread before touching state or
        // views.
        offerBillingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetailsResult.productDetailsList.isNotEmpty()) {

                val productDetails = productDetailsResult.productDetailsList[0]
                val offerDetails = productDetails.subscriptionOfferDetails

                // Ưu tiên offer trial-14-day, nếu không có thì lấy offer đầu tiên; giá là pha đầu tiên có phí
                val selectedOffer = offerDetails?.find { it.offerId == "trial-14-day" } ?: offerDetails?.firstOrNull()
                val price = selectedOffer?.pricingPhases?.pricingPhaseList
                    ?.find { it.priceAmountMicros > 0 }
                    ?.formattedPrice

                // If no paid phase exists, the gift screen is never shown.
                if (!price.isNullOrEmpty()) {
                    activity.runOnUiThread {
                        offerPriceState.value = price
                        showGiftUI() // Hiện UI lên màn hình
                    }
                }
            }
        }
    }

    private fun showGiftUI() {
        // Made visible before content is set; both dismiss and claim hide it again with GONE.
        composeView.visibility = View.VISIBLE

        // 1. Load Compose UI vào ComposeView
        composeView.setContent {
            val priceText = offerPriceState.value
            GiftOfferScreen(
                onDismiss = {
                    // Ẩn UI quà tặng
                    composeView.visibility = View.GONE
                },
                onClaimProduct = {
                    // 2. Khi bấm Claim -> Gọi BillingManager mua hàng
                    billingManager.launchPurchaseFlow(
                        activity,
                        "new_3_month_subscription"
                    )

                    // Báo đang chuẩn bị offer và ẩn UI
                    activity.runOnUiThread {
                        Toast.makeText(activity, activity.getString(R.string.preparing_your_offer), Toast.LENGTH_SHORT).show()
                        composeView.visibility = View.GONE
                    }
                },
                price = priceText
            )
        }
    }

    override fun destroy() {
        // billingManager exists only after setup, so this guards a destroy without setup.
        if (::billingManager.isInitialized) {
            billingManager.destroy()
        }
        if (::offerBillingClient.isInitialized) {
            offerBillingClient.endConnection()
        }
    }

    // --- Implementation of BillingManagerListener ---
    override fun onPurchaseSuccess(purchase: Purchase) {
        // Outcomes are only logged; the gift screen is already hidden by then.
        Log.i("GiftHelper", "Purchase successful!")
    }

    override fun onPurchaseFailed(error: String) {
        Log.e("GiftHelper", "Purchase failed: $error")
    }

    override fun onPurchaseCancelled() {
        Log.i("GiftHelper", "Purchase cancelled")
    }
}
