/*
 * Shows a subscription paywall that plays a looping background track, pulses the start button and
 * lets the user pick between two subscription products before buying them. In onCreate the billing
 * client is built and connected, and the connection callback queries product details. The query
 * callback fills purchaseList and the price labels, and the toggle listener then switches
 * productDetails between the first and second entries. Tapping the start button launches the
 * billing flow for productDetails, and purchasesUpdatedListener receives the outcome. A completed
 * purchase is acknowledged, the application-wide purchased flag is set, and the activity finishes
 * with RESULT_OK.
 */
package ringtone.maker.mp3.audio

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.icu.util.Currency
import android.media.MediaPlayer
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import ringtone.maker.mp3.audio.databinding.ActivityBuyBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity

class BuyActivity : AppCompatActivity() {


    private lateinit var billingClient: BillingClient
    /**
     * The subscription that makePurchase will buy. It stays uninitialised until the product query
     * returns, which is why makePurchase checks isInitialized first.
     */
    private lateinit var productDetails: ProductDetails
    /**
     * Holds the last purchase handed to completePurchase.
     */
    private lateinit var purchase: Purchase
    /**
     * Filled only by the product-details callback. Index 0 is treated as the monthly plan and
     * index 1 as the yearly plan by both the price labels and the toggle listener.
     */
    private lateinit var purchaseList: ArrayList<ProductDetails>
    /**
     * Kept so performContinuousScalingAnimation can cancel a running pulse before starting a new
     * one, instead of stacking animators on the same button.
     */
    private var scalingAnimator: Animator? = null
    /**
     * Looping background track. It is started in onResume, paused in onPause and released in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    private var _binding: ActivityBuyBinding? = null
    /**
     * Read-only nullable view of the binding, so call sites use binding?. and do nothing when it
     * is null.
     */
    private val binding get() = _binding

