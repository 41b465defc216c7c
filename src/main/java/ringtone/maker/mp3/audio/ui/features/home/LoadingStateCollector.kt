/*
 * Shows or hides the fragment's loading indicator and pagination progress bar from each
 * (isLoading, isLoadingMore) pair.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation for [HomeFragment]'s loading indicator and pagination progress bar.
 */
internal class LoadingStateCollector(private val fragment: HomeFragment) :
  FlowCollector<Pair<Boolean, Boolean>> {

  override suspend fun emit(value: Pair<Boolean, Boolean>) {
    val (isLoading, isLoadingMore) = value

    fragment.binding.loading.visibility =
      if (isLoading) View.VISIBLE else View.GONE

    // Each bar is set on its own, so both can show at once; GONE frees their layout space.
    fragment.binding.paginationProgressBar.visibility =
      if (!isLoadingMore) View.GONE else View.VISIBLE
  }
}
