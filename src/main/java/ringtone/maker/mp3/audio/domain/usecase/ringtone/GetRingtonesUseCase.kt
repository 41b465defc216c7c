/*
 * Forwards a category path and page number to the repository, returning its Flow of paginated song
 * Results.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class GetRingtonesUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    operator fun invoke(categoryPath: String, page: Int) = repository.getRingtonesForCategory(categoryPath, page)
}
