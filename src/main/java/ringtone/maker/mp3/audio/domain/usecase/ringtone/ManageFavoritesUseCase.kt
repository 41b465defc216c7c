/*
 * Reads favorites from the repository and toggles one song by rewriting the whole list, so each
 * toggle is a read followed by a full save.
 */
package ringtone.maker.mp3.audio.domain.usecase.ringtone

import javax.inject.Inject
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

class ManageFavoritesUseCase @Inject constructor(private val repository: IRingtoneRepository) {
    suspend fun getFavorites(): List<Song> = repository.getFavorites()

    suspend fun toggleFavorite(song: Song) {
        val currentFavorites = repository.getFavorites().toMutableList()
        // Songs match by url alone, and removeAll drops every entry with that url, so two saved
        // copies both go.
        if (currentFavorites.any { it.url == song.url }) {
            currentFavorites.removeAll { it.url == song.url }
        } else {
            currentFavorites.add(song)
        }
        repository.saveFavorites(currentFavorites)
    }
}
