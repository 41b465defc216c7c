/*
 * Signs the user in with a Google ID token from Credential Manager and routes the outcome through
 * LoginViewModel. The activity only starts the credential request and acts on what the view model
 * emits: navigation to home or to the new-account screen, error toasts, and web pages for the
 * legal links. The gift offer helper is set up in onCreate and destroyed in onDestroy, tying it to
 * the activity's lifetime. The sign-in button stays disabled while the view model reports loading.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.account.newaccount.NewAccountActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity

/**
 * Signs in with Google and hands the ID token to LoginViewModel. On the first run it also hosts
 * the gift offer sheet (GiftHelper).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LogInActivity : Hilt_LogInActivity() {

    private val viewModel: LoginViewModel by viewModels()
    /**
     * lateinit: assigned in onCreate, and onDestroy relies on that having happened.
     */
    private lateinit var giftHelper: GiftHelperInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_in)

        giftHelper = GiftHelper(this, findViewById<ComposeView>(R.id.gift_offer_compose_view))
        giftHelper.setup()

        val button = findViewById<View>(R.id.buttonContinueWithGoogle)
        button.setOnClickListener { startGoogleSignIn() }
        setupLegalText(findViewById(R.id.legalTextView))

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Disabling the button while loading stops a second tap from starting another
                // sign-in before the first result arrives.
                launch { viewModel.uiState.collect { button.isEnabled = !it.isLoading } }
                viewModel.events.collect { event ->
                    when (event) {
                        is LoginUiEvent.NavigateToHome -> {
                            startActivity(Intent(this@LogInActivity, MainActivity::class.java))
                            finish()
                        }
                        is LoginUiEvent.NavigateToNewAccount -> {
                            // The Google account e-mail travels as the email extra, which the
                            // new-account screen shows in its subtitle.
                            startActivity(
                                Intent(this@LogInActivity, NewAccountActivity::class.java)
                                    .putExtra("email", event.email)
                            )
                            finish()
                        }
                        // A message made of digits is a string resource id.
                        is LoginUiEvent.ShowError -> Toast.makeText(
                            this@LogInActivity,
                            event.message.toIntOrNull()?.let { getString(it) } ?: event.message,
                            Toast.LENGTH_LONG
                        ).show()
                        is LoginUiEvent.OpenWebView -> startActivity(
                            Intent(this@LogInActivity, WebViewActivity::class.java).putExtra("url", event.url)
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks Credential Manager for a Google ID token; no token (cancelled, no account) goes to the
     * view model as null, which reports the failure.
     */
    private fun startGoogleSignIn() {
        // The server client ID sets the audience of the ID token that Google returns.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId(getString(R.string.google_server_client_id))
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build()
        lifecycleScope.launch {
            try {
                val result = CredentialManager.create(this@LogInActivity).getCredential(this@LogInActivity, request)
                // createFrom reads the ID token and the account id, the e-mail, from the
                // credential's data bundle.
                val credential = GoogleIdTokenCredential.createFrom(result.credential.data)
                viewModel.onGoogleSignInResult(credential.idToken, credential.id)
            } catch (e: GetCredentialException) {
                // A failed request sends an empty e-mail along with the null token.
                viewModel.onGoogleSignInResult(null, "")
            }
        }
    }

    /**
     * The terms and privacy words in the legal line open their pages.
     */
    private fun setupLegalText(legalTextView: TextView) {
        val text = SpannableString(legalTextView.text)
        fun link(word: String, onClick: () -> Unit) {
            // Only the first case-insensitive match is linked; a word not found in the text leaves
            // the line without that link.
            val start = text.indexOf(word, ignoreCase = true)
            if (start < 0) return
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        link(getString(R.string.terms)) { viewModel.onTermsClicked() }
        link(getString(R.string.privacy_policy)) { viewModel.onPrivacyPolicyClicked() }
        legalTextView.text = text
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        legalTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        giftHelper.destroy()
    }
}
