/*
 * Drives the user use cases against the in-process RingtoneServer through ServerGraph's
 * repositories. Each test checks both the server's state (users, sessions, email consent) and the
 * user stored locally. JUnit creates a new instance for each test method, so each test gets a
 * fresh graph and server, and @After stops that server. Sign-in passes ID tokens of the form
 * stub-id-token: followed by an email, and the assertions expect an account with that email.
 */
package ringtone.maker.mp3.audio.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ringtone.maker.mp3.audio.data.ServerGraph
import ringtone.maker.mp3.audio.domain.usecase.user.DeleteAccountUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.SignOutUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.UpdateUserSettingsUseCase
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private val graph = ServerGraph(RuntimeEnvironment.getApplication())
    private val signIn = SignInWithGoogleUseCase(graph.account)
    private val loggedInUser = GetLoggedInUserUseCase(graph.account)

    @After
    fun stopServer() = graph.stop()

    @Test
    fun signInCreatesTheAccountOnceAndKeepsTheSession() = runBlocking {
        // The first sign-in for an email creates the account on the server and stores the user
        // locally.
        val first = signIn(ANN).getOrThrow()
        assertTrue(first.isNewUser)
        assertEquals("ann@example.com", first.user.email)
        assertTrue(RingtoneServer.hasUser("ann@example.com"))
        assertEquals("ann@example.com", loggedInUser()?.email)

        // A repeat sign-in with the same token finds the existing account, so isNewUser is false.
        assertFalse(signIn(ANN).getOrThrow().isNewUser)
    }

    @Test
    fun emailConsentIsStoredOnTheServer() = runBlocking {
        signIn(ANN).getOrThrow()

        // Passing true sets email consent, which must reach the server and not only local
        // settings.
        UpdateUserSettingsUseCase(graph.account)(true).getOrThrow()
        assertEquals(true, RingtoneServer.emailConsent("ann@example.com"))
    }

    @Test
    fun signOutEndsTheSessionAndDeleteRemovesTheAccount() = runBlocking {
        signIn(ANN).getOrThrow()
        SignOutUseCase(graph.account)().getOrThrow()
        // Sign-out has to end the server session as well as clear the local user.
        assertEquals(0, RingtoneServer.sessionCount("ann@example.com"))
        assertNull(loggedInUser())

        signIn(ANN).getOrThrow()
        DeleteAccountUseCase(graph.account)().getOrThrow()
        assertFalse(RingtoneServer.hasUser("ann@example.com"))
        assertNull(loggedInUser())
    }

    @Test
    fun refusedDeleteKeepsTheLocalUserAndRefusedSignOutClearsIt() = runBlocking {
        // Plants a signed-in user whose token the server rejects, so both remote calls below fail.
        graph.userLocalDataSource.saveUser("ann@example.com", "not-a-token")

        // On failure the two use cases differ: delete leaves the local user, while sign-out clears
        // it anyway.
        assertTrue(DeleteAccountUseCase(graph.account)().isFailure)
        assertEquals("ann@example.com", loggedInUser()?.email)
        assertTrue(SignOutUseCase(graph.account)().isFailure)
        assertNull(loggedInUser())
    }

    private companion object {
        const val ANN = "stub-id-token:ann@example.com"
    }
}
