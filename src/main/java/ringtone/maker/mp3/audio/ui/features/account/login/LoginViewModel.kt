/*
 * Drives the login screen after a Google sign-in attempt by passing the ID token the screen
 * supplies to SignInWithGoogleUseCase and turning the outcome into one-shot navigation or error
 * events. Lasting state such as the loading flag lives in a StateFlow, while transient actions go
 * through a Channel so that each one is handled once. On success the user is identified in
 * Mixpanel before navigation is sent.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val signInWithGoogleUseCase: SignInWithGoogleUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * The channel has the default rendezvous capacity, so send suspends until the screen collects,
     * and receiveAsFlow hands each event to a single collector.
     */
    private val _events = Channel<LoginUiEvent>()
    val events = _events.receiveAsFlow()

    fun onGoogleSignInResult(idToken: String?, email: String) {
        // A null token skips the use case, so loading is never set on this path.
        if (idToken == null) {
            sendEvent(LoginUiEvent.ShowError(R.string.google_sign_in_failed_please_try_again.toString()))
            return
        }
        viewModelScope.launch {
            // Loading is set before the call, and only the failure branch clears it.
            _uiState.update { it.copy(isLoading = true) }
            signInWithGoogleUseCase(idToken)
                .onSuccess { result ->
                    // Identify user in Mixpanel after successful auth
                    MixpanelAnalytics.identify("${result.user.id}")
                    MixpanelAnalytics.setUserProperties(JSONObject().apply {
                        put("\$name", result.user.name)
                        put("\$email", result.user.email)
                        put("is_premium", MainApplication.isPurchased())
                    })
                    
                    // New users go to account creation with the email the caller passed in, not
                    // the one from the result.
                    if (result.isNewUser) {
                        sendEvent(LoginUiEvent.NavigateToNewAccount(result.user, email))
                    } else {
                        sendEvent(LoginUiEvent.NavigateToHome)
                    }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false) }
                    sendEvent(LoginUiEvent.ShowError(error.message ?: R.string.an_unknown_error_occurred.toString()))
                }
        }
    }

    fun onTermsClicked() {
        sendEvent(LoginUiEvent.OpenWebView("https://vendor.example/terms-conditions/"))
    }

    fun onPrivacyPolicyClicked() {
        sendEvent(LoginUiEvent.OpenWebView("https://vendor.example/privacy-policy/"))
    }

    /**
     * Each event gets its own coroutine so callers never wait on the channel, and pending sends
     * are cancelled with the ViewModel.
     */
    private fun sendEvent(event: LoginUiEvent) {
        viewModelScope.launch { _events.send(event) }
    }
}
