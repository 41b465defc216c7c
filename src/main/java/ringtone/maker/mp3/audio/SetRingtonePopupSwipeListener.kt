/*
 * Slides the home screen's set-ringtone popup out of view on a swipe down, animating a constraint
 * change, and opens the cant popup once the slide has finished.
 */
package ringtone.maker.mp3.audio

import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintSet

import ringtone.maker.mp3.audio.databinding.ActivityHomeBinding
import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

class SetRingtonePopupSwipeListener(
    private val activity: HomeActivity,
    private val binding: ActivityHomeBinding
) :
    OnSwipeTouchListener(
        activity
    ) {
    override fun onSwipeDown() {
        super.onSwipeDown()
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.parentView)
        // Both vertical anchors are cleared first, so the only vertical constraint left pins the
        // popup's top to the parent's bottom, just out of sight.
        constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
        constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
        constraintSet.connect(
            binding.setRingtonePopup.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )

        // Apply the changes
        val changeBounds: Transition = ChangeBounds()
        changeBounds.setInterpolator(LinearInterpolator())
        changeBounds.setDuration(300)
        // Must come before applyTo. The transition captures the current bounds and animates to the
        // new ones over 300 ms instead of jumping.
        TransitionManager.beginDelayedTransition(
            binding.parentView,
            changeBounds
        )
        constraintSet.applyTo(binding.parentView
        )
        activity.setRingtonePopUpOpened = false

        val handler = Handler(Looper.getMainLooper())
        // The 400 ms delay leaves 100 ms after the 300 ms slide before the cant popup opens on the
        // main thread.
        handler.postDelayed({

            activity.openCantPopUp()


        }, 400)

    }
}
