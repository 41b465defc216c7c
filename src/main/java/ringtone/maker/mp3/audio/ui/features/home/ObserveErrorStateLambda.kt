package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Lambda wrapper that collects changes to [HomeUiState.error] triggered by a [HomeFragment].
 */
internal class ObserveErrorStateLambda(private val fragment: HomeFragment) {

  suspend fun invoke(scope: CoroutineScope) {
    val mapFlow = ErrorStateMapFlow(fragment.viewModel.uiState)
    // Without this filter, every unrelated state change would deliver the same error to
    // ErrorStateCollector again.
    val distinctFlow = mapFlow.distinctUntilChanged()
    distinctFlow.collect(ErrorStateCollector(fragment))
  }
}
