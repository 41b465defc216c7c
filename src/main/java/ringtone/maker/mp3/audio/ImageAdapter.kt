/*
 * Shows drawable resource IDs in a RecyclerView and gives each bound item a looping pulse. Binding
 * sets the image, then after a random delay starts an animator that takes the item to 90% scale
 * and 0.9 alpha and moves it to translationY 10, then back. The animator is stored in the view's
 * tag, so when a recycled view is bound again, the later animator cancels the earlier one before
 * it starts.
 */
package ringtone.maker.mp3.audio

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.Random

class ImageAdapter(private val imageList: List<Int>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(imageList[position])
    }

    override fun getItemCount(): Int = imageList.size

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.imagePlasca)

        fun bind(imageResId: Int) {
            imageView.setImageResource(imageResId)
            animateItemView(itemView)
        }
    }

    private fun animateItemView(view: View) {
        val random = Random()
        // nextInt(5000) gives 0 to 4999 ms, so items begin their pulses out of step with one
        // another.
        val delay = random.nextInt(5000)
        // The resting offset is read at bind time so each pass ends where it began; 10f is an
        // absolute translationY, so a view resting at 0 moves 10 px down and back.
        val currentY = view.translationY

        Handler().postDelayed({
            val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.9f, 1.0f)
            val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.9f, 1.0f)
            val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.9f, 1.0f)
            val translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, currentY, 10f, currentY)

            val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha, translationY)
            animator.duration = 2000
            // One pass takes 2000 ms; because the keyframes are symmetric, the REVERSE passes look
            // the same as the forward ones, and INFINITE keeps the animation running until it is
            // cancelled through the tag.
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.repeatMode = ObjectAnimator.REVERSE
            animator.interpolator = AccelerateDecelerateInterpolator()
            // A rebound view's earlier pulse is cancelled, so each view runs one animator.
            (view.tag as? Animator)?.cancel()
            view.tag = animator
            animator.start()
        }, delay.toLong())
    }

    private fun animateItemView2(view: View) {
        val random = Random()
        val delay = random.nextInt(5000)

        Handler().postDelayed({
            val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 0.7f, 1.0f)
            val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 0.6f, 0.9f)
            val translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 10f, 20f, -10f)
            val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.7f, 0.5f)

            val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, translationY, alpha)
            animator.duration = 2000
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.repeatMode = ObjectAnimator.REVERSE
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }, delay.toLong())
    }

}
