/*
 * Carries out account actions by calling the auth and user web services and keeping the locally
 * stored user in step with them. A Google sign-in saves email, token and id locally before it
 * returns a domain AuthResult, and deleting the account clears that record. Each operation except
 * getUser catches exceptions and returns them as Result.failure instead of throwing.
 */
package ringtone.maker.mp3.audio.data.repository

import javax.inject.Inject
import ringtone.maker.mp3.audio.data.local.UserLocalDataSource
import ringtone.maker.mp3.audio.data.remote.AuthApiService
import ringtone.maker.mp3.audio.data.remote.UserApiService
import ringtone.maker.mp3.audio.data.remote.UserSettingsUpdateRequest
import ringtone.maker.mp3.audio.domain.model.AuthResult
import ringtone.maker.mp3.audio.domain.model.User
import ringtone.maker.mp3.audio.domain.repository.AccountRepository

class AccountRepositoryImpl @Inject constructor(
    private val userApi: UserApiService,
    private val authApi: AuthApiService,
    private val localDataSource: UserLocalDataSource
) : AccountRepository {

    /**
     * Reads only the locally saved user, with no network call.
     */
    override suspend fun getUser() = localDataSource.getUser()

    // The local session is cleared even when the server logout fails.
    override suspend fun signOut(): Result<Unit> = try {
        authApi.logout()
        localDataSource.clearUser()
        Result.success(Unit)
    } catch (e: Exception) {
        localDataSource.clearUser()
        Result.failure(e)
    }

    override suspend fun deleteAccount(): Result<Unit> = try {
        // The local user is cleared only after this call returns; if it throws, the stored session
        // stays in place.
        userApi.deleteAccount()
        localDataSource.clearUser()
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun signInWithGoogle(idToken: String): Result<AuthResult> {
        return try {
            val response = authApi.signInWithGoogle(idToken)
            // A reply flagged as success but with null data counts as a failure, and the null
            // check lets the lines below read data without safe calls.
            if (response.success && response.data != null) {
                localDataSource.saveUser(
                    email = response.data.user.email,
                    token = response.data.token,
                    userId = response.data.user.id
                )
                Result.success(
                    AuthResult(
                        user = User(
                            id = response.data.user.id,
                            name = response.data.user.name,
                            email = response.data.user.email
                        ),
                        isNewUser = response.data.user.isNewUser
                    )
                )
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun updateUserSettings(emailConsent: Boolean): Result<Unit> {
        return try {
            val response = userApi.updateUserSettings(
                UserSettingsUpdateRequest(emailConsent = emailConsent)
            )
            // Both a 2xx status and a body flag of true are required; a 2xx reply with a missing
            // body or a false flag falls to the else branch.
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(Unit)
            } else {
                // For a 2xx reply with a false flag, Retrofit gives no error body, so the fixed
                // text is used.
                val errorMessage = response.errorBody()?.string()
                    ?: "Failed to update user settings"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
