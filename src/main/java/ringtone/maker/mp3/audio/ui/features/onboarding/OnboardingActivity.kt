/*
 * Runs a paged onboarding flow with looping background music. Swiping is turned off, so a pulsing
 * Continue button moves forward one page per tap until the position reaches 6. At that point it
 * records completion, sets the "onboarding" preference to false, opens BuyActivity and finishes.
 * Each page change updates the seek bar, resets a per-page timer and sends the time spent to
 * MixpanelAnalytics. A callback from SliderAdapter dims or brightens the button. Background music
 * starts in onResume, pauses in onPause and is released in onDestroy.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

import org.json.JSONObject

import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.utils.Analytics
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity

class OnboardingActivity : AppCompatActivity() {
    /**
     * Written both by the Continue click, which increments it before calling setCurrentItem, and
     * by onPageSelected, which then sets the same value again.
     */
    var currentPosition = 0
    /**
     * True only while the SliderAdapter callback reports a selection, and always set together with
     * full button opacity.
     */
    var buttonAlpha = false
    private lateinit var viewpager: NonScrollViewPager
    private lateinit var buttonContinue: FrameLayout
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var seekBar: SeekBar
    private var scalingAnimator: Animator? = null
    /**
     * Milliseconds from elapsedRealtime when the current page appeared. This clock is monotonic,
     * so changes to the wall clock do not distort the time-spent values.
     */
    private var screenStartTime: Long = 0 

    private lateinit var adapter: SliderAdapter 
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // The layout extends behind the system bars, so the root is padded by the bar insets to
        // keep content out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_onboarding)) { v, insets ->

            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // False asks for light icons on the status and navigation bars.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        viewpager = findViewById(R.id.viewPagerMain)
        buttonContinue = findViewById(R.id.buttonContinue)
        seekBar = findViewById(R.id.seekBar)
        // With swiping off, only setCurrentItem from the Continue click changes pages.
        viewpager.setPagingEnabled(false) // Disable paging
        // MediaPlayer.create returns null on failure, which is why every later use goes through
        // safe calls. Playback begins in onResume.
        mediaPlayer = MediaPlayer.create(this,R.raw.trendy_hip_hop)
        mediaPlayer?.isLooping = true

        screenStartTime = SystemClock.elapsedRealtime()
        // The first page is reported as screen_id 1 with no time spent, because no earlier page
        // exists to measure from.
        MixpanelAnalytics.track("onboarding_screen_id", JSONObject().apply {
            put("screen_id", 1)
        })
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pos: Int) {
                val screenEndTime = SystemClock.elapsedRealtime()
                // Example: a page shown at 10,000 ms and left at 13,500 ms gives 3.5 seconds.
                val timeSpent = (screenEndTime - screenStartTime) / 1000.0

                // Reset screenStartTime for the new screen
                screenStartTime = SystemClock.elapsedRealtime()

                // Update SeekBar and current position
                seekBar.progress = pos + 1
                currentPosition = pos

                // Track event with screen ID (1-based index) and time spent (in seconds)
                MixpanelAnalytics.track("onboarding_screen_id", JSONObject().apply {
                    put("screen_id", pos + 1)  // 1-based index for screen_id
                    put("time_spent_per_screen", timeSpent)
                })
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        // The lambda runs whenever SliderAdapter reports a selection change; 0.6 alpha is the
        // unselected look.
        adapter = SliderAdapter(this, { isSelected ->
            if (isSelected) {
                buttonContinue.alpha = 1f
                buttonAlpha = true
            } else {
                buttonContinue.alpha = 0.6f // Dimmed until an option is selected
                buttonAlpha = false
            }
        })
// Assign the adapter to the ViewPager
        viewpager.adapter = adapter

        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)

        buttonContinue.setOnClickListener {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))

            playRawSound(this, R.raw.interface_selection)


            // Each tap first vibrates for 50 ms and plays the click sound, then either ends the
            // flow at position 6 or advances by one page.
            if (currentPosition == 6) {
                Analytics.sendOnboardingEvent(this)
                MixpanelAnalytics.track("onboarding_finished")

                // apply() writes asynchronously, so this call does not block the click handler.
                sharedPreferences.edit().putBoolean("onboarding", false).apply()
                MainApplication.isPurchased()
                // Uses slide_up as the enter animation; 0 means no exit animation.
                val options = ActivityOptions.makeCustomAnimation(
                    MainApplication.getInstance(),
                    R.anim.slide_up,
                    0
                ).toBundle()
                val buyIntent = Intent(this, BuyActivity::class.java)
                startActivity(buyIntent, options)
                // Finishing removes onboarding from the back stack, so Back from BuyActivity does
                // not return here.
                finish()
            } else {
                currentPosition += 1
                // The smooth scroll triggers onPageSelected, which records the analytics for the
                // new page.
                viewpager.setCurrentItem(currentPosition, true)

            }
        }


        val transformer = CustomPageTransformer()
        viewpager.setPageTransformer(true, transformer)
        try {
            // Swap in a scroller with a fixed page transition speed
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.setAccessible(true)
            val scroller = FixedSpeedScroller(viewpager.getContext())
            scrollerField[viewpager] = scroller
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        performContinuousScalingAnimation()
    }


    /**
     * Each call creates its own player and releases it when playback completes, so rapid taps play
     * overlapping sounds.
     */
    fun playRawSound(context: Context, rawResourceId: Int) {
        val mediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer.setOnCompletionListener { mp -> mp.release() }
        mediaPlayer.start()
    }

    fun performContinuousScalingAnimation() {
        // Stop any previous animations to avoid conflicts
        scalingAnimator?.cancel()

        // Create the ObjectAnimators for scaling
        val scaleXAnimator = ObjectAnimator.ofFloat(buttonContinue, View.SCALE_X, 1.2f)
        val scaleYAnimator = ObjectAnimator.ofFloat(buttonContinue, View.SCALE_Y, 1.2f)

        // Set the duration of each animation
        scaleXAnimator.duration = 1000
        scaleYAnimator.duration = 1000

        // Configure the repeating animation
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE

        // Set the repeat mode to reverse the animation direction after each loop
        scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleYAnimator.repeatMode = ObjectAnimator.REVERSE

        // Create an AnimatorSet to combine the X and Y scaling animations
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)

        // Start the animation
        animatorSet.start()

        // Store the animator so that it can be stopped later if needed
        scalingAnimator = animatorSet
    }

    override fun onResume() {
        super.onResume()
        // Also gives the music its first start after onCreate. The adapter is always initialised
        // by then, because onCreate has already run.
        mediaPlayer?.start()
        adapter.stopRingtonePlayback()
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
        // Any ringtone preview from the adapter is stopped when the activity leaves the
        // foreground, and again when it returns.
        adapter.stopRingtonePlayback()
    }
    /**
     * Does nothing when the player is null or already paused.
     */
    fun pauseBackgroundMusic() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * Does nothing when the player is null or already playing.
     */
    fun resumeBackgroundMusic() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the field to null after release makes later safe calls skip the released player.
        scalingAnimator?.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
    }

}
