/*
 * Suspending function object that follows the view model's UI state and hands each new list of
 * time ranges to the fragment's time-range adapter.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Suppress("KotlinConstantConditions")
internal class ObserveAdapterData4(private val fragment: HomeFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit =
        fragment.viewModel.uiState
            .map { it.timeRanges }
            .distinctUntilChanged()
            .collect { fragment.timeRangeAdapter?.submitList(it) }
}
