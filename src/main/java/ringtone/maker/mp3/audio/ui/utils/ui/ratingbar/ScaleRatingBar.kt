/*
 * Shows a rating as a row of star cells and lets the user change it by touch. The styled
 * attributes are read once in init. Every change to rating goes through its setter, which clamps
 * the value and redraws. onMeasure and onDraw lay the stars out in equal cells of starWidth plus
 * padding on both sides. onTouchEvent maps the touch x to a stepped rating through ratingAt. On a
 * tap, popStars animates scale, and onDraw applies that scale to the filled stars only.
 */
package ringtone.maker.mp3.audio.ui.utils.ui.ratingbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import ringtone.maker.mp3.audio.R
import kotlin.math.ceil

/**
 * A row of stars that takes a rating from a tap (srb_clickable) or a drag along it
 * (srb_scrollable), in steps of srb_stepSize; the stars a tap fills grow and settle back. Tapping
 * the current rating again clears it when srb_clearRatingEnabled is set. Attributes are those of
 * the BaseRatingBar styleable.
 */
class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val numStars: Int
    private val minimumStars: Float
    private val stepSize: Float
    private val starPadding: Int
    private val isIndicator: Boolean
    private val isClickableRating: Boolean
    private val isScrollable: Boolean
    private val clearRatingEnabled: Boolean
    private val emptyDrawable: Drawable
    private val filledDrawable: Drawable
    private val starWidth: Int
    private val starHeight: Int

    /**
     * Scale applied to the filled stars in onDraw; popStars animates it from 1.2 back to 1, and it
     * is 1 when idle.
     */
    private var scale = 1f
    /**
     * Rating when the gesture began: ACTION_UP compares against it to decide on clearing, and
     * ACTION_CANCEL restores it.
     */
    private var ratingAtDown = 0f

    var rating: Float = 0f
        set(value) {
            // Clamped to [minimumStars, numStars], so with 5 stars an input of 6.3 stores 5, and a
            // touch left of the first star gives minimumStars.
            field = value.coerceIn(minimumStars, numStars.toFloat())
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar, defStyleAttr, 0)
        // At least one star and a minimum clamped into [0, numStars], so the setter's coerceIn
        // range is never empty.
        numStars = a.getInt(R.styleable.BaseRatingBar_srb_numStars, 5).coerceAtLeast(1)
        minimumStars = a.getFloat(R.styleable.BaseRatingBar_srb_minimumStars, 0f).coerceIn(0f, numStars.toFloat())
        // A non-positive step falls back to 1 because ratingAt divides by it.
        stepSize = a.getFloat(R.styleable.BaseRatingBar_srb_stepSize, 1f).let { if (it > 0f) it else 1f }
        starPadding = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starPadding, 0)
        isIndicator = a.getBoolean(R.styleable.BaseRatingBar_srb_isIndicator, false)
        isClickableRating = a.getBoolean(R.styleable.BaseRatingBar_srb_clickable, true)
        isScrollable = a.getBoolean(R.styleable.BaseRatingBar_srb_scrollable, true)
        clearRatingEnabled = a.getBoolean(R.styleable.BaseRatingBar_srb_clearRatingEnabled, false)
        emptyDrawable = a.getDrawable(R.styleable.BaseRatingBar_srb_drawableEmpty)
            ?: ContextCompat.getDrawable(context, android.R.drawable.star_big_off)!!
        filledDrawable = a.getDrawable(R.styleable.BaseRatingBar_srb_drawableFilled)
            ?: ContextCompat.getDrawable(context, android.R.drawable.star_big_on)!!
        // Without explicit sizes, the empty drawable's intrinsic size is used, at least 1 px.
        starWidth = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starWidth, emptyDrawable.intrinsicWidth.coerceAtLeast(1))
        starHeight = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starHeight, emptyDrawable.intrinsicHeight.coerceAtLeast(1))
        val initial = a.getFloat(R.styleable.BaseRatingBar_srb_rating, 0f)
        a.recycle()
        // Assigned after the limits above are set, because the setter clamps with them.
        rating = initial
    }

    private val cellWidth: Int get() = starWidth + 2 * starPadding

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 5 stars 24 px wide with 4 px star padding give 5 × 32 = 160 px plus the
        // view padding.
        val width = paddingLeft + paddingRight + numStars * cellWidth
        val height = paddingTop + paddingBottom + starHeight + 2 * starPadding
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = paddingTop + starPadding
        for (i in 0 until numStars) {
            val left = paddingLeft + i * cellWidth + starPadding
            emptyDrawable.setBounds(left, top, left + starWidth, top + starHeight)
            emptyDrawable.draw(canvas)
            // The filled star covers the part of this star that the rating reaches.
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                // The clip is set before scaling, so the popped star stays inside its own partly
                // filled area; at rating 2.5, star index 2 shows its left half.
                canvas.clipRect(left.toFloat(), top.toFloat(), left + starWidth * fill, (top + starHeight).toFloat())
                canvas.scale(scale, scale, left + starWidth / 2f, top + starHeight / 2f)
                filledDrawable.setBounds(left, top, left + starWidth, top + starHeight)
                filledDrawable.draw(canvas)
                canvas.restore()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here means the view receives no later events of the gesture.
        if (isIndicator || !isEnabled || (!isClickableRating && !isScrollable)) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                ratingAtDown = rating
                // Stops a scrolling parent from taking over a horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (isScrollable) rating = ratingAt(event.x)
            }
            MotionEvent.ACTION_MOVE -> if (isScrollable) rating = ratingAt(event.x)
            MotionEvent.ACTION_UP -> {
                if (isClickableRating) {
                    val tapped = ratingAt(event.x)
                    // With scrolling on, DOWN has already moved rating, so the clear test compares
                    // with ratingAtDown rather than the current rating.
                    rating = if (clearRatingEnabled && tapped == ratingAtDown) minimumStars else tapped
                    popStars()
                }
                performClick()
            }
            MotionEvent.ACTION_CANCEL -> rating = ratingAtDown
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * The rating at x: the stars up to x, rounded up to the next step.
     */
    private fun ratingAt(x: Float): Float {
        // For example, with no padding, 32 px cells and x = 80, stars is 2.5; a step of 1 gives 3,
        // and a step of 0.5 gives 2.5. The setter clamps out-of-range results.
        val stars = (x - paddingLeft) / cellWidth
        return ceil(stars / stepSize) * stepSize
    }

    private fun popStars() {
        // Each frame stores the animated value and redraws, so the filled stars shrink from 1.2 to
        // 1 over 150 ms.
        ValueAnimator.ofFloat(1.2f, 1f).apply {
            duration = 150
            addUpdateListener {
                scale = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }
}
