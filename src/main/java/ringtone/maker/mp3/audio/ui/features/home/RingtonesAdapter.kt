/*
 * Shows songs in a RecyclerView, diffing submitted lists with RingtoneDiffCallback and forwarding
 * row button taps to the given RingtoneActions. Alongside the list it keeps playback and per-URL
 * download state, which the owner pushes in through updatePlaybackState and
 * updateDownloadProgress. Those methods store the new state first and then notify only the
 * affected positions, so onBindViewHolder reads the fresh values when it rebinds. Each bind
 * reassigns the views and listeners it uses, because holders are reused for other songs.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.MusicItemBinding
import ringtone.maker.mp3.audio.domain.model.Song

class RingtonesAdapter(
    private val actions: RingtoneActions
) : ListAdapter<Song, RingtonesAdapter.RingtoneViewHolder>(RingtoneDiffCallback()) {

    /**
     * Playback is matched by song name, so two songs that share a name both draw as playing when
     * rebound.
     */
    private var isPlaying = false
    private var currentPlayingName = ""
    /**
     * Download percentage keyed by song URL; a missing key means the row is not downloading.
     */
    private var downloadProgressMap: Map<String, Int> = emptyMap()

    fun updatePlaybackState(isPlaying: Boolean, currentPlaying: String) {
        // Captured before overwriting so the previously playing row can be rebound to its play
        // icon.
        val previousName = currentPlayingName
        this.isPlaying = isPlaying
        this.currentPlayingName = currentPlaying

        // Only refresh the two items whose play/stop state changed
        currentList.indexOfFirst { it.name == previousName }
            .takeIf { it != -1 }?.let { notifyItemChanged(it) }
        // If the old and new names are the same, that row is notified twice; a name not in the
        // list is skipped.
        currentList.indexOfFirst { it.name == currentPlaying }
            .takeIf { it != -1 }?.let { notifyItemChanged(it) }
    }

    /**
     * Rebinds only the rows whose progress changed, started or ended.
     */
    fun updateDownloadProgress(progressMap: Map<String, Int>) {
        val previousMap = downloadProgressMap
        this.downloadProgressMap = progressMap
        // URLs absent from both maps compare null to null and are left alone; e.g. {a:40} to
        // {a:55, b:0} rebinds a and b, and {a:100} to {} rebinds a back to play/stop.
        currentList.forEachIndexed { index, song ->
            if (previousMap[song.url] != progressMap[song.url]) notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RingtoneViewHolder {
        val binding = MusicItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RingtoneViewHolder(binding, actions)
    }

    override fun onBindViewHolder(holder: RingtoneViewHolder, position: Int) {
        val song = getItem(position)
        // Needs both flags: a stopped track whose name matches still gets the play icon.
        val isCurrentlyPlaying = isPlaying && currentPlayingName == song.name
        val progress = downloadProgressMap[song.url]
        holder.bind(song, isCurrentlyPlaying, progress)
    }

    class RingtoneViewHolder(
        private val binding: MusicItemBinding,
        private val actions: RingtoneActions
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(song: Song, isPlaying: Boolean, progress: Int?) {
            binding.name.text = song.name
            binding.duration.text = song.duration
            binding.likeCount.text = song.like_count.toString()

            // Parses "m:ss" into seconds: "2:05" gives 2*60+5 = 125, "1:02:03" has three parts and
            // gives 0, and "x:30" gives 30.
            val durationSeconds = try {
                val parts = song.duration.split(":")
                if (parts.size == 2) {
                    (parts[0].toIntOrNull() ?: 0) * 60 + (parts[1].toIntOrNull() ?: 0)
                } else 0
            } catch (e: Exception) { 0 }

            // Reset on every bind so recycled holders start from the default look.
            binding.proBadge.visibility = View.GONE
            binding.parent.alpha = 1.0f

            // Like button
            binding.like.setOnClickListener {
                actions.onFavoriteClick(song)
            }

            // Edit button
            binding.edit.setOnClickListener {
                actions.onEditClick(song)
            }

            // Install button
            binding.install.setOnClickListener {
                actions.onInstallClick(song)
            }

            // Check download status
            if (progress != null) {

                binding.circularProgressbar.visibility = View.VISIBLE
                binding.progressText.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the play/stop slot's space, so the row does not
                // reflow while the progress ring shows.
                binding.playStop.visibility = View.INVISIBLE

                binding.circularProgressbar.progress = progress
                // The value is shown as given, e.g. 42 becomes "42%"; nothing here clamps it to
                // 0–100.
                binding.progressText.text = "$progress%"

                // Removing the listener blocks play/stop taps during a download, while like, edit
                // and install stay clickable.
                binding.mainBtn.setOnClickListener(null)
                binding.parent.setBackgroundResource(R.drawable.bg_music_inactive)

            } else {
                // Not downloading - normal state
                binding.circularProgressbar.visibility = View.INVISIBLE
                binding.progressText.visibility = View.INVISIBLE
                binding.playStop.visibility = View.VISIBLE

                // Handle play/stop state
                if (isPlaying) {
                    binding.playStop.setBackgroundResource(R.drawable.stop_btn)
                    binding.parent.setBackgroundResource(R.drawable.bg_music_active)
                    binding.mainBtn.setOnClickListener {
                        actions.onStopClick(song)
                    }
                } else {
                    binding.playStop.setBackgroundResource(R.drawable.play_btn)
                    binding.parent.setBackgroundResource(R.drawable.bg_music_inactive)
                    binding.mainBtn.setOnClickListener {
                        actions.onPlayClick(song)
                    }
                }
            }

            // Like icon state
            if (song.isFavorite) {
                // The icon follows the Song's own isFavorite flag, so it changes only when the row
                // is rebound with an updated Song.
                binding.likeImage.setBackgroundResource(R.drawable.like_btn_active)
            } else {
                binding.likeImage.setBackgroundResource(R.drawable.like_btn)
            }
        }
    }
}
