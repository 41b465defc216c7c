package ringtone.maker.mp3.audio.ui.features.home

import androidx.recyclerview.widget.DiffUtil
import ringtone.maker.mp3.audio.domain.model.Category

/**
 * Categories are the same item when their paths match; a change of selection rebinds the chip.
 */
class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem.path == newItem.path

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem == newItem
}
