/*
 * Suspending function object that follows the UI state's download progress and passes each
 * distinct value to both the music and favorites adapters.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Suppress("KotlinConstantConditions")
internal class ObserveDownloadProgress(private val fragment: HomeFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit =
        fragment.viewModel.uiState
            .map { it.downloadProgress }
            .distinctUntilChanged()
            .collect {
                // Either adapter may be null, and a null one is skipped.
                fragment.musicAdapter?.updateDownloadProgress(it)
                fragment.favoritesAdapter?.updateDownloadProgress(it)
            }
}
