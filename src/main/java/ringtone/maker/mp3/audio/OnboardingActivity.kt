/*
 * Runs the onboarding flow: a ViewPager of slides from SliderAdapter, a pulsing Continue button,
 * looping background music and click feedback. Each Continue click vibrates, plays a short sound
 * and either advances one page or, on the page at index 3, ends onboarding. The adapter's Boolean
 * callback and onPageSelected share buttonAlpha and currentPosition to decide the button's opacity
 * on that page. Music is started in onResume, paused in onPause and released in onDestroy, so it
 * plays only while the screen is in the foreground.
 */
package ringtone.maker.mp3.audio

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.onboarding.FixedSpeedScroller
import ringtone.maker.mp3.audio.ui.features.onboarding.SliderAdapter

class OnboardingActivity : AppCompatActivity() {
    private lateinit var viewpager: ViewPager
    private lateinit var buttonContinue: FrameLayout
    /**
     * Holds the running pulse so it can be cancelled before a restart and in onDestroy.
     */
    private var scalingAnimator: Animator? = null
    /**
     * Looping background track; it can be null because MediaPlayer.create returns null on failure,
     * which is why every use goes through a safe call.
     */
    private var mediaPlayer: MediaPlayer? = null
    var currentPosition: Int = 0
    /**
     * Set only by the adapter callback; remembers whether the slide at index 3 reported true, so
     * coming back to that page keeps the button fully opaque.
     */
    var buttonAlpha: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // This flag is set before super.onCreate, together with edge-to-edge, so the layout can
        // extend under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Pads the root view by the system bar insets so controls are not hidden under the bars
        // even though the window draws behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_onboarding)) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply padding to the root layout
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )
            insets
        }
        val decorView = window.decorView
        val controller = WindowCompat.getInsetsController(window, decorView)
        // False asks for light bar icons, which suit a dark background.
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        viewpager = findViewById(R.id.viewPagerMain)
        buttonContinue = findViewById(R.id.buttonContinue)
        mediaPlayer = MediaPlayer.create(this, R.raw.trendy_hip_hop)
        mediaPlayer?.isLooping = true

        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentPosition = position;
                // For example, selecting index 3 while buttonAlpha is false dims the button to
                // 0.6; any other page, or index 3 after the adapter reported true, restores 1.
                if (currentPosition==3 && !buttonAlpha)
                    buttonContinue.alpha = 0.6f;
                else
                    buttonContinue.alpha = 1f;
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // The adapter reports a Boolean: true makes the button fully opaque and records it in
        // buttonAlpha, false dims it again.
        var sliderAdapter = SliderAdapter(this){
            println("JDJDDHFHFDH $it")
            if (it){
                buttonContinue.alpha = 1f;
                buttonAlpha = true;
            } else {
                buttonContinue.alpha = 0.6f;
                buttonAlpha = false;
            }


        }
        viewpager.adapter = sliderAdapter
        var sharedPreferences =
            getSharedPreferences("myPrefs", MODE_PRIVATE)
        buttonContinue.setOnClickListener({
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            val effect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
            playRawSound(this, R.raw.interface_selection)
            // The dimmed look is only visual: this handler never checks buttonAlpha, so a click on
            // index 3 always finishes onboarding.
            if (currentPosition==3){
                // Stores onboarding=false in "myPrefs" before leaving, whichever screen comes
                // next.
                sharedPreferences.edit().putBoolean("onboarding", false).apply();
                // Users who have not purchased go to BuyActivity with a slide-up animation; the
                // others go to HomeActivity. finish() removes onboarding from the back stack in
                // both cases.
                if (!MainApplication.isPurchased()){

                    var options = ActivityOptions.makeCustomAnimation(
                        MainApplication.getInstance(),
                        R.anim.slide_up,
                        0
                    )
                    startActivity(Intent(this, BuyActivity::class.java), options.toBundle())
                    finish()
                }
                else {
                    var intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                }
            }
            else {
                // For example, a click on index 1 moves to index 2 with a smooth scroll;
                // onPageSelected then sets currentPosition to the same value again.
                currentPosition++;
                viewpager.setCurrentItem(currentPosition, true);

            }
        })
        var customPageTransformer = CustomPageTransformer()
        viewpager.setPageTransformer(true, customPageTransformer)
        try {
            // Swaps the ViewPager's private mScroller for a FixedSpeedScroller to change the page
            // scroll timing. If the field is missing or not accessible, the error is printed and
            // the default scroller stays.
            val scrollerField: Field = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.setAccessible(true)

            // Create custom scroller with desired speed
            val customDurationScroller = FixedSpeedScroller(viewpager.getContext())
            scrollerField.set(viewpager, customDurationScroller)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        performContinuousScalingAnimation()

    }

    /**
     * Each click creates its own player, which releases itself once playback completes. create()
     * can return null, and then the click is silent.
     */
    fun playRawSound(context: Context, rawResourceId: Int) {
        val mediaPlayer = MediaPlayer.create(context, rawResourceId)
        mediaPlayer?.setOnCompletionListener { mp ->
            mp.release() // Release resources after playback
        }
        mediaPlayer?.start() // Start playback
    }

    fun performContinuousScalingAnimation() {
        // Cancels any earlier set so that two animators never drive the same scale properties.
        scalingAnimator?.cancel()

        // With a single value, each animator runs from the current scale to 1.2. REVERSE with
        // INFINITE repeats turns this into a loop, growing from 1.0 to 1.2 over 1000 ms and
        // shrinking back over the next 1000 ms.
        val scaleX = ObjectAnimator.ofFloat(buttonContinue, View.SCALE_X, 1.2f)
        val scaleY = ObjectAnimator.ofFloat(buttonContinue, View.SCALE_Y, 1.2f)

        scaleX.duration = 1000
        scaleY.duration = 1000

        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE

        scaleX.repeatMode = ValueAnimator.REVERSE
        scaleY.repeatMode = ValueAnimator.REVERSE

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()

        scalingAnimator = animatorSet
    }

    override fun onResume() {
        super.onResume()
        // Restarts the looped track, which onPause paused.
        mediaPlayer?.start()
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release MediaPlayer resources
        mediaPlayer?.release()
        // Setting the field to null makes any later safe call on it do nothing.
        mediaPlayer = null
        scalingAnimator?.cancel()
    }
}
