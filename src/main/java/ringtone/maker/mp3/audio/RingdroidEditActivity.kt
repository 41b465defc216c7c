/*
 * Lets the user trim an audio file: it decodes the file, draws its waveform with start and end
 * markers, plays the chosen range and saves that range as a new MP3, or WAV when MP3 writing
 * fails. onCreate picks the source path from the intent, loadGui wires the views, and loadFromFile
 * decodes on a worker thread before posting finishOpeningSoundFile to the main handler. The
 * selection and scroll state live in pixel fields such as mStartPos, mEndPos and mOffset, which
 * touch callbacks, key callbacks, text watchers and a 100 ms timer all read and write;
 * updateDisplay pushes that state to the waveform and markers. Saving runs on its own thread and
 * then either shows a short success dialog or a dialog that can register the cut as the default
 * ringtone, notification or alarm. Registering needs the write-settings permission and, for users
 * without a purchase, a rewarded ad or a purchase offered through two bottom popups.
 */
package ringtone.maker.mp3.audio

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.io.BufferedInputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.Locale

import ringtone.maker.mp3.audio.databinding.TestEditorBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView
import ringtone.maker.mp3.audio.ui.helpers.audio.SamplePlayer
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile
import ringtone.maker.mp3.audio.ui.helpers.data.SongMetadataReader

/**
 * Implements the marker and waveform listener interfaces, so the custom views call back into this
 * activity for touches, key moves, zoom and redraws.
 */
