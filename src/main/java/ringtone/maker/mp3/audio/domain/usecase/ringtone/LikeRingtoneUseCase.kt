/*
 * Forwards a like for one ringtone id to the repository, returning its Result<Unit> as is.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class LikeRingtoneUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    suspend operator fun invoke(ringtoneId: Int) = repository.likeRingtone(ringtoneId)
}
