/*
 * Returns the repository's Flow of category-list Results as is, leaving collection to the caller.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class GetCategoriesUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    operator fun invoke() = repository.getCategories()
}
