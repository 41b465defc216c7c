/*
 * Carries one ad event's file, ringtone name and duration text.
 */
package ringtone.maker.mp3.audio.ui.features.main

import java.io.File

data class AdRequest(val file: File, val ringtoneName: String, val duration: String)
