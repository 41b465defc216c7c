/*
 * Fetches the logged-in user by delegating to the injected AccountRepository and returning
 * whatever getUser yields.
 */
package ringtone.maker.mp3.audio.domain.usecase.user

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.AccountRepository

class GetLoggedInUserUseCase @Inject constructor(
    private val repository: AccountRepository
) {
    suspend operator fun invoke() = repository.getUser()
}
