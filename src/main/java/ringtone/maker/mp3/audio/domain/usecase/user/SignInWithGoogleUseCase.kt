/*
 * Signs in with a Google ID token by passing it unchanged to the AccountRepository and returning
 * that call's Result of AuthResult.
 */
package ringtone.maker.mp3.audio.domain.usecase.user

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.model.AuthResult
import ringtone.maker.mp3.audio.domain.repository.AccountRepository

class SignInWithGoogleUseCase @Inject constructor(
    private val repository: AccountRepository
) {
    suspend operator fun invoke(idToken: String): Result<AuthResult> = 
        repository.signInWithGoogle(idToken)
}
