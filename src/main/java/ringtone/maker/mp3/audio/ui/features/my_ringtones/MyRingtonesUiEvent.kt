/*
 * One-time actions the ViewModel emits for the fragment to carry out: play a file, open the
 * install flow, open the editor, or show a message.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

import java.io.File

sealed class MyRingtonesUiEvent {
    data class PlayAudio(val file: File, val ringtoneName: String) : MyRingtonesUiEvent()
    data class ShowInstallDialog(val ringtone: MyRingtone) : MyRingtonesUiEvent()
    data class NavigateToEditor(val filePath: String) : MyRingtonesUiEvent()
    data class ShowError(val message: String) : MyRingtonesUiEvent()
}
