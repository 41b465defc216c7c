package ringtone.maker.mp3.audio.ui.utils

import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Runs action on each click, with the tap feedback used across the screens: the view dims, then
 * fades back in over 100 ms after a 100 ms delay.
 */
fun View.onClickWithAnimation(action: () -> Unit) {
    setOnClickListener {
        alpha = 0.2f
        animate().apply {
            interpolator = LinearInterpolator()
            duration = 100
            alpha(1.0f)
            startDelay = 100
            start()
        }
        action()
    }
}
