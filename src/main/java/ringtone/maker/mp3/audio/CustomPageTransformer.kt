/*
 * Shrinks ViewPager pages by distance from the centre: position 0 gives full size, 0.5 gives 0.85
 * + 0.15 × 0.5 = 0.925, and beyond one page gives 0.85.
 */
package ringtone.maker.mp3.audio

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class CustomPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scaleFactor = 0.85f
        val absPosition = abs(position)
        page.scaleX = if (absPosition > 1) scaleFactor else scaleFactor + (1 - scaleFactor) * (1 - absPosition)
        page.scaleY = if (absPosition > 1) scaleFactor else scaleFactor + (1 - scaleFactor) * (1 - absPosition)
    }
}
