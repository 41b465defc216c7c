package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Flow] of [HomeUiState] to a [Flow] of error strings.
 */
public class ErrorStateMapFlow(
  private val flow: Flow<HomeUiState>,
) : Flow<String?> {

  override suspend fun collect(collector: FlowCollector<String?>) {
    // Each collect call subscribes to the source again through a fresh mapping collector.
    flow.collect(ErrorStateMapCollector(collector))
  }
}
