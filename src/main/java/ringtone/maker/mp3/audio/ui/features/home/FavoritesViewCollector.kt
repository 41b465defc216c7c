/*
 * Applies each favorites/top-category pair to the fragment's favorites view and time-range list.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation for [HomeFragment]'s favorites view and time range list.
 */
internal class FavoritesViewCollector(private val fragment: HomeFragment) :
  FlowCollector<Pair<Boolean, Boolean>> {

  override suspend fun emit(value: Pair<Boolean, Boolean>) {
    val (isFavoritesActive, isTopCategorySelected) = value

    // Emptiness comes from the view model's current state, not from the pair.
    fragment.updateFavoritesViewVisibility(
      isFavoritesActive,
      fragment.viewModel.uiState.value.favorites.isEmpty(),
    )

    // Only the pair (false, true) shows the list.
    fragment.binding.recyclerTimeRange.visibility =
      if (isTopCategorySelected && !isFavoritesActive) View.VISIBLE else View.GONE
  }
}
