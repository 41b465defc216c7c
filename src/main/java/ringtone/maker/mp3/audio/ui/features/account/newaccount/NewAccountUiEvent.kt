package ringtone.maker.mp3.audio.ui.features.account.newaccount

// One-time events from NewAccountViewModel to its screen
sealed class NewAccountUiEvent {
    object NavigateToAccount : NewAccountUiEvent()
}
