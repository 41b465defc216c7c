/*
 * Turns one-off events from the home view model into side effects: starting playback, showing the
 * set-ringtone dialog or an ad prompt, and opening the login or editor screen. Events are handled
 * one at a time in the collecting coroutine, and any event type not matched below is ignored.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.content.Intent
import android.widget.Toast
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity

internal class UiEventObserver(private val fragment: HomeFragment) {

    suspend fun observe() {
        fragment.viewModel.events.collect { event ->
            when (event) {
                is UiEvent.PlayAudio -> {
                    fragment.audioPlayerManager.playAudio(event.file.path, event.ringtoneName)
                }

                is UiEvent.ShowInstallDialog -> {
                    // Playback is stopped before either the dialog or the ad prompt appears.
                    fragment.audioPlayerManager.stopAudio()
                    // Purchased users go straight to the set-ringtone dialog. Everyone else gets
                    // an ad prompt through adViewModel with the same file, name and duration.
                    if (MainApplication.isPurchased()) {
                        fragment.dialogManager.showSetRingtoneDialog(
                            event.song.name,
                            event.song.duration,
                            event.file
                        )
                    } else {
                        fragment.adViewModel.requestAdPrompt(
                            event.file,
                            event.song.name,
                            event.song.duration
                        )
                    }
                }

                is UiEvent.NavigateToLogin -> {
                    // The analytics event is recorded before the toast is shown and the login
                    // screen opens.
                    MixpanelAnalytics.track("homepage_sign_in")
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.please_sign_in_to_like_ringtones),
                        Toast.LENGTH_SHORT
                    ).show()
                    val intent = Intent(fragment.activity, LogInActivity::class.java)
                    fragment.startActivity(intent)
                }

                is UiEvent.NavigateToEditor -> {
                    val intent =
                        Intent(fragment.activity, RingdroidEditActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    // The local file path is passed under the extra key FileMyMp3Audio, and the
                    // editor reads the path by this exact key.
                    intent.putExtra("FileMyMp3Audio", event.localFilePath)
                    fragment.startActivity(intent)
                }

                else -> {} // Ignore other events
            }
        }
    }
}
