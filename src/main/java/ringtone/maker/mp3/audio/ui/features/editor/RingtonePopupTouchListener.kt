/*
 * On a swipe down, slides setRingtonePopup below the parent's bottom edge with a 300 ms linear
 * bounds transition. It then marks the popup closed on the activity and opens the activity's other
 * popup 400 ms later.
 */
package ringtone.maker.mp3.audio.ui.features.editor

import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import ringtone.maker.mp3.audio.databinding.TestEditorBinding
import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

class RingtonePopupTouchListener(private val activity: RingdroidEditActivity, private val binding : TestEditorBinding) : OnSwipeTouchListener(activity) {
    override fun onSwipeDown() {
        super.onSwipeDown()
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.parentView)
        // Both vertical anchors are cleared first, so the new top-to-parent-bottom link alone
        // places the popup below the visible area.
        constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
        constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.setRingtonePopup.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // Apply the change with a transition
        val transition: Transition = ChangeBounds()
        transition.interpolator = LinearInterpolator()
        transition.duration = 300 // Duration in milliseconds
        // This must run before applyTo so that the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(binding.parentView, transition)
        constraintSet.applyTo(binding.parentView)
        activity.setRingtonePopUpOpened = false
        val handler = Handler(Looper.getMainLooper())
        // The 400 ms delay outlasts the 300 ms transition, so the next popup opens after the slide
        // ends.
        handler.postDelayed({
            activity.openCantPopUp()
        }, 400)
    }
}
