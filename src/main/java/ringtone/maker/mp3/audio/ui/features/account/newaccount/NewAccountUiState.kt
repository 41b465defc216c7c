/*
 * Whether the new-account request is running; the screen disables continue while it is.
 */
package ringtone.maker.mp3.audio.ui.features.account.newaccount

data class NewAccountUiState(
    val isLoading: Boolean = false
)
