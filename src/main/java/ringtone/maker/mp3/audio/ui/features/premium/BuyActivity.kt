/*
 * Shows a paywall that plays looping background music, lists genre artwork in a grid and offers
 * two subscription plans bought through the Play Billing library. onCreate builds the views and
 * calls billingSetup, which connects and on success calls retrieveProducts; that fills
 * purchaseList and, on the main thread, selects index 0 into productDetails and shows prices. The
 * free-trial toggle swaps productDetails between index 0 and index 1, and startTrial hands it to
 * makePurchase. Purchase results come back through purchasesUpdatedListener, whose purchased items
 * are acknowledged before the screen returns RESULT_OK and finishes. The music starts in onResume,
 * pauses in onPause and is released in onDestroy.
 */
package ringtone.maker.mp3.audio.ui.features.premium

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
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
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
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
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.ActivityBuyBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity

class BuyActivity : AppCompatActivity() {

    /**
     * Set once in onCreate; the binding getter exposes it as nullable, so every reader, including
     * the billing callback posted later, goes through safe calls.
     */
    private var _binding: ActivityBuyBinding? = null
    private val binding get() = _binding
    /**
     * Looping background track; MediaPlayer.create yields null on failure, so every lifecycle call
     * uses a safe call.
     */
    private var mediaPlayer: MediaPlayer? = null

    private lateinit var billingClient: BillingClient
    /**
     * The plan makePurchase will buy: null until the product query returns, then index 0 of
     * purchaseList, and afterwards whichever entry the toggle last picked.
     */
    private var productDetails: ProductDetails? = null
    /**
     * Last item seen by completePurchase; being lateinit, reading it before any purchase callback
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var purchase: Purchase
    /**
     * The code treats index 0 as the trial plan and index 1 as the yearly plan, both in the toggle
     * listener and in the price display.
     */
    private lateinit var purchaseList: ArrayList<ProductDetails>

    /**
     * Registered on the client in billingSetup, so it receives the outcome of each
     * launchBillingFlow. Only an OK code with a non-null list reaches completePurchase, once per
     * purchase; a cancel or any other code is only logged and the screen stays open.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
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
     * Kept so performContinuousScalingAnimation can cancel an earlier infinite animation before
     * starting a new one.
     */
    private var scalingAnimator: Animator? = null

