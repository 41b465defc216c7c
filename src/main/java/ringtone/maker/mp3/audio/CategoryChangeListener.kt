/*
 * Passes a tapped category position to the activity's category switch, then redraws the category
 * strip.
 */
package ringtone.maker.mp3.audio

internal class CategoryChangeListener(private val activity: HomeActivity) : ((Int) -> Unit) {
    override fun invoke(categoryPosition: Int) {
        activity.changeCategory(categoryPosition)
        activity.recycleAdapter?.notifyDataSetChanged()
    }
}