class RingdroidEditActivity : AppCompatActivity(), MarkerView.MarkerListener,
    WaveformView.WaveformListener {
    /**
     * Holds the short-lived success dialog built by showDialogSuccess; the delayed callback there
     * dismisses it after one second.
     */
    var DialogSuccess: Dialog? = null
    /**
     * Inflated once in onCreate; because the getter below returns a nullable value, most methods
     * copy it with "?: return" and do nothing when it is null.
     */
    private var _binding: TestEditorBinding? = null
    /**
     * Text of the name field, captured when the save or set button is tapped.
     */
    private var NameRingtone: String? = null
    private val binding get() = _binding
    /**
     * True from the moment onPlay starts the player until handlePause runs; while it is set,
     * updateDisplay moves the playback cursor and scrolls to follow it.
     */
    private var mIsPlaying = false
    /**
     * Created on the loading thread only after decoding succeeds, so onPlay returns early while it
     * is still null.
     */
    private var mPlayer: SamplePlayer? = null
    private var mAlertDialog: AlertDialog? = null
    /**
     * Shared by the loading and both saving flows; each flow replaces it with a new dialog and
     * dismisses it when it finishes or fails.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Both thread fields are joined in onDestroy so no worker outlives the activity's teardown.
     */
    private var mLoadSoundFileThread: Thread? = null
    private var mSaveSoundFileThread: Thread? = null
    /**
     * Last exception text, copied into the info view on the main thread when loading or WAV
     * writing fails.
     */
    private var mInfoContent: String? = null
    /**
     * Measured waveform width in pixels, refreshed on every waveformDraw; half of it is used to
     * center a position on screen.
     */
    private var mWidth = 0
    /**
     * Largest pixel position of the waveform at the current zoom; trap and the offset clamps keep
     * every position within 0 to this value.
     */
    private var mMaxPos = 0
    /**
     * Start and end of the selection in waveform pixels at the current zoom, converted to seconds,
     * milliseconds or frames through the waveform view when needed.
     */
    private var mStartPos = 0
    private var mEndPos = 0
    /**
     * Track whether each marker is currently shown, so updateDisplay changes the marker alpha only
     * when visibility flips.
     */
    private var mStartVisible = false
    private var mEndVisible = false
    /**
     * Positions last written into the start and end fields by the timer; -1 forces the next tick
     * to rewrite both.
     */
    private var mLastDisplayedStartPos = 0
    private var mLastDisplayedEndPos = 0
    /**
     * mOffset is the current horizontal scroll in pixels; mOffsetGoal is the scroll that
     * updateDisplay eases toward a step at a time.
     */
    private var mOffset = 0
    private var mOffsetGoal = 0
    /**
     * Scroll speed left by a fling; updateDisplay spends it a little on each call until it reaches
     * 0.
     */
    private var mFlingVelocity = 0
    /**
     * Playback range in milliseconds, set by onPlay; updateDisplay pauses once the player position
     * reaches mPlayEndMsec.
     */
    private var mPlayStartMsec = 0
    private var mPlayEndMsec = 0
    /**
     * Main-looper handler used to post work from the worker threads and to run the timer; it is
     * only created when one of the file extras is present.
     */
    private var mHandler: Handler? = null
    /**
     * While true, updateDisplay leaves the scroll alone and setOffsetGoalNoUpdate ignores new
     * goals, so automatic scrolling never fights the finger.
     */
    private var mTouchDragging = false
    /**
     * Snapshots taken when a touch begins; move handlers add the finger's travel to these values
     * instead of accumulating small deltas.
     */
    private var mTouchStart = 0f
    private var mTouchInitialOffset = 0
    private var mTouchInitialStartPos = 0
    private var mTouchInitialEndPos = 0

    /**
     * Read from the intent; when true, the back actions open MyRingtones instead of finishing.
     */
    var from_my = false
    /**
     * Both flags mirror whether the matching bottom popup is currently anchored on screen.
     */
    var cantPopUpOpened = false
    var setRingtonePopUpOpened = false

    /**
     * Set by loadFromFile and read by the loading thread to build the decoder path.
     */
    private var mFile: File? = null
    /**
     * Path or name of the chosen file, used to prefill the ringtone name.
     */
    private var mFilename: String? = null
    /**
     * Decoded audio; stays null until the loading thread succeeds, and is the source for both
     * waveform drawing and saving.
     */
    private var mSoundFile: SoundFile? = null
    /**
     * Returned by the progress listener on each report; setting it false asks the decoder to stop
     * and makes the thread skip finishOpeningSoundFile.
     */
    private var mLoadingKeepGoing = false
    private var mRecordingKeepGoing = false
    /**
     * Set together with stopping the load; the loading thread then finishes the activity instead
     * of opening the file.
     */
    private var mFinishActivity = false
    /**
     * True while a marker is being moved by keys; waveformDraw then skips the redraw it would do
     * for an unfinished scroll.
     */
    private var mKeyDown = false
    private var mTitle: String? = null
    private var mArtist: String? = null
    /**
     * Read from the intent; when true, a successful set-as save finishes the activity instead of
     * showing the preview dialog.
     */
    private var mWasGetContentIntent = false
    /**
     * Time of the last progress bar update; reportProgress updates the bar at most once per 100
     * ms.
     */
    private var mLoadingLastUpdateTime: Long = 0
    /**
     * Start time of a waveform touch; waveformTouchEnd treats touches under 300 ms as taps.
     */
    private var mWaveformTouchStartMsec: Long = 0
    /**
     * Screen density and the marker insets derived from it in loadGui, all in pixels.
     */
    private var mDensity = 0f
    private var mMarkerLeftInset = 0
    private var mMarkerRightInset = 0
    private var mMarkerTopOffset = 0
    private var mMarkerBottomOffset = 0

    /**
     * Caption built after loading from file type, sample rate, bitrate and length.
     */
    private var mCaption = ""
    /**
     * Total length as the text formatTime returns, such as "183.40"; it stays empty until
     * finishOpeningSoundFile sets it, and the preset and plus handlers parse it as a number.
     */
    private var MaxTime = ""
    /**
     * Guards the name filter so its own setText does not run the filter again.
     */
    private var isTextBeingSet = false

    /**
     * Preview player of the saved file inside showDialog; released when that dialog closes or in
     * onDestroy.
     */
    var mp : MediaPlayer? = null
    /**
     * File shown in the preview dialog; its three set buttons register this file.
     */
    private var savedFile: File? =  null

    /**
     * The loaded rewarded ad, or null; it is cleared after being shown or failing, so
     * loadRewardedAd will fetch a new one.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * True while an ad request is in flight, so startGame does not start a second one.
     */
    private var isLoading = false
    /**
     * Name of the last set-as save without its extension, written on the saving thread; the ad
     * dismiss callback only acts when it is not null.
     */
    private var nameR: String? = ""


    /**
     * Builds the screen, wires every button and popup gesture, starts an ad request and begins
     * loading the file named by the first present extra among FileSelect, FileMyMp3Audio and
     * EditMyRingtones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.v("Ringtone Maker", "EditActivity OnCreate")
        enableEdgeToEdge()
        // Lets the window draw under the system bars; the inset listener below pads the root view
        // back inside them.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        _binding = TestEditorBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Pads the root by the system bar insets so controls stay clear of the status and
        // navigation bars, then returns the insets so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding?.root!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // False asks for light bar icons, matching a dark background behind the bars.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false


        // One watcher serves both time fields; it only acts on the focused field, so the timer's
        // setText on an unfocused field does not feed back into the positions.
        binding?.starttext?.addTextChangedListener(mTextWatcher)
        binding?.endtext?.addTextChangedListener(mTextWatcher)

        Log.d("Garage Ringtones",
            "Google Mobile Ads SDK Version: " + MobileAds.getVersion())

        // Starts the ads SDK with an empty completion callback; the load below does not wait for
        // it.
        MobileAds.initialize(this) { }

        loadRewardedAd()




        // Each button fades to 20% alpha and back over 100 ms after a 100 ms delay as press
        // feedback; the same animation repeats on the other buttons.
        binding?.ButtonSettings?.setOnClickListener {
            binding?.ButtonSettings?.alpha = 0.2f
            binding?.ButtonSettings?.animate()?.apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }?.start()
            val intent = Intent(
                this,
                SettingsActivity::class.java
            ).setAction(Intent.ACTION_VIEW)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        binding?.back?.setOnClickListener {
            binding?.back?.alpha = 0.2f
            binding?.back?.animate()?.apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }?.start()
            // Coming from MyRingtones, back opens that screen again without finishing this one;
            // otherwise this activity finishes. Temporary MP3s are deleted in both cases.
            if (from_my) {
                startActivity(
                    Intent(
                        this,
                        MyRingtones::class.java
                    ).setAction(Intent.ACTION_VIEW)
                )
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            deleteMp3Files()
        }

        // Saves the cut with no permission, purchase or ad check; playback is paused first so the
        // player stops before the writer thread starts.
        binding?.buttonSave?.setOnClickListener {
            if (mIsPlaying) {
                handlePause()
            }
            // An empty name only shows a toast and saves nothing.
            if (binding?.mEdit!!.text.isNotEmpty()) {
                NameRingtone = binding?.mEdit!!.text.toString()
                // Saves the cut without setting it. afterSavingRingtoneOnly then shows the success
                // dialog and moves to MyRingtones.
                saveRingtoneOnly(binding?.mEdit!!.text.toString())
            } else {
                Toast.makeText(applicationContext, "Enter filename ...", Toast.LENGTH_SHORT).show()
            }
        }


        binding?.ClearText?.setOnClickListener {
            binding?.ClearText?.alpha = 0.2f
            binding?.ClearText?.animate()?.apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }?.start()
            binding?.mEdit?.text?.clear()
        }


        // Setting needs the write-settings permission first; when it is missing,
        // checkSystemWritePermission opens the settings screen and a toast explains why. Purchased
        // users save at once, others get the popup offering an ad or a purchase.
        binding?.ButtonSetRingtone?.setOnClickListener {

            try {
                if (checkSystemWritePermission()) {
                    if (mIsPlaying) {
                        handlePause()
                    }
                    if (binding?.mEdit!!.text.isNotEmpty()) {
                        NameRingtone = binding?.mEdit!!.text.toString()

                        if(MainApplication.isPurchased()) {
                            saveRingtone(binding?.mEdit!!.text.toString())
                        } else {
                            openSetRingtonePopUp()
                        }

                    } else {
                        Toast.makeText(applicationContext, "Enter filename ...", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            }                catch (e: Exception) {
                    Log.i("ringtone", e.toString())
            }

        }

        // Requests an ad only if none is held and none is loading.
        startGame()

        mIsPlaying = false
        mAlertDialog = null
        mProgressDialog = null
        mLoadSoundFileThread = null
        mSaveSoundFileThread = null

        // When set, afterSavingRingtone finishes the activity after a set-as save instead of
        // opening the preview dialog.
        mWasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false)

        val EditMyRingtones = intent.getStringExtra("EditMyRingtones")
        from_my = intent.getBooleanExtra("from_my", false)
        val filePath = intent.getStringExtra("FileSelect")
        val filePathsAudio = intent.getStringExtra("FileMyMp3Audio")

        // The three extras are mutually exclusive in effect: the if chain below uses the first
        // non-null one in the order FileSelect, FileMyMp3Audio, EditMyRingtones. The local mFile
        // shadows the field; loadFromFile assigns the field.
        val file = if (EditMyRingtones != null) File(EditMyRingtones) else null
        val AudioFilelRef = if (filePathsAudio != null) File(filePathsAudio) else null
        val mFile = if (filePath != null) File(filePath) else null

        println("FileSelectRingDroid \nEditMyRingtones: $EditMyRingtones, \nFileSelect: $mFile, \nFileMyMp3Audio: $filePathsAudio from_my: $from_my")
        // Each branch creates the handler, calls loadGui before decoding so listeners exist,
        // starts the 100 ms timer, starts the loading thread and prefills the name; for
        // "/music/Song.mp3" the name becomes "Song". With none of the extras, mHandler stays null
        // and nothing loads.
        if (mFile != null) {
            try {
                mFilename = mFile.toString()
                mSoundFile = null
                mKeyDown = false
                // Handler on the main looper, so runnables posted from the worker threads run on
                // the UI thread.
                mHandler = Handler(Looper.getMainLooper())
                loadGui()
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(mFile)
                val name: String? =
                    mFilename!!.substringAfterLast("/").replace(".mp3", "", false)
                        .replace(".mp4", "", false)
                binding?.mEdit?.setText(name)
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        } else if(AudioFilelRef != null){
            try {
                mFilename = AudioFilelRef.toString()
                mSoundFile = null
                mKeyDown = false
                mHandler = Handler()
                loadGui()
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(AudioFilelRef)
                val name: String? =
                    mFilename!!.substringAfterLast("/").replace(".mp3", "", false)
                        .replace(".mp4", "", false)
                binding?.mEdit?.setText(name)
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        }
        else if(file != null){
            try {
                // This branch keeps only the file name in mFilename, so the name prefill below
                // works the same as with a full path.
                mFilename = file.name
                mSoundFile = null
                mKeyDown = false
                mHandler = Handler()
                loadGui()
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(file)
                val name: String? =
                    mFilename!!.substringAfterLast("/").replace(".mp3", "", false)
                        .replace(".mp4", "", false)
                binding?.mEdit?.setText(name)
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        }


        // Installed after the prefill above, so the filter only acts on later edits.
        setupNameInput()

        // Adds one second to the end time read from the end field and moves the end marker there
        // when the result stays below the total length. With end 29.50 and MaxTime 60.00 the end
        // moves to 30.50 s; a result exactly equal to MaxTime leaves it unchanged.
        binding?.ButtonPlusRingtone?.setOnClickListener {

            binding?.ButtonPlusRingtone?.alpha = 0.2f
            binding?.ButtonPlusRingtone?.animate()?.apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }?.start()
            if (binding?.endtext?.text.toString().toDouble() + "1".toDouble() > MaxTime.toDouble()) {
                binding?.ButtonPlusRingtone?.isEnabled

            } else {
                if (binding?.endtext?.text.toString().toDouble() + "1".toDouble() < MaxTime.toDouble()) {
                    // The seconds value is converted to pixels at the current zoom before
                    // updateDisplay redraws.
                    mEndPos =
                        binding?.waveform!!.secondsToPixels(binding?.endtext?.text.toString().toDouble() + "1".toDouble())
                    updateDisplay()
                }
            }
        }

        // Moves the end marker one second earlier. The outer check uses the selection length field
        // and the inner one the end field; the end only moves when the end minus one second
        // converts to more than one pixel.
        binding?.ButtonMinusRingtone?.setOnClickListener {

            binding?.ButtonMinusRingtone?.alpha = 0.2f
            binding?.ButtonMinusRingtone?.animate()?.apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }?.start()
            if (binding?.waveform!!.secondsToPixels(binding?.textSecondRingtone?.text.toString()
                    .toDouble() - "1".toDouble()) < 1
            ) {
                binding?.ButtonMinusRingtone?.isEnabled

            } else {
                if (binding?.waveform!!.secondsToPixels(binding?.endtext!!.text.toString()
                        .toDouble() - "1".toDouble()) > 1) {
                    mEndPos =
                        binding?.waveform!!.secondsToPixels(binding?.endtext?.text.toString().toDouble() - "1".toDouble())
                    updateDisplay()
                }
            }
        }

        // Presets: the first toggle selects 0 to 30 s, the second 0 to 8 s, each cut short to the
        // file length. For a file of 12.40 s the 30-second preset ends at 12.4 s; the 29.99999 and
        // 7.99999 thresholds let a file of exactly 30 or 8 s use the preset length.
        val toggle: RadioGroup = findViewById(R.id.toggle)
        var preset = 1
        toggle.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.search -> preset = 1
                R.id.offer -> preset = 2
            }
            if (preset == 1) {
                mStartPos = binding?.waveform!!.secondsToPixels(0.0)
                mEndPos =
                    if (MaxTime.toDouble() > 29.99999) binding?.waveform!!.secondsToPixels(
                        30.0
                    ) else binding?.waveform!!.secondsToPixels(MaxTime.toDouble())
            } else if (preset == 2) {
                mStartPos = binding?.waveform!!.secondsToPixels(0.0)
                mEndPos =
                    if (MaxTime.toDouble() > 7.99999) binding?.waveform!!.secondsToPixels(
                        8.0
                    ) else binding?.waveform!!.secondsToPixels(MaxTime.toDouble())
            }


            updateDisplay()
        }


        // The popup is dragged by changing its bottom margin; the finger's vertical travel since
        // ACTION_DOWN is subtracted from the margin captured then.
        binding?.setRingtonePopup?.setOnTouchListener(object : View.OnTouchListener {
            private var initialY = 0f
            private var initialMarginBottom = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialY = event.rawY
                        initialMarginBottom =
                            (binding?.setRingtonePopup?.getLayoutParams() as ConstraintLayout.LayoutParams).bottomMargin

                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaY = event.rawY - initialY
                        val newBottomMargin = initialMarginBottom - deltaY.toInt()

                        val layoutParams =
                            binding?.setRingtonePopup?.getLayoutParams() as ConstraintLayout.LayoutParams
                        // The margin is not allowed to drop to -height + 150 or below, so part of
                        // the popup stays on screen during a drag; for a height of 800 px that
                        // floor is -650.
                        if (newBottomMargin > -binding?.setRingtonePopup!!.getHeight() + 150f) layoutParams.bottomMargin =
                            newBottomMargin
                        binding?.setRingtonePopup?.setLayoutParams(layoutParams)

                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        // On release the popup snaps open if its margin is above half its height
                        // below zero, plus 150, and closes otherwise; for a height of 800 px the
                        // threshold is -250.
                        if ((binding?.setRingtonePopup?.getLayoutParams() as ConstraintLayout.LayoutParams).bottomMargin > (-binding?.setRingtonePopup!!.getHeight() / 2) + 150f) {
                            openSetRingtonePopUp()
                        } else {
                            closeSetRingtonePopup()
                        }
                        return true
                    }

                    else -> return false
                }
            }

        })

        // Same drag-and-snap gesture as the set-ringtone popup, applied to the second popup.
        binding?.cantSetPopup?.setOnTouchListener(object : View.OnTouchListener {
            private var initialY = 0f
            private var initialMarginBottom = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialY = event.rawY
                        initialMarginBottom =
                            (binding?.cantSetPopup?.getLayoutParams() as ConstraintLayout.LayoutParams).bottomMargin
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaY = event.rawY - initialY
                        val newBottomMargin = initialMarginBottom - deltaY.toInt()

                        val layoutParams =
                            binding?.cantSetPopup?.getLayoutParams() as ConstraintLayout.LayoutParams
                        if (newBottomMargin > -binding?.cantSetPopup!!.getHeight() + 150f) layoutParams.bottomMargin =
                            newBottomMargin
                        binding?.cantSetPopup?.setLayoutParams(layoutParams)

                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        if ((binding?.cantSetPopup?.getLayoutParams() as ConstraintLayout.LayoutParams).bottomMargin > (-binding?.cantSetPopup!!.getHeight() / 2) + 150f) {
                            openCantPopUp()
                        } else {
                            closeCantPopup()
                        }
                        return true
                    }

                    else -> return false
                }
            }
        })

        // Both ad buttons show the rewarded ad and hide both popups; the save only happens later,
        // in the ad's dismiss callback, when a reward was earned.
        binding?.watchAddBtn?.setOnClickListener {
            showRewardedVideo(this)
            closeCantPopup()
            closeSetRingtonePopup()
        }

        binding?.btnAcceptAd?.setOnClickListener {

            showRewardedVideo(this)
            closeCantPopup()
            closeSetRingtonePopup()
        }

        // Opens the purchase screen through the result launcher; finishActivityLauncher saves when
        // it returns OK and the purchase is confirmed.
        binding?.buyPremiumBtn?.setOnClickListener{
            closeSetRingtonePopup()
            val intent = Intent(this, BuyActivity::class.java)
            finishActivityLauncher.launch(intent)
        }
    }

    /**
     * Strips characters that are not letters, whitespace, digits, dash or connector punctuation
     * from the name as it is typed; "My:Song!" becomes "MySong".
     */
    private fun setupNameInput() {

        binding?.mEdit?.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (!isTextBeingSet) {

                    val filteredText = s.toString().replace(Regex("[^\\p{L}\\s\\p{N}\\p{Pd}\\p{Pc}_]"), "")

                    // setText calls afterTextChanged again; the flag turns that nested call into a
                    // no-op, and the cursor is moved back to the end.
                    isTextBeingSet = true
                    binding?.mEdit?.setText(filteredText)
                    binding?.mEdit?.setSelection(filteredText.length)
                    isTextBeingSet = false
                }
            }
        })
    }

    /**
     * Opens the popup by anchoring its bottom to the parent's bottom, animating the move over 300
     * ms with ChangeBounds; the close methods anchor its top to the parent's bottom instead,
     * placing it just below the visible area.
     */
    fun openSetRingtonePopUp() {
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.parentView)
        constraintSet.clear(binding?.setRingtonePopup!!.getId(), ConstraintSet.BOTTOM)
        constraintSet.clear(binding?.setRingtonePopup!!.getId(), ConstraintSet.TOP)
        constraintSet.connect(
            binding?.setRingtonePopup!!.getId(),
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        val transition = ChangeBounds()

        transition.setInterpolator(LinearInterpolator())
        transition.setDuration(300)
        TransitionManager.beginDelayedTransition(binding?.parentView!!, transition)
        constraintSet.applyTo(binding?.parentView)
        setRingtonePopUpOpened = true
    }

    /**
     * Hides the popup by placing its top at the parent's bottom, with the same 300 ms transition.
     */
    fun closeSetRingtonePopup() {
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.parentView)
        constraintSet.clear(binding?.setRingtonePopup?.getId()!!, ConstraintSet.TOP)
        constraintSet.clear(binding?.setRingtonePopup?.getId()!!, ConstraintSet.BOTTOM)
        constraintSet.connect(
            binding?.setRingtonePopup?.getId()!!,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )

        val transition = ChangeBounds()

        transition.setInterpolator(LinearInterpolator())
        transition.setDuration(300)
        TransitionManager.beginDelayedTransition(binding?.parentView!!, transition)

        constraintSet.applyTo(binding?.parentView)
        setRingtonePopUpOpened = false
    }

    /**
     * Hides the second popup the same way as closeSetRingtonePopup.
     */
    fun closeCantPopup() {
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.parentView)
        constraintSet.clear(binding?.cantSetPopup!!.getId(), ConstraintSet.TOP)
        constraintSet.clear(binding?.cantSetPopup!!.getId(), ConstraintSet.BOTTOM)
        constraintSet.connect(
            binding?.cantSetPopup!!.getId(),
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )

        val transition = ChangeBounds()

        transition.setInterpolator(LinearInterpolator())
        transition.setDuration(300)
        TransitionManager.beginDelayedTransition(binding?.parentView!!, transition)

        constraintSet.applyTo(binding?.parentView)
        cantPopUpOpened = false
    }

    /**
     * Shows the second popup the same way as openSetRingtonePopUp.
     */
    fun openCantPopUp() {
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.parentView)
        constraintSet.clear(binding?.cantSetPopup?.getId()!!, ConstraintSet.BOTTOM)
        constraintSet.clear(binding?.cantSetPopup?.getId()!!, ConstraintSet.TOP)
        constraintSet.connect(
            binding?.cantSetPopup?.getId()!!,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        val transition = ChangeBounds()

        transition.setInterpolator(LinearInterpolator())
        transition.setDuration(300)
        TransitionManager.beginDelayedTransition(binding?.parentView!!, transition)
        constraintSet.applyTo(binding?.parentView)
        cantPopUpOpened = true
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Leaving the screen stops the editor player, clears the playing state and rewinds the preview
     * player to 0 so nothing keeps sounding in the background.
     */
    override fun onPause() {
        super.onPause()
        if (mPlayer != null) {
            mPlayer!!.stop()
        }
        handlePause()
        mp?.pause()
        mp?.seekTo(0)

        binding?.play?.setImageResource(R.drawable.ic_play)

    }


    /**
     * Requests a rewarded ad only when none is held; isLoading stays true until one of the two
     * callbacks clears it.
     */
    private fun loadRewardedAd() {
        if (rewardedAd == null) {
            isLoading = true
            val adRequest = AdRequest.Builder().build()

            RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("Garage Ringtones", adError.message)
                        isLoading = false
                        rewardedAd = null
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d("Garage Ringtones", "Ad was loaded.")
                        rewardedAd = ad
                        isLoading = false

                    }
                })
        }
    }

    private fun startGame() {
        if (rewardedAd == null && !isLoading) {
            loadRewardedAd()

        }
    }

    /**
     * Shows the loaded ad; the reward callback sets rewardReached, and on dismissal a rewarded
     * user with write permission gets saveRingtone with the current name. Without a loaded ad it
     * only starts a new request and nothing is saved.
     */
    private fun showRewardedVideo(context: Context) {

        var rewardReached = false

        if (rewardedAd != null) {

            // The callback is attached before show so dismissal and failure are both observed.
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("Garage Ringtones", "Ad was dismissed.")
                    if (nameR != null) {
                        try {
                            if (rewardReached) {
                                rewardReached = false
                                if (checkSystemWritePermission()) {
                                    binding?.mEdit?.text?.toString()?.let { saveRingtone(it) }

                                } else {
                                    Toast.makeText(
                                        context, "Allow modify system settings", Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }                catch (e: Exception) {
                            Log.i("ringtone", e.toString())
                            Toast.makeText(context, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // An ad is shown once; it is dropped and a new one requested after each
                    // dismissal.
                    rewardedAd = null
                    loadRewardedAd()

                }

                // A failed show clears the ad without requesting another; the next tap on an ad
                // button requests one through the else branch.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    Log.d("Garage Ringtones", "Ad failed to show.")
                    rewardReached = false
                    rewardedAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("Garage Ringtones", "Ad showed fullscreen content.")
                }
            }

            rewardedAd?.show(this) {
                rewardReached = true
            }
        } else {
            // The ad wasn't ready yet.
            loadRewardedAd()
        }
    }

    /**
     * Deletes the .mp3 files in the RingtoneMakerMp4 folder under the app's Downloads directory;
     * cuts saved in MyRingtones are in a different folder and are not touched.
     */
    fun deleteMp3Files() {

        val folder = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/RingtoneMakerMp4")
        if (folder.exists()) {
            val mp3Files =
                folder.listFiles(FileFilter { file -> file.name.endsWith(".mp3") })
            for (file in mp3Files) {
                println("SJDDJD " + file.getName())
                file.delete()
            }
        }
    }

    /**
     * Builds the set-as dialog for a saved cut: reads its length, prepares a preview player, and
     * wires buttons that register the file as ringtone, notification or alarm.
     */
    private fun showDialog(title: String, path: String) {

        println("SJJDDHJ t $title")
        val dialog = Dialog(this)
        // path is the file the save wrote, mp3 or its wav fallback; title is the saved name without
        // its extension.
        println("SJJDDHJ p $path")
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog)
        val titleText = dialog.findViewById<TextView>(R.id.txt_dia)
        titleText.text = title
        val durationText = dialog.findViewById<TextView>(R.id.durationText)
        val setRingtoneButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetRingtone)
        val setNotificationButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetNotification)
        val setAlarmButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetAlarm)
        val playButton = dialog.findViewById<ImageButton>(R.id.btn_play_dialog)
        val closeButton = dialog.findViewById<ImageButton>(R.id.close)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        // Duration comes back as milliseconds text; 28500 is shown as "00:28" by getDuration.
        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()
        if (durationMs != null) durationText.text = getDuration(durationMs.toInt().toLong())

        val ringtoneFile = File(path)
        savedFile = ringtoneFile
        val uri = Uri.fromFile(ringtoneFile)
        val player = MediaPlayer()
        // The preview plays with ringtone usage attributes and is prepared synchronously, so the
        // play button can start it at once.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        )
        player.setDataSource(this, uri)
        player.prepare()
        mp = player

        closeButton.setOnClickListener {
            closeButton.alpha = 0.2f
            closeButton.animate().apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }.start()
            dialog.dismiss()
            // Stopped, released and dropped on close; a later showDialog prepares a new player.
            mp!!.stop()
            mp!!.release()
            mp = null
        }

        playButton.setOnClickListener {
            // Pausing also rewinds to 0, so the button acts as play and stop rather than play and
            // pause.
            if (mp!!.isPlaying) {
                mp!!.pause()
                mp!!.seekTo(0)
                playButton.setImageResource(R.drawable.ic_play)
            } else {
                mp!!.start()
                playButton.setImageResource(R.drawable.ic_pause)
            }
        }

        // Resets the icon when the preview reaches its end on its own.
        mp!!.setOnCompletionListener {
            println("STOPPPPPPPPP")
            playButton.setImageResource(R.drawable.ic_play)
        }

        // Each tap registers savedFile with its type; the three set buttons differ only in the
        // type and the messages.
        setRingtoneButton.setOnClickListener {
            setRingtoneButton.alpha = 0.2f
            setRingtoneButton.animate().apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }.start()
            try {
                if (checkSystemWritePermission()) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_RINGTONE) } == true) {
                        showCustomToast(this, "Ringtone set!")
                    } else {
                        Toast.makeText(this, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
            }
        }

        setNotificationButton.setOnClickListener {
            setNotificationButton.alpha = 0.2f
            setNotificationButton.animate().apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }.start()
            try {
                if (checkSystemWritePermission()) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_NOTIFICATION) } == true) {
                        showCustomToast(this, "Notification set!")
                    } else {
                        Toast.makeText(this, "unable to set as Notification ", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this, "unable to set as Notification ", Toast.LENGTH_SHORT).show()
            }
        }

        setAlarmButton.setOnClickListener {
            setAlarmButton.alpha = 0.2f
            setAlarmButton.animate().apply {
                interpolator = LinearInterpolator()
                duration = 100
                alpha(1f)
                startDelay = 100
            }.start()
            try {
                if (checkSystemWritePermission()) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_ALARM) } == true) {
                        showCustomToast(this, "Alarm set!")
                    } else {
                        Toast.makeText(this, "unable to set as Alarm ", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this, "unable to set as Alarm ", Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds, truncating both; 125400 gives 2
     * minutes and 5 seconds, "02:05", and 0 gives "00:00".
     */
    fun getDuration(duration : Long):String{
        if(duration == 0L){
            return "00:00"
        } else{
            val minutes = duration / 1000 / 60
            val seconds = duration / 1000 % 60
            var minuteStr: String = minutes.toString()+""
            var secondStr: String = seconds.toString()+""
            if(minutes<10){
                minuteStr = "0$minuteStr"
            }

            if(seconds<10){
                secondStr = "0$secondStr"
            }
            return "$minuteStr:$secondStr"
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts. Only an OK result with a confirmed purchase and write permission leads
     * to saveRingtone.
     */
    val finishActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (MainApplication.isPurchased()) {

             if (checkSystemWritePermission()) {
                 binding?.mEdit?.text?.toString()?.let { saveRingtone(it) }

            } else {
                Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
            }

            }
        }

    }

    /**
     * Returns whether this app may write system settings; when it may not, it also opens the
     * system screen for granting that permission before returning false.
     */
    fun checkSystemWritePermission(): Boolean {
        if (Settings.System.canWrite(this)) {
            return true
        } else {
            openAndroidPermissionsMenu()
        }
        return false
    }

    /**
     * Opens the write-settings screen for this package only, using a package: URI.
     */
    fun openAndroidPermissionsMenu() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.setData(Uri.parse("package:" + getPackageName()))
        startActivity(intent)
    }

    /**
     * Registers a saved cut as the default sound of the given type. The title drops the last four
     * characters, so "Song.mp3" becomes "Song". On Android Q and later the bytes are copied into a
     * new MediaStore entry; earlier versions index the file by its path. It returns false only
     * when the Q copy fails.
     */
    open fun SetAsRingtoneOrNotification(file: File, type: Int): Boolean {
        val values = ContentValues()
        val title = file.name.substring(0, file.name.length - 4)
        values.put(MediaStore.MediaColumns.TITLE, title)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")



        // type both chooses the MediaStore flag here and is passed to setActualDefaultRingtoneUri,
        // so the callers in showDialog pass RingtoneManager's types. Only alarms get a
        // RELATIVE_PATH.
        if (RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
        } else if (RingtoneManager.TYPE_ALARM == type) {
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_ALARMS)
            values.put(MediaStore.Audio.Media.IS_ALARM, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null insert result throws here, outside the try below; the callers in showDialog
            // catch it and show their failure toast.
            val uri =
                this.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
            try {
                this.contentResolver.openOutputStream(uri).use { os ->
                    val size = file.length().toInt()
                    val bytes = ByteArray(size)
                    try {
                        BufferedInputStream(FileInputStream(file)).use { buf -> buf.read(bytes, 0, size) }
                        os?.write(bytes)
                        os?.close()
                        os?.flush()
                    } catch (e: IOException) {
                        // A copy failure returns false before the default sound is changed, and
                        // the entry inserted above is removed, so no empty sound is left listed.
                        Log.i("ringtone", e.toString())
                        this.contentResolver.delete(uri, null, null)
                        return false
                    }
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                this.contentResolver.delete(uri, null, null)
                return false
            }

            RingtoneManager.setActualDefaultRingtoneUri(
                this,
                type,
                uri
            )
        } else {

            // Before Q the entry points at the file itself through DATA; any existing row with the
            // same path is deleted first so the insert does not create a second row for it.
            values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            val uri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            if (uri != null) {
                this.contentResolver.delete(
                    uri, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
            }
            val insertedUri =
                if (uri != null) {
                    this.contentResolver.insert(
                                    uri, values) } else { null }
            // insertedUri is null when no content URI matched the path; it is passed on as is.
            RingtoneManager.setActualDefaultRingtoneUri(
                this,
                type,
                insertedUri
            )
            val newUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            if (newUri != null) {
                this.contentResolver.insert(newUri, values)
            }

        }
        return true
    }

    /**
     * Any touch-down clears focus from a focused text field and hides the keyboard. Losing focus
     * also stops mTextWatcher from reacting and lets the timer write the start and end fields
     * again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus

            if (view is EditText) {
                view.clearFocus()
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Blocks the caller until the thread ends; an interrupt while waiting is ignored.
     */
    private fun closeThread(thread: Thread?) {
        if (thread != null && thread.isAlive) {
            try {
                thread.join()
            } catch (ignored: InterruptedException) {
            }
        }
    }


    /**
     * Teardown order matters: the keep-going flags are cleared before joining, so a decode in
     * progress can stop at its next progress report instead of running to the end on the main
     * thread.
     */
    override fun onDestroy() {
        super.onDestroy()

        Log.v("Ringtone Maker", "EditActivity OnDestroy")
        mLoadingKeepGoing = false
        mRecordingKeepGoing = false
        closeThread(mLoadSoundFileThread)
        closeThread(mSaveSoundFileThread)
        mLoadSoundFileThread = null
        mSaveSoundFileThread = null
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            println("dismissDialog 1")
            mProgressDialog = null
        }
        if (mAlertDialog != null) {
            mAlertDialog!!.dismiss()
            mAlertDialog = null
        }
        if (mPlayer != null) {
            if (mPlayer!!.isPlaying) {
                mPlayer!!.stop()
            }
            mPlayer!!.release()
            mPlayer = null
        }
        // Deletes every regular file directly inside the app's Downloads directory; subfolders
        // such as MyRingtones are skipped because only files are deleted.
        listFilesInDirectory(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString())
        val sf = SoundFile()
        sf.cleanDroid()
        mp?.release()
        mp = null
        // Stops the self-reposting timer.
        mHandler?.removeCallbacks(mTimerRunnable)
    }

    /**
     * Deletes the regular files at the top level of the given directory and logs each result;
     * directories and their contents are left alone.
     */
    fun listFilesInDirectory(directoryPath: String) {
        val directory = File(directoryPath)
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            println("DJHFDHF " + files?.size + ", " + files)

            files?.forEach { file ->
                if (file.isFile) {

                    println("DJHFDHF " + file.name)
                    val deleted = file.delete()
                    if (deleted) {
                        Log.d("FileDeletion", "Fișierul ${file.name} a fost șters cu succes.")
                    } else {
                        Log.e("FileDeletion", "Nu s-a putut șterge fișierul ${file.name}.")
                    }
                }
            }
        } else {
            println("Directorul specificat nu există sau nu este un director valid.")
        }
    }

    /**
     * Only request code 1 is handled, and it closes the editor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)

        Log.v("Ringtone Maker", "EditActivity onActivityResult")
        when (requestCode) {
            REQUEST_CODE_CHOOSE_CONTACT -> finish()
        }
    }

    /**
     * Keeps the zoom level across a configuration change: it is read before super, loadGui
     * rebuilds the view state, and 500 ms later the zoom is restored and the view centered on the
     * start marker.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {

        Log.v("Ringtone Maker", "EditActivity onConfigurationChanged")
        val binding = binding ?: return
        val savedZoomLevel = binding?.waveform!!.zoomLevel
        super.onConfigurationChanged(newConfig)

        loadGui()

        mHandler!!.postDelayed({
            binding?.startmarker?.requestFocus()
            markerFocus(binding?.startmarker!!)
            binding?.waveform!!.zoomLevel = savedZoomLevel
            binding?.waveform!!.recomputeHeights(mDensity)
            updateDisplay()
        }, 500)
    }

    /**
     * Space toggles playback from the selection start, since onPlay pauses when already playing.
     */
    override fun onKeyDown(keyCode: Int, msg: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            onPlay(mStartPos)
            return true
        }
        return super.onKeyDown(keyCode, msg)
    }

    /**
     * Called by the waveform view when it draws. Because updateDisplay invalidates the waveform,
     * calling it here keeps a redraw loop going while the scroll is still easing, while playing
     * and while a fling lasts.
     */
    override fun waveformDraw() {
        val binding = binding ?: return
        mWidth = binding?.waveform!!.measuredWidth
        if (mOffsetGoal != mOffset && !mKeyDown) updateDisplay() else if (mIsPlaying) {
            updateDisplay()
        } else if (mFlingVelocity != 0) {
            updateDisplay()
        }
    }

    /**
     * Snapshots the touch and cancels any running fling.
     */
    override fun waveformTouchStart(x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialOffset = mOffset
        mFlingVelocity = 0
        mWaveformTouchStartMsec = getCurrentTime()
    }

    /**
     * Scrolls opposite to the finger: moving the finger 50 px left raises the offset by 50,
     * clamped to 0 to mMaxPos.
     */
    override fun waveformTouchMove(x: Float) {
        mOffset = trap((mTouchInitialOffset + (mTouchStart - x)).toInt())
        updateDisplay()
    }

    /**
     * A touch shorter than 300 ms counts as a tap. mTouchStart plus mOffset turns the screen x
     * into a waveform position: while playing, a tap inside the play range seeks there and one
     * outside pauses; otherwise playback starts at the tap.
     */
    override fun waveformTouchEnd() {
        mTouchDragging = false
        mOffsetGoal = mOffset

        val elapsedMsec = getCurrentTime() - mWaveformTouchStartMsec
        if (elapsedMsec < 300) {
            if (mIsPlaying) {
                val seekMsec =
                    binding?.waveform!!.pixelsToMillisecs((mTouchStart + mOffset).toInt())
                if (seekMsec >= mPlayStartMsec && seekMsec < mPlayEndMsec) {
                    mPlayer!!.seekTo(seekMsec)
                } else {
                    handlePause()
                }
            } else {
                onPlay((mTouchStart + mOffset).toInt())
            }
        }
    }

    override fun waveformFling(vx: Float) {
        mTouchDragging = false
        mOffsetGoal = mOffset
        // The velocity is negated so a leftward swipe scrolls forward; updateDisplay then spends
        // it frame by frame.
        mFlingVelocity = (-vx).toInt()
        updateDisplay()
    }

    /**
     * The waveform rescales its own start, end and offset on zoom; the activity copies them back
     * because every pixel field changes meaning with the zoom.
     */
    override fun waveformZoomIn() {
        val binding = binding ?: return
        binding?.waveform!!.zoomIn()
        mStartPos = binding?.waveform!!.getStart()
        mEndPos = binding?.waveform!!.getEnd()
        mMaxPos = binding?.waveform!!.maxPos()
        mOffset = binding?.waveform!!.getOffset()
        mOffsetGoal = mOffset
        updateDisplay()
    }

    override fun waveformZoomOut() {
        val binding = binding ?: return
        binding?.waveform!!.zoomOut()
        mStartPos = binding?.waveform!!.getStart()
        mEndPos = binding?.waveform!!.getEnd()
        mMaxPos = binding?.waveform!!.maxPos()
        mOffset = binding?.waveform!!.getOffset()
        mOffsetGoal = mOffset
        updateDisplay()
    }

    override fun markerDraw() {

    }

    /**
     * Snapshots both ends so the move handler can apply the total finger travel.
     */
    override fun markerTouchStart(marker: MarkerView, x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialStartPos = mStartPos
        mTouchInitialEndPos = mEndPos
    }

    /**
     * Dragging the start marker shifts both ends by the same amount, keeping the length until a
     * bound is hit; each end is clamped on its own. With start 100, end 400, max 450 and a 100 px
     * drag, start becomes 200 and end 450. The end marker moves alone and never goes before the
     * start.
     */
    override fun markerTouchMove(marker: MarkerView, x: Float) {
        val binding = binding ?: return
        val delta: Float = x - mTouchStart

        if (marker === binding?.startmarker) {
            mStartPos = trap((mTouchInitialStartPos + delta).toInt())
            mEndPos = trap((mTouchInitialEndPos + delta).toInt())
        } else {
            mEndPos = trap((mTouchInitialEndPos + delta).toInt())
            if (mEndPos < mStartPos) mEndPos = mStartPos
        }

        updateDisplay()
    }

    /**
     * After a marker drag the view scrolls to center the marker that was moved.
     */
    override fun markerTouchEnd(marker: MarkerView) {
        val binding = binding ?: return
        mTouchDragging = false
        if (marker === binding?.startmarker) {
            setOffsetGoalStart()
        } else {
            setOffsetGoalEnd()
        }
    }

    /**
     * Key or trackball move to the left by velocity pixels. The start marker carries the end
     * along; the end marker alone moves only the end, and when it sits on the start both move
     * together.
     */
    override fun markerLeft(marker: MarkerView, velocity: Int) {
        val binding = binding ?: return
        mKeyDown = true

        if (marker === binding?.startmarker) {
            val saveStart = mStartPos
            mStartPos = trap(mStartPos - velocity)
            // The end moves by the distance the start really moved after clamping; with start 5
            // and velocity 10 the start goes to 0 and the end moves back 5.
            mEndPos = trap(mEndPos - (saveStart - mStartPos))
            setOffsetGoalStart()
        }

        if (marker === binding?.endmarker) {
            if (mEndPos == mStartPos) {
                mStartPos = trap(mStartPos - velocity)
                mEndPos = mStartPos
            } else {
                mEndPos = trap(mEndPos - velocity)
            }

            setOffsetGoalEnd()
        }

        updateDisplay()
    }

    /**
     * Move to the right, capped at mMaxPos. The start marker carries the end by the same amount
     * the start really moved; the end marker moves only the end.
     */
    override fun markerRight(marker: MarkerView, velocity: Int) {
        val binding = binding ?: return
        mKeyDown = true

        if (marker === binding?.startmarker) {
            val saveStart = mStartPos
            mStartPos += velocity
            if (mStartPos > mMaxPos) mStartPos = mMaxPos
            mEndPos += (mStartPos - saveStart)
            if (mEndPos > mMaxPos) mEndPos = mMaxPos

            setOffsetGoalStart()
        }

        if (marker === binding?.endmarker) {
            mEndPos += velocity
            if (mEndPos > mMaxPos) mEndPos = mMaxPos

            setOffsetGoalEnd()
        }

        updateDisplay()
    }

    override fun markerEnter(marker: MarkerView) {
    }

    /**
     * Releasing the key lets waveformDraw resume the scroll animation.
     */
    override fun markerKeyUp() {
        mKeyDown = false
        updateDisplay()
    }

    /**
     * Centers the focused marker without redrawing now, then redraws after 100 ms.
     */
    override fun markerFocus(marker: MarkerView) {
        val binding = binding ?: return
        mKeyDown = false
        if (marker === binding?.startmarker) {
            setOffsetGoalStartNoUpdate()
        } else {
            setOffsetGoalEndNoUpdate()
        }

        mHandler!!.postDelayed({ updateDisplay() }, 100)
    }

    /**
     * Prepares the view state: marker insets are 13 dp sideways and 15 dp vertically, so at
     * density 2.0 they are 26 px and 30 px. The displayed positions are reset to -1 so the timer
     * rewrites the fields, and an already decoded file is attached to the waveform only when the
     * view does not have it yet, as after a configuration change.
     */
    private fun loadGui() {
        val binding = binding ?: return
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mDensity = metrics.density

        mMarkerLeftInset = (13 * mDensity).toInt()
        mMarkerRightInset = (13 * mDensity).toInt()
        mMarkerTopOffset = (15 * mDensity).toInt()
        mMarkerBottomOffset = (15 * mDensity).toInt()

        binding?.play?.setOnClickListener(mPlayListener)
        enableDisableButtons()

        binding?.waveform?.setListener(this@RingdroidEditActivity)

        binding?.info?.text = mCaption

        mMaxPos = 0
        mLastDisplayedStartPos = -1
        mLastDisplayedEndPos = -1

        if (mSoundFile != null && !binding?.waveform!!.hasSoundFile()) {
            binding?.waveform!!.setSoundFile(mSoundFile)
            binding?.waveform!!.recomputeHeights(mDensity)
            mMaxPos = binding?.waveform!!.maxPos()
        }

        binding?.startmarker?.setListener(this@RingdroidEditActivity)
        binding?.startmarker?.alpha = 1f
        binding?.startmarker?.isFocusable = true
        binding?.startmarker?.isFocusableInTouchMode = true
        mStartVisible = true

        binding?.endmarker?.setListener(this@RingdroidEditActivity)
        binding?.endmarker?.alpha = 1f
        binding?.endmarker?.isFocusable = true
        binding?.endmarker?.isFocusableInTouchMode = true
        mEndVisible = true

        updateDisplay()
    }

    /**
     * Shows the song title and a progress dialog, then decodes the file on mLoadSoundFileThread.
     * Success posts finishOpeningSoundFile to the main handler; failures post an alert whose OK
     * button finishes the activity.
     */
    private fun loadFromFile(file: File) {
        mFile = file

        println("FKFJFH $file")
        // The reader is given the file name only, not the full path.
        val metaDataReader = SongMetadataReader(this, file.name)
        var mTitle = metaDataReader.mTitle
        mArtist = metaDataReader.mArtist
        if (mArtist != null && mArtist!!.isNotEmpty()) {
            // With an artist the title becomes "Title - Artist", used as the activity title.
            mTitle = "$mTitle - $mArtist"
        }
        title = mTitle

        mLoadingLastUpdateTime = getCurrentTime()
        mLoadingKeepGoing = true
        mFinishActivity = false
        mProgressDialog = ProgressDialog(this@RingdroidEditActivity)
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog?.setTitle(R.string.progress_dialog_loading)
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mProgressDialog?.setOnCancelListener {
            mLoadingKeepGoing = false
            mFinishActivity = true
        }
        mProgressDialog?.show()

        // Called by the decoder during decoding; its return value tells the decoder whether to
        // continue.
        val listener: SoundFile.ProgressListener = object : SoundFile.ProgressListener {
            override fun reportProgress(fractionComplete: Double): Boolean {
                val now: Long = getCurrentTime()
                if (now - mLoadingLastUpdateTime > 100) {
                    // The bar value is its maximum times the fraction; with a maximum of 100 and a
                    // fraction of 0.437 it shows 43.
                    mProgressDialog?.progress =
                        (mProgressDialog!!.max * fractionComplete).toInt()
                    mLoadingLastUpdateTime = now
                }
                return mLoadingKeepGoing
            }
        }

        // Load the sound file in a background thread
        mLoadSoundFileThread = object : Thread() {
            override fun run() {
                try {
                    val soundFile = SoundFile.create(mFile!!.absolutePath, listener)
                    mSoundFile = soundFile
                    // A null result means the decoder did not accept the file; the message names
                    // the extension, so "clip.xyz" yields bad_extension_error followed by " xyz"
                    // and a name with no dot yields no_extension_error.
                    if (soundFile == null) {
                        mProgressDialog?.dismiss()
                        println("dismissDialog 2")
                        val name: String = mFile!!.name.lowercase(Locale.getDefault())
                        val components = name.split(".").toTypedArray()
                        val errorMessage: String = if (components.size < 2) {
                            resources.getString(R.string.no_extension_error)
                        } else {
                            (resources.getString(R.string.bad_extension_error)
                                    + " " + components[components.size - 1])
                        }

                        val runexit = Runnable {
                            showFinalAlert(
                                Exception(),
                                errorMessage
                            )
                        }
                        mHandler!!.post(runexit)
                        return
                    }
                    // Built on the worker thread before finishOpeningSoundFile is posted, so the
                    // play button stays inactive until decoding completes.
                    mPlayer = SamplePlayer(mSoundFile)
                } catch (e: Exception) {
                    mProgressDialog?.dismiss()
                    e.printStackTrace()
                    mInfoContent = e.toString()
                    runOnUiThread { binding?.info?.text = mInfoContent }
                    val runexit = Runnable {
                        val errorMessage: CharSequence = resources.getText(R.string.read_error)
                        showFinalAlert(e, errorMessage)
                    }
                    mHandler!!.post(runexit)
                    return
                } catch (e1: Error) {
                    println("Milo fffff $e1")
                    mProgressDialog?.dismiss()
                    mHandler!!.post { showFinalAlert(Exception(e1), resources.getText(R.string.read_error)) }
                    return
                }

                mProgressDialog?.dismiss()
                // Only a load that was not asked to stop opens the file, and that is done on the
                // main thread because it touches views.
                if (mLoadingKeepGoing) {
                    val runnable = Runnable { finishOpeningSoundFile() }
                    mHandler!!.post(runnable)
                } else if (mFinishActivity){
                    finish()
                }
            }
        }
        mLoadSoundFileThread!!.start()
    }

    /**
     * Runs on the main thread after decoding: attaches the audio to the waveform, resets
     * scrolling, selects 0 to 30 s and builds the caption and total length text.
     */
    private fun finishOpeningSoundFile() {

        println("ELIASHZ")
        println(mSoundFile!!.filetype)
        println(mSoundFile!!.sampleRate)
        println(mSoundFile!!.avgBitrateKbps)
        val binding = binding ?: return
        binding?.waveform!!.setSoundFile(mSoundFile)
        binding?.waveform!!.recomputeHeights(mDensity)
        mMaxPos = binding?.waveform!!.maxPos()
        mLastDisplayedStartPos = -1
        mLastDisplayedEndPos = -1

        mTouchDragging = false

        mOffset = 0
        mOffsetGoal = 0
        mFlingVelocity = 0
        resetPositions()
        // For a file shorter than 30 s the end is pulled back to the last pixel, so a 12 s file
        // selects all of it.
        if (mEndPos > mMaxPos) mEndPos = mMaxPos

        // Caption such as "MP3, 44100 Hz, 128 kbps, 183.40 " followed by the time_seconds string.
        mCaption =
            mSoundFile!!.filetype + ", " +
                    mSoundFile!!.sampleRate + " Hz, " +
                    mSoundFile!!.avgBitrateKbps + " kbps, " +
                    formatTime(mMaxPos) + " " +
                    resources.getString(R.string.time_seconds)
        binding?.info?.text = mCaption

        // MaxTime must be set here, after the waveform is initialized, because formatTime returns
        // "" before that.
        MaxTime = formatTime(mMaxPos)
        updateDisplay()
    }

    /**
     * Central redraw, synchronized because the handler, view callbacks and text watchers all call
     * it. It follows the playback position, advances the scroll by fling or easing, then sends the
     * selection and offset to the waveform and positions both markers.
     */
    @Synchronized
    private fun updateDisplay() {
        val binding = binding ?: return
        if (mIsPlaying) {
            val now: Int = mPlayer!!.getCurrentPosition()
            val frames: Int = binding?.waveform!!.millisecsToPixels(now)
            binding?.waveform!!.setPlayback(frames)
            // Centers the view on the playhead: a cursor at pixel 1000 on a 600 px wide view sets
            // the goal to 700.
            setOffsetGoalNoUpdate(frames - mWidth / 2)
            if (now >= mPlayEndMsec) {
                handlePause()
            }
        }

        if (!mTouchDragging) {
            var offsetDelta: Int
            if (mFlingVelocity != 0) {
                // A fling moves velocity/30 pixels per call and loses 80 each time. Starting at
                // 400 the steps are 13, 10, 8, 5 and 2 pixels, after which the velocity is 0.
                offsetDelta = mFlingVelocity / 30
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80
                } else {
                    mFlingVelocity = 0
                }

                mOffset += offsetDelta
                // The scroll may not pass the point where the view's center reaches the end, nor
                // go below 0; hitting either bound stops the fling.
                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2
                    mFlingVelocity = 0
                }
                if (mOffset < 0) {
                    mOffset = 0
                    mFlingVelocity = 0
                }
                mOffsetGoal = mOffset
            } else {
                // Without a fling the scroll closes a tenth of the remaining gap per call, at
                // least one pixel. From 300 toward 500 it moves 20, then 18 and so on; any gap of
                // 10 to 19 pixels gives a step of 1 through integer division.
                offsetDelta = mOffsetGoal - mOffset

                offsetDelta = if (offsetDelta > 10) offsetDelta / 10
                else if (offsetDelta > 0) 1
                else if (offsetDelta < -10) offsetDelta / 10
                else if (offsetDelta < 0) -1
                else 0

                mOffset += offsetDelta
            }
        }

        binding?.waveform!!.setParameters(mStartPos, mEndPos, mOffset)
        binding?.waveform!!.invalidate()

        // Content descriptions carry the marker times for accessibility services.
        binding?.startmarker?.contentDescription =
            resources.getText(R.string.start_marker).toString() + " " +
                    formatTime(mStartPos)
        binding?.endmarker?.contentDescription =
            resources.getText(R.string.end_marker).toString() + " " +
                    formatTime(mEndPos)

        // The start marker's x is its position minus the scroll and the inset. When the marker
        // would be wholly off the left edge it is hidden and pinned at 0; showing it again is
        // posted to the handler.
        var startX: Int = mStartPos - mOffset - mMarkerLeftInset
        if (startX + binding?.startmarker!!.width >= 0) {
            if (!mStartVisible) {
                mHandler!!.postDelayed({
                    mStartVisible = true
                    binding?.startmarker?.alpha = 1f
                }, 0)
            }
        } else {
            if (mStartVisible) {
                binding?.startmarker?.alpha = 0f
                mStartVisible = false
            }
            startX = 0
        }

        // The end marker is placed so its right side sits at the end position plus the inset, with
        // the same hide-and-pin rule.
        var endX: Int =
            mEndPos - mOffset - binding?.endmarker!!.width + mMarkerRightInset
        if (endX + binding?.endmarker!!.width >= 0) {
            if (!mEndVisible) {
                mHandler!!.postDelayed({
                    mEndVisible = true
                    binding?.endmarker?.alpha = 1f
                }, 0)
            }
        } else {
            if (mEndVisible) {
                binding?.endmarker?.alpha = 0f
                mEndVisible = false
            }
            endX = 0
        }

        // Markers get fixed 300 by 80 layout params; the start marker is shifted 70 px left and
        // placed below the top, the end marker 70 px right and near the waveform's bottom.
        var params: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(300, 80)
        params.setMargins(
            startX - 70,
            mMarkerTopOffset,
            -binding?.startmarker!!.width,
            -binding?.startmarker!!.height
        )
        binding?.startmarker?.layoutParams = params

        params = RelativeLayout.LayoutParams(300, 80)
        params.setMargins(
            endX + 70,
            (binding?.waveform!!.measuredHeight
                    - binding?.endmarker!!.height
                    - mMarkerBottomOffset),
            -binding?.startmarker!!.width,
            -binding?.startmarker!!.height
        )
        binding?.endmarker?.layoutParams = params
    }

    /**
     * Only switches the play button's icon and spoken description between the play and stop
     * states.
     */
    private fun enableDisableButtons() {
        if (mIsPlaying) {
            binding?.play?.setImageResource((R.drawable.ic_pause))
            binding?.play?.contentDescription = resources.getText(R.string.stop)
        } else {
            binding?.play?.setImageResource((R.drawable.ic_play))
            binding?.play?.contentDescription = resources.getText(R.string.play)
        }

    }

    /**
     * Default selection of 0 to 30 s; finishOpeningSoundFile trims the end for shorter files.
     */
    private fun resetPositions() {
        binding?.waveform?.let {
            mStartPos = it.secondsToPixels(0.0)
            mEndPos = it.secondsToPixels(30.0)
        }
    }

    /**
     * Clamps a position into 0 to mMaxPos; -5 becomes 0 and 900 becomes 850 when mMaxPos is 850.
     */
    private fun trap(pos: Int): Int {
        if (pos < 0) return 0
        if (pos > mMaxPos) return mMaxPos
        return pos
    }

    /**
     * These helpers aim the scroll so the chosen marker sits in the middle of the view.
     */
    private fun setOffsetGoalStart() {
        setOffsetGoal(mStartPos - mWidth / 2)
    }

    private fun setOffsetGoalStartNoUpdate() {
        setOffsetGoalNoUpdate(mStartPos - mWidth / 2)
    }

    private fun setOffsetGoalEnd() {
        setOffsetGoal(mEndPos - mWidth / 2)
    }

    private fun setOffsetGoalEndNoUpdate() {
        setOffsetGoalNoUpdate(mEndPos - mWidth / 2)
    }

    private fun setOffsetGoal(offset: Int) {
        setOffsetGoalNoUpdate(offset)
        updateDisplay()
    }

    /**
     * Ignored while a finger is dragging. The goal is clamped to 0 to mMaxPos - mWidth/2; with
     * mMaxPos 1000 and width 600 a goal of 800 becomes 700. When the file is narrower than half
     * the view, the goal ends at 0.
     */
    private fun setOffsetGoalNoUpdate(offset: Int) {
        if (mTouchDragging) {
            return
        }

        mOffsetGoal = offset
        if (mOffsetGoal + mWidth / 2 > mMaxPos) mOffsetGoal = mMaxPos - mWidth / 2
        if (mOffsetGoal < 0) mOffsetGoal = 0
    }

    /**
     * Converts a pixel position to seconds text; it returns "" until the waveform has been
     * initialized with a file.
     */
    private fun formatTime(pixels: Int): String {
        if (binding != null &&
            binding?.waveform != null &&
            binding?.waveform!!.isInitialized
        ) {
            return formatDecimal(binding?.waveform?.pixelsToSeconds(pixels) ?: 0.0)
        } else {
            return ""
        }
    }

    /**
     * Formats seconds with two decimals, rounding the hundredths half up: 3.456 gives "3.46", 3.04
     * gives "3.04", and 2.996 carries into the whole part as "3.00".
     */
    private fun formatDecimal(x: Double): String {
        var xWhole: Int = x.toInt()
        var xFrac: Int = (100 * (x - xWhole) + 0.5).toInt()

        if (xFrac >= 100) {
            xWhole++ //Round up
            xFrac -= 100 //Now we need the remainder after the round up
            if (xFrac < 10) {
                xFrac *= 10 //we need a fraction that is 2 digits long
            }
        }

        return (xWhole.toString()
                + (if (xFrac < 10) ".0" else ".") + xFrac)
    }

    /**
     * Synchronized with updateDisplay and onPlay. Pauses only a playing player, and -1 removes the
     * playback cursor from the waveform.
     */
    @Synchronized
    private fun handlePause() {
        mPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
        binding?.waveform?.setPlayback(-1)
        mIsPlaying = false
        enableDisableButtons()
    }

    /**
     * Toggles playback. The end depends on where playback starts: before the selection it stops at
     * the selection start, after the selection it plays to the end of the file, and inside it
     * stops at the selection end. With a selection of 200 to 600 px, starting at 700 plays to
     * mMaxPos.
     */
    @Synchronized
    private fun onPlay(startPosition: Int) {
        if (mIsPlaying) {
            println("JDHDHFH  mIsPlaying ")
            handlePause()
            return
        }

        if (mPlayer == null) {
            // Not initialized yet
            println("JDHDHFH  Not initialized yet ")
            return
        }

        try {
            val binding = binding ?: return
            mPlayStartMsec = binding?.waveform!!.pixelsToMillisecs(startPosition)
            mPlayEndMsec = if (startPosition < mStartPos) {
                binding?.waveform!!.pixelsToMillisecs(mStartPos)
            } else if (startPosition > mEndPos) {
                binding?.waveform!!.pixelsToMillisecs(mMaxPos)
            } else {
                binding?.waveform!!.pixelsToMillisecs(mEndPos)
            }

            println("JDHDHFH  DFGFDDDDDD " + mPlayStartMsec + " , " + mPlayEndMsec)

            // Natural end of the audio resets the playing state like a pause.
            mPlayer!!.setOnCompletionListener { handlePause() }
            mIsPlaying = true

            // Seeks before starting so playback begins at the requested point; updateDisplay then
            // starts following the cursor.
            mPlayer!!.seekTo(mPlayStartMsec)
            mPlayer!!.start()
            updateDisplay()
            enableDisableButtons()
        } catch (e: Exception) {
            showFinalAlert(e, R.string.play_error)
            return
        }
    }

    /**
     * With an exception the alert shows the failure title, logs the stack trace and sets
     * RESULT_CANCELED; without one it shows the success title. Both versions can only be dismissed
     * with OK, which finishes the activity.
     */
    private fun showFinalAlert(e: Exception?, message: CharSequence) {
        val title: CharSequence

        if (e != null) {
            Log.e("Ringtone Maker", "Error: $message")
            Log.e("Ringtone Maker", getStackTrace(e))
            title = resources.getText(R.string.alert_title_failure)
            setResult(RESULT_CANCELED, Intent())
        } else {
            Log.v("Ringtone Maker", "Success: $message")
            title = resources.getText(R.string.alert_title_success)
        }


        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.alert_ok_button) { dialog, whichButton -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Resolves a string resource and delegates to the alert above.
     */
    private fun showFinalAlert(e: Exception, messageResourceId: Int) {
        showFinalAlert(e, resources.getText(messageResourceId))
    }

    /**
     * Picks an unused path in MyRingtones under the app's Downloads directory: title+extension
     * first, then title1 up to title99. A path counts as free when opening it for reading fails,
     * so with "Song.mp3" present the result is "Song1.mp3"; null means all 100 names are taken.
     */
    private fun makeRingtoneFilename(title: CharSequence, extension: String): String? {

        println("KSJSHDH $title")

        var subdir: String
        subdir =
            File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MyRingtones").toString()

        if (!subdir.endsWith("/")) {
            subdir += "/"
        }
        val dir = File(subdir)
        dir.mkdirs()
        dir.isDirectory
        for (i in 0..99) {
            var filename: String? = null
            filename = if (i > 0) {
                subdir + title + i + extension
            } else {
                subdir + title + extension
            }

            try {
                val f = RandomAccessFile(File(filename), "r")
                f.close()
            } catch (e: Exception) {
                return filename
            }
        }
        return null
    }

    /**
     * Writes the selection to a new file without registering it. Pixel positions become seconds
     * and then frames through the waveform, and the length is rounded to whole seconds, so 12.6 s
     * gives 13.
     */
    private fun saveRingtoneOnly(title: CharSequence) {
        val binding = binding ?: return

        val startTime: Double = binding?.waveform!!.pixelsToSeconds(mStartPos)
        val endTime: Double = binding?.waveform!!.pixelsToSeconds(mEndPos)
        val startFrame: Int = binding?.waveform!!.secondsToFrames(startTime)
        val endFrame: Int = binding?.waveform!!.secondsToFrames(endTime)
        val duration = ((endTime - startTime) + 0.5).toInt() // Round up

        mProgressDialog = ProgressDialog(this@RingdroidEditActivity)
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mProgressDialog?.setTitle(R.string.progress_dialog_saving)
        mProgressDialog?.isIndeterminate = true
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()

        // The worker tries MP3 first; a failed MP3 write is deleted and retried as WAV under a
        // fresh unique name. A WAV failure shows a no-space or write error alert, and success
        // posts afterSavingRingtoneOnly to the main thread.
        mSaveSoundFileThread = object : Thread() {
            override fun run() {
                var outPath: String? = makeRingtoneFilename(title, ".mp3")

                if (outPath == null) {
                    val runnable = Runnable {
                        showFinalAlert(
                            Exception(),
                            R.string.no_unique_filename
                        )
                    }
                    mHandler!!.post(runnable)
                    return
                }
                var outFile = File(outPath)

                try {
                    println("DDJDHFHF " + outFile)
                    // Write the new file
                    mSoundFile!!.WriteFile(outFile, startFrame, endFrame - startFrame)
                } catch (e: Exception) {
                    // log the error and try to create a .wav file instead
                    if (outFile.exists()) {
                        outFile.delete()
                    }
                    val writer = StringWriter()
                    e.printStackTrace(PrintWriter(writer))
                    Log.e("Ringtone Maker", "Error: Failed to create $outPath")
                    Log.e("Ringtone Maker", writer.toString())

                    outPath = makeRingtoneFilename(title, ".wav")
                    if (outPath == null) {
                        val runnable = Runnable {
                            showFinalAlert(
                                Exception(),
                                R.string.no_unique_filename
                            )
                        }
                        mHandler!!.post(runnable)
                        return
                    }

                    outFile = File(outPath)

                    try {
                        mSoundFile!!.WriteWAVFile(outFile, startFrame, endFrame - startFrame)
                    } catch (e2: Exception) {
                        mProgressDialog?.dismiss()
                        if (outFile.exists()) {
                            outFile.delete()
                        }
                        mInfoContent = e2.toString()
                        runOnUiThread { binding?.info?.text = mInfoContent }
                        val errorMessage: CharSequence
                        // The no-space message is chosen only when the exception text matches
                        // exactly.
                        if (e2.message != null
                            && e2.message == "No space left on device"
                        ) {
                            errorMessage = resources.getText(R.string.no_space_error)
                        } else {
                            errorMessage = resources.getText(R.string.write_error)
                        }
                        val finalizeActivity: Runnable = Runnable {
                            showFinalAlert(
                                e2,
                                errorMessage
                            )
                        }
                        mHandler!!.post(finalizeActivity)
                        return
                    }
                }
                mProgressDialog?.dismiss()
                val finalOutPath: String? = outPath
                val finalDuration = duration
                val runnable = Runnable { afterSavingRingtoneOnly(title, finalOutPath!!, finalDuration) }
                mHandler!!.post(runnable)
            }
        }

        mSaveSoundFileThread!!.start()

    }

    /**
     * Same save as saveRingtoneOnly, but records the name in nameR and continues with
     * afterSavingRingtone, which opens the set-as dialog.
     */
    private fun saveRingtone(title: CharSequence) {
        val binding = binding ?: return
        val startTime: Double = binding?.waveform!!.pixelsToSeconds(mStartPos)
        val endTime: Double = binding?.waveform!!.pixelsToSeconds(mEndPos)
        val startFrame: Int = binding?.waveform!!.secondsToFrames(startTime)
        val endFrame: Int = binding?.waveform!!.secondsToFrames(endTime)
        val duration = ((endTime - startTime) + 0.5).toInt() // Round up

        mProgressDialog = ProgressDialog(this@RingdroidEditActivity)
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mProgressDialog?.setTitle(R.string.progress_dialog_set_ringtone)
        mProgressDialog?.isIndeterminate = true
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()

        mSaveSoundFileThread = object : Thread() {
            override fun run() {
                var outPath: String? = makeRingtoneFilename(title, ".mp3")
                if (outPath == null) {
                    val runnable = Runnable {
                        showFinalAlert(
                            Exception(),
                            R.string.no_unique_filename
                        )
                    }
                    mHandler!!.post(runnable)
                    return
                }
                println("ELIAS  $outPath")
                var outFile = File(outPath)
                // The name without its extension; ".../MyRingtones/Song1.mp3" gives "Song1". It is
                // taken from the MP3 path, before any WAV fallback.
                val NamePath: String =
                    outFile.toString().substringAfterLast("/").replace(".mp3", "", false)
                println("MiloFNR:$NamePath")
                nameR = NamePath

                try {
                    // Write the new file
                    mSoundFile!!.WriteFile(outFile, startFrame, endFrame - startFrame)
                    println("FILE SAVED SUCCESS")
                } catch (e: Exception) {
                    // log the error and try to create a .wav file instead
                    if (outFile.exists()) {
                        outFile.delete()
                    }
                    val writer = StringWriter()
                    e.printStackTrace(PrintWriter(writer))
                    Log.e("Ringtone Maker", "Error: Failed to create $outPath")
                    Log.e("Ringtone Maker", writer.toString())

                    outPath = makeRingtoneFilename(title, ".wav")
                    if (outPath == null) {
                        val runnable = Runnable {
                            showFinalAlert(
                                Exception(),
                                R.string.no_unique_filename
                            )
                        }
                        mHandler!!.post(runnable)
                        return
                    }

                    outFile = File(outPath)

                    try {
                        mSoundFile!!.WriteWAVFile(outFile, startFrame, endFrame - startFrame)
                    } catch (e2: Exception) {
                        mProgressDialog?.dismiss()
                        if (outFile.exists()) {
                            outFile.delete()
                        }
                        mInfoContent = e2.toString()
                        runOnUiThread { binding?.info?.text = mInfoContent }
                        val errorMessage: CharSequence
                        if (e2.message != null
                            && e2.message == "No space left on device"
                        ) {
                            errorMessage = resources.getText(R.string.no_space_error)
                        } else {
                            errorMessage = resources.getText(R.string.write_error)
                        }
                        val finalizeActivity: Runnable = Runnable {
                            showFinalAlert(
                                e2,
                                errorMessage
                            )
                        }
                        mHandler!!.post(finalizeActivity)
                        return
                    }
                }
                mProgressDialog?.dismiss()
                val finalOutPath: String = outPath!!
                val finalDuration = duration
                val runnable =
                    Runnable { afterSavingRingtone(NamePath, finalOutPath, finalDuration) }
                mHandler!!.post(runnable)
            }
        }
        mSaveSoundFileThread!!.start()
    }

    /**
     * Runs on the main thread after a set-as save. Files of 512 bytes or less are deleted and
     * reported as too small without finishing; otherwise the activity finishes for a get-content
     * launch or shows the preview dialog when it is not finishing.
     */
    private fun afterSavingRingtone(
        title: String,
        outPath: String,
        duration: Int
    ) {

        val outFile = File(outPath)
        val fileSize = outFile.length()
        if (fileSize <= 512) {
            outFile.delete()
            AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(R.string.too_small_error)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(false)
                .show()
            return
        } else if (mWasGetContentIntent) {

            finish()
        } else {
            runOnUiThread(Runnable {
                if (activityReference.get() != null) {
                    val activity = activityReference.get()
                    if (activity != null && !activity.isFinishing) {
                        showDialog(title, outPath)
                    }
                }
            })
        }
    }

    /**
     * Runs on the main thread after a plain save; it applies the same 512-byte check, then shows
     * the success dialog that moves on to MyRingtones.
     */
    private fun afterSavingRingtoneOnly(
        title: CharSequence,
        outPath: String,
        duration: Int
    ) {
        val outFile = File(outPath)
        val fileSize = outFile.length()
        if (fileSize <= 512) {
            outFile.delete()
            AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(R.string.too_small_error)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(false)
                .show()
            return
        }

        showDialogSuccess()
    }


    /**
     * Weak reference to this activity, checked before showDialog so no dialog is built for a
     * finishing activity.
     */
    private val activityReference = WeakReference(this@RingdroidEditActivity)

    /**
     * Hardware back follows the same navigation as the back button and also deletes the temporary
     * MP3s.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (from_my) {
            startActivity(
                Intent(this, MyRingtones::class.java)
            )
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        deleteMp3Files()
    }

    /**
     * Shows a non-cancelable success dialog; after 1000 ms it is dismissed, MyRingtones opens and
     * this activity finishes.
     */
    private fun showDialogSuccess() {

        DialogSuccess = Dialog(this)
        DialogSuccess?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogSuccess?.setCancelable(false)
        DialogSuccess?.setContentView(R.layout.dialog_succes)
        DialogSuccess?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogSuccess?.findViewById<View>(R.id.linearLayout6) as LinearLayout

        val handler = Handler()
        handler.postDelayed({
            DialogSuccess?.dismiss()

            startActivity(Intent(this, MyRingtones::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }, 1000)

        DialogSuccess?.show()
    }

    /**
     * Milliseconds from the monotonic clock, so touch and progress intervals are not affected by
     * changes to the wall clock.
     */
    private fun getCurrentTime(): Long {
        return System.nanoTime() / 1000000
    }

    /**
     * Renders an exception's stack trace to a string for logging.
     */
    private fun getStackTrace(e: Exception): String {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }


    // Refreshes the start, end and length fields every 100 ms.
    private val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            if (binding != null) {
                // A field is rewritten only when its position changed and the user is not typing
                // in it. Both branches refresh the length field, so start 2.00 and end 32.00 show
                // a length of 30.00.
                if (mStartPos != mLastDisplayedStartPos &&
                    !binding?.starttext!!.hasFocus()
                ) {
                    binding?.textSecondRingtone?.text =
                        formatTime(mEndPos - mStartPos)

                    binding?.starttext?.setText(
                        formatTime(mStartPos)
                    )
                    mLastDisplayedStartPos = mStartPos
                }

                if (mEndPos != mLastDisplayedEndPos &&
                    !binding?.endtext!!.hasFocus()
                ) {
                    binding?.textSecondRingtone?.text =
                        formatTime(mEndPos - mStartPos)
                    binding?.endtext?.setText(
                        formatTime(mEndPos)
                    )
                    mLastDisplayedEndPos = mEndPos
                }
            }

            // Reposts itself every 100 ms on mHandler until onDestroy removes it.
            mHandler!!.postDelayed(this, 100)
        }
    }

    /**
     * Shows a short toast with a custom layout, centered and moved 450 px upward.
     */
    fun showCustomToast(context: Context, message: String) {
        val inflater = LayoutInflater.from(context)
        val layout: View = inflater.inflate(R.layout.toast, null)

        val text: TextView = layout.findViewById(R.id.text)
        text.text = message

        // Создаём объект Toast и устанавливаем нужные параметры
        val toast = Toast(context).apply {
            duration = Toast.LENGTH_SHORT // Продолжительность
            setGravity(Gravity.CENTER, 0, -450)
            view = layout
        }

        // Показываем Toast
        toast.show()
    }

    /**
     * The play button toggles playback from the selection start.
     */
    private val mPlayListener =
        View.OnClickListener { onPlay(mStartPos) }
    /**
     * Applies typed seconds to the selection. Only the focused field is read, and text that does
     * not parse as a number is ignored, so a partly typed value leaves the marker where it was.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (binding != null) {
                if (binding?.starttext!!.hasFocus()) {
                    try {
                        mStartPos =
                            binding?.waveform!!.secondsToPixels(
                                binding?.starttext!!.text.toString().toDouble()
                            )
                        updateDisplay()
                    } catch (e: NumberFormatException) {
                    }
                }
                if (binding?.endtext!!.hasFocus()) {
                    try {
                        mEndPos =
                            binding?.waveform!!.secondsToPixels(
                                binding?.endtext!!.text.toString().toDouble()
                            )
                        updateDisplay()
                    } catch (e: NumberFormatException) {
                    }
                }
            }
        }
    }

    /**
     * Request code compared in onActivityResult; a result for it finishes the editor.
     */
    companion object {
        private const val REQUEST_CODE_CHOOSE_CONTACT = 1
    }
}
