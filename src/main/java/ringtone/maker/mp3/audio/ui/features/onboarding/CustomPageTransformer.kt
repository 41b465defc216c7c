/*
 * Shrinks pager pages as they slide off-centre, down to 85 percent of full size.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class CustomPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val minScale = 0.85f
        val maxScale = 1f
        val absPosition = abs(position)

        // The scale falls in a straight line with distance: position -0.5 gives 0.85 + 0.15 * 0.5
        // = 0.925, and beyond one page away it stays at 0.85.
        val scale = if (absPosition > 1) minScale else
            minScale + (maxScale - minScale) * (maxScale - absPosition)

        page.scaleX = scale
        page.scaleY = scale
    }
}
