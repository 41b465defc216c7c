/*
 * Collects the home view model's UI state reduced to (isLoading, isLoadingMore) pairs. Consecutive
 * repeats are dropped, and each distinct change goes to LoadingStateCollector for the fragment.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class LoadingStateObserver(private val fragment: HomeFragment) {

    suspend fun observe() {
        fragment.viewModel.uiState
            .mapLoadingState()
            .distinctUntilChanged()
            .collect(LoadingStateCollector(fragment))
    }
}

/**
 * The (isLoading, isLoadingMore) pairs of the home state.
 */
internal fun Flow<HomeUiState>.mapLoadingState(): Flow<Pair<Boolean, Boolean>> = LoadingStateMapFlow(this)
