/*
 * Drives paging of the song list: on each downward scroll it checks whether the last loaded item
 * is on screen and, if so, asks the home view model for more songs.
 */
package ringtone.maker.mp3.audio.ui.features.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class MusicScrollListener(
    private val musicLayoutManager: LinearLayoutManager,
    private val fragment: HomeFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward or purely horizontal scrolls, where dy <= 0, never request more.
        if (dy > 0) {
            val childCount = musicLayoutManager.childCount
            val totalItemCount = musicLayoutManager.itemCount
            // This returns RecyclerView.NO_POSITION (-1) when nothing is laid out, which the check
            // below rejects.
            val firstVisibleItemPosition = musicLayoutManager.findFirstVisibleItemPosition()

            // Reached the end of the list while scrolling down: load the next page
            if (childCount + firstVisibleItemPosition >= totalItemCount
                && firstVisibleItemPosition >= 0
            ) {
                // This fires on every qualifying scroll event. For example, 8 children starting at
                // position 42 of 50 items gives 42 + 8 >= 50.
                fragment.viewModel.loadMoreSongs()
            }
        }
    }
}
