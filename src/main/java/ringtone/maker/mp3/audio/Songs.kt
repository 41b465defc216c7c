package ringtone.maker.mp3.audio

/**
 * Shape of a catalog song list. songs is null when the field is absent.
 */
data class Songs(
    val songs: ArrayList<Song>? = null
)
