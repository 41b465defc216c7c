/*
 * One-time login outcomes: go home, open new-account with user and email, show an error message,
 * or open a URL in a web view.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

import ringtone.maker.mp3.audio.domain.model.User

// ==========================================
// 1. SEALED CLASS FOR ONE-TIME EVENTS
// ==========================================
sealed class LoginUiEvent {
    object NavigateToHome : LoginUiEvent()
    data class NavigateToNewAccount(val user: User, val email: String) : LoginUiEvent()
    data class ShowError(val message: String) : LoginUiEvent()
    data class OpenWebView(val url: String) : LoginUiEvent()
}
