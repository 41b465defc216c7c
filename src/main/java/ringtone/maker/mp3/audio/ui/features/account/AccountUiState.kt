package ringtone.maker.mp3.audio.ui.features.account

// Data class to hold the current state
data class AccountUiState(
    val isLoading: Boolean = false,
    val email: String = "",
    val token: String = ""
)
