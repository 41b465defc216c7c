/*
 * Updates the user's email consent by passing the flag to the AccountRepository and returning its
 * Result, adding no checks.
 */
package ringtone.maker.mp3.audio.domain.usecase.user

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.AccountRepository

class UpdateUserSettingsUseCase @Inject constructor(
    private val repository: AccountRepository
) {
    suspend operator fun invoke(emailConsent: Boolean): Result<Unit> {
        return repository.updateUserSettings(emailConsent)
    }
}
