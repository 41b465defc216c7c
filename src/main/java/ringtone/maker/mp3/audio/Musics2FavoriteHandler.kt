/*
 * Passes a song from a second-list row to the activity's favorites store.
 */
package ringtone.maker.mp3.audio

internal class Musics2FavoriteHandler(private val activity: HomeActivity) : ((Song) -> Unit) {
    override fun invoke(song: Song) {
        activity.addToFavorites(song)
    }
}
