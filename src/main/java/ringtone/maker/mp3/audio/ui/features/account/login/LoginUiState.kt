package ringtone.maker.mp3.audio.ui.features.account.login

// ==========================================
// 2. UI STATE (Loading cục bộ)
// ==========================================
data class LoginUiState(
    val isLoading: Boolean = false
)
