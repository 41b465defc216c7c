package ringtone.maker.mp3.audio

/**
 * A named directory entry with an order value and a path.
 */
data class Category(
    var order: Int, // Порядок
    var name: String,
    var path: String,
    // Address of the category's song list
    var link: String
)
