/*
 * Confirms a newly registered account: it shows the e-mail passed in the email extra, sends the
 * registration analytics event once, and hands the promotional consent checkbox's value to
 * NewAccountViewModel when continue is tapped. The view model answers with a navigation event that
 * opens the account screen and closes this one.
 */
package ringtone.maker.mp3.audio.ui.features.account.newaccount

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.utils.Analytics
import ringtone.maker.mp3.audio.ui.features.account.AccountActivity

/**
 * Shown once after a new user signs in: asks for the promotional e-mail consent, then opens the
 * account screen.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class NewAccountActivity : Hilt_NewAccountActivity() {

    private val viewModel: NewAccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_account)
        // Sent only on a fresh start; after a configuration change savedInstanceState is non-null,
        // so recreating the screen does not count the registration twice.
        if (savedInstanceState == null) Analytics.sendRegistrationEvent(this)

        // Without the extra, the subtitle keeps the layout's own text.
        intent.getStringExtra("email")?.let {
            findViewById<TextView>(R.id.subtitleTextView).text = getString(R.string.you_will_be_logged_as) + " " + it
        }
        val promoCheckBox = findViewById<CheckBox>(R.id.promoCheckBox)
        val buttonGoHome = findViewById<android.view.View>(R.id.buttonGoHome)
        // The checkbox is read at click time, so the view model gets its state at the moment of
        // the tap.
        buttonGoHome.setOnClickListener { viewModel.onContinueClicked(promoCheckBox.isChecked) }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Disabled while the view model reports loading, which blocks repeated taps during
                // the request.
                launch { viewModel.uiState.collect { buttonGoHome.isEnabled = !it.isLoading } }
                viewModel.events.collect { event ->
                    when (event) {
                        NewAccountUiEvent.NavigateToAccount -> {
                            startActivity(Intent(this@NewAccountActivity, AccountActivity::class.java))
                            finish()
                        }
                    }
                }
            }
        }
    }
}
