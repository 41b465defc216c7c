/*
 * Checks PopupManager's swipe-to-dismiss on the set-ringtone popup of an inflated main layout.
 * Showing the popup pins its bottom to the parent, and an upward swipe leaves it there. A downward
 * swipe moves it below the screen by tying its top to the parent's bottom.
 */
package ringtone.maker.mp3.audio.ui.helpers

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ringtone.maker.mp3.audio.databinding.ActivityMainBinding

@RunWith(RobolectricTestRunner::class)
class PopupManagerTest {

    /**
     * A down, a move to the midpoint and an up, 30 ms apart and all at x = 50, make a vertical
     * gesture from fromY to toY.
     */
    private fun swipe(view: View, fromY: Float, toY: Float) {
        val start = SystemClock.uptimeMillis()
        val x = 50f
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, x, toY, 0))
    }

    @Test
    fun swipingTheShownPopupDownSlidesItBelowTheScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = ActivityMainBinding.inflate(activity.layoutInflater)
        // The binding is inflated but never set as the activity's content; PopupManager works on
        // it directly.
        val popups = PopupManager(binding)
        popups.showSetRingtonePopup()
        val params = { binding.setRingtonePopup.layoutParams as ConstraintLayout.LayoutParams }
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params().bottomToBottom)

        // An upward swipe is no swipe down: the popup stays.
        swipe(binding.setRingtonePopup, 400f, 10f)
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params().bottomToBottom)

        swipe(binding.setRingtonePopup, 10f, 400f)
        // Dismissed: the bottom constraint is removed and the top is tied to the parent's bottom,
        // placing the popup just below the visible area.
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params().bottomToBottom)
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params().topToBottom)
    }
}
