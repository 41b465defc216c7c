/*
 * Shows a fixed list of twelve genres as toggleable labels. Tapping one vibrates for 50 ms, plays
 * a short selection sound, flips that genre's isActive flag and then reports through
 * onGenreClicked whether three or more genres are now active. Finally it redraws the whole list so
 * every background matches its flag. Selection state lives only in the adapter's genres list, so
 * it starts all inactive whenever a new adapter is created.
 */
package ringtone.maker.mp3.audio

import android.content.Context
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ListGenresAdapter(
    private val context: Context,
    private val onGenreClicked: (Boolean) -> Unit
) : RecyclerView.Adapter<ListGenresAdapter.GenreViewHolder>() {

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
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_genre, parent, false)
        return GenreViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.bind(genres[position])
    }

    override fun getItemCount(): Int = genres.size

    inner class GenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val genreName: TextView = itemView.findViewById(R.id.text_genre_name)

        fun bind(genre: Genre) {
            genreName.text = genre.name

            // Установка цвета фона в зависимости от состояния
            if (genre.isActive) {
                genreName.setBackgroundResource(R.drawable.rectangle_active_background)
            } else {
                genreName.setBackgroundResource(R.drawable.rectangle_inactive_background)
            }

            // Установка слушателя клика
            genreName.setOnClickListener {
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                )

                playRawSound(context, R.raw.interface_selection)
                genre.isActive = !genre.isActive
                // The count is taken after the flip: with two active, tapping a third sends true,
                // and tapping one of three off sends false.
                onGenreClicked(areThreeGenresActive())
                notifyDataSetChanged() // Обновление списка
            }
        }
    }

    fun playRawSound(context: Context, rawResourceId: Int) {
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly; each tap makes a new player, which the completion listener releases when the
        // sound ends.
        val mediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer.setOnCompletionListener {
            mediaPlayer.release()
        }
        mediaPlayer.start()
    }

    private fun areThreeGenresActive(): Boolean {
        // The test is at least three, not exactly three, so a fourth or later selection still
        // reports true.
        return genres.count { it.isActive } >= 3
    }
}
