/*
 * Pairs the playback holder's playing flag with the current item and pushes each emission to the
 * music and favourites adapters. Any adapter that is null is skipped.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.combine

internal class PlaybackStateObserver(private val fragment: HomeFragment) {

    suspend fun observe() {
        // combine emits its first pair only after both flows have emitted at least once.
        combine(
            fragment.playbackStateHolder.isPlaying,
            fragment.playbackStateHolder.currentPlaying
        ) { isPlaying, currentPlaying ->
            isPlaying to currentPlaying
        }.collect { (isPlaying, currentPlaying) ->
            fragment.musicAdapter?.updatePlaybackState(isPlaying, currentPlaying)
            fragment.favoritesAdapter?.updatePlaybackState(isPlaying, currentPlaying)
        }
    }
}
