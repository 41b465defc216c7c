package ringtone.maker.mp3.audio.ui.features.my_ringtones

import java.io.File

/**
 * Row model for the list; the adapter picks the playing row by comparing name.
 */
data class MyRingtone(
    val name: String,
    val path: String, // Keep original path string
    val duration: String,
    val file: File // Keep a File reference handy
)
