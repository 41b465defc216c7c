/*
 * Shows the rate-us dialog on a plain activity, drives its star bar with synthetic touches, and
 * checks the rating callback, the store intent and the dismissal.
 */
package ringtone.maker.mp3.audio.ui.features.settings

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar

@RunWith(RobolectricTestRunner::class)
class SettingsDialogManagerTest {

    /**
     * Sends a down at x, halfway down the view, and an up 50 ms later, which the bar reads as a
     * tap.
     */
    private fun tap(view: View, x: Float) {
        val now = SystemClock.uptimeMillis()
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aTappedFourStarRatingIsReportedAndOpensTheStore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rated = mutableListOf<Float>()
        SettingsDialogManager(activity).showRateUsDialog { rated += it }
        val dialog = ShadowDialog.getLatestDialog()
        val bar = dialog.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val submit = dialog.findViewById<LinearLayout>(R.id.Submit)
        // Measuring and laying out the bar by hand gives it the width that the tap position is
        // computed from.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        bar.layout(0, 0, bar.measuredWidth, bar.measuredHeight)

        // Submit without a rating does nothing.
        submit.performClick()
        assertEquals(emptyList<Float>(), rated)

        // A tap inside the fourth of five stars rates four.
        tap(bar, bar.width * 3.5f / 5)
        assertEquals(4f, bar.rating)
        submit.performClick()
        assertEquals(listOf(4f), rated)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data!!.scheme)
        // Submitting a rating also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
