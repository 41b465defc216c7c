/*
 * Shows the settings screen, sends each tap to SettingsViewModel and renders what the view model
 * sends back. Every button calls a view model handler. The view model answers through uiState,
 * which sets labels and visibility, and through events, which trigger one-off actions such as
 * navigation, dialogs, Play Store links, the consent form and clipboard copies. Both flows are
 * collected only while the activity is at least STARTED, and the binding they write to exists from
 * onCreate until onDestroy. The purchase screen opens through a result launcher, so a successful
 * result is reported back to the view model.
 */
package ringtone.maker.mp3.audio.ui.features.settings

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.ActivitySettingsBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.account.AccountActivity
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity
import ringtone.maker.mp3.audio.ui.utils.onClickWithAnimation

@AndroidEntryPoint(AppCompatActivity::class)
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * The backing field is null before inflation and after onDestroy; binding throws if read then,
     * so every use must fall inside that window.
     */
    private var _binding: ActivitySettingsBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SettingsViewModel by viewModels()
    private lateinit var settingsDialogManager: SettingsDialogManager

    /**
     * Registered as a field initializer because the activity result API must be registered before
     * the activity reaches STARTED; only RESULT_OK reaches the view model, so a cancelled purchase
     * is ignored.
     */
    val finishActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.onPurchaseResult()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        _binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Let the window extend beyond the screen bounds
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setupWindow()

        settingsDialogManager = SettingsDialogManager(this)

        // Seeds the view model with the shared consent object before the collectors below start.
        viewModel.loadInitialState(MainApplication.cmp)

        setupClickListeners()
        observeUiState()
        observeUiEvents()

        // Forces the premium row visible whatever the layout default is; uiState still switches
        // its title.
        binding.Premium.visibility = View.VISIBLE
    }

    private fun setupClickListeners() {
        binding.ButtonBack.onClickWithAnimation { viewModel.onBackClicked() }
        binding.PrivacyPolicy.onClickWithAnimation { viewModel.onPrivacyPolicyClicked() }
        binding.TermsUse.onClickWithAnimation { viewModel.onTermsOfUseClicked() }
        binding.Support.onClickWithAnimation { viewModel.onSupportClicked() }
        binding.RateUs.onClickWithAnimation { viewModel.onRateUsClicked() }
        binding.Premium.onClickWithAnimation { viewModel.onPremiumClicked() }
        binding.ManageData.onClickWithAnimation { viewModel.onManageDataClicked() }
        binding.Account.onClickWithAnimation { viewModel.onAccountClicked() }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts when it starts again,
            // so views are never written while stopped and the current state is re-applied on
            // return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.versionText.text = state.appVersion
                    binding.buildText.text = state.buildVersion
                    // Only the label depends on isPremium; the click handler set up earlier is the
                    // same in both cases.
                    binding.premiumTitle.text = if (state.isPremium) {
                        getString(R.string.cancel_subscription_btn_title)
                    } else {
                        getString(R.string.buy_subscription_btn_title)
                    }
                    // The divider and row are hidden together so no stray divider is left behind;
                    // GONE also frees their space.
                    binding.DividerManageData.visibility = if (state.showConsentOption) View.VISIBLE else View.GONE
                    binding.ManageData.visibility = if (state.showConsentOption) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun observeUiEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are handled only while STARTED; whether an event emitted while stopped is
                // still delivered depends on how the view model's flow buffers it.
                viewModel.events.collect { event ->
                    when (event) {
                        is SettingsUiEvent.NavigateBack -> {
                            // Opens MainActivity without finishing this one, so with default flags
                            // this screen stays in the back stack.
                            startActivity(Intent(this@SettingsActivity, MainActivity::class.java))
                        }

                        is SettingsUiEvent.OpenWebView -> {
                            val intent = Intent(this@SettingsActivity, WebViewActivity::class.java)
                            // The extra key must match the one the web view screen reads.
                            intent.putExtra("url", event.url)
                            startActivity(intent)
                        }

                        is SettingsUiEvent.ShowRateUsDialog -> {
                            MixpanelAnalytics.track("rate_us_popup")
                            // The dialog's rating is converted to Float before it reaches the view
                            // model.
                            settingsDialogManager.showRateUsDialog { rating ->
                                viewModel.onUserRated(rating.toFloat())
                            }
                        }

                        is SettingsUiEvent.OpenBuyActivity -> {
                            val intent = Intent(this@SettingsActivity, BuyActivity::class.java)
                            // Uses the launcher rather than startActivity so the result comes back
                            // to the callback registered above.
                            finishActivityLauncher.launch(intent)
                        }

                        is SettingsUiEvent.OpenPlayStoreSubscriptions -> {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions/")
                            )
                            startActivity(intent)
                        }

                        is SettingsUiEvent.ShowConsentForm -> {
                            MainApplication.cmp.loadAndForceShowConsentForm(this@SettingsActivity)
                        }

                        is SettingsUiEvent.OpenPlayStoreForRating -> {
                            launchMarket()
                        }

                        // These events are matched by value without is, since they carry no data.
                        SettingsUiEvent.NavigateToAccountScreen -> {
                            startActivity(Intent(this@SettingsActivity, AccountActivity::class.java))
                        }

                        SettingsUiEvent.NavigateToCreateAccountScreen -> {
                            startActivity(Intent(this@SettingsActivity, LogInActivity::class.java))
                        }

                        is SettingsUiEvent.CopyToClipboard -> {
                            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            // The first argument is only the clip's label; the copied content is
                            // event.text.
                            clipboard.setPrimaryClip(ClipData.newPlainText("support@company.example", event.text))
                            Toast.makeText(this@SettingsActivity, getString(R.string.email_copied), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * If no installed app handles the market scheme, startActivity throws and the catch discards
     * it, so the tap has no effect.
     */
    private fun launchMarket() {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (_: Exception) {
        }
    }

    private fun setupWindow() {
        // Pads the root by the system bar insets, because edge-to-edge and the no-limits flag let
        // content draw under the bars; returning the insets unchanged still passes them to the
        // children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Setting both flags to false requests light-coloured icons on the status and navigation
        // bars.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so any later read of binding throws instead of keeping the
        // view tree alive.
        _binding = null
    }
}
