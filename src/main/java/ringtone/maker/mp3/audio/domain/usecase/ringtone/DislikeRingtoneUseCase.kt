/*
 * Forwards a dislike for one ringtone id to the repository and returns its Result<Unit> unchanged.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class DislikeRingtoneUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    suspend operator fun invoke(ringtoneId: Int) = repository.dislikeRingtone(ringtoneId)
}
