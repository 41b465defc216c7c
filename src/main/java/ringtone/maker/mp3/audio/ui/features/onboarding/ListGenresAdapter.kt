/*
 * Shows a fixed list of genres as toggle chips. The adapter owns the list, flips isActive on the
 * Genre objects in place on each tap, and tells the caller whether at least three are selected.
 * Each tap also gives a short vibration and a click sound.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.content.Context
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ringtone.maker.mp3.audio.R

class ListGenresAdapter(private val context: Context, private val onGenreClicked: (Boolean) -> Unit) :
    RecyclerView.Adapter<ListGenresAdapter.GenreViewHolder>() {

    /**
     * The order here is the display order, and the selection lives only in these objects.
     */
    private val genres = mutableListOf(
        Genre("Popular"),
        Genre("K-Pop"),
        Genre("Jazz"),
        Genre("House"),
        Genre("Rook"),
        Genre("Electric"),
        Genre("Loud"),
        Genre("Classic"),
        Genre("Blues"),
        Genre("Disco"),
        Genre("Lounge"),
        Genre("R&B")
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_genre, parent, false)
        return GenreViewHolder(v)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int): Unit = holder.bind(genres[position])

    override fun getItemCount(): Int = genres.size

    inner class GenreViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val genreName: TextView = itemView.findViewById(R.id.text_genre_name)

        fun bind(genre: Genre) {
            genreName.text = genre.name
            if (genre.isActive) genreName.setBackgroundResource(R.drawable.rectangle_active_background)
            else genreName.setBackgroundResource(R.drawable.rectangle_inactive_background)
            // The listener captures the genre bound now, and rebinding replaces it, so a recycled
            // row toggles its current item.
            genreName.setOnClickListener {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                playRawSound(context, R.raw.interface_selection)
                genre.isActive = !genre.isActive
                // The callback sees the count after the toggle, and notifyDataSetChanged rebinds
                // every row so the backgrounds match.
                onGenreClicked(areThreeGenresActive())
                notifyDataSetChanged()
            }

        }

    }

    fun playRawSound(context: Context, rawResourceId: Int) {
        // Each call creates its own player and releases it once playback completes.
        val mediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer.setOnCompletionListener {
            mediaPlayer.release()
        }
        mediaPlayer.start()
    }


    private fun areThreeGenresActive(): Boolean {
        // Three or more counts as true: four selected reports true, and dropping back to two
        // reports false.
        val activeGenresCount = genres.count { it.isActive }
        return activeGenresCount >= 3
    }
}
