/*
 * Tests LogInActivity against RingtoneServer, started before each test on the app's configured
 * port and secret and stopped after it. The Google test first runs with no device account, which
 * shows an error toast. It then adds a Google account to the shadow AccountManager, which stores
 * the user and opens the new-account screen. A second sign-in goes home. The gift test finds the
 * offer sheet inside a dialog by walking Compose semantics and clicks Claim while
 * BillingClient.testStore answers billing. It then checks that a later start keeps the offer
 * hidden.
 */
package ringtone.maker.mp3.audio.ui.features.account.login

import android.accounts.Account
import android.accounts.AccountManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.local.UserLocalDataSource
import ringtone.maker.mp3.audio.ui.features.account.newaccount.NewAccountActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.startServer
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.waitFor
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
class LogInActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = startServer(app)

    @After
    fun stop() = RingtoneServer.stop()

    /**
     * Builds a fresh screen and clicks Continue with Google; the caller waits for the outcome.
     */
    private fun signIn(): LogInActivity = Robolectric.buildActivity(LogInActivity::class.java).setup().get().also {
        it.findViewById<View>(R.id.buttonContinueWithGoogle).performClick()
    }

    /** Google sign-in through the stand-in, to the new-account screen first and home after; no account shows the error. */
    @Test
    fun googleSignInStoresTheUserAndGoesToNewAccountThenHome() {
        val failed = signIn()
        // The toast comes after the sign-in attempt has run, so the test waits for it.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.google_sign_in_failed_please_try_again), ShadowToast.getTextOfLatestToast())
        // A failed sign-in must not start any activity.
        assertTrue(failed.startedIntents().isEmpty())

        // With an account of type "com.google" on the device, the next sign-in can complete.
        shadowOf(AccountManager.get(app)).addAccount(Account("ann@example.com", "com.google"))
        val first = signIn()
        waitFor("the new-account screen") { first.isFinishing }
        val next = first.startedIntents().last()
        assertEquals(NewAccountActivity::class.java.name, next.component!!.className)
        assertEquals("ann@example.com", next.getStringExtra("email"))
        // The user is stored locally and on the server.
        assertEquals("ann@example.com", UserLocalDataSource(app).getUser()!!.email)
        assertTrue(RingtoneServer.hasUser("ann@example.com"))

        // The same account signing in a second time goes to MainActivity rather than to the
        // new-account screen.
        val again = signIn()
        waitFor("home") { again.isFinishing }
        assertEquals(MainActivity::class.java.name, again.startedIntents().last().component!!.className)
    }

    /** On the first run the gift offer shows with its price from billing and Claim asks billing for it; later runs don't. */
    @Test
    fun giftOfferShowsOnTheFirstRunOnly() {
        val first = Robolectric.buildActivity(LogInActivity::class.java).setup().get()
        val gift = first.findViewById<ComposeView>(R.id.gift_offer_compose_view)
        // The offer becomes visible only after it has loaded, so the test waits for it.
        waitFor("the gift") { gift.visibility == View.VISIBLE }
        var asked: String? = null
        // The test store records the product id it is asked to buy.
        BillingClient.testStore = BillingClient.TestStore { details, _ -> asked = details.productId; false }
        // finally resets testStore even if the click or the wait fails, so later tests see no test
        // store.
        try {
            // The sheet lives in a dialog's window, outside the activity's views, so Compose roots
            // are gathered from the dialog's decor view and flattened into their unmerged
            // semantics nodes.
            val sheet = composeRoots(ShadowDialog.getLatestDialog().window!!.decorView)
                .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            // In the unmerged tree the "Claim" text may sit in a child node, so each clickable
            // node's subtree, itself included, is searched. The first match's OnClick action is
            // invoked directly.
            sheet.first { node ->
                node.config.contains(SemanticsActions.OnClick) &&
                    nodes(node).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Claim" } == true }
            }.config[SemanticsActions.OnClick].action!!()
            waitFor("the purchase") { asked != null }
        } finally {
            BillingClient.testStore = null
        }
        // Claim must request this product.
        assertEquals("new_3_month_subscription", asked)
        assertEquals(View.GONE, gift.visibility)
        // After the claim the offer is hidden and the preparing toast is shown.
        assertEquals(app.getString(R.string.preparing_your_offer), ShadowToast.getTextOfLatestToast())
        val later = Robolectric.buildActivity(LogInActivity::class.java).setup().get()
        // A condition that always holds runs the looper for one 20 ms step, which lets the new
        // screen's startup work run before its visibility is checked.
        waitFor("billing") { true }
        assertEquals(View.GONE, later.findViewById<View>(R.id.gift_offer_compose_view).visibility)
    }

    /**
     * Depth-first: the view itself if it is a ViewRootForTest, then the roots found under each
     * child, in child order.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> =
        listOfNotNull(view as? ViewRootForTest) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The node followed by all its descendants, in pre-order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
