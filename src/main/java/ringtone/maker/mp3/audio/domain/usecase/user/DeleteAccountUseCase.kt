/*
 * Deletes the current account by passing the call to the injected AccountRepository and returning
 * its Result.
 */
package ringtone.maker.mp3.audio.domain.usecase.user

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.AccountRepository

class DeleteAccountUseCase @Inject constructor(
    private val repository: AccountRepository
) {
    suspend operator fun invoke(): Result<Unit> = repository.deleteAccount()
}
