package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Flow] of [HomeUiState] to a [Flow] of ([HomeUiState.isLoading],
 * [HomeUiState.isLoadingMore]) pairs.
 */
public class LoadingStateMapFlow(
    private val flow: Flow<HomeUiState>,
) : Flow<Pair<Boolean, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        // No filtering happens here; every upstream state yields a pair, even when both flags are
        // unchanged.
        flow.collect(LoadingStateMapCollector(collector))
    }
}
