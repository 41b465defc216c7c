package ringtone.maker.mp3.audio.domain.model

/**
 * The signed-in account as the server returns it; AccountRepositoryImpl builds it from UserDto.
 */
data class User(
    val id: Int,
    val name: String,
    val email: String
)
