/*
 * Immutable snapshot of the home screen's state: loading and paging flags, an error message,
 * categories, songs and favorites, the current selection, download percentages keyed by string and
 * time-range filters, with defaults describing a first load in progress.
 */
package ringtone.maker.mp3.audio.ui.features.home

import java.io.File
import ringtone.maker.mp3.audio.domain.model.Category
import ringtone.maker.mp3.audio.domain.model.Song

data class HomeUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val songs: List<Song> = emptyList(),
    val favorites: List<Song> = emptyList(),
    val currentCategoryName: String = "",
    val isFavoritesViewActive: Boolean = false,
    val lastSelectedRingtone: Song? = null,
    val lastSelectedFile: File? = null,
    val currentPage: Int = 1,
    val canLoadMore: Boolean = true,
    val downloadProgress: Map<String, Int> = emptyMap(),
    val isTopCategorySelected: Boolean = false,
    val timeRanges: List<Category> = emptyList(),
    val selectedTimeRange: String? = null
)
