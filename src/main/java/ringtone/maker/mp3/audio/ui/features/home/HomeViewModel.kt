/*
 * Holds the home screen's state and drives it from ringtone use cases. Loading the categories
 * selects the first one. That fills the song list either from a category or from the popular list
 * for the chosen time range, page by page. Each load cancels the one before it through songsJob.
 * Favorite toggles are applied to the state at once and undone if the like or dislike call fails.
 * Downloads track progress per url in the state. One-off actions such as play, install, edit,
 * login and errors go out as UiEvent values on a channel.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.domain.model.Category
import ringtone.maker.mp3.audio.domain.model.DownloadStatus
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DislikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DownloadRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetCategoriesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetPopularRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.LikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.ManageFavoritesUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase
import ringtone.maker.mp3.audio.ui.MainApplication

/**
 * Every change goes through _uiState.update, so each change is applied to the latest state. The
 * list loaders, the download flows and the favorite toggles all write to the same HomeUiState.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getSongsUseCase: GetRingtonesUseCase,
    private val manageFavoritesUseCase: ManageFavoritesUseCase,
    private val downloadRingtoneUseCase: DownloadRingtoneUseCase,
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase,
    private val likeRingtoneUseCase: LikeRingtoneUseCase,
    private val dislikeRingtoneUseCase: DislikeRingtoneUseCase,
    private val getPopularRingtonesUseCase: GetPopularRingtonesUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * A Channel made with no capacity is a rendezvous channel: send suspends until the screen
     * collects the event. receiveAsFlow hands each event to only one collector, so an event is not
     * replayed to a later subscriber.
     */
    private val _eventChannel = Channel<UiEvent>()
    val events: Flow<UiEvent> = _eventChannel.receiveAsFlow()

    /**
     * Null until the first onActivityResumed. That first call only records the login state and
     * never triggers a refresh.
     */
    private var lastKnownAuthStatus: Boolean? = null

    /**
     * The load that fills the song list. A new load cancels it, so a late reply for an earlier
     * category, range or page never reaches the list.
     */
    private var songsJob: Job? = null

    /**
     * Sets up the time ranges before any load, so selectedTimeRange starts as "day". "All Time"
     * has an empty path, which loadPopularRingtones turns into a null range.
     */
    init {
        val initialTimeRanges = listOf(
            Category(1, "Today", "day", true),
            Category(2, "Weekly", "week", false),
            Category(3, "Monthly", "month", false),
            Category(4, "All Time", "", false)
        )
        _uiState.update { 
            it.copy(
                timeRanges = initialTimeRanges, 
                selectedTimeRange = initialTimeRanges.first().path
            )
        }
        loadInitialData()
    }

    /**
     * Favorites are fetched only when a user is logged in. Categories load in both cases, after
     * the favorites when there are any.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            val currentUser = getLoggedInUserUseCase()
            if (currentUser == null) {
                loadCategories()
                return@launch
            }
            
            val favoriteSongs = manageFavoritesUseCase.getFavorites()
            val markedFavorites = favoriteSongs.map { it.copy(isFavorite = true) }
            _uiState.update { it.copy(favorites = markedFavorites) }
            
            loadCategories()
        }
    }

    /**
     * Compares the login state with the one seen at the last resume. Going from false to true, or
     * back, reloads favorites and page 1 of the current list.
     */
    fun onActivityResumed() {
        viewModelScope.launch {
            val isLoggedIn = getLoggedInUserUseCase() != null
            if (lastKnownAuthStatus != null && lastKnownAuthStatus != isLoggedIn) {
                Log.d("HomeViewModel", "Auth status changed. Forcing refresh.")
                forceRefreshCurrentView()
            }
            lastKnownAuthStatus = isLoggedIn
        }
    }

    /**
     * Reloads favorites first, then page 1 of whichever list is showing. When the TOP category is
     * not selected and no category is marked selected, only the favorites change.
     */
    private fun forceRefreshCurrentView() {
        viewModelScope.launch {
            val favoriteSongs = manageFavoritesUseCase.getFavorites()
            val markedFavorites = favoriteSongs.map { it.copy(isFavorite = true) }
            _uiState.update { it.copy(favorites = markedFavorites) }

            if (_uiState.value.isTopCategorySelected) {
                loadPopularRingtones(_uiState.value.selectedTimeRange, 1)
                return@launch
            }
            val selectedCategory = _uiState.value.categories.firstOrNull { it.isSelected }
            if (selectedCategory != null) {
                loadSongsForCategory(selectedCategory.path, 1)
            }
        }
    }

    /**
     * Marks as selected every range whose path equals the chosen one. Then it restarts popular
     * ringtones from page 1 with that path.
     */
    fun onTimeRangeSelected(timeRange: Category) {
        _uiState.update { currentState ->
            val updatedTimeRanges = currentState.timeRanges.map { it.copy(isSelected = it.path == timeRange.path) }
            currentState.copy(
                timeRanges = updatedTimeRanges,
                selectedTimeRange = timeRange.path
            )
        }
        // Reload popular ringtones with the new time range
        loadPopularRingtones(timeRange.path, 1)
    }

    /**
     * Each success from the categories flow renames any "Popular" category to "TOP". If no
     * category is named "TOP" in any case, it puts a new TOP entry at the front. For example,
     * ["Popular", "Rock"] becomes ["TOP", "Rock"], and ["Rock", "Jazz"] becomes ["TOP", "Rock",
     * "Jazz"]. Each success then selects the first entry, which starts a song load.
     */
    private fun loadCategories() {
        getCategoriesUseCase()
            .onEach { result ->
                result.onSuccess { categories ->
                    val mappedCategories = categories.map { cat ->
                        if (cat.name.equals("Popular", ignoreCase = true)) {
                            cat.copy(name = "TOP")
                        } else {
                            cat
                        }
                    }
                    
                    val finalCategories = if (mappedCategories.none { it.name.equals("TOP", ignoreCase = true) }) {
                        listOf(Category(0, "TOP", "", true)) + mappedCategories
                    } else {
                        mappedCategories
                    }

                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            categories = finalCategories,
                        )
                    }
                    // Automatically load ringtones for the first category
                    finalCategories.firstOrNull()?.let { onCategorySelected(it) }
                }
                // A failure only clears isLoading and stores the message. The category list
                // already in the state is kept.
                result.onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Selection matches by path, so any category sharing the chosen path is marked selected too.
     * The list is cleared and paging goes back to page 1 before the load starts. TOP is recognised
     * by its exact name "TOP".
     */
    fun onCategorySelected(category: Category) {
        _uiState.update { currentState ->
            val updatedCategories = currentState.categories.map {
                it.copy(isSelected = it.path == category.path)
            }
            currentState.copy(
                categories = updatedCategories,
                songs = emptyList(),
                currentCategoryName = category.name,
                currentPage = 1,
                canLoadMore = true,
                isTopCategorySelected = category.name == "TOP"
            )
        }
        
        if (category.name == "TOP") {
            loadPopularRingtones(_uiState.value.selectedTimeRange, 1)
        } else {
            loadSongsForCategory(category.path, 1)
        }
    }

    /**
     * The guard stops a second page request while a load is running or after the source reports no
     * more pages. currentPage only moves forward when a page succeeds. So with currentPage 2 the
     * next request is page 3, and if page 3 fails the next call asks for page 3 again.
     */
    fun loadMoreSongs() {
        val state = _uiState.value
        if (state.isLoading || state.isLoadingMore || !state.canLoadMore) return
        
        val nextPage = state.currentPage + 1
        
        if (state.isTopCategorySelected) {
            loadPopularRingtones(state.selectedTimeRange, nextPage)
        } else {
            val selectedCategory = state.categories.firstOrNull { it.isSelected } ?: return
            loadSongsForCategory(selectedCategory.path, nextPage)
        }
    }

    /**
     * Page 1 clears the list and shows the full loading state. Later pages only set isLoadingMore,
     * so the songs already shown stay on screen.
     */
    private fun loadSongsForCategory(categoryPath: String, page: Int) {
        if (page == 1) {
            _uiState.update { it.copy(isLoading = true, isLoadingMore = false, songs = emptyList()) }
        } else {
            _uiState.update { it.copy(isLoadingMore = true) }
        }

        // Cancelling the previous collection keeps a slow reply for an old category or page from
        // being written into the new list.
        songsJob?.cancel()
        songsJob = getSongsUseCase(categoryPath, page).onEach { result ->
            result.onSuccess { paginatedResult ->
                _uiState.update {
                    // Page 1 replaces the list; any later page is appended. For example, 20 songs
                    // plus a page 2 of 20 gives 40.
                    val combinedSongs = if (page == 1) paginatedResult.songs else it.songs + paginatedResult.songs
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        error = null,
                        songs = combinedSongs,
                        currentPage = page,
                        canLoadMore = paginatedResult.canLoadMore
                    )
                }
            }
            result.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, isLoadingMore = false, error = error.message) }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * When no user is logged in, the only effect is a NavigateToLogin event. Otherwise the song is
     * flipped in the state before the server call, so the screen responds at once.
     */
    fun onToggleFavorite(song: Song) {
        viewModelScope.launch {
            val currentUser = getLoggedInUserUseCase()
            if (currentUser == null) {
                _eventChannel.send(UiEvent.NavigateToLogin)
                return@launch
            }
            
            val isCurrentlyFavorite = song.isFavorite
            // The count moves one step toward the new state and never drops below 0. A favorite
            // with like_count 5 shows 4. A favorite with like_count 0 stays at 0.
            val newCountValue = if (isCurrentlyFavorite) song.like_count - 1 else song.like_count + 1
            val optimisticSong = song.copy(isFavorite = !isCurrentlyFavorite, like_count = newCountValue.coerceAtLeast(0))
            updateSongInState(optimisticSong)

            val apiResult = if (isCurrentlyFavorite) dislikeRingtoneUseCase(song.id) else likeRingtoneUseCase(song.id)
            
            // On failure the untouched original song is written back, which restores both the flag
            // and the count. Then an error event is sent.
            apiResult.onFailure {
                Log.e("HomeViewModel", "API toggle favorite failed: ${it.message}")
                updateSongInState(song)
                _eventChannel.send(UiEvent.ShowError(ringtone.maker.mp3.audio.R.string.could_not_update_favorite_status))
            }
        }
    }

    /**
     * Swaps the song into the song list wherever the id matches. It also keeps favorites in step:
     * a favorite song is added or replaced there, and a non-favorite song is removed.
     */
    private fun updateSongInState(updatedSong: Song) {
        _uiState.update { state ->
            val updatedSongs = state.songs.map { if (it.id == updatedSong.id) updatedSong else it }
            val updatedFavorites = state.favorites.toMutableList().apply {
                val index = indexOfFirst { it.id == updatedSong.id }
                if (updatedSong.isFavorite) {
                    if (index == -1) add(updatedSong) else this[index] = updatedSong
                } else {
                    if (index != -1) removeAt(index)
                }
            }
            state.copy(
                songs = updatedSongs,
                favorites = updatedFavorites
            )
        }
    }

    /**
     * The progress map is keyed by url, so two songs with the same url share one entry and one
     * download. onFinished runs only after the entry is removed, and only for the Finished status.
     */
    private fun handleDownload(song: Song, onFinished: (File) -> Unit) {
        // A song whose url already has a progress entry is not downloaded again. The entry is put
        // at 0 as the download starts and removed on Finished and on Error, so the same song can
        // be requested again afterwards.
        if (_uiState.value.downloadProgress.containsKey(song.url)) return
        _uiState.update { it.copy(downloadProgress = it.downloadProgress + (song.url to 0)) }

        downloadRingtoneUseCase(song).onEach { status ->
            when (status) {
                is DownloadStatus.Progress -> {
                    _uiState.update { currentState ->
                        val newProgress = currentState.downloadProgress.toMutableMap().apply { put(song.url, status.value) }
                        currentState.copy(downloadProgress = newProgress)
                    }
                }
                is DownloadStatus.Finished -> {
                    _uiState.update { currentState ->
                        val newProgress = currentState.downloadProgress.toMutableMap().apply { remove(song.url) }
                        currentState.copy(downloadProgress = newProgress)
                    }
                    onFinished(status.file)
                }
                is DownloadStatus.Error -> {
                    _uiState.update { currentState ->
                        val newProgress = currentState.downloadProgress.toMutableMap().apply { remove(song.url) }
                        currentState.copy(downloadProgress = newProgress)
                    }
                    _eventChannel.send(UiEvent.ShowError(ringtone.maker.mp3.audio.R.string.download_failed))
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * onFinished is not a suspend function while send suspends, so the event is sent from a new
     * coroutine.
     */
    fun onPlayRingtoneClicked(song: Song) {
        handleDownload(song) { file -> viewModelScope.launch { _eventChannel.send(UiEvent.PlayAudio(file, song.name)) } }
    }

    /**
     * The song and file are kept in the state so onPurchaseResult can show the install dialog
     * again after a purchase.
     */
    fun onInstallRingtoneClicked(song: Song) {
        handleDownload(song) { file ->
            _uiState.update { it.copy(lastSelectedRingtone = song, lastSelectedFile = file) }
            viewModelScope.launch { _eventChannel.send(UiEvent.ShowInstallDialog(song, file)) }
        }
    }

    fun onEditRingtoneClicked(ringtone: Song) {
        handleDownload(ringtone) { localFile -> viewModelScope.launch { _eventChannel.send(UiEvent.NavigateToEditor(localFile.absolutePath)) } }
    }

    fun onToggleFavoritesView() {
        _uiState.update { it.copy(isFavoritesViewActive = !it.isFavoritesViewActive) }
    }

    /**
     * Shows the dialog again only for RESULT_OK when MainApplication.isPurchased() also returns
     * true, and only if an earlier install download stored both a song and a file.
     */
    fun onPurchaseResult(resultCode: Int) {
        viewModelScope.launch {
            if (resultCode == android.app.Activity.RESULT_OK && MainApplication.isPurchased()) {
                val currentState = _uiState.value
                val song = currentState.lastSelectedRingtone
                val file = currentState.lastSelectedFile
                if (song != null && file != null) {
                    _eventChannel.send(UiEvent.ShowInstallDialog(song, file))
                }
            }
        }
    }

    /**
     * For a logged-in user each song keeps its own isFavorite flag. Otherwise a song counts as a
     * favorite when its url appears among the stored favorites. Urls are matched, not ids.
     */
    private suspend fun syncWithFavorites(songsToSync: List<Song>): List<Song> {
        val favoriteUrls = manageFavoritesUseCase.getFavorites().map { it.url }.toSet()
        val isLoggedIn = getLoggedInUserUseCase() != null
        
        return songsToSync.map { song ->
            val isFavorite = if (isLoggedIn) song.isFavorite else favoriteUrls.contains(song.url)
            song.copy(isFavorite = isFavorite)
        }
    }

    private fun loadPopularRingtones(range: String?, page: Int) {
        // Both null and an empty path become null. So "All Time" with path "" asks the use case
        // for no range, while "day" is passed through unchanged.
        val validRange = if (range.isNullOrEmpty()) null else range
        if (page == 1) {
            _uiState.update { it.copy(isLoading = true, isLoadingMore = false, songs = emptyList()) }
        } else {
            _uiState.update { it.copy(isLoadingMore = true) }
        }

        // This is the same songsJob the category loader uses, so switching between TOP and a
        // category cancels whichever load was running.
        songsJob?.cancel()
        songsJob = getPopularRingtonesUseCase(validRange, page).onEach { result ->
            result.onSuccess { paginatedResult ->
                _uiState.update {
                    val combinedSongs = if (page == 1) paginatedResult.songs else it.songs + paginatedResult.songs
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        error = null,
                        songs = combinedSongs,
                        currentPage = page,
                        canLoadMore = paginatedResult.canLoadMore
                    )
                }
            }
            result.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, isLoadingMore = false, error = error.message) }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * timeRanges must not be empty, because first() throws NoSuchElementException on an empty
     * list. The isSelected flags are stored exactly as given, even when the first range is not the
     * one marked selected.
     */
    fun setTimeRanges(timeRanges: List<Category>) {
        _uiState.update {
            it.copy(
                timeRanges = timeRanges,
                selectedTimeRange = timeRanges.first().path
            )
        }
    }
}
