/*
 * Shows a fixed list of Ringtone items as RecyclerView rows and reports each click, with the item
 * and its position, to a callback supplied by the caller. A row's look depends only on the item's
 * isPlaying flag. The adapter never changes the flags itself, so the caller must update the
 * Ringtone objects and notify the adapter before rows redraw.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import ringtone.maker.mp3.audio.R

class RingtoneAdapter(
    private val ringtones: List<Ringtone>,
    private val onItemClicked: (Ringtone, Int) -> Unit
) : RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RingtoneViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ringtone, parent, false)
        return RingtoneViewHolder(view)
    }

    /**
     * The listener captures the position from this bind, so a click reports the position the row
     * had when it was last bound.
     */
    override fun onBindViewHolder(holder: RingtoneViewHolder, position: Int) {
        val ringtone = ringtones[position]
        holder.bind(ringtone)

        holder.itemView.setOnClickListener {
            onItemClicked(ringtone, position)
        }
    }

    override fun getItemCount(): Int = ringtones.size

    /**
     * Child views are looked up once per holder and reused each time it is rebound.
     */
    class RingtoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ringtoneName: TextView = itemView.findViewById(R.id.ringtoneName)
        private val selectionCircle: ImageView = itemView.findViewById(R.id.selectionCircle)
        private val playIcon: ImageView = itemView.findViewById(R.id.playIcon)
        private val waveform: LottieAnimationView = itemView.findViewById(R.id.waveform)
        private val stopIcon: ImageView = itemView.findViewById(R.id.stopIcon)
        /**
         * Sets every toggled view in both branches, so a recycled holder never keeps state from an
         * earlier item.
         */
        fun bind(ringtone: Ringtone) {
            ringtoneName.text = ringtone.name
            // A playing row hides the name and play icon and shows the stop icon and Lottie
            // waveform. The checked circle follows isPlaying; isSelected is not read here.
            if (ringtone.isPlaying) {
                playIcon.visibility = View.GONE
                ringtoneName.visibility = View.GONE
                stopIcon.visibility = View.VISIBLE
                waveform.visibility = View.VISIBLE
                itemView.setBackgroundResource(R.drawable.bg_music_active)
                selectionCircle.setImageResource(R.drawable.ic_circle_checked)
            } else {
                playIcon.visibility = View.VISIBLE
                ringtoneName.visibility = View.VISIBLE
                stopIcon.visibility = View.GONE
                waveform.visibility = View.GONE
                itemView.setBackgroundResource(R.drawable.bg_music_inactive)
                selectionCircle.setImageResource(R.drawable.ic_circle_unchecked)
            }
        }
    }
}
