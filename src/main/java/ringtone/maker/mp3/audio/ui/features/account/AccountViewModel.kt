/*
 * Keeps the account screen's state and one-off navigation events, and drives both through the user
 * use cases on viewModelScope. Creating the view model starts loadUser, which sets isLoading while
 * it fetches the user and then stores the user's email. signOut and deleteAccount set isLoading,
 * wait for their use case, then send NavigateToHome; onBackClicked sends NavigateToBack. The
 * consent methods only pass a flag on and leave the state unchanged.
 */
package ringtone.maker.mp3.audio.ui.features.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.domain.usecase.user.DeleteAccountUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.SignOutUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.UpdateUserSettingsUseCase

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase,
    private val signOutUseCase: SignOutUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    /**
     * A Channel built with no capacity is a rendezvous channel, so each send suspends until a
     * collector takes it. receiveAsFlow hands each event to one collector, so a navigation event
     * is not replayed when collection starts again.
     */
    private val _events = Channel<AccountUiEvent>()
    val events: Flow<AccountUiEvent> = _events.receiveAsFlow()

    /**
     * Loading begins as soon as the view model is created, so the first state a screen collects
     * may already have isLoading set to true.
     */
    init {
        loadUser()
    }

    // Updates the user settings with false
    fun declineEmailConsent() {
        viewModelScope.launch {
            updateUserSettingsUseCase(false)
        }
    }

    // Updates the user settings with true
    fun acceptEmailConsent() {
        viewModelScope.launch {
            updateUserSettingsUseCase(true)
        }
    }

    private fun loadUser() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val user = getLoggedInUserUseCase()
            // Without a user or an email, email is "Not Logged In"
            val email = user?.email ?: "Not Logged In"
            _uiState.update { it.copy(isLoading = false, email = email) }
        }
    }

    fun onBackClicked() {
        viewModelScope.launch {
            _events.send(AccountUiEvent.NavigateToBack)
        }
    }

    fun signOut() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // The navigation event is sent only after this call returns.
            signOutUseCase()
            _events.send(AccountUiEvent.NavigateToHome)
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            deleteAccountUseCase()
            _events.send(AccountUiEvent.NavigateToHome)
        }
    }
}
