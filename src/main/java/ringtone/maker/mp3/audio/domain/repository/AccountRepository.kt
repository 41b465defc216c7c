/*
 * Declares account operations for Google sign-in by ID token, email consent, user lookup, sign-out
 * and deletion; every call but getUser wraps its outcome in Result.
 */
package ringtone.maker.mp3.audio.domain.repository

import ringtone.maker.mp3.audio.data.local.StoredUser
import ringtone.maker.mp3.audio.domain.model.AuthResult

interface AccountRepository {
    suspend fun signInWithGoogle(idToken: String): Result<AuthResult>
    suspend fun updateUserSettings(emailConsent: Boolean): Result<Unit>
    suspend fun getUser(): StoredUser?
    suspend fun signOut(): Result<Unit>
    suspend fun deleteAccount(): Result<Unit>
}
