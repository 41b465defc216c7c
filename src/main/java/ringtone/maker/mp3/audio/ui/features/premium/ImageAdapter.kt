package ringtone.maker.mp3.audio.ui.features.premium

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
import ringtone.maker.mp3.audio.R

/**
 * Each item shows one drawable resource ID and runs a looping pulse animation.
 */
class ImageAdapter(private val imageList: List<Int>) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imageResId = imageList[position]
        holder.bind(imageResId)
    }

    override fun getItemCount() = imageList.size

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.imagePlasca)
        private var isAnimated = false

        fun bind(imageResId: Int) {
            imageView.setImageResource(imageResId)
            // Each item starts after its own random delay, so items bound together do not pulse in
            // step. A recycled holder keeps the pulse of its first bind, so a rebind adds none.
            if (!isAnimated) {
                isAnimated = true
                animateItemView(itemView)
            }
        }
    }


    private fun animateItemView(view: View) {


        // The delay runs from 0 to 4999 ms because nextInt's bound is exclusive. Handler() below
        // uses the calling thread's looper, and binding runs on the main thread.
        val randomDelay = Random().nextInt(5000)  // Generate a random delay between 0 and 5000 ms
        // TRANSLATION_Y goes startY, then 10, then startY. The middle value is an absolute 10 px,
        // not an offset from startY.
        val startY = view.translationY  // Keep track of initial Y position
        // Use Handler to delay the start of the animation
        Handler().postDelayed({

            // Define the properties to animate
            val pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 1f)
            val pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 1f)
            val pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.9f, 1f)
            val pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, 10f, startY)

            // Create one ObjectAnimator for all properties
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                pvhScaleX,
                pvhScaleY,
                pvhAlpha,
                pvhTranslateY,
            )

            // Set animation properties
            animator.duration = 2000  // 2 seconds
            animator.repeatCount = ObjectAnimator.INFINITE  // Repeat indefinitely
            // These keyframes are symmetric, so reversing looks the same as playing forward: one
            // dip to 0.9 every 2 s.
            animator.repeatMode = ObjectAnimator.REVERSE  // Reverse the animation on each repeat
            animator.interpolator = AccelerateDecelerateInterpolator()  // For a smooth animation curve

            // Start the animation
            animator.start()

        }, randomDelay.toLong())  // Random delay to desynchronize animations
    }

    private fun animateItemView2(view: View) {


        val randomDelay = Random().nextInt(5000)  // Random delay between 0 and 5000 ms

        // Use Handler to delay the start of the animation
        Handler().postDelayed({

            // Define the properties to animate with keyframes
            val pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 0.7f, 1f)
            // These keyframes end away from their start values, so REVERSE swings back and forth
            // instead of pulsing. Y stays below X, so the image remains squashed vertically.
            val pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 0.6f, 0.9f)
            val pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 10f, 20f, -10f)
            val pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.7f, 0.5f)

            // Create one ObjectAnimator for all properties
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                pvhScaleX,
                pvhScaleY,
                pvhTranslateY,
                pvhAlpha
            )

            // Set animation properties
            animator.duration = 2000  // Animation duration (2000ms)
            animator.repeatCount = ObjectAnimator.INFINITE  // Infinite animation loop
            animator.repeatMode = ObjectAnimator.REVERSE  // Reverse the animation on repeat
            animator.interpolator = AccelerateDecelerateInterpolator()  // Smooth acceleration

            // Start the animation
            animator.start()

        }, randomDelay.toLong())  // Random delay for staggered animations
    }

}
