/*
 * Shows ringtone rows in a RecyclerView and sends row taps to a MyRingtoneActions object.
 * ListAdapter diffs the submitted lists, while a separate playing flag and name, pushed in through
 * updatePlaybackState, decide which row shows the stop button and the active background.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.ListItemMyRingtonesBinding

class MyRingtonesAdapter(private val actions: MyRingtoneActions) :
    ListAdapter<MyRingtone, MyRingtonesAdapter.MyRingtoneViewHolder>(MyRingtoneDiffCallback()) {

    private var isPlaying = false
    private var currentPlayingName = ""

    /**
     * Playback state is not part of MyRingtone, so list diffing cannot see it change;
     * notifyDataSetChanged rebinds every row so the old playing row reverts and the new one is
     * highlighted.
     */
    fun updatePlaybackState(isPlaying: Boolean, currentPlaying: String) {
        this.isPlaying = isPlaying
        currentPlayingName = currentPlaying
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRingtoneViewHolder {
        val binding =
            ListItemMyRingtonesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyRingtoneViewHolder(binding, actions)
    }

    override fun onBindViewHolder(holder: MyRingtoneViewHolder, position: Int) {
        val ringtone = getItem(position)
        // Rows are matched by name: with isPlaying true and currentPlayingName "Bell", the row
        // named "Bell" gets the stop look and every other row gets the play look.
        holder.bind(ringtone, isPlaying && currentPlayingName == ringtone.name)
    }

    class MyRingtoneViewHolder(
        private val binding: ListItemMyRingtonesBinding,
        private val actions: MyRingtoneActions
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every listener is set again on each bind because rows are recycled and must not keep a
         * click handler for a previous ringtone.
         */
        fun bind(ringtone: MyRingtone, isPlaying: Boolean) {
            binding.name.text = ringtone.name
            binding.duration.text = ringtone.duration

            if (isPlaying) {
                binding.playStop.setBackgroundResource(R.drawable.stop_btn)
                binding.root.setBackgroundResource(R.drawable.bg_music_active)
                binding.mainBtn.setOnClickListener { actions.onStopClick(ringtone) }
            } else {
                binding.playStop.setBackgroundResource(R.drawable.play_btn)
                binding.root.setBackgroundResource(R.drawable.bg_music_inactive)
                binding.mainBtn.setOnClickListener { actions.onPlayClick(ringtone) }
            }

            binding.delete.setOnClickListener { actions.onDeleteClick(ringtone) }
            binding.edit.setOnClickListener { actions.onEditClick(ringtone) }
            binding.install.setOnClickListener { actions.onInstallClick(ringtone) }
        }
    }
}
