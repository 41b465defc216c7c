/*
 * Walks the user through the editor in three steps: a bouncing hand with text over the start
 * marker, then the same over the end marker, then a pulsing hand on a button. The caller runs
 * start and passes each marker touch to onMarkerTouchStart. The two flags only move forward, so
 * each step runs once and the end step cannot come before the start marker is touched. Each hint
 * is placed in a posted task after layout, and the animator fields keep the running animations so
 * cancelAllAnimations and resumeButtonHint can stop or restart them.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView

class EditorTutorial(
    private val hintStartText: View,
    private val handPointerStart: View,
    private val hintEndText: View,
    private val handPointerEnd: View,
    private val handPointerButton: View,
    private val startMarker: MarkerView,
    private val endMarker: MarkerView,
) {
    /**
     * These are set once and never cleared, not even by start, so a finished step is not shown
     * again on this instance.
     */
    private var hasMovedStartMarker = false
    private var hasMovedEndMarker = false

    /**
     * Each is null until its step first shows; it is kept so that a later step or
     * cancelAllAnimations can stop it.
     */
    private var startHintAnimator: Animator? = null
    private var endHintAnimator: Animator? = null
    private var buttonHintAnimator: Animator? = null

    fun start() {
        cancelAllAnimations()
        animateStartMarkerHint()
    }

    fun onMarkerTouchStart(marker: MarkerView) {
        when {
            // This is an identity comparison, so only these exact marker instances advance the
            // steps; touching the end marker before the start marker falls through and does
            // nothing.
            marker === startMarker && !hasMovedStartMarker -> {
                hasMovedStartMarker = true
                startHintAnimator?.cancel()
                hintStartText.visibility = View.GONE
                handPointerStart.visibility = View.GONE
                animateEndMarkerHint()
            }
            marker === endMarker && hasMovedStartMarker && !hasMovedEndMarker -> {
                hasMovedEndMarker = true
                endHintAnimator?.cancel()
                hintEndText.visibility = View.GONE
                handPointerEnd.visibility = View.GONE
                animateButtonHint()
            }
        }
    }

    private fun animateStartMarkerHint() {
        positionHintRelativeToMarker(hintStartText, handPointerStart, startMarker) {
            hintStartText.visibility = View.VISIBLE
            handPointerStart.visibility = View.VISIBLE
            startHintAnimator = createTranslationAnimator(handPointerStart, 40f)
            startHintAnimator?.start()
        }
    }

    private fun animateEndMarkerHint() {
        positionHintRelativeToMarker(hintEndText, handPointerEnd, endMarker) {
            hintEndText.visibility = View.VISIBLE
            handPointerEnd.visibility = View.VISIBLE
            endHintAnimator = createTranslationAnimator(handPointerEnd, 40f)
            endHintAnimator?.start()
        }
    }

    private fun animateButtonHint() {
        handPointerButton.visibility = View.VISIBLE

        val scaleX = ObjectAnimator.ofFloat(handPointerButton, "scaleX", 1f, 1.2f)
        val scaleY = ObjectAnimator.ofFloat(handPointerButton, "scaleY", 1f, 1.2f)

        val animatorSet = AnimatorSet().apply {
            play(scaleX).with(scaleY)
            duration = 600
            // AnimatorSet has no repeat count, so the set restarts itself on end and keeps pulsing
            // while the pointer is VISIBLE, until it is cancelled.
            addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel, so this flag is what stops a cancelled
                // set from restarting; it is cleared on each start so that resumeButtonHint can
                // revive the loop.
                private var isCancelled = false

                override fun onAnimationStart(animation: Animator) {
                    isCancelled = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelled && handPointerButton.visibility == View.VISIBLE) {
                        animation.start()
                    }
                }
            })
        }
        buttonHintAnimator = animatorSet
        animatorSet.start()
    }

    private fun createTranslationAnimator(view: View, distance: Float): ObjectAnimator {
        // Animates translationX between view.x - 10 and view.x + distance, so x = 100 gives 90 to
        // 140, reversing forever until it is cancelled.
        return ObjectAnimator.ofFloat(view, "translationX", view.x - 10f, view.x + distance).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    private fun positionHintRelativeToMarker(
        hint: View, hand: View, marker: View, onPositioned: () -> Unit
    ) {
        // Posting defers the work until after the pending layout pass, so the sizes and screen
        // location read below come from a laid-out view.
        marker.post {
            val markerLocation = IntArray(2)
            marker.getLocationOnScreen(markerLocation)

            val rootLocation = IntArray(2)
            marker.rootView.getLocationOnScreen(rootLocation)

            // Subtracting the root's screen origin turns the marker's screen position into a
            // position within its root view.
            val markerRelativeX = (markerLocation[0] - rootLocation[0]).toFloat()
            val markerRelativeY = (markerLocation[1] - rootLocation[1]).toFloat()

            // The hint is centred on the marker horizontally and sits 120 px above its top; the
            // halves use integer division, so a 41 px width counts as 20.
            hint.x = markerRelativeX + marker.width / 2 - hint.width / 2
            hint.y = markerRelativeY - hint.height - 120

            hand.x = markerRelativeX + marker.width / 2 - hand.width / 2
            hand.y = markerRelativeY + marker.height / 2 - hand.height / 2

            onPositioned.invoke()
        }
    }

    fun cancelAllAnimations() {
        startHintAnimator?.cancel()
        endHintAnimator?.cancel()
        buttonHintAnimator?.cancel()
    }

    /** Starts the button pulse again after cancelAllAnimations, while its pointer still shows. */
    fun resumeButtonHint() {
        // A null animator gives null == false, which is false, so nothing runs before the button
        // step has been reached.
        if (handPointerButton.visibility == View.VISIBLE && buttonHintAnimator?.isStarted == false) {
            buttonHintAnimator?.start()
        }
    }
}
