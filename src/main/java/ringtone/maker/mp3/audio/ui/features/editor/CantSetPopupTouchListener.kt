/*
 * Swiping down runs the base handler, then calls the activity's closeCantPopup.
 */
package ringtone.maker.mp3.audio.ui.features.editor

import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

class CantSetPopupTouchListener(private val activity: RingdroidEditActivity) : OnSwipeTouchListener(activity) {
    override fun onSwipeDown() {
        super.onSwipeDown()
        activity.closeCantPopup()
    }
}
