/*
 * Describes one directory by order, name and path, with isSelected defaulting to false.
 */
package ringtone.maker.mp3.audio.domain.model

data class Category(
    var order: Int,
    var name: String,
    var path: String,
    val isSelected: Boolean = false
)
