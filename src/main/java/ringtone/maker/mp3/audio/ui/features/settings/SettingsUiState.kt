package ringtone.maker.mp3.audio.ui.features.settings

/**
 * Represents the immutable state of the Settings screen. The UI layer will observe this state
 * and react to any changes.
 *
 * @property appVersion The marketing version name of the application (e.g., "2.27").
 * @property buildVersion The specific build number of the application (e.g., "56").
 * @property isPremium A boolean flag indicating whether the user has an active premium subscription,
 * used to update the UI to reflect the user's status.
 * @property showConsentOption A boolean flag that determines whether the "Manage Data Privacy"
 * option should be visible to the user. This is only true if a consent form is available.
 */
data class SettingsUiState(
    val appVersion: String = "",
    val buildVersion: String = "",
    val isPremium: Boolean = false,
    val showConsentOption: Boolean = false
)
