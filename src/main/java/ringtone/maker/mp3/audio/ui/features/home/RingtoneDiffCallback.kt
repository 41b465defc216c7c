package ringtone.maker.mp3.audio.ui.features.home

import androidx.recyclerview.widget.DiffUtil
import ringtone.maker.mp3.audio.domain.model.Song

/**
 * Songs are the same item when their server ids match; a changed like count or favorite flag
 * rebinds the row.
 */
class RingtoneDiffCallback : DiffUtil.ItemCallback<Song>() {
    override fun areItemsTheSame(oldItem: Song, newItem: Song): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Song, newItem: Song): Boolean = oldItem == newItem
}
