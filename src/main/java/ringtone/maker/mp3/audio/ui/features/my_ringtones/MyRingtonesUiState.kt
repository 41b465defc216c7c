/*
 * Screen state; it starts as loading, with no ringtones and no error.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

data class MyRingtonesUiState(
    val isLoading: Boolean = true,
    val ringtones: List<MyRingtone> = emptyList(),
    val error: String? = null
)
