/*
 * Feeds a ViewPager a fixed set of review cards. Five parallel arrays supply the title, text,
 * author name, date and avatar for each position. instantiateItem inflates one card, fills it from
 * index position of every array and adds it to the pager, and destroyItem removes it again. The
 * inflated view itself is the page key, which is why isViewFromObject compares by identity.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import de.hdodenhof.circleimageview.CircleImageView
import ringtone.maker.mp3.audio.R

class MiniSliderAdapter(private val context: Context) : PagerAdapter() {
    private var inflater: LayoutInflater? = null

    /**
     * The strings are read from resources when the adapter is built, so they follow the context's
     * configuration at that time.
     */
    private val title = arrayOf(
        context.getString(R.string.wow),
        context.getString(R.string.i_m_in_love_3),
        context.getString(R.string.cool),
        context.getString(R.string.anuel),
        context.getString(R.string.good_app)
    )
    private val descriptionReview = arrayOf(
        context.getString(R.string.so_i_tried_this_app_from_the_app_store_and_there_are_so_many_ringtones_to_choose_it_is_the_best_app_ever_thank_you),
        context.getString(R.string.this_app_is_so_cool_i_can_make_custom_ringtones_unlike_anything_else_exactly_what_i_needed),
        context.getString(R.string.all_my_friends_are_using_garage_ringtones_it_always_lets_us_set_new_cool_ringtones),
        "I love it \uD83E\uDD70\n" + context.getString(R.string.i_save_the_coolest_ringtones_to_use_when_my_mood_changes_or_the_weather_outside_10_out_of_10),
        context.getString(R.string._stayin_trendy_with_this_app)
    )
    private val nameReview = arrayOf(
        "Alex Moreno",
        "Tamsin",
        "Jordan Vale",
        "KORVETTA",
        "Q@Z12"
    )
    private val dateReview = arrayOf(
        context.getString(R.string.mar_14_2025),
        context.getString(R.string.may_6_2025),
        context.getString(R.string.june_11_2025),
        context.getString(R.string.oct_5_2025),
        context.getString(R.string.sep_19_2025)
    )
    private val iconReview = arrayOf(
        (R.drawable.avatar1),
        (R.drawable.avatar2),
        (R.drawable.avatar3),
        (R.drawable.avatar4),
        (R.drawable.avatar5)
    )
    override fun getCount() =
        title.size

    override fun isViewFromObject(view: View, `object`: Any) =
        view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent, so layout_ attributes on the layout's root are not
        // applied.
        val view = inflater!!.inflate(R.layout.mini_slide_review, null)
        val titleReview = view.findViewById<TextView>(R.id.textTitleReview)
        // These locals share names with the arrays, which is why the lines below use the this.
        // prefix to reach the arrays.
        val descriptionReview = view.findViewById<TextView>(R.id.textDescriptionReview)
        val nameReview = view.findViewById<TextView>(R.id.textNameReview)
        val dateReview = view.findViewById<TextView>(R.id.textDateReview)
        val iconAvatar = view.findViewById<CircleImageView>(R.id.imageAvatar)
        // A null theme loads the drawable without resolving any theme attributes.
        iconAvatar.setImageDrawable(context.resources.getDrawable(iconReview[position], null))
        titleReview.text = title[position]
        descriptionReview.text = this.descriptionReview[position]
        nameReview.text = this.nameReview[position]
        dateReview.text = this.dateReview[position]
        (container as ViewPager).addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
