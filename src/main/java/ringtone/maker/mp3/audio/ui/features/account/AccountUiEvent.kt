package ringtone.maker.mp3.audio.ui.features.account

// One-time events from AccountViewModel to its screen
sealed class AccountUiEvent {
    object NavigateToBack : AccountUiEvent()
    object NavigateToHome : AccountUiEvent()
}
