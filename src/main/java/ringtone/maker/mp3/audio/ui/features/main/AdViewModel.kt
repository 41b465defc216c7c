/*
 * Turns ad calls into events on two shared flows: one to show an ad and one to prompt for it.
 * Neither flow replays or buffers, so each emit waits until every current collector takes the
 * event. An event sent while nothing collects is dropped.
 */
package ringtone.maker.mp3.audio.ui.features.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdViewModel @Inject constructor() : ViewModel() {

    private val _showAdEvent = MutableSharedFlow<AdRequest>()
    val showAdEvent: SharedFlow<AdRequest> = _showAdEvent.asSharedFlow()

    private val _showAdPromptEvent = MutableSharedFlow<AdRequest>()
    val showAdPromptEvent: SharedFlow<AdRequest> = _showAdPromptEvent.asSharedFlow()

    fun showAd(file: File, ringtoneName: String, duration: String) {
        // Launching in viewModelScope lets this non-suspending call wait on slow collectors;
        // clearing the ViewModel cancels the launch.
        viewModelScope.launch {
            _showAdEvent.emit(AdRequest(file, ringtoneName, duration))
        }
    }

    fun requestAdPrompt(file: File, ringtoneName: String, duration: String) {
        viewModelScope.launch {
            _showAdPromptEvent.emit(AdRequest(file, ringtoneName, duration))
        }
    }
}
