/*
 * Holds one onboarding sound together with mutable playing and selection flags.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

data class Ringtone(
    val id: Int,
    val name: String,
    val audioResId: Int,
    var isPlaying: Boolean = false,
    var isSelected: Boolean = false
)
