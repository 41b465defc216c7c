package ringtone.maker.mp3.audio.ui.features.my_ringtones

import androidx.recyclerview.widget.DiffUtil

/**
 * Ringtones are the same item when they are the same file.
 */
class MyRingtoneDiffCallback : DiffUtil.ItemCallback<MyRingtone>() {
    override fun areItemsTheSame(oldItem: MyRingtone, newItem: MyRingtone): Boolean = oldItem.path == newItem.path

    override fun areContentsTheSame(oldItem: MyRingtone, newItem: MyRingtone): Boolean = oldItem == newItem
}
