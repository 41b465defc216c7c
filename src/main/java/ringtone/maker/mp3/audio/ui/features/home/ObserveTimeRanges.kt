package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Suppress("KotlinConstantConditions")
internal class ObserveTimeRanges(private val fragment: HomeFragment) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Follows the view model's UI state and submits each changed list of time ranges to the
     * fragment's time-range adapter.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Unit =
        fragment.viewModel.uiState
            .map { it.timeRanges }
            .distinctUntilChanged()
            .collect { fragment.timeRangeAdapter?.submitList(it) }
}
