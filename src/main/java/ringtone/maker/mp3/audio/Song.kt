package ringtone.maker.mp3.audio

/**
 * One song of a catalog list: its name, duration text and the address of its audio file.
 */
data class Song(
    val name: String,
    val duration: String,
    val path: String
)
