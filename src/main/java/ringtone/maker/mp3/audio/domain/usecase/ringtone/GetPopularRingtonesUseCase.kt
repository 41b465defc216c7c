/*
 * Forwards range, including null, and page to the repository's popular-ringtone query and returns
 * its Flow.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class GetPopularRingtonesUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    operator fun invoke(range: String?, page: Int) = repository.getPopularRingtones(range, page)
}
