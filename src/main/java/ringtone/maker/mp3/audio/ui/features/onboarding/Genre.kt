/*
 * Holds one genre label and whether the user has selected it.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

data class Genre(val name: String, var isActive: Boolean = false)
