/*
 * Runs the settings screen: it lays the window out edge to edge, checks whether privacy consent
 * options must be offered, and wires rows that open web pages, the rating dialog, and either the
 * subscription page or the purchase screen. Most row presses dim the row to alpha 0.2 and fade it
 * back over 100 ms after a 100 ms delay. The premium row's title follows
 * MainApplication.isPurchased at creation and is refreshed through finishActivityLauncher when the
 * purchase screen returns RESULT_OK. The rating dialog stores a flag in the "myPrefs" preferences
 * and sends high ratings to the store listing.
 */
package ringtone.maker.mp3.audio

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.ump.ConsentInformation

import ringtone.maker.mp3.audio.databinding.ActivitySettingsBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar

class SettingsActivity : AppCompatActivity() {
    /**
     * Replaced with a new Dialog on each showDialog call, and only read inside that method after
     * assignment.
     */
    private lateinit var DialogRateUs: Dialog
    /**
     * Null until onCreate inflates the layout, so the result callback and the consent check reach
     * views through safe calls on binding.
     */
    private var _binding: ActivitySettingsBinding? = null
    private val binding get() = _binding
    /**
     * Built on first use, in checkCMPRequirement, once the activity has its context.
     */
    private val cmp by lazy { GoogleMobileAdsConsentManager(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Set before super.onCreate and setContentView so the window may extend beyond the screen
        // edges. The insets listener below then pads the root to keep content clear of the bars.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        super.onCreate(savedInstanceState)
        _binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // False asks for light icons on both bars, suited to a dark background behind them.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        // Needs binding, so it runs only after inflation; it may reveal the ManageData row.
        checkCMPRequirement()

        binding?.apply {
            versionText.text = "2.16"
            buildText.text = "42"
            // finish() runs right after the fade starts, and the slide animations make the screen
            // leave to the right.
            ButtonBack.setOnClickListener {
                ButtonBack.alpha = 0.2f
                val animation = ButtonBack.animate()
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(100)
                animation.alpha(1.0f)
                animation.setStartDelay(100)
                animation.start()
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }

            PrivacyPolicy.setOnClickListener {
                PrivacyPolicy.alpha = 0.2f
                val animation = PrivacyPolicy.animate()
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(100)
                animation.alpha(1.0f)
                animation.setStartDelay(100)
                animation.start()
                Log.v("web", "view")
                // Each of the three link rows opens WebViewActivity with the page address in the
                // "url" extra.
                startActivity(
                    Intent(this@SettingsActivity, WebViewActivity::class.java)
                        .setAction(Intent.ACTION_VIEW).putExtra(
                            "url",
                            "https://apps.example/Privacy-Policy"
                        )
                )
            }
            TermsUse.setOnClickListener {
                TermsUse.alpha = 0.2f
                val animation = TermsUse.animate()
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(100)
                animation.alpha(1.0f)
                animation.setStartDelay(100)
                animation.start()
                Log.v("web", "view")
                startActivity(
                    Intent(
                        this@SettingsActivity,
                        WebViewActivity::class.java
                    ).setAction(Intent.ACTION_VIEW).putExtra(
                        "url",
                        "https://apps.example/terms"
                    )
                )
            }
            Support.setOnClickListener {
                Support.alpha = 0.2f
                val animation = Support.animate()
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(100)
                animation.alpha(1.0f)
                animation.setStartDelay(100)
                animation.start()
                Log.v("web", "view")
                startActivity(
                    Intent(
                        this@SettingsActivity,
                        WebViewActivity::class.java
                    ).setAction(Intent.ACTION_VIEW).putExtra(
                        "url",
                        "https://apps.example/support"
                    )
                )
            }
            RateUs.setOnClickListener {
                RateUs.alpha = 0.2f
                val animation = RateUs.animate()
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(100)
                animation.alpha(1.0f)
                animation.setStartDelay(100)
                animation.start()
                // Builds and shows a fresh rating dialog on every press.
                showDialog(this@SettingsActivity)
            }
            // Chosen once here. After this, only finishActivityLauncher changes it, and only
            // toward the cancel title.
            if (MainApplication.isPurchased()) {
                premiumTitle.text = getString(R.string.cancel_subscription_btn_title)
            } else {
                premiumTitle.text = getString(R.string.buy_subscription_btn_title)
            }
            Premium.setOnClickListener {
                // Subscribers get the Play Store subscriptions page through ACTION_VIEW, without
                // the dim animation. Everyone else goes to BuyActivity for a result.
                if (MainApplication.isPurchased()) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/account/subscriptions/".toUri()
                        )
                    )
                } else {
                    Premium.alpha = 0.2f
                    val animation = Premium.animate()
                    animation.setInterpolator(LinearInterpolator())
                    animation.setDuration(100)
                    animation.alpha(1.0f)
                    animation.setStartDelay(100)
                    animation.start()
                    val intent = Intent(this@SettingsActivity, BuyActivity::class.java)
                        .setAction(Intent.ACTION_VIEW)
                    // Launched for a result so the premium title can be refreshed when BuyActivity
                    // returns.
                    finishActivityLauncher.launch(intent)
                }


            }


        }


    }

    private fun launchMarket() {
        // Points the store at this app's own package name. If no app handles the market scheme,
        // the exception is caught and a toast is shown instead of crashing.
        val uri: Uri = "market://details?id=${this.packageName}".toUri()
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaves with the same slide animations as the back button.
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    /**
     * Puts the support address on the clipboard as plain text labeled "email" and confirms it with
     * a short toast.
     */
    fun copyEmailToClipboard(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("email", "info@apps.example")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Email: info@apps.example copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Registered as a property initializer during construction, because registerForActivityResult
     * must be called before the activity is started. Only RESULT_OK together with an active
     * purchase updates the title; any other result leaves it unchanged.
     */
    val finishActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
     if(MainApplication.isPurchased()) {
         binding?.premiumTitle?.text = getString(R.string.cancel_subscription_btn_title)
     }

        }
    }

    fun showDialog(context: Context) {
        // A new dialog for each call, without a title bar; setCancelable(true) lets the back key
        // close it.
        DialogRateUs = Dialog(context)
        DialogRateUs.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogRateUs.setCancelable(true)
        DialogRateUs.setContentView(R.layout.dialog_rate_us)
        val submitButton = DialogRateUs.findViewById<LinearLayout>(R.id.Submit)
        val imageCloseRate = DialogRateUs.findViewById<ImageView>(R.id.imageCloseRate)
        val scaleRatingBar = DialogRateUs.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val window = DialogRateUs.window
        // The transparent background lets the dialog_rate_us layout draw its own shape, spanning
        // the full width at content height.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val sharedPreferences =
            context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        submitButton.setOnClickListener {
            submitButton.alpha = 0.2f
            val animation = submitButton.animate()
            animation.setInterpolator(LinearInterpolator())
            animation.setDuration(200)
            animation.alpha(1.0f)
            animation.setStartDelay(200)
            animation.start()
            // A rating of 4.0 or more saves RateUsBoolean, opens the store and closes the dialog.
            // A rating of 3.5, for example, saves the flag and closes without the store. A rating
            // of 0 does nothing, so the dialog stays open until stars are picked or it is closed.
            val rating = scaleRatingBar.rating
            if (rating >= 4.0f) {
                sharedPreferences.edit()
                    .putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs.dismiss()
            } else if (rating > 0.0f) {
                sharedPreferences.edit()
                    .putBoolean("RateUsBoolean", true).apply()
                DialogRateUs.dismiss()
            }
        }
        // Closing this way dismisses the dialog without saving RateUsBoolean.
        imageCloseRate.setOnClickListener {
            imageCloseRate.alpha = 0.2f
            val animation = imageCloseRate.animate()
            animation.setInterpolator(LinearInterpolator())
            animation.setDuration(200)
            animation.alpha(1.0f)
            animation.setStartDelay(200)
            animation.start()
            DialogRateUs.dismiss()
        }
        DialogRateUs.show()
    }

    fun checkCMPRequirement() {
        // Only a REQUIRED status initializes the consent manager and reveals the ManageData row
        // and its divider. Any other status leaves them as the layout defines them.
        if (cmp.consentInformation
                .privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        ) {
            cmp.init()
            binding?.apply {
                DividerManageData.visibility = View.VISIBLE
                ManageData.visibility = View.VISIBLE
                ManageData.setOnClickListener {
                    ManageData.alpha = 0.2f
                    val animation = ManageData.animate()
                    animation.setInterpolator(LinearInterpolator())
                    animation.setDuration(100)
                    animation.alpha(1.0f)
                    animation.setStartDelay(100)
                    animation.start()
                    // Each tap calls loadAndForeShowConsentForm on the same consent manager.
                    cmp.loadAndForeShowConsentForm()
                }
            }

        }
    }


}
