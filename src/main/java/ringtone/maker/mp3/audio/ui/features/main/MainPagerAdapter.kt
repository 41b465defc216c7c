/*
 * Supplies three pages to a ViewPager2, creating a new fragment for each position the pager
 * requests.
 */
package ringtone.maker.mp3.audio.ui.features.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import ringtone.maker.mp3.audio.ui.features.home.HomeFragment
import ringtone.maker.mp3.audio.ui.features.my_ringtones.MyRingtonesFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * This count must match the when cases below: positions 0 to 2 each map to a fragment, and any
     * other position throws.
     */
    override fun getItemCount(): Int = 3 // Number of tabs

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment()
            1 -> {
                Fragment()
            }
            2 -> {
                MyRingtonesFragment()
            }
            else -> throw IllegalStateException("Invalid position: $position")
        }
    }
}
