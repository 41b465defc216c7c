package ringtone.maker.mp3.audio.ui.features.settings

/**
 * Represents a one-time event emitted from the ViewModel that can be consumed by the UI layer.
 * These are fire-and-forget actions that should only be handled once, such as triggering
 * navigation or showing a dialog.
 */
sealed class SettingsUiEvent {
    /**
     * Objects carry no data, while data classes carry what the UI needs to act on.
     */
    object NavigateBack : SettingsUiEvent()
    data class OpenWebView(val url: String) : SettingsUiEvent()
    data class CopyToClipboard(val text: String) : SettingsUiEvent()
    object ShowRateUsDialog : SettingsUiEvent()
    object ShowConsentForm : SettingsUiEvent()
    object OpenBuyActivity : SettingsUiEvent()
    object OpenPlayStoreSubscriptions : SettingsUiEvent()
    object NavigateToAccountScreen : SettingsUiEvent()
    /**
     * This is emitted only for ratings of 4 or more, by onUserRated.
     */
    object OpenPlayStoreForRating: SettingsUiEvent()
    object NavigateToCreateAccountScreen : SettingsUiEvent()

}
