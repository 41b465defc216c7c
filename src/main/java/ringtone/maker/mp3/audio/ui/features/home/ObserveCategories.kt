/*
 * Feeds the categories list from the home screen's UI state into the categories adapter.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeFragment.observeCategories() {
    // Equal lists are filtered out, so changes to other state fields don't resubmit.
    viewModel.uiState
        .map { it.categories }
        .distinctUntilChanged()
        .collect { categories -> categoriesAdapter?.submitList(categories) }
}
