package ringtone.maker.mp3.audio.presentation.helpers

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedAdManagerTest {

    @Test
    fun preloadedAdPlaysAndCallsBackItsRewardOnDismissal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = RewardedAdManager(activity)
        shadowOf(Looper.getMainLooper()).idle() // both slots load

        val results = mutableListOf<Boolean>()
        manager.showLongAd { results += it }
        // The ad is playing: nothing is reported before it is dismissed.
        assertEquals(emptyList<Boolean>(), results)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), results)

        // The slot was refilled, so the next show plays a new ad too.
        manager.showLongAd { results += it }
        assertEquals(listOf(true), results)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), results)
    }
}
