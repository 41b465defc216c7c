package ringtone.maker.mp3.audio.ui.features.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.utils.ads.GoogleMobileAdsConsentManager

/**
 * The ViewModel for the Settings screen. It handles all the business logic required
 * to populate the UI with necessary data and to handle user interactions.
 * This includes providing app version information, managing premium status, and
 * delegating actions to the appropriate services. It communicates with the UI layer
 * via a single state object (`uiState`) and a one-time event channel (`events`).
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * The default channel is a rendezvous channel, so each event goes to a single collector once
     * and is never replayed. An unconsumed send waits until something collects it or the scope is
     * cancelled.
     */
    private val _events = Channel<SettingsUiEvent>()
    val events: Flow<SettingsUiEvent> = _events.receiveAsFlow()

    /**
     * Loads the initial state required for the settings screen.
     * @param cmp The GoogleMobileAdsConsentManager instance to check for consent availability.
     */
    fun loadInitialState(
        cmp: GoogleMobileAdsConsentManager
    ) {
        // This runs atomically, and copy keeps any field that is not listed.
        _uiState.update { 
            it.copy(
                appVersion = "2.27",
                buildVersion = "56",
                isPremium = MainApplication.isPurchased(),
                showConsentOption = cmp.isConsentFormAvailable()
            )
        }
    }

    /**
     * Refreshes the premium status in the UI state from the current purchase state,
     * so the UI reflects the user's new status.
     */
    fun onPurchaseResult() {
        // Only isPremium is re-read; the version and consent fields keep their loaded values.
        _uiState.update { it.copy(isPremium = MainApplication.isPurchased()) }
    }

    // --- User Action Methods ---

    fun onBackClicked() {
        sendEvent(SettingsUiEvent.NavigateBack)
    }

    fun onPrivacyPolicyClicked() {
        sendEvent(SettingsUiEvent.OpenWebView("https://vendor.example/privacy-policy/"))
    }

    fun onTermsOfUseClicked() {
        sendEvent(SettingsUiEvent.OpenWebView("https://vendor.example/terms-conditions/"))
    }

    fun onSupportClicked() {
        sendEvent(SettingsUiEvent.CopyToClipboard("support@vendor.example"))
    }

    fun onRateUsClicked() {
        sendEvent(SettingsUiEvent.ShowRateUsDialog)
    }

    fun onManageDataClicked() {
        sendEvent(SettingsUiEvent.ShowConsentForm)
    }

    fun onPremiumClicked() {
        // Before any load, isPremium is still the default false, so this opens the buy screen.
        if (_uiState.value.isPremium) {
            sendEvent(SettingsUiEvent.OpenPlayStoreSubscriptions)
        } else {
            sendEvent(SettingsUiEvent.OpenBuyActivity)
        }
    }

    private fun sendEvent(event: SettingsUiEvent) {
        // Sending inside a coroutine keeps callers from suspending while the channel waits for a
        // collector.
        viewModelScope.launch { _events.send(event) }
    }

    fun onUserRated(rating: Float) {
        viewModelScope.launch {
            if (rating >= 4) {
                _events.send(SettingsUiEvent.OpenPlayStoreForRating)
            }
        }
    }

    fun onAccountClicked() {
        viewModelScope.launch {
            // A null user means no one is logged in, so this leads to account creation instead.
            val user = getLoggedInUserUseCase()
            if (user != null) {
                sendEvent(SettingsUiEvent.NavigateToAccountScreen)
            } else {
                sendEvent(SettingsUiEvent.NavigateToCreateAccountScreen)
            }
        }
    }
}
