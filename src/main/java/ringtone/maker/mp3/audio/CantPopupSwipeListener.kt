/*
 * Closes the home screen's cant popup when the user swipes down on the view this listener is
 * attached to.
 */
package ringtone.maker.mp3.audio

import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

class CantPopupSwipeListener(
    private val activity: HomeActivity
) :
    OnSwipeTouchListener(
        activity
    ) {
    override fun onSwipeDown() {
        super.onSwipeDown()
        activity.closeCantPopup()
    }
}