    /**
     * Only the PURCHASED state acts, so a pending purchase is stored but neither acknowledged nor
     * reported. The global flag, RESULT_OK and finish run through runOnUiThread, which runs at
     * once when already on the main thread and posts otherwise.
     */
    private fun completePurchase(item: Purchase) {
        purchase = item
        if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Acknowledgement is asynchronous; the activity finishes without waiting for its
            // result.
            confirmDelivery(purchase)
            runOnUiThread {
                MainApplication.purchased = true
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Returns true when the top running task holds more than one activity, meaning finish() leaves
     * a screen beneath. Example: MainActivity then BuyActivity gives numActivities 2 and true. A
     * null manager or an empty task list gives false.
     */
    fun hasOtherActivities(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val tasks = activityManager?.getRunningTasks(1)
        if ((tasks?.size ?: 0) > 0) {
            // Check if number of activities in the task is greater than 1
            val numActivities = tasks?.get(0)?.numActivities ?: 0
            if (numActivities > 1) {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Lets the window extend under the system bars; together with edge-to-edge this is set
        // before super.onCreate and setContentView so the first layout already uses it.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        _binding = ActivityBuyBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Handle inset listener to add padding dynamically
        binding?.root?.let { rootView ->
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Set the padding for the root view
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
                // Only the top and side insets become padding, leaving the bottom at 0 so the
                // content reaches the screen edge; the links view gets its own margin below
                // instead.
                windowInsets
            }
        }

// Use light system bar icons
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // False selects light icons, so the bar icons stay visible over a dark background.
        windowInsetsController.isAppearanceLightStatusBars = false // Light status bar icons
        windowInsetsController.isAppearanceLightNavigationBars = false // Light navigation bar icons
        // Keeps the links view above the navigation bar, since the root view has no bottom
        // padding.
        binding?.links?.let { setBottomMarginToNavigationBarHeight(it) }


        MixpanelAnalytics.track(
            event = "premium_screen"
        )

        // Playback does not start here; onResume starts it, so the music begins only once the
        // screen is visible.
        mediaPlayer = MediaPlayer.create(this, R.raw.trendy_hip_hop)
        // Holds the should_go_to_login_screen flag that the close button reads and clears.
        val prefs = getSharedPreferences("Garage", Context.MODE_PRIVATE)
        mediaPlayer?.isLooping = true

        binding?.let { binding ->

            purchaseList = ArrayList()
            // purchaseList must exist before billingSetup, because the query callback and the
            // toggle listener both read it.
            billingSetup()


            binding.closeBtn.setOnClickListener {

                val vibrator =
                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )

                playRawSound(this, R.raw.interface_selection)

                // With a screen beneath, closing just returns to it; otherwise a replacement
                // screen is started with a slide animation so the app is not left without an
                // activity.
                if (hasOtherActivities(this)) {
                    finish()
                } else {
                    val options = ActivityOptions.makeCustomAnimation(
                        MainApplication.instance,
                        R.anim.slide_in_right, R.anim.slide_down
                    )
                    val optionsBundle = options.toBundle()

                    // Check SharedPreferences for the first launch flag
                    if (prefs.getBoolean("should_go_to_login_screen", true)) {
                        // Set the flag to false after first launch
                        prefs.edit {putBoolean("should_go_to_login_screen", false)}
                        val intent = Intent(this, LogInActivity::class.java)
                        startActivity(intent,optionsBundle)
                    } else {
                        // Start the default activity for subsequent launches
                        startActivity(Intent(this, MainActivity::class.java),optionsBundle)
                    }
                    // Removes the paywall from the back stack after its replacement has started.
                    finish()
                }
            }


            // Checked selects the trial plan at index 0 and unchecked the yearly plan at index 1.
            // If the list is too short, productDetails keeps its earlier value; with a single
            // product, unchecking leaves index 0 selected.
            binding.freeTrialToggle.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.freeTrialSwitchLayout.setBackgroundResource(R.drawable.bg_purchase_active)
                    binding.threeDayLayout.setBackgroundResource(R.drawable.bg_purchase_active)
                    binding.oneYearLayoutC.setBackgroundResource(R.drawable.bg_purchase_inactive)
                    binding.textSwitchFreeTrial.text = getString(R.string.free_trial_enabled)
                    binding.monthRadio.setBackgroundResource(R.drawable.radio_active)
                    binding.yearRadio.setBackgroundResource(R.drawable.radio_inactive)

                    if (purchaseList.isNotEmpty()) {
                        productDetails = purchaseList[0]
                    }
                } else {
                    binding.textSwitchFreeTrial.text = getString(R.string.free_trial_disabled)
                    binding.freeTrialSwitchLayout.setBackgroundResource(R.drawable.bg_purchase_inactive)
                    binding.threeDayLayout.setBackgroundResource(R.drawable.bg_purchase_inactive)
                    binding.oneYearLayoutC.setBackgroundResource(R.drawable.bg_purchase_active)
                    // Only this branch sets visibility; the checked branch does not hide the view
                    // again.
                    binding.oneYearLayoutC.visibility = View.VISIBLE
                    binding.monthRadio.setBackgroundResource(R.drawable.radio_inactive)
                    binding.yearRadio.setBackgroundResource(R.drawable.radio_active)

                    if (purchaseList.size > 1) {
                        productDetails = purchaseList[1]
                    }
                }

                val vibrator =
                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            }

            // Opacity drops to 0.2 and, after a 400 ms delay, returns to 1 over 400 ms, so the
            // button is fully visible again at 800 ms. The analytics event is chosen from the
            // toggle state before the purchase starts.
            binding.startTrial.setOnClickListener { view ->
                view.alpha = 0.2f // Change its opacity
                view.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(400)
                    .alpha(1f) // Animate back to full opacity
                    .setStartDelay(400) // 400 ms delay
                    .start()

                if (binding.freeTrialToggle.isChecked) {
                    MixpanelAnalytics.track("free_trial_button")
                }else{
                    MixpanelAnalytics.track("paid_premium_button")
                }

                // Does nothing while productDetails is null, for example before the product query
                // has returned.
                makePurchase()

                val vibrator =
                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                playRawSound(this, R.raw.interface_selection)

            }


            binding.threeDayLayout.setOnClickListener {
                // Setting isChecked leaves styling and plan choice to the toggle listener, so they
                // stay in one place.
                binding.freeTrialToggle.isChecked = true
            }

            binding.oneYearLayout.setOnClickListener {
                binding.freeTrialToggle.isChecked = false
            }


            // Same flash and vibration as the purchase button, then opens the privacy page in
            // WebViewActivity, passing its address under the url extra.
            binding.privacy.setOnClickListener { view ->
                view.alpha = 0.2f // Change its opacity
                view.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(400)
                    .alpha(1f) // Animate back to full opacity
                    .setStartDelay(400) // 400 ms delay
                    .start()

                val vibrator =
                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )

                val intent = Intent(this, WebViewActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.putExtra(
                    "url",
                    "https://publisher.example/privacy-policy/"
                )
                startActivity(intent)
            }

            // Same pattern as the privacy link, opening the terms page through the url extra.
            binding.termsUse.setOnClickListener { view ->
                view.alpha = 0.2f // Change its opacity
                view.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(400)
                    .alpha(1f) // Animate back to full opacity
                    .setStartDelay(400) // 400 ms delay
                    .start()

                val vibrator =
                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                val intent = Intent(this, WebViewActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.putExtra(
                    "url",
                    "https://publisher.example/terms-conditions/"
                )
                startActivity(intent)
            }


            // Underlines the first occurrence of Premium in the layout text; the match is
            // case-sensitive.
            val text = binding.textPremium.text.toString()
            val spannableString = SpannableString(text)

            // Specify the word you want to underline
            val word = "Premium"
            // indexOf returns -1 when the word is absent, and the text is then reassigned with no
            // span.
            val startIndex = text.indexOf(word)

            // Apply underline if the word is found
            if (startIndex != -1) {
                spannableString.setSpan(
                    UnderlineSpan(),
                    startIndex,
                    startIndex + word.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

                    // Set the styled text
                    binding.textPremium.text = spannableString


            // Four columns; with the 32 images from createImageList this makes 8 rows.
            val spanCount = 4

            // Initialize the RecyclerView with GridLayoutManager
            val layoutManager = GridLayoutManager(this, spanCount)
            binding.recyclerGenreRingtone.layoutManager = layoutManager

            // Create your list of image resource IDs
            val imageList = createImageList() // This should return a List of drawable resource IDs

            // Initialize the adapter and set it to RecyclerView
            val adapter = ImageAdapter(imageList)
            binding.recyclerGenreRingtone.adapter = adapter
        }
        performContinuousScalingAnimation()
    }


    /**
     * Only acts when the system reports a navigation bar. The cast requires the view to already
     * have MarginLayoutParams; any other type, or null, throws.
     */
    fun setBottomMarginToNavigationBarHeight(view: View) {
        // Check if the device has a navigation bar
        if (navigationBarExists()) {
            val navigationBarHeight = getNavigationBarHeight()

            // Assuming the view has MarginLayoutParams (e.g., FrameLayout, LinearLayout, etc.)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = navigationBarHeight
            view.layoutParams = layoutParams
        }
    }

    // Function to check if the device has a navigation bar
    private fun navigationBarExists(): Boolean {
        val resources = resources
        // getIdentifier returns 0 when the framework has no such resource, so the result is false
        // in that case.
        val resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return resourceId > 0 && resources.getBoolean(resourceId)
    }

    // Function to get the height of the navigation bar
    private fun getNavigationBarHeight(): Int {
        val resources = resources
        // A missing dimension resource yields 0, so the margin stays zero.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }


    /**
     * Each call creates its own player, independent of the background music, and frees it once the
     * clip completes.
     */
    fun playRawSound(context: Context, @RawRes rawResourceId: Int) {
        val mediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer.setOnCompletionListener {
            it.release() // Release the MediaPlayer after playback
        }
        mediaPlayer.start()
    }


    /**
     * Parses the first number found in the text, or 0.0f when none matches. Example: "$4.99/week"
     * matches "4.99" and gives 4.99f. "1,299.00" stops at the comma and gives 1.0f.
     */
    private fun stringToFloatUsingRegex(input: String): Float {
        // Regular expression to match numbers in the string
        val regex = "[+-]?([0-9]+([.][0-9]*)?|[.][0-9]+)".toRegex()
        val matchResult = regex.find(input)

        return matchResult?.value?.toFloatOrNull() ?: 0.0f
    }

    /**
     * 32 drawables in fixed order; the grid fills them row by row, four per row.
     */
    private fun createImageList(): List<Int> {
        return listOf(
            R.drawable.mask_group_1_popular,
            R.drawable.mask_group_24_jazz,

            R.drawable.mask_group_20_tropical,
            R.drawable.mask_group_28_pop,

            R.drawable.mask_group_3_funk,
            R.drawable.mask_group_12_childrens,

            R.drawable.mask_group_18_ambient,
            R.drawable.mask_group_26_fun,

            R.drawable.mask_group_2_hip_hop,
            R.drawable.mask_group_9_electronic,

            R.drawable.mask_group_19_dubstup,
            R.drawable.mask_group_27_cinema,

            R.drawable.mask_group_4_dance,
            R.drawable.mask_group_11_kpop,

            R.drawable.mask_group_14_house,
            R.drawable.mask_group_25_rsb,

            R.drawable.mask_group_5_authors,
            R.drawable.mask_group_15_blues,

            R.drawable.mask_group_10_rock,
            R.drawable.mask_group_32_nature,

            R.drawable.mask_group_6_asian,
            R.drawable.mask_group_16_latine,

            R.drawable.mask_group_21_classic,
            R.drawable.mask_group_31_city_sounds,

            R.drawable.mask_group_7_people,
            R.drawable.mask_group_13_rsb,

            R.drawable.mask_group_17_house,
            R.drawable.mask_group_30_celtic,

            R.drawable.mask_group_8_rock,
            R.drawable.mask_group_22_house,

            R.drawable.mask_group_23_classic,
            R.drawable.mask_group_29_harden_heavy
        )
    }

    /**
     * Both scale axes go from the button's current scale to 1.05 over 1000 ms, then reverse,
     * repeating without end, which gives a steady pulse.
     */
    fun performContinuousScalingAnimation() {
        // Stop any existing animation
        scalingAnimator?.cancel()

        // Create the scaling animator
        val scaleXAnimator = ObjectAnimator.ofFloat(binding?.startTrial, View.SCALE_X, 1.05f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding?.startTrial, View.SCALE_Y, 1.05f)

        // Set animation duration
        scaleXAnimator.duration = 1000L
        scaleYAnimator.duration = 1000L

        // Repeat forever, reversing direction each time
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE

        // Combine animators
        val animatorSet = AnimatorSet()
        // with() starts both axes together, so the button scales evenly.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)

        // Start the animation
        animatorSet.start()

        // Store the reference to allow cancellation
        scalingAnimator = animatorSet
    }

    private fun billingSetup() {
        // Pending purchases are enabled for one-time products, and the listener set here receives
        // every purchase result.
        billingClient = BillingClient.newBuilder(this@BuyActivity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()

        // The connection is asynchronous: only an OK setup result goes on to retrieveProducts, and
        // a lost connection is only logged.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.i("Garage Ringtones", "OnBillingSetupFinish connected")
                    retrieveProducts()
                } else {
                    Log.i("Garage Ringtones", "OnBillingSetupFinish failed")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.i("Garage Ringtones", "OnBillingSetupFinish connection lost")
            }
        })
    }

    /**
     * Asks for the two subscription IDs in one call. The callback replaces purchaseList's
     * contents, then posts to the root view so selection and price text are set on the main
     * thread.
     */
    fun retrieveProducts() {
        val skuList = java.util.ArrayList<QueryProductDetailsParams.Product>().apply {
            add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("new_week_subscription")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("new_yearly_subscription")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(skuList)
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            val productDetailsList = skuDetailsList.productDetailsList
            // A null or empty result only logs, leaving purchaseList and productDetails as they
            // were.
            if (productDetailsList != null && productDetailsList.isNotEmpty()) {
                purchaseList.clear()
                purchaseList.addAll(productDetailsList)

                // Safely post to the main thread and ensure views are not null
                if (purchaseList.isNotEmpty()) {
                    binding?.let { binding ->

                        binding.root.post { // Use the main thread
                            // Reads binding again when the posted block runs, rather than reusing
                            // the earlier capture.
                            this@BuyActivity.binding?.let { binding ->
                                productDetails = purchaseList[0]

                                // Prices are shown only when both products arrived; with one
                                // product, only productDetails is set.
                                if (purchaseList.size >= 2) {
                                    // Text comes from the first pricing phase of the last offer of
                                    // product 0, and is null when any link in the chain is
                                    // missing.
                                    binding.monthPrice.text =
                                        purchaseList[0].subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice

                                    // The yearly price uses the first phase of the first offer of
                                    // product 1.
                                    val productPrice =
                                        purchaseList[1].subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

                                    binding.yearPrice.text = productPrice?.formattedPrice

                                    // Amounts are in micros, millionths of the currency unit:
                                    // 29990000 stands for 29.99.
                                    val priceCountryNumeric = productPrice?.priceAmountMicros
                                    val priceCurrencyCode = productPrice?.priceCurrencyCode

                                    if (priceCountryNumeric != null && priceCurrencyCode != null) {
                                        // Currency.getInstance throws for an unknown currency
                                        // code; the catch prints the trace and the screen carries
                                        // on.
                                        try {
                                            val priceCountryNumericLong: Long =
                                                priceCountryNumeric.toLong() // For long type
                                            // Format the currency
                                            val formatter =
                                                NumberFormat.getCurrencyInstance(Locale.getDefault())
                                            formatter.currency = Currency.getInstance(priceCurrencyCode)

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Log.i("DebugTag", "MYAPP-TEST---No product matches found")
            }
        }
    }

    /**
     * Builds a one-item billing flow from productDetails and its first subscription offer token.
     * The result is delivered later to purchasesUpdatedListener, not returned here.
     */
    fun makePurchase() {
        // Ensure productDetails is not null
        productDetails?.let { product ->

            // Start building the billing flow parameters
            val billingFlowParamsBuilder = BillingFlowParams.newBuilder()

            // Retrieve available offer tokens (subscription)
            val offerToken = product.subscriptionOfferDetails?.get(0)?.offerToken

            // Create ProductDetailsParams if offerToken is not null
            val productDetailsParams = offerToken?.let {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .setOfferToken(it)
                    .build()
            }

            val billingFlowParams = billingFlowParamsBuilder
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParams))
                .build()

            // Launch the billing flow
            billingClient.launchBillingFlow(this, billingFlowParams)

        }
    }


    /**
     * Skips purchases that are already acknowledged. On an OK result it only logs, and any other
     * result is ignored.
     */
    fun confirmDelivery(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val acknowledge = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledge) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(
                        "ConfirmDelivery",
                        "Confirm Delivery: The product has been successfully delivered!"
                    )
                }
            }
        }
    }


    /**
     * Short toast on this activity.
     */
    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the looping track each time the screen returns to the foreground.
        mediaPlayer?.start()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the playback position, so onResume continues where it stopped.
        mediaPlayer?.pause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and clears the reference so no later call reaches a released
        // instance.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
