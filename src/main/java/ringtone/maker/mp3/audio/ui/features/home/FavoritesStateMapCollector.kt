/*
 * Reduces each home UI state to a pair of its favorites-view and top-category flags and forwards
 * it downstream.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation for the mapped [Pair] of ([HomeUiState.isFavoritesViewActive],
 * [HomeUiState.isTopCategorySelected]) values.
 */
public class FavoritesStateMapCollector(
  private val collector: FlowCollector<Pair<Boolean, Boolean>>,
) : FlowCollector<HomeUiState> {

  override suspend fun emit(value: HomeUiState) {
    // Order matters: FavoritesViewCollector destructures the favorites flag first.
    val favoriteState = Pair(value.isFavoritesViewActive, value.isTopCategorySelected)
    collector.emit(favoriteState)
  }
}
