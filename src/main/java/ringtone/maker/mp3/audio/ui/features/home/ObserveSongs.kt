/*
 * Feeds the songs list from the home screen's UI state into the music adapter.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeFragment.observeSongs() {
    // Repeated lists are filtered first; while musicAdapter is null, emissions are dropped.
    viewModel.uiState
        .map { it.songs }
        .distinctUntilChanged()
        .collect { songs -> musicAdapter?.submitList(songs) }
}
