/*
 * Shows the account e-mail from the view model's state and turns the view model's one-time events
 * into navigation. The buttons only call the view model; leaving the screen waits for an event, so
 * the view model decides between going back and restarting at the home screen. Account deletion is
 * confirmed in a dialog before the view model is called.
 */
package ringtone.maker.mp3.audio.ui.features.account

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.main.MainActivity

/**
 * Shows the signed-in e-mail; sign out and delete account go where AccountViewModel says.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AccountActivity : Hilt_AccountActivity() {

    private val viewModel: AccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        val emailTextView = findViewById<TextView>(R.id.emailTextView)
        findViewById<android.view.View>(R.id.backButton).setOnClickListener { viewModel.onBackClicked() }
        findViewById<android.view.View>(R.id.buttonSignOut).setOnClickListener { viewModel.signOut() }
        findViewById<android.view.View>(R.id.buttonDeleteAccount).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.are_you_sure_you_want_to_delete_your_account)
                .setMessage(R.string.delete_account_message)
                .setPositiveButton(R.string.delete) { _, _ -> viewModel.deleteAccount() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // Collection runs only while the screen is started and starts again when it returns, so no
        // event is handled while the activity is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Launched as a child so the state collector does not block the event collection
                // that follows.
                launch { viewModel.uiState.collect { emailTextView.text = it.email } }
                viewModel.events.collect { event ->
                    when (event) {
                        AccountUiEvent.NavigateToBack -> finish()
                        AccountUiEvent.NavigateToHome -> {
                            // CLEAR_TOP drops any screens above an existing home screen in the
                            // task, so back from home does not return to the account screens after
                            // sign-out or deletion.
                            startActivity(
                                Intent(this@AccountActivity, MainActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }
}
