/*
 * Exercises the account screens against RingtoneServer through a ServerGraph, which supplies the
 * account use case and the local user store and is stopped after every test. signIn completes a
 * Google sign-in with a test token, so the user exists both locally and on the server before any
 * screen opens. One test checks that the new-account screen sends e-mail consent and opens
 * AccountActivity. The other signs out, keeping the server user, then signs in again and deletes
 * the account, which removes the user from both sides.
 */
package ringtone.maker.mp3.audio.ui.features.account

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import ringtone.maker.mp3.audio.ui.features.account.newaccount.NewAccountActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.waitFor
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val graph = ServerGraph(app)

    @After
    fun stop() = graph.stop()

    /**
     * runBlocking because the use case suspends. getOrThrow fails the test on an error result
     * instead of going on signed out.
     */
    private fun signIn() = runBlocking { SignInWithGoogleUseCase(graph.account)("stub-id-token:ann@example.com").getOrThrow() }

    /** The new-account screen sends the e-mail consent and opens the account screen. */
    @Test
    fun newAccountSendsTheConsentAndOpensTheAccount() {
        signIn()
        val screen = Robolectric.buildActivity(NewAccountActivity::class.java, Intent(app, NewAccountActivity::class.java).putExtra("email", "ann@example.com")).setup().get()
        // Ticking the promo box is the consent that must reach the server as true.
        screen.findViewById<CheckBox>(R.id.promoCheckBox).isChecked = true
        screen.findViewById<View>(R.id.buttonGoHome).performClick()
        waitFor("the account screen") { screen.isFinishing }
        // startedIntents drains every started intent; the last one must be the account screen.
        assertEquals(AccountActivity::class.java.name, screen.startedIntents().last().component!!.className)
        assertEquals(true, RingtoneServer.emailConsent("ann@example.com"))
    }

    /** The account shows the e-mail; sign out and delete clear the user and go home. */
    @Test
    fun accountSignsOutAndDeletes() {
        signIn()
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // The e-mail is filled in asynchronously, so the test waits for the exact text.
        waitFor("the e-mail") { account.findViewById<TextView>(R.id.emailTextView).text.toString() == "ann@example.com" }
        account.findViewById<View>(R.id.buttonSignOut).performClick()
        waitFor("home") { account.isFinishing }
        assertEquals(MainActivity::class.java.name, account.startedIntents().last().component!!.className)
        assertNull(graph.userLocalDataSource.getUser())
        // Signing out clears only the device: the server still knows the user.
        assertTrue(RingtoneServer.hasUser("ann@example.com"))

        // Signing out removed the local user, so sign in again before deleting.
        signIn()
        val again = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // Deleting asks for confirmation, and its positive button confirms.
        again.findViewById<View>(R.id.buttonDeleteAccount).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("home") { again.isFinishing }
        assertNull(graph.userLocalDataSource.getUser())
        // Unlike sign-out, deletion also removes the user on the server.
        assertFalse(RingtoneServer.hasUser("ann@example.com"))
    }
}
