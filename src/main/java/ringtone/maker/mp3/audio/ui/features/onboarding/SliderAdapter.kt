/*
 * Runs a seven-page onboarding pager in which each page is inflated from its layout when the pager
 * asks for it, and a few positions get extra wiring: a looping video on page 0, an auto-scrolling
 * inner pager on page 1, a marker editor with a tutorial on page 4 and a playable ringtone list on
 * page 5. setPrimaryItem is the hub: when the visible view changes it stops animations,
 * auto-scroll, tutorial animations and ringtone playback, then starts the entry effects for the
 * new position. Players, the scroll runnable, the ringtone list and the editor map live in fields
 * shared by instantiateItem, the callbacks and destroyItem, which clears them per position.
 */
package ringtone.maker.mp3.audio.ui.features.onboarding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView

import org.json.JSONObject

import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView

class SliderAdapter(
    private val context: Context,
    private val onGenreClicked: (Boolean) -> Unit,
) : PagerAdapter(), TextureView.SurfaceTextureListener {

    /**
     * Video player for page 0, created when the texture becomes available and released when it is
     * destroyed.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Surface wrapping page 0's SurfaceTexture; it is kept so it can be released together with the
     * player.
     */
    private var videoSurface: Surface? = null
    /**
     * View last passed to setPrimaryItem, compared by identity to detect a real page change.
     */
    private var currentPrimaryView: View? = null
    /**
     * Built only when page 1 is instantiated and nulled when it is destroyed, so every use goes
     * through a null-safe let and does nothing while page 1 is absent.
     */
    private var autoScrollRunnable: Runnable? = null

    /**
     * Assigned only when page 0 is instantiated; adjustAspectRatio reads it, and only page 0's
     * player callbacks call that method.
     */
    private lateinit var textureView: TextureView

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Array index equals pager position, and every numeric branch below refers to these indexes,
     * so reordering entries means updating the when branches in instantiateItem,
     * startAnimationsOnView and destroyItem.
     */
    private val layouts = arrayOf(
        R.layout.slide_layout_01,
        R.layout.slide_layout_1,
        R.layout.slide_layout_2,
        R.layout.slide_layout_3,
        R.layout.slide_layout_4,
        R.layout.slide_layout_6,
        R.layout.slide_layout_5
    )

    /**
     * Null when the other version's onboarding hosts the adapter; its music then keeps playing.
     */
    private val activity = context as? OnboardingActivity

    /**
     * One main-thread handler is shared by the runnable's self-repost, the touch listener and the
     * stop paths, so removeCallbacks with the same runnable cancels whichever post is pending.
     */
    internal var autoScrollHandler = Handler(Looper.getMainLooper())

    /**
     * Keyed by pager position; only position 4 ever stores an entry, and destroyItem removes it.
     */
    private val editorInstances = mutableMapOf<Int, Pair<RingtoneEditor, EditorTutorial>>()

    /**
     * Looping player for the tapped ringtone row; non-null only between startRingtonePlayback and
     * stopRingtonePlayback.
     */
    private var ringtoneMediaPlayer: MediaPlayer? = null
    /**
     * Row index whose isSelected flag is set; selection survives pausing, unlike the playing
     * index.
     */
    private var currentlySelectedPosition: Int? = null
    /**
     * Row index currently playing, or null when nothing plays; both indexes refer to ringtoneList.
     */
    private var currentlyPlayingPosition: Int? = null
    /**
     * Set with ringtoneList when page 5 is instantiated and cleared when it is destroyed; the
     * playback methods return early while either is null.
     */
    private var ringtoneAdapter: RingtoneAdapter? = null
    private var ringtoneList: MutableList<Ringtone>? = null

    /**
     * Screen density read once in init and handed to the editor on page 4.
     */
    private var density: Float = 1f

    /**
     * Each flag lets its page's intro run only the first time that page becomes primary;
     * destroyItem never resets them.
     */
    var isPage1IntroPending: Boolean = true
    var isPage4IntroPending: Boolean = true

    override fun getCount(): Int {
        return layouts.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an identity match is enough.
        return view == obj
    }

    init {
        // The context is cast to Activity unconditionally, so building the adapter with any other
        // context throws a ClassCastException.
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        density = metrics.density
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without attaching and then added by hand, because a PagerAdapter
        // must put the page into the container itself.
        val view: View = inflater.inflate(layouts[position], container, false)
        container.addView(view)

        when (position) {
            0 -> {
                textureView = view.findViewById(R.id.myTextureView)
                textureView.surfaceTextureListener = this

                // The listener only reports future availability, so a texture that is already
                // available is passed on directly to start the video.
                if (textureView.isAvailable) {
                    textureView.surfaceTexture?.let {
                        onSurfaceTextureAvailable(it, textureView.width, textureView.height)
                    }
                }
            }

            1 -> { // Auto-scroll layout
                val viewPager = view.findViewById<ViewPager>(R.id.viewPagerFrame1)
                // findViewById returns null when the layout lacks this id; page 1 then has no
                // auto-scroll and autoScrollRunnable stays null.
                if (viewPager != null) {
                    val miniAdapter = MiniSliderAdapter(context)
                    viewPager.adapter = miniAdapter

                    // Runnable to auto-scroll the ViewPager
                    autoScrollRunnable = object : Runnable {
                        override fun run() {
                            val currentItem = viewPager.currentItem
                            // Wraps to the first page after the last; with three inner pages the
                            // sequence is 0, 1, 2, 0.
                            val nextItem =
                                if (currentItem == ((miniAdapter.count) - 1)) 0 else currentItem + 1
                            viewPager.setCurrentItem(nextItem, true)
                            // The runnable reposts itself, so scrolling continues every 2 seconds
                            // until some path removes it; the first post is made in
                            // startAnimationsOnView.
                            autoScrollHandler.postDelayed(this, 2000) // 2 seconds delay
                        }
                    }

                    // Stop auto-scroll when the user touches
                    viewPager.setOnTouchListener { _, event ->
                        when (event.action) {
                            // A finger down cancels the pending step so the inner pager does not
                            // jump under the user.
                            MotionEvent.ACTION_DOWN -> {
                                // Pause auto-scroll
                                autoScrollRunnable?.let {
                                    autoScrollHandler.removeCallbacks(it)
                                }
                            }

                            // Lifting or cancelling the touch queues the next step 3 seconds
                            // later.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                // Resume auto-scroll after a delay
                                autoScrollRunnable?.let {
                                    autoScrollHandler.postDelayed(it, 3000) // 3 seconds delay
                                }
                            }
                        }
                        // Returning false leaves the event unconsumed, so the inner ViewPager
                        // still handles the swipe.
                        false // Allow other events to propagate
                    }
                }
            }

            4 -> {
                val waveformView = view.findViewById<WaveformView>(R.id.waveform)
                val startmarker = view.findViewById<MarkerView>(R.id.startmarker)
                val endmarker = view.findViewById<MarkerView>(R.id.endmarker)
                val starttext = view.findViewById<TextView>(R.id.starttext)
                val endtext = view.findViewById<TextView>(R.id.endtext)
                val info = view.findViewById<TextView>(R.id.info)

                val startmarkertext = view.findViewById<View>(R.id.hint_start_text)
                val startmarkerhand = view.findViewById<View>(R.id.hand_pointer_start)
                val endmarkertext = view.findViewById<View>(R.id.hint_end_text)
                val endmarkerhand = view.findViewById<View>(R.id.hand_pointer_end)

                val handPointerButton = view.findViewById<View>(R.id.hand_pointer_button)

                val setRingtoneButton = view.findViewById<AppCompatButton>(R.id.ButtonSetRingtone)
                val successLottieAnimation =
                    view.findViewById<LottieAnimationView>(R.id.lottie_animation_confeti)

                // The editor gets the waveform, both markers, the time texts and density; the
                // tutorial gets the hint texts, hand pointers and the same two markers.
                val editor = RingtoneEditor(
                    context = context,
                    waveformView = waveformView,
                    startMarker = startmarker,
                    endMarker = endmarker,
                    startText = starttext,
                    endText = endtext,
                    infoText = info,
                    density = density
                )

                val tutorial = EditorTutorial(
                    hintStartText = startmarkertext,
                    handPointerStart = startmarkerhand,
                    hintEndText = endmarkertext,
                    handPointerEnd = endmarkerhand,
                    handPointerButton = handPointerButton,
                    startMarker = startmarker,
                    endMarker = endmarker
                )

                // Touch start drives the tutorial; touch end only reports which side was dragged,
                // with "left" for the start marker and "right" for any other marker.
                editor.onMarkerTouchListener = { marker ->
                    tutorial.onMarkerTouchStart(marker)
                }

                editor.onMarkerTouchEndListener = { marker ->
                    if (marker == startmarker) {
                        MixpanelAnalytics.track(
                            "onboarding_sliders_left"
                        )
                    } else {
                        MixpanelAnalytics.track(
                            "onboarding_sliders_right"
                        )
                    }
                }

                // A failed load is only logged; the page stays visible with whatever the editor
                // shows.
                editor.loadAudioFileFromRaw(R.raw.simple_onboarding) { success ->
                    if (!success) {
                        Log.d("SliderAdapter", "Failed to load audio for editor")
                    }
                }

                // The button plays the confetti, logs two events and opens a dialog that closes
                // itself after 2.5 seconds.
                setRingtoneButton.setOnClickListener {
                    successLottieAnimation.playAnimation()
                    MixpanelAnalytics.track("onboarding_set_ringtone_button")
                    MixpanelAnalytics.track(
                        "onboarding_successful_ringtone_popup"
                    )
                    showSuccessDialog()
                }

                // Stored so that startAnimationsOnView can start the tutorial and
                // stopAnimationsOnView and destroyItem can cancel it.
                editorInstances[position] = Pair(editor, tutorial)
            }

            5 -> {
                val ringtonesRecyclerView =
                    view.findViewById<RecyclerView>(R.id.ringtonesRecyclerView)

                // The ids run 1 to 6, but clicks are handled by list index, not by id.
                val rawAudioList = mutableListOf<Ringtone>(
                    Ringtone(1, "Alarm Noise", R.raw.alarm),
                    Ringtone(2, "Electronic Track", R.raw.electronic),
                    Ringtone(3, "Latin Melody", R.raw.latin),
                    Ringtone(4, "Marimba Ringtone", R.raw.marimba),
                    Ringtone(5, "Pop Song", R.raw.pop),
                    Ringtone(6, "Rock Ballad", R.raw.rock)
                )

                // Kept in a field so that click handling can flip isSelected and isPlaying on
                // these Ringtone objects and then notify the adapter.
                ringtoneList = rawAudioList

                val currentRingtoneAdapter =
                    RingtoneAdapter(rawAudioList) { _, position ->
                        handleRingtoneClick(position)
                    }

                ringtoneAdapter = currentRingtoneAdapter
                ringtonesRecyclerView.adapter = currentRingtoneAdapter
                ringtonesRecyclerView.layoutManager = LinearLayoutManager(context)
            }
        }

        return view
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // The Surface is stored so that onSurfaceTextureDestroyed can release it along with the
        // player.
        val surface = Surface(surfaceTexture)
        videoSurface = surface

        try {
            // Any earlier player is released first, so that two players never feed the same
            // texture.
            mediaPlayer?.release() // Release any existing instance
            // The resource URI is built from the package name and the raw resource id.
            val videoUri = Uri.parse("android.resource://${context.packageName}/${R.raw.test}")
            mediaPlayer = MediaPlayer().apply {
                setDataSource(context, videoUri)
                setSurface(surface)
                isLooping = true
                // prepareAsync returns immediately; playback begins in the prepared callback,
                // which also applies the aspect correction once the video size is known.
                prepareAsync()
                setOnVideoSizeChangedListener { _, videoWidth, videoHeight ->
                    adjustAspectRatio(videoWidth, videoHeight)
                }
                setOnPreparedListener {
                    it.start()
                    adjustAspectRatio(it.videoWidth, it.videoHeight)
                }
            }
        } catch (e: Exception) {
            // Any setup error is only printed; page 0 then shows no video, and mediaPlayer may
            // still hold the half-built player.
            e.printStackTrace()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Handle size changes if necessary
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself; the player and the
     * Surface are freed here first.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        videoSurface?.release()
        videoSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * Letterboxes the video inside the view without distortion. For a 1920x1080 video (1.78) in a
     * 1080x1920 view (0.5625), the video is wider, so scaleX is 1 and scaleY is 0.5625 / 1.78 ≈
     * 0.316. The video then spans the full width and about 607 px of the height. A narrower video
     * keeps the full height and shrinks its width instead.
     */
    fun adjustAspectRatio(videoWidth: Int, videoHeight: Int) {
        val viewWidth = textureView.width
        val viewHeight = textureView.height

        val videoAspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
        val viewAspectRatio = viewWidth.toFloat() / viewHeight.toFloat()

        val scaleX: Float
        val scaleY: Float

        if (videoAspectRatio > viewAspectRatio) {
            scaleX = 1f
            scaleY = viewAspectRatio / videoAspectRatio
        } else {
            scaleX = videoAspectRatio / viewAspectRatio
            scaleY = 1f
        }

        // Scaling about the view's centre keeps the shrunken video centred instead of pinned to
        // the top-left corner.
        val pivotX = (viewWidth / 2).toFloat()
        val pivotY = (viewHeight / 2).toFloat()

        val matrix = Matrix().apply {
            setScale(scaleX, scaleY, pivotX, pivotY)
        }

        textureView.setTransform(matrix)
    }

    /**
     * Works in two phases: it moves the selection highlight, then toggles playback. Tapping row 2
     * while idle selects it and plays it; tapping row 2 again stops playback and logs a pause, but
     * row 2 stays selected. Tapping row 4 while row 2 plays deselects 2, selects 4, stops 2 and
     * starts 4.
     */
    private fun handleRingtoneClick(position: Int) {
        val currentList = ringtoneList ?: return
        val currentAdapter = ringtoneAdapter ?: return

        if (currentlySelectedPosition == null || currentlySelectedPosition != position) {

            currentlySelectedPosition?.let { oldPos ->
                if (oldPos < currentList.size) {
                    currentList[oldPos].isSelected = false
                }
                currentAdapter.notifyItemChanged(oldPos)
            }

            if (position < currentList.size) {
                currentList[position].isSelected = true
            }
            currentlySelectedPosition = position
            currentAdapter.notifyItemChanged(position)
        }

        // The playing index is captured before the stop, because stopRingtonePlayback resets
        // currentlyPlayingPosition to null.
        val previousPlayingPosition = currentlyPlayingPosition

        stopRingtonePlayback()

        if (previousPlayingPosition == null || previousPlayingPosition != position) {
            if (position < currentList.size) {
                val songName = currentList[position].name
                // Two separate JSON objects with the same song name are sent as two events, the
                // choice and the play.
                val properties = JSONObject().apply {
                    put("song_name", songName)
                }
                MixpanelAnalytics.track(
                    "onboarding_song_chosen",
                    properties
                )
                val newProperties = JSONObject().apply {
                    put("song_name", songName)
                }
                MixpanelAnalytics.track(
                    "onboarding_song_play",
                    newProperties
                )

                startRingtonePlayback(currentList[position].audioResId, position)
            }
        } else {
            if (position < currentList.size) {
                val properties = JSONObject().apply {
                    put("song_name", currentList[position].name)
                }
                MixpanelAnalytics.track(
                    "onboarding_song_pause",
                    properties
                )
            }
        }
    }

    /**
     * Returns silently unless page 5 exists. It does not stop an existing player, so callers must
     * call stopRingtonePlayback first, as handleRingtoneClick does, or the old player reference is
     * overwritten.
     */
    fun startRingtonePlayback(audioResId: Int, position: Int) {
        val currentList = ringtoneList ?: return
        val currentAdapter = ringtoneAdapter ?: return

        // The hosting activity's background music is paused while a ringtone plays; with no such
        // activity this does nothing.
        activity?.pauseBackgroundMusic()

        ringtoneMediaPlayer = MediaPlayer.create(context, audioResId).apply {
            isLooping = true
            start()
        }
        currentlyPlayingPosition = position

        if (position < currentList.size) {
            currentList[position].isPlaying = true
            currentAdapter.notifyItemChanged(position)
        }
    }

    /**
     * The early return matters because stopAnimationsOnView calls this on every page change;
     * without it, background music would be resumed even when no ringtone was playing.
     */
    fun stopRingtonePlayback() {
        if (ringtoneMediaPlayer == null && currentlyPlayingPosition == null) {
            return
        }

        activity?.resumeBackgroundMusic()

        ringtoneMediaPlayer?.stop()
        ringtoneMediaPlayer?.release()
        ringtoneMediaPlayer = null

        // The playing flag is cleared on the old row and that row is redrawn, so its play state
        // stops showing as playing.
        currentlyPlayingPosition?.let { oldPlayingPos ->
            ringtoneList?.let { currentList ->
                if (oldPlayingPos < currentList.size) {
                    currentList[oldPlayingPos].isPlaying = false
                    ringtoneAdapter?.notifyItemChanged(oldPlayingPos)
                }
            }
        }
        currentlyPlayingPosition = null
    }

    /**
     * The pager can call this again for the page that is already primary. The identity check
     * limits stopping to real changes, while the start logic runs on every call, which is why the
     * branches below rely on the pending flags or isAnimating.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val newPrimaryView = obj as View

        if (currentPrimaryView != newPrimaryView) {
            // On the first call currentPrimaryView is null, and stopAnimationsOnView returns at
            // once.
            stopAnimationsOnView(currentPrimaryView)
        }

        currentPrimaryView = newPrimaryView
        startAnimationsOnView(newPrimaryView, position)
    }

    private fun startAnimationsOnView(view: View?, position: Int) {
        if (view != null) {
            when (position) {
                1 -> {
                    // Clearing the flag first makes this intro, including the first auto-scroll
                    // post after 2 seconds, happen only once.
                    if (isPage1IntroPending) {
                        isPage1IntroPending = false

                        autoScrollRunnable?.let {
                            autoScrollHandler.postDelayed(it, 2000)
                        }


                        val womanTextAnimator =
                            view.findViewById<LottieAnimationView>(R.id.lottie_animation_1)
                        womanTextAnimator?.let {
                            womanTextAnimator.playAnimation()

                            // Each element slides 600 px upward over 2 seconds; the same motion is
                            // repeated for the second animation and the text image below.
                            val translationYAnimator = ObjectAnimator.ofFloat(
                                womanTextAnimator,
                                View.TRANSLATION_Y,
                                0f,
                                -600f
                            )
                                .setDuration(2000)

                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(translationYAnimator)
                            animatorSet.start()
                        }


                        view.findViewById<LottieAnimationView>(R.id.lottie_animation_2)
                            ?.apply {
                                playAnimation()

                                val translationYAnimator = ObjectAnimator.ofFloat(
                                    this,
                                    View.TRANSLATION_Y,
                                    0f,
                                    -600f
                                )
                                    .setDuration(2000)

                                val animatorSet = AnimatorSet()
                                animatorSet.playTogether(translationYAnimator)
                                animatorSet.start()
                            }


                        //text
                        val genreTextAnimator = view.findViewById<ImageView>(R.id.user_text)
                        genreTextAnimator?.let {
                            val translationYAnimator = ObjectAnimator.ofFloat(
                                genreTextAnimator,
                                View.TRANSLATION_Y,
                                0f,
                                -600f
                            )
                                .setDuration(2000)

                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(translationYAnimator)
                            animatorSet.start()
                        }


                        //auto scroll
                        view.findViewById<ViewPager>(R.id.viewPagerFrame1)?.apply {

                            // The inner pager fades from invisible to opaque over 5 seconds while
                            // it starts auto-scrolling.
                            val fadeAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
                                .setDuration(5000)

                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(fadeAnimator)
                            animatorSet.start()
                        }
                    }
                }

                2 -> {
                    view.findViewById<LottieAnimationView>(R.id.lottie_animation_2)
                        ?.apply {
                            // The isAnimating check keeps repeated setPrimaryItem calls from
                            // restarting an animation that is already running.
                            if (!isAnimating) {
                                playAnimation()
                            }
                        }
                }

                3 -> {
                    view.findViewById<LottieAnimationView>(R.id.lottie_animation_2)
                        ?.apply {
                            if (!isAnimating) {
                                playAnimation()

                                // Four animators start together: scale shrinks from 6x to 3x over
                                // 5 seconds, a 200 px rise takes 4 seconds and a 5° tilt takes 8
                                // seconds.
                                val scaleXAnimator = ObjectAnimator.ofFloat(
                                    this,
                                    View.SCALE_X,
                                    6f,
                                    3f
                                )
                                    .setDuration(5000)

                                val scaleYAnimator =
                                    ObjectAnimator.ofFloat(
                                        this,
                                        View.SCALE_Y,
                                        6f,
                                        3f
                                    )
                                        .setDuration(5000)

                                val translationYAnimator =
                                    ObjectAnimator.ofFloat(
                                        this,
                                        View.TRANSLATION_Y,
                                        0f,
                                        -200f
                                    )
                                        .setDuration(4000)

                                val rotationAnimator =
                                    ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -5f)
                                        .setDuration(8000)

                                val animatorSet = AnimatorSet()

                                animatorSet.playTogether(
                                    scaleXAnimator,
                                    scaleYAnimator,
                                    rotationAnimator,
                                    translationYAnimator
                                )
                                animatorSet.start()
                            }
                        }
                }

                4 -> {
                    // The first visit starts the tutorial after 800 ms; every later visit,
                    // including one after page 4 was recreated, only resumes the button hint.
                    if (isPage4IntroPending) {
                        isPage4IntroPending = false
                        Handler(Looper.getMainLooper()).postDelayed({
                            editorInstances[position]?.second?.start()
                        }, 800)
                    } else {
                        // Back on the page: the button pulse that leaving it stopped goes on.
                        editorInstances[position]?.second?.resumeButtonHint()
                    }
                }

                6 -> {
                    view.findViewById<LottieAnimationView>(R.id.lottie_animation_2)
                        ?.apply {
                            if (!isAnimating) {
                                playAnimation()
                            }
                        }
                }
            }
        }
    }

    /**
     * Only Lottie views that are direct children of the page are cancelled, not nested ones.
     * Auto-scroll, every tutorial and ringtone playback are stopped whatever page is being left.
     */
    private fun stopAnimationsOnView(view: View?) {
        if (view == null) return

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is LottieAnimationView) {
                    child.cancelAnimation()
                }
            }
        }

        // Pause auto-scrolling on the specific ViewPager
        autoScrollRunnable?.let {
            autoScrollHandler.removeCallbacks(it)
        }

        editorInstances.values.forEach { (_, tutorial) ->
            tutorial.cancelAllAnimations()
        }
        stopRingtonePlayback()
    }

    /**
     * Cleanup depends on position: page 1 drops its runnable, page 5 drops its list and adapter so
     * the playback methods return early, and page 4 drops its editor entry.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (position == 1) {
            autoScrollRunnable?.let {
                autoScrollHandler.removeCallbacks(it)
            }
            autoScrollRunnable = null
        }

        if (position == 5) {
            stopRingtonePlayback()
            ringtoneList = null
            ringtoneAdapter = null
        }

        // Only position 4 has an entry; for every other position these lines do nothing.
        editorInstances[position]?.second?.cancelAllAnimations()
        editorInstances.remove(position)

        container.removeView(obj as View)
    }

    /**
     * The dialog can be closed by the user; the delayed check dismisses it after 2.5 seconds only
     * if it is still showing.
     */
    private fun showSuccessDialog() {
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_custom_success)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
            show()
        }

        Handler(Looper.getMainLooper()).postDelayed({
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }, 2500)
    }
}
