package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation for the mapped [Pair] of ([HomeUiState.isLoading],
 * [HomeUiState.isLoadingMore]) values.
 */
public class LoadingStateMapCollector(
    private val collector: FlowCollector<Pair<Boolean, Boolean>>,
) : FlowCollector<HomeUiState> {

    override suspend fun emit(value: HomeUiState) {
        // Order is (isLoading, isLoadingMore); LoadingStateCollector destructures by position, so
        // swapping them swaps the indicators.
        val loadingState = Pair(value.isLoading, value.isLoadingMore)
        collector.emit(loadingState)
    }
}
