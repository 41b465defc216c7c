/*
 * Slides the set-ringtone popup in and out inside the main activity's ConstraintLayout. It does
 * this by swapping the popup's vertical constraints under a 300 ms linear ChangeBounds transition.
 * Showing pins the popup's bottom to the parent's bottom. Closing pins its top to the parent's
 * bottom, which moves it just below the visible area. A downward swipe on the popup also closes
 * it.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import ringtone.maker.mp3.audio.databinding.ActivityMainBinding
import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

class PopupManager(
    private val binding: ActivityMainBinding
) {

    /**
     * ConstraintSet applies only to direct children, so the popup must sit directly inside this
     * layout.
     */
    private val parentView: ConstraintLayout = binding.parentView

    init {
        // This replaces any touch listener set earlier on the popup.
        binding.setRingtonePopup.setOnTouchListener(object :
            OnSwipeTouchListener(binding.root.context) {
            override fun onSwipeDown() {
                closeSetRingtonePopup()
            }
        })
    }

    fun showSetRingtonePopup() {
        animatePopup(binding.setRingtonePopup.id, true)
    }

    fun closeSetRingtonePopup() {
        animatePopup(binding.setRingtonePopup.id, false)
    }

    private fun animatePopup(viewId: Int, isShowing: Boolean) {
        val constraintSet = ConstraintSet().apply {
            clone(parentView)
            // Both vertical anchors are cleared first so the old connection does not remain
            // alongside the new one.
            clear(viewId, ConstraintSet.TOP)
            clear(viewId, ConstraintSet.BOTTOM)
            if (isShowing) {
                connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            } else {
                connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
        }

        val transition = ChangeBounds().apply {
            interpolator = LinearInterpolator()
            duration = 300
        }

        // The transition must begin before applyTo so the constraint change is captured and
        // animated; in the reverse order the popup would jump.
        TransitionManager.beginDelayedTransition(parentView, transition)
        constraintSet.applyTo(parentView)
    }
}
