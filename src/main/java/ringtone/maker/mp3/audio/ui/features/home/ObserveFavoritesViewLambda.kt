package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Lambda wrapper that collects changes to the [HomeUiState.isFavoritesViewActive] and
 * [HomeUiState.isTopCategorySelected] states triggered by a [HomeFragment].
 */
internal class ObserveFavoritesViewLambda(private val fragment: HomeFragment) {

  suspend fun invoke(scope: CoroutineScope) {
    val mapFlow = FavoritesStateMapFlow(fragment.viewModel.uiState)
    // Pairs compare both booleans, so updates pass only when either flag changes, not on other
    // state fields.
    val distinctFlow = mapFlow.distinctUntilChanged()
    distinctFlow.collect(FavoritesViewCollector(fragment))
  }
}
