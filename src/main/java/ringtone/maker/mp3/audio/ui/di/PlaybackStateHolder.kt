package ringtone.maker.mp3.audio.ui.di

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One playback state for the whole app: whether audio plays and the title playing. The player
 * writes it through the setters; screens and dialogs read the flows.
 */
@Singleton
class PlaybackStateHolder @Inject constructor() {
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _currentPlaying = MutableStateFlow("")
    val currentPlaying: StateFlow<String> = _currentPlaying.asStateFlow()

    fun setPlaying(isPlaying: Boolean) {
        _isPlaying.value = isPlaying
    }

    fun setCurrentPlaying(title: String) {
        _currentPlaying.value = title
    }
}
