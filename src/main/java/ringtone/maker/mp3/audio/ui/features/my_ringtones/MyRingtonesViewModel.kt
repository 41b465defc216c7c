/*
 * Lists the .mp3 files in the MyRingtones folder under the app's external Downloads directory,
 * newest first, each with a formatted length. A scan runs on the IO dispatcher, and its result
 * replaces the ringtone list in one state flow that the screen observes. Play, install and edit
 * taps are not handled here; they become one-shot events for the UI. Deleting removes the file and
 * then rescans the folder.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MyRingtonesViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(MyRingtonesUiState())
    val uiState: StateFlow<MyRingtonesUiState> = _uiState.asStateFlow()

    /**
     * Events go through a channel rather than the state, so each is received once and not replayed
     * when the screen collects again.
     */
    private val _eventChannel = Channel<MyRingtonesUiEvent>()
    val events: Flow<MyRingtonesUiEvent> = _eventChannel.receiveAsFlow()

    init {
        // Loading starts at construction, so the first collector of uiState already sees the
        // loading flag or the list.
        loadMyRingtones()
    }

    fun loadMyRingtones() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val folderList = fetchRingtonesFromStorage()

            _uiState.update {
                it.copy(isLoading = false, ringtones = folderList)
            }
        }
    }

    private suspend fun fetchRingtonesFromStorage(): List<MyRingtone> = withContext(Dispatchers.IO) {
        val folderPath = "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/MyRingtones"
        val folder = File(folderPath)
        // A missing folder makes listFiles return null, which yields an empty list; the suffix
        // check is case-sensitive.
        val files = folder.listFiles()?.filter { it.name.endsWith(".mp3") } ?: return@withContext emptyList()

        files.mapNotNull { file ->
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing or non-numeric duration falls back to 0, which formats as "00:00".
                val durationMillis = durationStr?.toLongOrNull() ?: 0

                MyRingtone(
                    name = file.name.removeSuffix(".mp3"),
                    path = file.absolutePath,
                    duration = formatDuration(durationMillis),
                    file = file // SAVE THE FILE OBJECT HERE
                )
            } catch (e: Exception) {
                // Files the retriever cannot read are dropped from the list instead of failing the
                // whole scan.
                null
            } finally {
                // Each file gets its own retriever, released here on both the success and the
                // failure path.
                retriever.release()
            }
        }.sortedByDescending { it.file.lastModified() }
    }

    private fun formatDuration(millis: Long): String {
        if (millis == 0L) return "00:00"
        val seconds = (millis / 1000) % 60
        // Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3700000 ms gives
        // "61:40".
        val minutes = (millis / 1000) / 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    // Actions
    fun onPlayClick(ringtone: MyRingtone) {
        viewModelScope.launch {
            // Send file directly to UI
            _eventChannel.send(MyRingtonesUiEvent.PlayAudio(ringtone.file, ringtone.name))
        }
    }

    fun onInstallClick(ringtone: MyRingtone) {
        viewModelScope.launch {
            _eventChannel.send(MyRingtonesUiEvent.ShowInstallDialog(ringtone))
        }
    }

    // Edit Logic
    fun onEditClick(ringtone: MyRingtone) {
        viewModelScope.launch {
            // Navigate to Editor using the EXISTING file path
            _eventChannel.send(MyRingtonesUiEvent.NavigateToEditor(ringtone.path))
        }
    }


    fun onDeleteClick(ringtone: MyRingtone) {
        viewModelScope.launch(Dispatchers.IO) { // Run IO on background thread
            ringtone.file.delete()
            // The list is rebuilt from disk whether or not the delete succeeded.
            val updatedList = fetchRingtonesFromStorage()
            _uiState.update { it.copy(ringtones = updatedList) }
        }
    }
}
