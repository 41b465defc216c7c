package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Flow] of [HomeUiState] to a [Flow] of ([HomeUiState.isFavoritesViewActive],
 * [HomeUiState.isTopCategorySelected]) pairs.
 */
public class FavoritesStateMapFlow(
  private val flow: Flow<HomeUiState>,
) : Flow<Pair<Boolean, Boolean>> {

  override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
    // Each collection wraps its own downstream collector, so every collector receives a separate
    // mapped stream.
    flow.collect(FavoritesStateMapCollector(collector))
  }
}
