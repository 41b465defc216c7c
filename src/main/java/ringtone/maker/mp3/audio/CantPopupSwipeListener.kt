package ringtone.maker.mp3.audio

class CantPopupSwipeListener(
    private val activity: RingdroidEditActivity
) :
    OnSwipeTouchListener(
        activity
    ) {
    /**
     * A downward swipe closes the popup; other gestures keep the base behaviour.
     */
    override fun onSwipeDown() {
        super.onSwipeDown()
        activity.closeCantPopup()
    }
}