    /**
     * Looks at the activity count of the most recent task only. Two or more activities means
     * finishing would reveal a screen underneath. A null ActivityManager or an empty task list
     * gives false.
     */
    fun hasOtherActivities(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val runningTasks = activityManager?.getRunningTasks(1)
        return if ((runningTasks?.size ?: 0) > 0) {
            // Elvis binds tighter than the comparison here, so this reads as (numActivities ?: 0)
            // > 1.
            runningTasks?.get(0)?.numActivities ?: 0 > 1
        } else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge mode and FLAG_LAYOUT_NO_LIMITS are applied before super.onCreate, so the
        // layout can draw behind the status and navigation bars from the first frame.
        enableEdgeToEdge()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        super.onCreate(savedInstanceState)
        _binding = ActivityBuyBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The insets listener pads the root by the system bar sizes, which keeps content out from
        // under the bars that the flags above let it extend beneath.
        ViewCompat.setOnApplyWindowInsetsListener(binding?.root!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // A false value asks for light bar icons, which suits a dark background.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        binding?.let { setBottomMarginToNavigationBarHeight(it.links) }
        // The track is created here but not started, because onResume starts it each time the
        // screen becomes visible.
        mediaPlayer = MediaPlayer.create(this, R.raw.trendy_hip_hop)
        mediaPlayer?.isLooping = true
        binding?.apply {

            purchaseList = ArrayList()

            // Connection and product loading run asynchronously. Until they finish, purchaseList
            // stays empty and productDetails stays unset.
            billingSetup()
            closeBtn.setOnClickListener {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                playRawSound(this@BuyActivity, R.raw.interface_selection)
                // When another activity sits below this one, finishing is enough to return to it.
                // Otherwise HomeActivity is opened with a slide animation so closing never leaves
                // the task empty.
                if (hasOtherActivities(this@BuyActivity)) {
                    finish()
                } else {
                    val options = ActivityOptions.makeCustomAnimation(
                        MainApplication.instance!!,
                        R.anim.slide_in_right,
                        R.anim.slide_down
                    ).toBundle()

                    startActivity(
                        Intent(this@BuyActivity, HomeActivity::class.java),
                        options
                    )
                    finish()
                }
            }

            // Checked selects the monthly row and product index 0, and unchecked selects the
            // yearly row and index 1. The isNotEmpty guards leave productDetails unchanged when
            // the query has not returned yet.
            freeTrialToggle.setOnCheckedChangeListener { _, b ->
                if (b) {
                    freeTrialSwitchLayout.setBackgroundResource(R.drawable.bg_purchase_active)
                    monthRadio.setBackgroundResource(R.drawable.radio_active)
                    yearRadio.setBackgroundResource(R.drawable.radio_inactive)
                    if (purchaseList.isNotEmpty())
                        productDetails = purchaseList[0]
                } else {
                    freeTrialSwitchLayout.setBackgroundResource(R.drawable.bg_purchase_inactive)
                    monthRadio.setBackgroundResource(R.drawable.radio_inactive)
                    yearRadio.setBackgroundResource(R.drawable.radio_active)
                    if (purchaseList.isNotEmpty())
                        productDetails = purchaseList[1]
                }
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            }


            startTrial.setOnClickListener {
                // Gives visual feedback by dimming the button to 20% at once, then fading it back
                // to full opacity over 400 ms after a 400 ms delay.
                startTrial.alpha = 0.2f

                startTrial.animate().apply {
                    interpolator = LinearInterpolator()
                    duration = 400
                    alpha(1f)
                    startDelay = 400
                    start()
                }

                // Does nothing if product details have not loaded. The result arrives later
                // through purchasesUpdatedListener, not through this call.
                makePurchase()
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                playRawSound(this@BuyActivity, R.raw.interface_selection)
            }

            // Tapping either plan row only flips the toggle, so all selection state changes go
            // through the toggle listener.
            threeDayLayout.setOnClickListener {
                freeTrialToggle.isChecked = true
            }

            oneYearLayout.setOnClickListener {
                freeTrialToggle.isChecked = false
            }

            // Opens the in-app web view with the URL passed as the "url" extra, using the same
            // dim-and-fade feedback as the start button.
            privacy.setOnClickListener {
                privacy.alpha = 0.2f

                privacy.animate().apply {
                    interpolator = LinearInterpolator()
                    duration = 400
                    alpha(1f)
                    startDelay = 400
                    start()
                }
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                val intents = Intent(this@BuyActivity, WebViewActivity::class.java)
                intents.action = Intent.ACTION_VIEW
                val url = "https://app.example/privacy"
                intents.putExtra("url", url)
                startActivity(intents)
            }

            // Same flow as the privacy link, but with the terms page URL.
            termsUse.setOnClickListener {
                termsUse.alpha = 0.2f

                termsUse.animate().apply {
                    interpolator = LinearInterpolator()
                    duration = 400
                    alpha(1f)
                    startDelay = 400
                    start()
                }

                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                val intents = Intent(this@BuyActivity, WebViewActivity::class.java)
                intents.action = Intent.ACTION_VIEW
                val url = "https://app.example/terms"
                intents.putExtra("url", url)
                startActivity(intents)
            }

            val text = textPremium.text.toString()
            val spannableString = SpannableString(text)
            // Underlines only the first occurrence of "Premium". For the text "Go Premium now",
            // startIndex is 3 and endIndex is 10. If the word is absent, the text is set back
            // unchanged.
            val startIndex = text.indexOf("Premium")
            if (startIndex != -1) {
                val endIndex = startIndex + "Premium".length
                spannableString.setSpan(
                    UnderlineSpan(),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textPremium.text = spannableString

            // Four columns across the 32 images from createImageList gives 8 rows.
            val layoutManager = GridLayoutManager(this@BuyActivity, 4)
            this.recyclerGenreRingtone.layoutManager = layoutManager
            val imageAdapter = ImageAdapter(createImageList())
            recyclerGenreRingtone.adapter = imageAdapter

        }

        performContinuousScalingAnimation()
    }

    /**
     * The view's layout params must be MarginLayoutParams, otherwise the cast throws. When no
     * navigation bar is reported, the margin is left as it is.
     */
    fun setBottomMarginToNavigationBarHeight(view: View) {
        if (navigationBarExists()) {
            val navigationBarHeight = getNavigationBarHeight()
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = navigationBarHeight
            view.layoutParams = layoutParams
        }
    }

    /**
     * Reads the framework's own boolean resource. An identifier of 0 means the resource was not
     * found, and that is treated as no navigation bar.
     */
    private fun navigationBarExists(): Boolean {
        val resourceId = resources.getIdentifier(
            "config_showNavigationBar",
            "bool", "android"
        )
        return resourceId > 0 && resources.getBoolean(resourceId)
    }

    /**
     * Looks up the framework dimension and returns 0 when the resource is not present.
     */
    private fun getNavigationBarHeight(): Int {
        val resourceId = resources.getIdentifier(
            "navigation_bar_height",
            "dimen", "android"
        )
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Each call creates its own player, separate from the looping background one, and that player
     * releases itself when playback completes.
     */
    fun playRawSound(context: Context, rawResourceId: Int) {
        val mediaPlayer: MediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer.setOnCompletionListener { mp -> mp.release() }
        mediaPlayer.start()
    }

    /**
     * Returns the first signed decimal number found anywhere in the input, or 0 when there is
     * none. For example, "$59.99" matches "59.99" and gives 59.99f.
     */
    private fun stringToFloatUsingRegex(input: String): Float {
        val regex = """[+-]?([0-9]+([.][0-9]*)?|[.][0-9]+)""".toRegex()
        val matchResult = regex.find(input)
        val value = matchResult?.value
        return value?.toFloatOrNull() ?: 0.0f
    }

    /**
     * The order of this list is the order the grid shows the genre images in.
     */
    private fun createImageList(): List<Int> {
        val imageList = mutableListOf<Int>()

        imageList.add(R.drawable.mask_group_1_popular)
        imageList.add(R.drawable.mask_group_24_jazz)
        imageList.add(R.drawable.mask_group_20_tropical)
        imageList.add(R.drawable.mask_group_28_pop)
        imageList.add(R.drawable.mask_group_3_funk)
        imageList.add(R.drawable.mask_group_12_childrens)
        imageList.add(R.drawable.mask_group_18_ambient)
        imageList.add(R.drawable.mask_group_26_fun)
        imageList.add(R.drawable.mask_group_2_hip_hop)
        imageList.add(R.drawable.mask_group_9_electronic)
        imageList.add(R.drawable.mask_group_19_dubstup)
        imageList.add(R.drawable.mask_group_27_cinema)
        imageList.add(R.drawable.mask_group_4_dance)
        imageList.add(R.drawable.mask_group_11_kpop)
        imageList.add(R.drawable.mask_group_14_house)
        imageList.add(R.drawable.mask_group_25_rsb)
        imageList.add(R.drawable.mask_group_5_authors)
        imageList.add(R.drawable.mask_group_15_blues)
        imageList.add(R.drawable.mask_group_10_rock)
        imageList.add(R.drawable.mask_group_32_nature)
        imageList.add(R.drawable.mask_group_6_asian)
        imageList.add(R.drawable.mask_group_16_latine)
        imageList.add(R.drawable.mask_group_21_classic)
        imageList.add(R.drawable.mask_group_31_city_sounds)
        imageList.add(R.drawable.mask_group_7_people)
        imageList.add(R.drawable.mask_group_13_rsb)
        imageList.add(R.drawable.mask_group_17_house)
        imageList.add(R.drawable.mask_group_30_celtic)
        imageList.add(R.drawable.mask_group_8_rock)
        imageList.add(R.drawable.mask_group_22_house)
        imageList.add(R.drawable.mask_group_23_classic)
        imageList.add(R.drawable.mask_group_29_harden_heavy)

        return imageList
    }

    /**
     * Scales the start button from its current size to 1.05 over 1000 ms and back again. The
     * reverse repeat makes each full pulse last 2 s, and it repeats forever.
     */
    fun performContinuousScalingAnimation() {
        scalingAnimator?.cancel()

        val scaleX = 1.05f
        val scaleY = 1.05f

        val scaleXAnimator = ObjectAnimator.ofFloat(binding?.startTrial, View.SCALE_X, scaleX)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding?.startTrial, View.SCALE_Y, scaleY)

        val duration = 1000L

        scaleXAnimator.duration = duration
        scaleYAnimator.duration = duration

        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE

        // Reverse on each repeat so the button pulses in and out
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE

        val animatorSet = AnimatorSet()
        // Plays the X and Y animators together so the button grows evenly.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()

        scalingAnimator = animatorSet
    }


    /**
     * Receives every billing-flow result. Only an OK response with a non-null list moves on to
     * completion. Cancellations and all other codes are just logged.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    completePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i("Garage Ringtones", "onPurchasesUpdated: Purchase Canceled")
            } else {
                Log.i("Garage Ringtones", "onPurchasesUpdated: Error")
            }
        }


    /**
     * The client reports purchase results to purchasesUpdatedListener, and pending purchases are
     * enabled for one-time products. Products are queried only after setup reports OK.
     */
    private fun billingSetup() {
        billingClient = BillingClient.newBuilder(this@BuyActivity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.i("Garage Ringtones", "OnBillingSetupFinish connected")
                    retrieveProducts()
                } else {
                    Log.i("Garage Ringtones", "OnBillingSetupFinish failed")
                }
            }

            // A lost connection is only logged. Nothing reconnects, so later billing calls depend
            // on the client still being connected.
            override fun onBillingServiceDisconnected() {
                Log.i("Garage Ringtones", "OnBillingSetupFinish connection lost")
            }
        })
    }

