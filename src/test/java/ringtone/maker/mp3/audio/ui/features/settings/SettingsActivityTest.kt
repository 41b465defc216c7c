/*
 * Walks every row of the settings screen under Robolectric and checks where each one leads. The
 * local click helper presses a row and waits until it has started an activity or shown a dialog
 * (Support needs neither). It then returns all intents started so far, and callers pick the one
 * they need. Rows are visited in a fixed order because later checks read the newest dialog and the
 * last intent. Account is pressed before and after a sign-in through a ServerGraph, to see it
 * switch from login to the account screen.
 */
package ringtone.maker.mp3.audio.ui.features.settings

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.ServerGraph
import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase
import ringtone.maker.mp3.audio.ui.features.account.AccountActivity
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.features.webview.WebViewActivity
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar
import ringtone.maker.mp3.audio.ui.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Version and build, web pages, support address, rate us, premium, and account or login. */
    @Test
    fun settingsRowsGoWhereTheyShould() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun click(id: Int): List<Intent> {
            settings.findViewById<View>(id).performClick()
            var started = emptyList<Intent>()
            // Support counts as done at once because its effect is a clipboard entry, not a
            // started activity; the clipboard wait below checks it.
            waitFor("the row's action") { settings.startedIntents().also { started = it }.isNotEmpty() || ShadowDialog.getLatestDialog()?.isShowing == true || id == R.id.Support }
            return started
        }
        waitFor("the version") { settings.findViewById<TextView>(R.id.version_text).text.isNotEmpty() }
        assertEquals("2.27", settings.findViewById<TextView>(R.id.version_text).text.toString())
        assertEquals("56", settings.findViewById<TextView>(R.id.build_text).text.toString())

        // The list holds every intent started so far, so single picks out the WebView one and last
        // takes the newest.
        assertEquals("https://vendor.example/privacy-policy/", click(R.id.PrivacyPolicy).single { it.component?.className == WebViewActivity::class.java.name }.getStringExtra("url"))
        assertEquals("https://vendor.example/terms-conditions/", click(R.id.TermsUse).last().getStringExtra("url"))
        click(R.id.Support)
        waitFor("the clipboard") { app.getSystemService(ClipboardManager::class.java).primaryClip != null }
        assertEquals("support@vendor.example", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        click(R.id.RateUs)
        val rate = ShadowDialog.getLatestDialog()
        // Two stars submit without starting any market intent.
        rate.findViewById<ScaleRatingBar>(R.id.scaleRatingBar).rating = 2f
        rate.findViewById<View>(R.id.Submit).performClick()
        assertTrue(settings.startedIntents().none { it.data?.scheme == "market" })
        click(R.id.RateUs)
        ShadowDialog.getLatestDialog().let {
            it.findViewById<ScaleRatingBar>(R.id.scaleRatingBar).rating = 5f
            it.findViewById<View>(R.id.Submit).performClick()
        }
        // Five stars lead to a market intent.
        waitFor("the store") { settings.startedIntents().any { it.data?.scheme == "market" } }

        assertEquals(BuyActivity::class.java.name, click(R.id.Premium).last().component!!.className)
        assertEquals(LogInActivity::class.java.name, click(R.id.Account).last().component!!.className)
        // The sign-in runs on its own ServerGraph, which is stopped in finally even if the sign-in
        // throws.
        val graph = ServerGraph(app)
        try {
            runBlocking { SignInWithGoogleUseCase(graph.account)("stub-id-token:ann@example.com").getOrThrow() }
        } finally {
            graph.stop()
        }
        // Once signed in, the same row opens the account screen.
        assertEquals(AccountActivity::class.java.name, click(R.id.Account).last().component!!.className)
    }
}
