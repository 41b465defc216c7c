/*
 * Feeds the favorites list from the home screen's UI state into the favorites adapter.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeFragment.observeFavorites() {
    // Only a changed favorites list reaches submitList; other state updates are ignored.
    viewModel.uiState
        .map { it.favorites }
        .distinctUntilChanged()
        .collect { favoriteList -> favoritesAdapter?.submitList(favoriteList) }
}
