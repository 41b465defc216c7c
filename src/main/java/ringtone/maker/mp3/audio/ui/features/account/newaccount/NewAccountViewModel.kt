/*
 * Drives the continue action of the new-account screen. It raises a loading flag in uiState and
 * passes the promo choice to the settings use case. On success it sends a one-time navigation
 * event through a channel exposed as a flow. Failures are only logged, and the flag is lowered
 * after either outcome.
 */
package ringtone.maker.mp3.audio.ui.features.account.newaccount

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.domain.usecase.user.UpdateUserSettingsUseCase

@HiltViewModel
class NewAccountViewModel @Inject constructor(
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(NewAccountUiState())
    val uiState: StateFlow<NewAccountUiState> = _uiState.asStateFlow()

    /**
     * Channel() has no buffer, so each send waits for a collector, and receiveAsFlow hands every
     * event to only one collector.
     */
    private val _events = Channel<NewAccountUiEvent>()
    val events: Flow<NewAccountUiEvent> = _events.receiveAsFlow()

    fun onContinueClicked(isPromoChecked: Boolean) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            val result = updateUserSettingsUseCase(isPromoChecked)
            
            if (result.isSuccess) {
                _events.send(NewAccountUiEvent.NavigateToAccount)
            }
            
            result.onFailure { e ->
                Log.e("NewAccountVM", "Failed to update settings", e)
            }

            _uiState.update { it.copy(isLoading = false) }
        }
    }
}
