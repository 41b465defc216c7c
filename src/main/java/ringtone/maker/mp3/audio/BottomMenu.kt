package ringtone.maker.mp3.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The home screen's import menu (activity_home's bottomMenu): the favorites page hides it, the
 * home page shows it, and reset puts it back as it was laid out.
 */
class BottomMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun hide() {
        animate().cancel()
        animate().translationY(height.toFloat()).alpha(0f).setDuration(200)
            .withEndAction { visibility = GONE }.start()
    }

    fun show() {
        animate().cancel()
        visibility = VISIBLE
        animate().translationY(0f).alpha(1f).setDuration(200).start()
    }

    fun reset() {
        animate().cancel()
        translationY = 0f
        alpha = 1f
        visibility = VISIBLE
    }
}