    /**
     * Asks for the details of two subscription products in a single request. The order of the
     * results decides which entry becomes index 0 and which becomes index 1 in purchaseList.
     */
    fun retrieveProducts() {
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("com.garringtone.month")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("com.garringtone.year")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, skuDetailsList ->
            println("PatSample billingResult $billingResult skuDetailsList $skuDetailsList")
            if (skuDetailsList.productDetailsList.isNotEmpty()) {
                purchaseList.addAll(skuDetailsList.productDetailsList)
                if (purchaseList.isNotEmpty()) {
                    // Posting to the root view runs the UI updates on the main thread, whatever
                    // thread the billing callback arrives on.
                    binding?.root?.post {
                        binding?.apply {
                            // Defaults the selection to index 0, which matches the toggle's
                            // checked state.
                            productDetails = purchaseList[0]
                            if (purchaseList.size >= 2) {
                                // The monthly label uses the first pricing phase of the last
                                // offer, while the yearly label below uses the first phase of the
                                // first offer.
                                val monthFormattedPrice =
                                    purchaseList[0].subscriptionOfferDetails?.lastOrNull()
                                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                                monthPrice.text =
                                    getString(R.string.month_price, monthFormattedPrice)

                                val yearFormattedPrice =
                                    purchaseList[1].subscriptionOfferDetails?.firstOrNull()
                                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                                yearPrice.text = getString(R.string.year_price, yearFormattedPrice)
                                // A three-letter ISO code is turned into its locale symbol through
                                // ICU, for example "USD" becomes "$". Any other value is used as
                                // it is.
                                var currencySign =
                                    purchaseList[1].subscriptionOfferDetails?.firstOrNull()
                                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
                                if (currencySign?.length == 3) {
                                    currencySign = Currency.getInstance(currencySign).symbol
                                }
                                yearFormattedPrice?.let {
                                    if (it.isNotEmpty()) {
                                        // Yearly price spread over 12 months
                                        val floatYearFormattedPrice =
                                            stringToFloatUsingRegex(it) / 12
                                        // For example, with a yearly price of "$59.99", 59.99 / 12
                                        // = 4.9992, which formats as "$5.00".
                                        val discountPrice = String.format(
                                            "%s%.2f",
                                            currencySign,
                                            floatYearFormattedPrice
                                        )
                                        weekPrice.text = discountPrice
                                    }
                                }
                                Log.i("Garage Ringtones", "monthFormattedPrice---$monthFormattedPrice")
                                Log.i("Garage Ringtones", "yearFormattedPrice---$yearFormattedPrice")
                            }

                            // Only runs when the selected product has at least two offers. It
                            // finds the zero-priced phase and the paid phase that is not the last
                            // one in the first offer, and prints them.
                            if (productDetails.subscriptionOfferDetails?.size ?: 0 >= 2) {
                                val freeTrial =
                                    productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull {
                                        it.priceAmountMicros == 0L
                                    }.toString()
                                val introductury =
                                    productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull {
                                        it.priceAmountMicros > 0L && it !== productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
                                    }.toString()
                                println("Introductury - $introductury")
                                println("freeTrial - $freeTrial")
                                println(productDetails)
                            }
                        }
                    }
                }
            } else {
                Log.i("Kim", "MYAPP-TEST---No product matches found")
            }
        }
    }
    /**
     * Buys the first offer of the selected product by passing its offer token along with the
     * product details. The Play purchase sheet opens over this activity.
     */
    fun makePurchase() {
        if (::productDetails.isInitialized) {
            val purchase = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    ImmutableList.of(
                        productDetails.subscriptionOfferDetails?.get(0)?.offerToken?.let {
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(it)
                                .build()
                        }
                    )
                )
                .build()
            billingClient.launchBillingFlow(this, purchase)
        }
    }

    /**
     * Only the PURCHASED state completes the purchase, so pending purchases wait for a later
     * update. Finishing happens on the UI thread because the listener may not be called on it.
     */
    private fun completePurchase(item: Purchase) {
        purchase = item
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The acknowledgement is sent asynchronously, and the activity finishes without
            // waiting for its result.
            confirmDelivery(purchase)
            runOnUiThread {
                MainApplication.purchased = true
                // Callers started with an activity result receive RESULT_OK and can react to the
                // new subscription.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Acknowledges a purchase only once, since a purchase already marked acknowledged is skipped.
     * A failed acknowledgement is not retried here.
     */
    fun confirmDelivery(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            billingClient.acknowledgePurchase(
                acknowledgePurchaseParams.build()
            ) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(
                        "ConfirmDelivery",
                        "Confirm Delivery: The product has been successfully delivered!"
                    )
                }
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    /**
     * Resumes the looping track every time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (mediaPlayer != null) {
            mediaPlayer?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            mediaPlayer?.pause()
        }
    }

    /**
     * Setting the player to null after release makes the null checks in onResume and onPause skip
     * it from then on.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
