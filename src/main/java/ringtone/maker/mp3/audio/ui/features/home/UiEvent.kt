/*
 * Defines a closed set of one-off events for the UI to handle. Because the class is sealed, a when
 * over UiEvent can cover every case without an else branch.
 */
package ringtone.maker.mp3.audio.ui.features.home

import java.io.File

import ringtone.maker.mp3.audio.domain.model.Song

sealed class UiEvent {
    data class NavigateToEditor(val localFilePath: String) : UiEvent()
    data class ShowError(val message: Int) : UiEvent()
    data class PlayAudio(val file: File,val ringtoneName: String ) : UiEvent()
    data class ShowInstallDialog(val song: Song, val file: File) : UiEvent()
    data object ShowInstallDialogAfterPurchase : UiEvent()
    data object ShowInstallOptions : UiEvent()
    data object NavigateToLogin : UiEvent()

}
