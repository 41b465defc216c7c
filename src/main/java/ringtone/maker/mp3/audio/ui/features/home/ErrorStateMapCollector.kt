/*
 * Adapts a collector of nullable error strings to accept home UI states, forwarding each state's
 * error, null included.
 */
package ringtone.maker.mp3.audio.ui.features.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation for the mapped [HomeUiState.error] values.
 */
public class ErrorStateMapCollector(
  private val collector: FlowCollector<String?>,
) : FlowCollector<HomeUiState> {

  override suspend fun emit(value: HomeUiState) {
    val error = value.error
    collector.emit(error)
  }
}
