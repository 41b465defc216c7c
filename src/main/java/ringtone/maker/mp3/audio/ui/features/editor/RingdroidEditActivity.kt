/*
 * Runs the audio trimming editor. It decodes the file named by an intent extra on a worker thread,
 * shows it in the waveform view with a start and an end marker, plays the selected range, and
 * writes that range as a new MP3 (or WAV if MP3 writing throws) in the MyRingtones folder under
 * the app's external Downloads directory. Selection and scroll live in pixel fields (mStartPos,
 * mEndPos, mOffset): touch, marker, key, button and text handlers change them, updateDisplay
 * pushes them to the views, and a 100 ms timer copies them back into the start/end text fields.
 * Worker threads post their results to mHandler on the main thread. A saved file can be made the
 * default ringtone, notification or alarm through MediaStore and RingtoneManager, which needs the
 * write-system-settings permission; non-premium users go through a popup offering an ad or a
 * purchase first.
 */
package ringtone.maker.mp3.audio.ui.features.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.Locale

import org.json.JSONObject

import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.TestEditorBinding
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.features.settings.SettingsActivity
import ringtone.maker.mp3.audio.ui.helpers.audio.SamplePlayer
import ringtone.maker.mp3.audio.ui.helpers.audio.soundfile.SoundFile
import ringtone.maker.mp3.audio.ui.helpers.data.SongMetadataReader

/**
 * The activity for the Ringdroid main editor window. Keeps track of
 * the waveform display, current horizontal offset, marker handles,
 * start / end text boxes, and handles all of the buttons and controls.
 */
class RingdroidEditActivity : AppCompatActivity(), MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Request code checked in onActivityResult; a result arriving with this code closes the
     * editor.
     */
    companion object {
        private const val REQUEST_CODE_CHOOSE_CONTACT = 1
    }

    // Private ViewBinding & State Variables
    private var _binding: TestEditorBinding? = null
    /**
     * Nullable accessor over _binding. Handlers use binding?.let so they do nothing while it is
     * unset, but onCreate and several click listeners assert it with !!, so they rely on onCreate
     * having inflated it.
     */
    private val binding: TestEditorBinding? get() = _binding

    /**
     * Created and initialized in onCreate before the ad and save buttons that call showAdOrSave
     * are wired.
     */
    private lateinit var adHelper: EditorAdHelper

    /**
     * The file being edited; set by loadFromFile and read by the loading thread to build the
     * SoundFile.
     */
    private var mFile: File? = null
    private var mFilename: String? = null
    /**
     * Decoded audio, null until the loading thread succeeds; both save paths write frames from it
     * and loadGui reattaches it to the waveform after a reload.
     */
    private var mSoundFile: SoundFile? = null
    /**
     * True while a marker is being moved with keys (markerLeft/markerRight). waveformDraw skips
     * easing toward mOffsetGoal while it is set; markerKeyUp and markerFocus clear it.
     */
    private var mKeyDown = false
    /**
     * Main-looper handler, created in whichever onCreate branch loads a file. The timer, marker
     * visibility changes and every worker-thread result go through it, and those callers use it
     * with !!.
     */
    private var mHandler: Handler? = null

    /**
     * Track whether the set-ringtone and cannot-set popups are slid into view; only the open/close
     * methods below change them.
     */
    var setRingtonePopUpOpened = false
    var cantPopUpOpened = false
    var DialogSuccess: Dialog? = null
    /**
     * Preview player for the saved-file dialog, separate from mPlayer. onPause rewinds it; the
     * dialog's close button and onDestroy release it.
     */
    var mp: MediaPlayer? = null
    /**
     * File shown by the last showDialog; the set-as-ringtone, notification and alarm buttons read
     * it.
     */
    private var savedFile: File? = null
    /**
     * NameRingtone holds the typed name sent with analytics events; nameR is the file name
     * saveRingtone actually picked, without ".mp3", which can carry a numeric suffix such as
     * "Beat2".
     */
    private var NameRingtone = ""
    private var nameR = ""

    /**
     * Lets afterSavingRingtone check that the activity is not finishing before it opens the result
     * dialog.
     */
    private val activityReference = WeakReference(this)

    // Editor state
    private var mCaption = ""
    private var mWidth = 0
    /**
     * Total width of the file in waveform pixels at the current zoom; 0 until a sound file is
     * attached. trap and the offset clamps use it as the upper bound.
     */
    private var mMaxPos = 0
    /**
     * Selection bounds in waveform pixels at the current zoom. The waveform converts them to
     * seconds, milliseconds or frames; drag and key handlers keep them inside 0..mMaxPos through
     * trap.
     */
    private var mStartPos = 0
    private var mEndPos = 0
    private var mStartVisible = false
    private var mEndVisible = false
    /**
     * Values last written into the start/end text fields by mTimerRunnable. Setting them to -1
     * forces the next timer tick to rewrite both fields.
     */
    private var mLastDisplayedStartPos = 0
    private var mLastDisplayedEndPos = 0
    /**
     * mOffset is the waveform pixel at the left edge of the view; mOffsetGoal is the target that
     * updateDisplay eases mOffset toward a step at a time.
     */
    private var mOffset = 0
    private var mOffsetGoal = 0
    /**
     * Pixels-per-pass speed set by waveformFling, decayed by 80 on each updateDisplay pass until
     * it reaches 0.
     */
    private var mFlingVelocity = 0
    private var mPlayer: SamplePlayer? = null
    private var mIsPlaying = false
    /**
     * Playback window in milliseconds chosen by onPlay; updateDisplay pauses once playback reaches
     * mPlayEndMsec, and a short tap seeks only inside this window.
     */
    private var mPlayStartMsec = 0
    private var mPlayEndMsec = 0
    /**
     * Touch state captured at the start of a drag. While mTouchDragging is true, updateDisplay
     * neither eases nor flings and setOffsetGoalNoUpdate ignores new goals.
     */
    private var mTouchDragging = false
    private var mTouchStart = 0f
    private var mTouchInitialOffset = 0
    private var mTouchInitialStartPos = 0
    private var mTouchInitialEndPos = 0
    /**
     * Monotonic time of the waveform touch-down, used by waveformTouchEnd to treat touches shorter
     * than 300 ms as taps.
     */
    private var mWaveformTouchStartMsec: Long = 0
    private var mDensity = 0f
    /**
     * Density-scaled marker insets and offsets in pixels, computed in loadGui and used by
     * updateDisplay to place the markers.
     */
    private var mMarkerLeftInset = 0
    private var mMarkerRightInset = 0
    private var mMarkerTopOffset = 0
    private var mMarkerBottomOffset = 0
    private var mTitle: String? = null
    private var mArtist: String? = null
    /**
     * File length formatted by formatTime, e.g. "45.20". It stays an empty string until
     * finishOpeningSoundFile sets it, and the plus button and radio group parse it as a Double.
     */
    private var MaxTime = ""

    private var mLoadingLastUpdateTime: Long = 0
    /**
     * Returned to the decoder on each progress callback; onDestroy sets it to false, and the
     * loading thread then skips finishOpeningSoundFile.
     */
    private var mLoadingKeepGoing = false
    private var mRecordingKeepGoing = false
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Set from the "was_get_content_intent" extra; when true, a successful saveRingtone finishes
     * the activity instead of showing the result dialog.
     */
    private var mWasGetContentIntent = false
    var from_my = false
    /**
     * When set and loading was not kept going, the loading thread finishes the activity instead of
     * opening the sound file.
     */
    private var mFinishActivity = false
    private var mAlertDialog: AlertDialog? = null
    private var mInfoContent: String? = null
    /**
     * Worker threads for decoding and saving; onDestroy joins both before releasing the players
     * and dialogs.
     */
    private var mLoadSoundFileThread: Thread? = null
    private var mSaveSoundFileThread: Thread? = null

    // --- Activity Result Launcher ---
    val finishActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Runs when BuyActivity, launched from buyPremiumBtn, returns RESULT_OK. If the
                // purchase is now confirmed and the write-settings permission is granted, it saves
                // and sets the current name as ringtone without showing the popup again.
                if (MainApplication.isPurchased()) {
                    val systemPermission = checkSystemWritePermission()
                    if (systemPermission) {
                        val name = binding?.mEdit?.text?.toString()
                        name?.let { saveRingtone(it) }
                    } else {
                        Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

    // -----------------------------
    // 1. Lifecycle Methods
    // -----------------------------
    public override fun onCreate(icicle: Bundle?) {
        Log.v("Ringtone Maker", "EditActivity OnCreate")
        // Edge-to-edge plus FLAG_LAYOUT_NO_LIMITS let the layout extend under the system bars. The
        // insets listener below pads the root by the bar sizes so the controls are not drawn
        // beneath them.
        enableEdgeToEdge()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        super.onCreate(icicle)
        _binding = TestEditorBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())

        binding?.root?.let { mainView ->
            ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }


        // The ad helper must be initialized before the watch-ad buttons further down call
        // showAdOrSave.
        adHelper = EditorAdHelper(this)
        adHelper.initialize()

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false // Forțează iconițe albe
        windowInsetsController.isAppearanceLightNavigationBars = false // Forțează bara de navigare tot cu iconițe albe


        binding?.apply {
            // Both time fields share mTextWatcher, which reacts only to the field that has focus,
            // so the timer's own setText calls on unfocused fields do not feed back into the
            // markers.
            starttext.addTextChangedListener(mTextWatcher)
            endtext.addTextChangedListener(mTextWatcher)

            ButtonSettings.setOnClickListener {
                ButtonSettings.alpha = 0.2f
                ButtonSettings.animate().setInterpolator(LinearInterpolator()).setDuration(100)
                    .alpha(1.0f).setStartDelay(100).start()
                val settingsIntent = Intent(this@RingdroidEditActivity, SettingsActivity::class.java).setAction(Intent.ACTION_VIEW)
                startActivity(settingsIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            // Tracks a cancel event. Opened from My Ringtones, it starts MainActivity without
            // finishing this one; otherwise it finishes. Either way, leftover .mp3 files in the
            // RingtoneMakerMp4 folder are deleted.
            back.setOnClickListener {
                back.alpha = 0.2f
                back.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1.0f).setStartDelay(100).start()
                val eventName = if (from_my) "myringtones_edit_cancel" else "homepage_edit_cancel"
                MixpanelAnalytics.track(eventName)
                if (from_my) {
                    startActivity(Intent(this@RingdroidEditActivity, MainActivity::class.java).setAction(Intent.ACTION_VIEW))
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                } else {
                    finish()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
                deleteMp3Files()
            }

            // Pauses playback first so the cut is written from a stable state. An empty name shows
            // a toast; otherwise saveRingtoneOnly writes the file and later shows the success
            // dialog and returns to MainActivity.
            buttonSave.setOnClickListener {
                if (mIsPlaying) handlePause()
                if (binding!!.mEdit.text.isNotEmpty()) {
                    NameRingtone = binding!!.mEdit.text?.toString() ?: ""
                    val eventName = if (from_my) "myringtones_edit_save" else "homepage_edit_save"
                    MixpanelAnalytics.track(eventName) { put("ringtone_name", NameRingtone) }
                    saveRingtoneOnly(binding!!.mEdit.text?.toString()!!)
                } else {
                    Toast.makeText(applicationContext, "Enter filename ...", Toast.LENGTH_SHORT).show()
                }
            }

            ClearText.setOnClickListener {
                ClearText.alpha = 0.2f
                ClearText.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1.0f).setStartDelay(100).start()
                binding!!.mEdit.text?.clear()
            }

            // The permission check comes first; if it fails, the settings screen opens and the
            // user must tap again after granting it. Non-premium users get the slide-up popup
            // offering an ad or a purchase, and premium users save and set directly.
            ButtonSetRingtone.setOnClickListener {
                try {
                    val systemPermission = checkSystemWritePermission()
                    if (systemPermission) {
                        if (mIsPlaying) handlePause()
                        if (binding!!.mEdit.text.isNotEmpty()) {
                            NameRingtone = binding!!.mEdit.text?.toString() ?: ""
                            MixpanelAnalytics.track("homepage_edit_set_ringtone") { put("ringtone_name", NameRingtone) }
                            if (!MainApplication.isPurchased()) {
                                openSetRingtonePopUp()
                            } else {
                                saveRingtone(binding!!.mEdit.text?.toString()!!)
                            }
                        } else {
                            Toast.makeText(applicationContext, "Enter filename ...", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@RingdroidEditActivity, "Allow modify system settings", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Log.i("ringtone", e.toString())
                }
            }
        }

        // Resets playback, dialog and thread state before a file load can start.
        mIsPlaying = false
        mAlertDialog = null
        mProgressDialog = null
        mLoadSoundFileThread = null
        mSaveSoundFileThread = null

        // The source file comes from one of three path extras. They are checked in this order:
        // FileSelect, then FileMyMp3Audio, then EditMyRingtones, and only the first present one is
        // loaded.
        mWasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false)
        val myRingtonesPath = intent.getStringExtra("EditMyRingtones")
        from_my = intent.getBooleanExtra("from_my", false)
        val selectedPath = intent.getStringExtra("FileSelect")
        val myMp3AudioPath = intent.getStringExtra("FileMyMp3Audio")
        val myRingtonesFile = if (myRingtonesPath != null) File(myRingtonesPath) else null
        val fileMyMp3 = if (myMp3AudioPath != null) File(myMp3AudioPath) else null
        val fileSelect = if (selectedPath != null) File(selectedPath) else null
        println("FileSelectRingDroid \nEditMyRingtones: $myRingtonesPath, \nFileSelect: $fileSelect, \nFileMyMp3Audio: $myMp3AudioPath from_my: $from_my")

        if (fileSelect != null) {
            try {
                mFilename = fileSelect.toString()
                mSoundFile = null
                mKeyDown = false
                mHandler = Handler(Looper.getMainLooper())
                loadGui()
                // The order matters: loadGui wires the waveform and markers, the 100 ms text-field
                // timer starts, and then decoding begins on a worker thread that finishes through
                // finishOpeningSoundFile.
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(fileSelect)
                // Pre-fills the name field with the file name without ".mp3" or ".mp4", e.g.
                // "/x/Beat.mp3" gives "Beat".
                val fullName = mFilename!!.substringAfterLast("/")
                binding?.mEdit?.setText(fullName.replace(".mp3", "").replace(".mp4", ""))
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        } else if (fileMyMp3 != null) {
            try {
                mFilename = fileMyMp3.toString()
                mSoundFile = null
                mKeyDown = false
                mHandler = Handler()
                loadGui()
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(fileMyMp3)
                val fullName = mFilename!!.substringAfterLast("/")
                binding?.mEdit?.setText(fullName.replace(".mp3", "").replace(".mp4", ""))
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        } else if (myRingtonesFile != null) {
            try {
                mFilename = myRingtonesFile.name
                mSoundFile = null
                mKeyDown = false
                mHandler = Handler()
                loadGui()
                mHandler!!.postDelayed(mTimerRunnable, 100)
                loadFromFile(myRingtonesFile)
                val fullName = mFilename!!.substringAfterLast("/")
                binding?.mEdit?.setText(fullName.replace(".mp3", "").replace(".mp4", ""))
            } catch (e: IOException) {
                println("ErrorRingDroid $e")
                e.printStackTrace()
            }
        }

        // Installs the character filter on the name field after it has been pre-filled, so the
        // pre-filled name itself is not filtered.
        setupNameInput()

        binding?.ButtonPlusRingtone?.setOnClickListener {
            binding!!.ButtonPlusRingtone.alpha = 0.2f
            binding!!.ButtonPlusRingtone.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1.0f).setStartDelay(100).start()
            // Moves the end one second later only while the result stays below the file length.
            // With end 12.50 and MaxTime 40.00 the end becomes 13.50 s; with end 39.50 the sum
            // 40.50 exceeds the length and nothing changes.
            if ((binding!!.endtext.text.toString().toDouble() + "1".toDouble()) > MaxTime.toDouble()) {
                binding!!.ButtonPlusRingtone.isEnabled
                return@setOnClickListener
            }
            if ((binding!!.endtext.text.toString().toDouble() + "1".toDouble()) < MaxTime.toDouble()) {
                mEndPos = binding?.waveform!!.secondsToPixels(binding!!.endtext.text.toString().toDouble() + "1".toDouble())
                updateDisplay()
            }
        }

        binding?.ButtonMinusRingtone?.setOnClickListener {
            binding!!.ButtonMinusRingtone.alpha = 0.2f
            binding!!.ButtonMinusRingtone.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1.0f).setStartDelay(100).start()
            // Stops when the selected length shown in textSecondRingtone, minus one second, maps
            // to under one pixel (for example a selection under one second). Otherwise the end
            // moves back one second if that still lands beyond pixel 1.
            if (binding?.waveform!!.secondsToPixels(binding!!.textSecondRingtone.text.toString().toDouble() - "1".toDouble()) < 1) {
                binding!!.ButtonMinusRingtone.isEnabled
                return@setOnClickListener
            }
            if (binding?.waveform!!.secondsToPixels(binding!!.endtext.text.toString().toDouble() - "1".toDouble()) > 1) {
                mEndPos = binding?.waveform!!.secondsToPixels(binding!!.endtext.text.toString().toDouble() - "1".toDouble())
                updateDisplay()
            }
        }

        val rg = findViewById<RadioGroup>(R.id.toggle)
        var checkedRadioButton = 1
        // Preset lengths for the toggle: "search" selects 0–30 s and "offer" selects 0–8 s, each
        // cut to the file length when shorter. A 45.20 s file gets an end of 30 s; a 6.50 s file
        // with "offer" gets an end of 6.50 s.
        rg.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.offer -> checkedRadioButton = 2
                R.id.search -> checkedRadioButton = 1
            }
            if (checkedRadioButton == 1) {
                mStartPos = binding?.waveform!!.secondsToPixels(0.0)
                mEndPos = if (MaxTime.toDouble() > 29.99999) binding?.waveform!!.secondsToPixels(30.0) else binding?.waveform!!.secondsToPixels(MaxTime.toDouble())
            } else if (checkedRadioButton == 2) {
                mStartPos = binding?.waveform!!.secondsToPixels(0.0)
                mEndPos = if (MaxTime.toDouble() > 7.99999) binding?.waveform!!.secondsToPixels(8.0) else binding?.waveform!!.secondsToPixels(MaxTime.toDouble())
            }
            updateDisplay()
        }

        // --- Popups Touch Listeners ---
        binding?.setRingtonePopup?.setOnTouchListener(RingtonePopupTouchListener(this, binding!!))
        binding?.cantSetPopup?.setOnTouchListener(CantSetPopupTouchListener(this))

        // --- Monetization Button Listeners ---
        binding?.watchAddBtn?.setOnClickListener {
            // performSaveAction is passed to the ad helper as the action to run; it closes both
            // popups and then saves.
            adHelper.showAdOrSave(this) { performSaveAction() }
        }
        binding?.btnAcceptAd?.setOnClickListener {
            adHelper.showAdOrSave(this) { performSaveAction() }
        }

        // The popup closes before BuyActivity starts; its result comes back through
        // finishActivityLauncher.
        binding?.buyPremiumBtn?.setOnClickListener {
            closeSetRingtonePopup()
            val intent = Intent(this, BuyActivity::class.java)
            finishActivityLauncher.launch(intent)
        }
    }

    // Helper to trigger the save logic
    private fun performSaveAction() {
        // Both popups are closed whichever one triggered the action, then the save repeats the
        // permission and empty-name checks of the set-ringtone button.
        closeCantPopup()
        closeSetRingtonePopup()
        try {
            if (checkSystemWritePermission()) {
                binding?.mEdit?.text?.let { text ->
                    if (text.isNotEmpty()) saveRingtone(text.toString())
                    else Toast.makeText(this, "Enter filename ...", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Allow modify system settings", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.i("ringtone", e.toString())
        }
    }

    // Filters the ringtone name input
    private fun setupNameInput() {
        // Tracks an analytics event each time the name field gains focus, and strips disallowed
        // characters as they are typed.
        binding?.let { currentBinding ->
            currentBinding.mEdit.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) MixpanelAnalytics.track("homepage_edit_name_change")
            }

            // Flag to prevent infinite loop when setting text
            var isTextBeingSet = false

            currentBinding.mEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (isTextBeingSet) return // Ieșim dacă lucrăm deja la setarea textului

                    // Filtrează orice caracter care nu este literă, cifră, spațiu, cratimă sau underscore
                    val originalText = s.toString()
                    // The class keeps Unicode letters, whitespace, digits, dash punctuation,
                    // connector punctuation and underscore. For example "My:Song!" becomes
                    // "MySong".
                    val filteredText = originalText.replace(Regex("[^\\p{L}\\s\\p{N}\\p{Pd}\\p{Pc}_]"), "")
                    // Text that needs no filtering is left as typed, with the cursor where it is.
                    if (filteredText == originalText) return

                    isTextBeingSet = true // Activează flag-ul
                    currentBinding.mEdit.setText(filteredText)
                    // Mută cursorul la final
                    currentBinding.mEdit.setSelection(filteredText.length)
                    isTextBeingSet = false // Dezactivează flag-ul
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Nu este necesar pentru această logică
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Nu este necesar pentru această logică
                }
            })
        }
    }

    // -----------------------------
    // 2. Popup Logic
    // -----------------------------
    fun openSetRingtonePopUp() {
        // Slides the popup into view by clearing its vertical constraints and pinning its bottom
        // to the parent's bottom. ChangeBounds animates the move over 300 ms.
        binding?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(it.parentView)
            constraintSet.clear(it.setRingtonePopup.id, ConstraintSet.BOTTOM)
            constraintSet.clear(it.setRingtonePopup.id, ConstraintSet.TOP)
            constraintSet.connect(it.setRingtonePopup.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            val change = ChangeBounds()
            change.interpolator = LinearInterpolator()
            change.duration = 300
            TransitionManager.beginDelayedTransition(it.parentView, change)
            constraintSet.applyTo(it.parentView)
            setRingtonePopUpOpened = true
        }
    }

    fun closeSetRingtonePopup() {
        // Hides the popup by pinning its top to the parent's bottom, which places it just below
        // the visible area, animated the same way as the open.
        binding?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(it.parentView)
            constraintSet.clear(it.setRingtonePopup.id, ConstraintSet.TOP)
            constraintSet.clear(it.setRingtonePopup.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it.setRingtonePopup.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            val change = ChangeBounds()
            change.interpolator = LinearInterpolator()
            change.duration = 300
            TransitionManager.beginDelayedTransition(it.parentView, change)
            constraintSet.applyTo(it.parentView)
            setRingtonePopUpOpened = false
        }
    }

    fun closeCantPopup() {
        // Same slide-out as closeSetRingtonePopup, applied to the cannot-set popup.
        binding?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(it.parentView)
            constraintSet.clear(it.cantSetPopup.id, ConstraintSet.TOP)
            constraintSet.clear(it.cantSetPopup.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it.cantSetPopup.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            val change = ChangeBounds()
            change.interpolator = LinearInterpolator()
            change.duration = 300
            TransitionManager.beginDelayedTransition(it.parentView, change)
            constraintSet.applyTo(it.parentView)
            cantPopUpOpened = false
        }
    }

    fun openCantPopUp() {
        binding?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(it.parentView)
            constraintSet.clear(it.cantSetPopup.id, ConstraintSet.BOTTOM)
            constraintSet.clear(it.cantSetPopup.id, ConstraintSet.TOP)
            constraintSet.connect(it.cantSetPopup.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            val change = ChangeBounds()
            change.interpolator = LinearInterpolator()
            change.duration = 300
            TransitionManager.beginDelayedTransition(it.parentView, change)
            constraintSet.applyTo(it.parentView)
            cantPopUpOpened = true
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops editor playback and clears the playback line, and rewinds any dialog preview, so
     * nothing keeps playing in the background. The play button returns to its play icon.
     */
    override fun onPause() {
        super.onPause()
        if (mPlayer != null) mPlayer!!.stop()
        mIsPlaying = false
        binding?.waveform?.setPlayback(-1)
        mp?.let {
            it.pause()
            it.seekTo(0)
        }
        binding?.play?.setImageResource(R.drawable.ic_play)
    }

    /**
     * Removes only files ending in ".mp3" directly inside the RingtoneMakerMp4 folder under
     * external Downloads; other files and subfolders stay.
     */
    fun deleteMp3Files() {
        val folder = File("${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtoneMakerMp4")
        if (folder.exists()) {
            val files = folder.listFiles { _, name -> name.endsWith(".mp3") }
            files?.forEach { file ->
                println("SJDDJD " + file.name)
                file.delete()
            }
        }
    }

    /**
     * Shows the result dialog for a saved file with its duration, a preview player and set-as
     * buttons. The player is kept in mp so onPause and onDestroy can reach it. Each set button
     * checks the write-settings permission again and reports success with the custom toast or
     * failure with a plain toast.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Suppress("DEPRECATION")
    private fun showDialog(title: String, path: String) {
        println("SJJDDHJ t $title")
        val dialog = Dialog(this)
        // path is the saved file: the .mp3, or the .wav written when MP3 writing failed.
        // title is the name chosen for the .mp3, without ".mp3".
        println("SJJDDHJ p $path")
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog)

        val titleTextView = dialog.findViewById<TextView>(R.id.txt_dia)
        titleTextView.text = title
        val durationTextView = dialog.findViewById<TextView>(R.id.durationText)
        val setRingtoneButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetRingtone)
        val setNotificationButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetNotification)
        val setAlarmButton = dialog.findViewById<LinearLayout>(R.id.ButtonSetAlarm)
        val btnPlay = dialog.findViewById<ImageButton>(R.id.btn_play_dialog)
        val backButton = dialog.findViewById<ImageButton>(R.id.close)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The duration comes from the file's own metadata in milliseconds, e.g. 65432 is shown as
        // "01:05".
        val metaRetriever = MediaMetadataRetriever()
        metaRetriever.setDataSource(path)
        durationTextView.text = getDuration(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt().toLong())
        metaRetriever.release()

        savedFile = File(path)
        val uri = Uri.fromFile(savedFile)
        // The preview uses ringtone usage attributes and is prepared synchronously, so play can
        // start right away.
        val player = MediaPlayer()
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(
                AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
        )
        player.setDataSource(this, uri)
        player.prepare()
        mp = player

        backButton.setOnClickListener {
            backButton.alpha = 0.2f
            backButton.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1f).setStartDelay(100).start()
            dialog.dismiss()
            mp!!.stop()
            mp!!.release()
            mp = null
        }

        // Pausing also seeks to 0, so the next tap plays from the start; the completion listener
        // resets the icon when playback ends on its own.
        btnPlay.setOnClickListener {
            if (mp!!.isPlaying) {
                mp!!.pause()
                mp!!.seekTo(0)
                btnPlay.setImageResource(R.drawable.ic_play)
            } else {
                mp!!.start()
                btnPlay.setImageResource(R.drawable.ic_pause)
            }
        }

        mp!!.setOnCompletionListener {
            println("STOPPPPPPPPP")
            btnPlay.setImageResource(R.drawable.ic_play)
        }

        setRingtoneButton.setOnClickListener {
            setRingtoneButton.alpha = 0.2f
            setRingtoneButton.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1f).setStartDelay(100).start()
            try {
                val systemPermission = checkSystemWritePermission()
                if (systemPermission) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_RINGTONE) } == true) showCustomToast(this@RingdroidEditActivity, "Ringtone set!")
                    else Toast.makeText(this@RingdroidEditActivity, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@RingdroidEditActivity, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this@RingdroidEditActivity, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
            }
        }

        setNotificationButton.setOnClickListener {
            setNotificationButton.alpha = 0.2f
            setNotificationButton.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1f).setStartDelay(100).start()
            try {
                val systemPermission = checkSystemWritePermission()
                if (systemPermission) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_NOTIFICATION) } == true) showCustomToast(this@RingdroidEditActivity, "Notification set!")
                    else Toast.makeText(this@RingdroidEditActivity, "unable to set as Notification ", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@RingdroidEditActivity, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this@RingdroidEditActivity, "unable to set as Notification ", Toast.LENGTH_SHORT).show()
            }
        }

        setAlarmButton.setOnClickListener {
            setAlarmButton.alpha = 0.2f
            setAlarmButton.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1f).setStartDelay(100).start()
            try {
                val systemPermission = checkSystemWritePermission()
                if (systemPermission) {
                    if (savedFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_ALARM) } == true) showCustomToast(this@RingdroidEditActivity, "Alarm set!")
                    else Toast.makeText(this@RingdroidEditActivity, "unable to set as Alarm ", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@RingdroidEditActivity, "Allow modify system settings", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                Toast.makeText(this@RingdroidEditActivity, "unable to set as Alarm ", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * Formats milliseconds as zero-padded MM:SS, truncating partial seconds. For example 754000
     * gives 754 s, that is 12 min 34 s, shown as "12:34"; 0 returns "00:00" directly.
     */
    fun getDuration(msec: Long): String {
        if (msec == 0L) return "00:00"
        val totalSeconds = msec / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val minutesText = "" + minutes
        val secondsText = "" + seconds
        return (if (minutes < 10) "0$minutes" else minutesText) + ":" + if (seconds < 10) "0$seconds" else secondsText
    }

    /**
     * Returns true only if the app may write system settings. Otherwise it opens the system grant
     * screen and returns false, so callers show a toast and the user must repeat the action after
     * granting.
     */
    fun checkSystemWritePermission(): Boolean {
        if (Settings.System.canWrite(this)) return true
        openAndroidPermissionsMenu()
        return false
    }

    fun openAndroidPermissionsMenu() {
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            data = Uri.parse("package:$packageName")
            startActivity(this)
        }
    }

    /**
     * Registers the file with MediaStore flagged for the given RingtoneManager type and makes it
     * that type's default. The MIME type is always "audio/mpeg", and alarms also get the Alarms
     * relative path. Before Android Q the row points at the file's own path; from Q the file's
     * bytes are copied into a new MediaStore row.
     */
    @SuppressLint("InlinedApi")
    @Suppress("DEPRECATION")
    fun SetAsRingtoneOrNotification(file: File, type: Int): Boolean {
        val contentValues = ContentValues()
        // Drops the last four characters, assumed to be the extension, e.g. "Beat2.mp3" gives the
        // title "Beat2".
        val title = file.name.substring(0, file.name.length - 4)
        contentValues.put(MediaStore.MediaColumns.TITLE, title)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        if (RingtoneManager.TYPE_RINGTONE == type) contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        else if (RingtoneManager.TYPE_NOTIFICATION == type) contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
        else if (RingtoneManager.TYPE_ALARM == type) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS)
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, true)
        }

        // Before Q, any row already pointing at this path is deleted first, so the insert that
        // follows refers to the current file, and the new row's URI becomes the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            val contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            contentUriForPath?.let { contentResolver.delete(it, "_data=\"" + file.absolutePath + "\"", null) }
            val contentUri = contentUriForPath?.let { contentResolver.insert(it, contentValues) }
            RingtoneManager.setActualDefaultRingtoneUri(this, type, contentUri)
            MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)?.let { contentResolver.insert(it, contentValues) }
            return true
        }

        // From Q, the row is created under the external audio collection and the file is read into
        // one buffer and written to the row's output stream before it becomes the default.
        val ringtoneUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)!!
        try {
            contentResolver.openOutputStream(ringtoneUri)?.use { outputStream ->
                val byteArray = ByteArray(file.length().toInt())
                BufferedInputStream(FileInputStream(file)).use { bufferedInputStream -> bufferedInputStream.read(byteArray, 0, byteArray.size) }
                outputStream.write(byteArray)
                outputStream.flush()
            }
        } catch (e: Exception) {
            // On a copy failure the new row is removed and false is returned before the default is
            // changed, so the system setting stays as it was.
            contentResolver.delete(ringtoneUri, null, null)
            return false
        }
        RingtoneManager.setActualDefaultRingtoneUri(this, type, ringtoneUri)
        return true
    }

    /**
     * Any touch-down clears focus from a focused text field and hides the keyboard. Losing focus
     * also lets mTimerRunnable overwrite the start/end fields again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                currentFocus.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Blocks the calling thread until the worker ends; an interruption simply ends the wait.
     */
    private fun closeThread(thread: Thread?) {
        if (thread != null && thread.isAlive) {
            try { thread.join() } catch (e: InterruptedException) { }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        Log.v("Ringtone Maker", "EditActivity OnDestroy")
        // The flags go false before the joins. The loading thread's progress listener returns
        // mLoadingKeepGoing, and a false value also makes that thread skip finishOpeningSoundFile.
        mLoadingKeepGoing = false
        mRecordingKeepGoing = false
        closeThread(mLoadSoundFileThread)
        closeThread(mSaveSoundFileThread)
        mLoadSoundFileThread = null
        mSaveSoundFileThread = null
        mProgressDialog?.let { it.dismiss(); println("dismissDialog 1"); mProgressDialog = null }
        mAlertDialog?.let { it.dismiss(); mAlertDialog = null }
        mPlayer?.let { if (it.isPlaying) it.stop(); it.release(); mPlayer = null }
        mHandler?.removeCallbacks(mTimerRunnable)
        // Deletes only the plain files directly in external Downloads. Saved ringtones sit in the
        // MyRingtones subfolder, and subfolders are skipped.
        deleteFilesInDirectory(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString())
        SoundFile().cleanDroid()
        mp?.release()
        mp = null
    }

    /**
     * Deletes each regular file at the top level of the directory, logging success or failure per
     * file; subdirectories and their contents are left in place.
     */
    fun deleteFilesInDirectory(directoryPath: String) {
        val directory = File(directoryPath)
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            println("DJHFDHF ${files?.size}, $files")
            files?.forEach { file ->
                if (file.isFile) {
                    println("DJHFDHF ${file.name}")
                    if (file.delete()) {
                        Log.d("FileDeletion", "Fișierul ${file.name} a fost șters cu succes.")
                    } else {
                        Log.e("FileDeletion", "Nu s-a putut șterge fișierul ${file.name}.")
                    }
                }
            }
        } else println("Directorul specificat nu există sau nu este un director valid.")
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Log.v("Ringtone Maker", "EditActivity onActivityResult")
        if (requestCode == REQUEST_CODE_CHOOSE_CONTACT) finish()
    }

    /**
     * The zoom level is read before super and loadGui so it survives the reload. It is restored
     * 500 ms later together with the start marker's focus, with heights recomputed at the current
     * density. This needs mHandler, which exists only if onCreate loaded a file.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        Log.v("Ringtone Maker", "EditActivity onConfigurationChanged")
        binding?.let { currentBinding ->
            val waveform = currentBinding.waveform
            val savedZoomLevel = waveform.zoomLevel
            super.onConfigurationChanged(newConfig)
            loadGui()
            mHandler!!.postDelayed({
                currentBinding.startmarker.requestFocus()
                markerFocus(currentBinding.startmarker)
                waveform.zoomLevel = savedZoomLevel
                waveform.recomputeHeights(mDensity)
                updateDisplay()
            }, 500)
        }
    }

    // --- Interface Implementations ---
    override fun onKeyDown(keyCode: Int, msg: KeyEvent): Boolean {
        // Space toggles playback from the selection start, because onPlay pauses when already
        // playing.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            onPlay(mStartPos)
            return true
        }
        return super.onKeyDown(keyCode, msg)
    }

    /**
     * Keeps the display updating only while something is moving: the offset is still easing toward
     * its goal with no key held, playback runs, or a fling decays. Each of these calls
     * updateDisplay, which invalidates the waveform again.
     */
    override fun waveformDraw() {
        binding?.let { currentBinding ->
            mWidth = currentBinding.waveform.getMeasuredWidth()
            if (mOffsetGoal != mOffset && !mKeyDown) updateDisplay()
            else if (mIsPlaying) updateDisplay()
            else if (mFlingVelocity != 0) updateDisplay()
        }
    }

    /**
     * Records where the drag started and cancels any fling, so the move handler can scroll
     * relative to this point.
     */
    override fun waveformTouchStart(x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialOffset = mOffset
        mFlingVelocity = 0
        mWaveformTouchStartMsec = getCurrentTime()
    }

    override fun waveformTouchMove(x: Float) {
        // Dragging left scrolls forward: with an initial offset of 100, a touch at x 500 moved to
        // 450 gives offset 150, clamped to 0..mMaxPos.
        val offset = mTouchInitialOffset + (mTouchStart - x)
        mOffset = trap(offset.toInt())
        updateDisplay()
    }

    override fun waveformTouchEnd() {
        mTouchDragging = false
        mOffsetGoal = mOffset

        val elapsedMsec = getCurrentTime() - mWaveformTouchStartMsec
        // Touches shorter than 300 ms count as taps at waveform pixel touchX + offset. While
        // playing, a tap inside the play window seeks there and a tap outside pauses; when
        // stopped, playback starts from the tapped pixel.
        if (elapsedMsec < 300) {
            if (mIsPlaying) {
                binding?.let { currentBinding ->
                    val seekMsec = currentBinding.waveform.pixelsToMillisecs((mTouchStart + mOffset).toInt())
                    if (seekMsec >= mPlayStartMsec && seekMsec < mPlayEndMsec) {
                        mPlayer!!.seekTo(seekMsec)
                    } else {
                        handlePause()
                    }
                }
            } else {
                onPlay((mTouchStart + mOffset).toInt())
            }
        }
    }

    /**
     * The waveform reports the fling speed with the opposite sign to the scroll direction, hence
     * the negation; updateDisplay decays it.
     */
    override fun waveformFling(x: Float) {
        mTouchDragging = false
        mOffsetGoal = mOffset
        mFlingVelocity = (-x).toInt()
        updateDisplay()
    }

    /**
     * Zoom changes the pixel scale, so selection, maximum and offset are re-read from the waveform
     * rather than scaled here. Both zoom handlers follow the same steps.
     */
    override fun waveformZoomIn() {
        binding?.waveform?.let { waveform ->
            waveform.zoomIn()
            mStartPos = waveform.start
            mEndPos = waveform.end
            mMaxPos = waveform.maxPos()
            mOffset = waveform.offset
            mOffsetGoal = mOffset
            updateDisplay()
        }
    }

    override fun waveformZoomOut() {
        binding?.waveform?.let { waveform ->
            waveform.zoomOut()
            mStartPos = waveform.start
            mEndPos = waveform.end
            mMaxPos = waveform.maxPos()
            mOffset = waveform.offset
            mOffsetGoal = mOffset
            updateDisplay()
        }
    }

    override fun markerDraw() { }

    override fun markerEnter(marker: MarkerView) { }

    /**
     * Stores both bounds so the move handler can apply the finger's total displacement to the
     * values from the touch start.
     */
    override fun markerTouchStart(marker: MarkerView, x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialStartPos = mStartPos
        mTouchInitialEndPos = mEndPos
    }

    override fun markerTouchMove(marker: MarkerView, x: Float) {
        binding?.let { currentBinding ->
            val delta = x - mTouchStart
            // Dragging the start marker shifts the whole selection and dragging the end marker
            // changes only its length. Start 100 and end 400 dragged by +50 give 150 and 450, but
            // each bound is clamped separately, so with mMaxPos 420 the end stops at 420 and the
            // selection shrinks.
            if (marker === currentBinding.startmarker) {
                mStartPos = trap((mTouchInitialStartPos + delta).toInt())
                mEndPos = trap((mTouchInitialEndPos + delta).toInt())
            } else {
                mEndPos = trap((mTouchInitialEndPos + delta).toInt())
                if (mEndPos < mStartPos) mEndPos = mStartPos
            }
            updateDisplay()
        }
    }

    /**
     * On release the view eases to centre the released marker, and its time is tracked as a trim
     * event with two decimals.
     */
    override fun markerTouchEnd(marker: MarkerView) {
        binding?.let { currentBinding ->
            mTouchDragging = false
            if (marker === currentBinding.startmarker) {
                setOffsetGoalStart()
                val seconds = currentBinding.waveform.pixelsToSeconds(mStartPos)
                val eventName = if (from_my) "myringtones_edit_left_trim" else "homepage_edit_left_trim"
                MixpanelAnalytics.track(eventName, JSONObject().apply {
                    put("trim_value_seconds", String.format("%.2f", seconds))
                })
            } else {
                setOffsetGoalEnd()
                val seconds = currentBinding.waveform.pixelsToSeconds(mEndPos)
                val eventName = if (from_my) "myringtones_edit_right_trim" else "homepage_edit_right_trim"
                MixpanelAnalytics.track(eventName, JSONObject().apply {
                    put("trim_value_seconds", String.format("%.2f", seconds))
                })
            }
        }
    }

    override fun markerLeft(marker: MarkerView, velocity: Int) {
        binding?.let { currentBinding ->
            mKeyDown = true
            if (marker === currentBinding.startmarker) {
                // The end moves by the start's actual displacement after clamping, so the length
                // holds at the left edge. Start 5 and end 300 with velocity 10 give start 0 and
                // end 295.
                val saveStart = mStartPos
                mStartPos = trap(mStartPos - velocity)
                mEndPos = trap(mEndPos - (saveStart - mStartPos))
                setOffsetGoalStart()
            }
            if (marker === currentBinding.endmarker) {
                // When the end sits on the start, both move left together so the end never passes
                // the start.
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
    }

    override fun markerRight(marker: MarkerView, velocity: Int) {
        binding?.let { currentBinding ->
            mKeyDown = true
            if (marker === currentBinding.startmarker) {
                // The start moves right by velocity, capped at mMaxPos, and the end follows by the
                // same actual shift, also capped at mMaxPos.
                val saveStart = mStartPos
                mStartPos += velocity
                if (mStartPos > mMaxPos) mStartPos = mMaxPos
                mEndPos += (mStartPos - saveStart)
                if (mEndPos > mMaxPos) mEndPos = mMaxPos
                setOffsetGoalStart()
            }
            if (marker === currentBinding.endmarker) {
                mEndPos += velocity
                if (mEndPos > mMaxPos) mEndPos = mMaxPos
                setOffsetGoalEnd()
            }
            updateDisplay()
        }
    }

    /**
     * Clearing mKeyDown lets waveformDraw resume easing toward the offset goal.
     */
    override fun markerKeyUp() {
        mKeyDown = false
        updateDisplay()
    }

    /**
     * Sets the goal to centre the focused marker without redrawing, then redraws 100 ms later.
     */
    override fun markerFocus(marker: MarkerView) {
        binding?.let { currentBinding ->
            mKeyDown = false
            if (marker === currentBinding.startmarker) setOffsetGoalStartNoUpdate()
            else setOffsetGoalEndNoUpdate()
            mHandler!!.postDelayed(Runnable { updateDisplay() }, 100)
        }
    }

    // -----------------------------
    // 4. Business Logic (Helpers)
    // -----------------------------
    private fun loadGui() {
        binding?.let { currentBinding ->
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            mDensity = metrics.density
            // Marker insets are 13 dp and offsets 15 dp in pixels. At density 2.75 these are 35
            // and 41.
            mMarkerLeftInset = (13 * mDensity).toInt()
            mMarkerRightInset = (13 * mDensity).toInt()
            mMarkerTopOffset = (15 * mDensity).toInt()
            mMarkerBottomOffset = (15 * mDensity).toInt()

            currentBinding.play.setOnClickListener(mPlayListener)
            enableDisableButtons()

            currentBinding.waveform.setListener(this)
            currentBinding.info.text = mCaption

            // The waveform keeps its sound file across a configuration change, so its end is kept.
            mMaxPos = if (currentBinding.waveform.hasSoundFile()) currentBinding.waveform.maxPos() else 0
            // Forces the timer to rewrite both time fields on its next tick.
            mLastDisplayedStartPos = -1
            mLastDisplayedEndPos = -1

            // After a reload the existing sound file is reattached only if the waveform does not
            // already hold one. Without a sound file mMaxPos stays 0 until finishOpeningSoundFile
            // sets it.
            if (mSoundFile != null && !currentBinding.waveform.hasSoundFile()) {
                currentBinding.waveform.setSoundFile(mSoundFile)
                currentBinding.waveform.recomputeHeights(mDensity)
                mMaxPos = currentBinding.waveform.maxPos()
            }

            currentBinding.startmarker.setListener(this)
            currentBinding.startmarker.alpha = 1.0f
            currentBinding.startmarker.isFocusable = true
            currentBinding.startmarker.isFocusableInTouchMode = true
            mStartVisible = true

            currentBinding.endmarker.setListener(this)
            currentBinding.endmarker.alpha = 1.0f
            currentBinding.endmarker.isFocusable = true
            currentBinding.endmarker.isFocusableInTouchMode = true
            mEndVisible = true

            updateDisplay()
        }
    }

    /**
     * Sets the activity title from file metadata, as "Title - Artist" when an artist is present. A
     * horizontal progress dialog is shown, and decoding runs on mLoadSoundFileThread. Errors end
     * in a final alert; success posts finishOpeningSoundFile to the main thread.
     */
    private fun loadFromFile(path: File) {
        mFile = path
        println("FKFJFH $mFile")
        val metadataReader = SongMetadataReader(this, mFile!!.name)
        var titleText = metadataReader.mTitle
        mArtist = metadataReader.mArtist
        mArtist?.let { if (it.isNotEmpty()) titleText = "$titleText - $mArtist" }
        title = titleText

        mLoadingLastUpdateTime = getCurrentTime()
        mLoadingKeepGoing = true
        mFinishActivity = false

        mProgressDialog = ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle(R.string.progress_dialog_loading)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setOnCancelListener {
                mLoadingKeepGoing = false
                mFinishActivity = true
            }
            show()
        }

        // Updates the progress bar at most once per 100 ms, e.g. 0.4 of a max of 100 shows 40. The
        // lambda's value, mLoadingKeepGoing, goes back to the decoder on every callback.
        val listener = SoundFile.ProgressListener { fractionComplete: Double ->
            val now = getCurrentTime()
            if (now - mLoadingLastUpdateTime > 100) {
                mProgressDialog!!.progress = (mProgressDialog!!.max * fractionComplete).toInt()
                mLoadingLastUpdateTime = now
            }
            mLoadingKeepGoing
        }

        mLoadSoundFileThread = object : Thread() {
            override fun run() {
                try {
                    mSoundFile = SoundFile.create(mFile!!.absolutePath, listener)
                    if (mSoundFile == null) {
                        mProgressDialog!!.dismiss()
                        println("dismissDialog 2")
                        // A null SoundFile is reported by extension: "track" has one component and
                        // gets the no-extension message; "clip.ogg" gets the bad-extension message
                        // followed by " ogg".
                        val name = mFile!!.name.lowercase(Locale.getDefault())
                        val components = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val errorMessage = if (components.size < 2) resources.getString(R.string.no_extension_error)
                        else resources.getString(R.string.bad_extension_error) + " " + components[components.size - 1]
                        mHandler!!.post { showFinalAlert(Exception(), errorMessage) }
                        return
                    }
                    mPlayer = SamplePlayer(mSoundFile)
                } catch (e: Exception) {
                    mProgressDialog!!.dismiss()
                    e.printStackTrace()
                    mInfoContent = e.toString()
                    runOnUiThread {
                        binding?.let { currentBinding -> currentBinding.info?.text = mInfoContent }
                    }
                    mHandler!!.post {
                        val readErrorMessage = resources.getText(R.string.read_error)
                        showFinalAlert(e, readErrorMessage)
                    }
                    return
                } catch (err: Error) {
                    // An out-of-memory error on a large file ends like a read error.
                    println("Tomas fffff $err")
                    mProgressDialog!!.dismiss()
                    mHandler!!.post { showFinalAlert(Exception(err), resources.getText(R.string.read_error)) }
                    return
                }

                // The dialog is dismissed on success too. finishOpeningSoundFile runs only while
                // loading is still wanted; otherwise, if a cancel asked for it, the activity
                // finishes.
                mProgressDialog!!.dismiss()
                if (mLoadingKeepGoing) mHandler!!.post { finishOpeningSoundFile() }
                else if (mFinishActivity) finish()
            }
        }
        mLoadSoundFileThread!!.start()
    }

    /**
     * Attaches the decoded file to the waveform and resets scroll, fling and drag state. The
     * selection is set to 0–30 s and the end is cut to the file length, so a 20 s file ends at
     * 20.00. It also builds the info caption and MaxTime, which the plus button and radio group
     * parse.
     */
    private fun finishOpeningSoundFile() {
        println("EMILHZ")
        val soundFileType= mSoundFile!!.getFiletype()
        println(soundFileType)

        val sampleRate= mSoundFile!!.getSampleRate()
        println(sampleRate)

        val avgBitrateKbps= mSoundFile!!.avgBitrateKbps
        println(avgBitrateKbps)
        binding?.let { currentBinding ->
            currentBinding.waveform.setSoundFile(mSoundFile)
            currentBinding.waveform.recomputeHeights(mDensity)
            mMaxPos = currentBinding.waveform.maxPos()
            mLastDisplayedStartPos = -1
            mLastDisplayedEndPos = -1
            mTouchDragging = false
            mOffset = 0
            mOffsetGoal = 0
            mFlingVelocity = 0
            resetPositions()
            if (mEndPos > mMaxPos) mEndPos = mMaxPos
            mCaption =
                soundFileType+ ", " +
                        sampleRate+ " Hz, " +
                        avgBitrateKbps+ " kbps, " +formatTime(mMaxPos) + " " + resources.getString(R.string.time_seconds)
            binding?.let {
                it.info.text = mCaption
            }
            MaxTime = formatTime(mMaxPos)
            updateDisplay()
        }
    }

    /**
     * Runs on every drag, key move, tap and redraw while moving. It advances playback tracking,
     * the fling or the easing by one step, then pushes the selection and offset to the waveform
     * and lays out both markers. It is synchronized on the activity, like handlePause and onPlay,
     * which it may call; the monitor is reentrant.
     */
    @Synchronized
    private fun updateDisplay() {
        binding?.let { currentBinding ->
            if (mIsPlaying) {
                val now = mPlayer!!.getCurrentPosition()
                val frames = currentBinding.waveform.millisecsToPixels(now)
                currentBinding.waveform.setPlayback(frames)
                setOffsetGoalNoUpdate(frames - mWidth / 2)
                if (now >= mPlayEndMsec) handlePause()
            }
            if (!mTouchDragging) {
                // Each pass scrolls by velocity/30 and decays the velocity by 80. From 500 the
                // steps are 16, 14, 11, 8, 6, 3 and then 0. Hitting either end stops the fling.
                if (mFlingVelocity != 0) {
                    val offsetDelta = mFlingVelocity / 30
                    if (mFlingVelocity > 80) mFlingVelocity -= 80
                    else if (mFlingVelocity < -80) mFlingVelocity += 80
                    else mFlingVelocity = 0
                    mOffset += offsetDelta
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
                    // Eases toward the goal by a tenth of the gap, with at least one pixel per
                    // pass. Gaps of 55, 7 and -25 move 5, 1 and -2 pixels; integer division
                    // truncates.
                    var offsetDelta = mOffsetGoal - mOffset
                    offsetDelta = if (offsetDelta > 10) offsetDelta / 10
                    else if (offsetDelta > 0) 1
                    else if (offsetDelta < -10) offsetDelta / 10
                    else if (offsetDelta < 0) -1
                    else 0
                    mOffset += offsetDelta
                }
            }
            currentBinding.waveform.setParameters(mStartPos, mEndPos, mOffset)
            currentBinding.waveform.invalidate()

            currentBinding.startmarker.contentDescription = resources.getText(R.string.start_marker).toString() + " " + formatTime(mStartPos)
            currentBinding.endmarker.contentDescription = resources.getText(R.string.end_marker).toString() + " " + formatTime(mEndPos)

            // A marker scrolled fully off the left edge is hidden and pinned at x 0. Showing it
            // again is posted to the handler rather than done inline.
            var startX = mStartPos - mOffset - mMarkerLeftInset
            if (startX + currentBinding.startmarker.width >= 0) {
                if (!mStartVisible) mHandler!!.postDelayed(Runnable { mStartVisible = true; currentBinding.startmarker.alpha = 1.0f }, 0)
            } else {
                if (mStartVisible) { currentBinding.startmarker.alpha = 0.0f; mStartVisible = false }
                startX = 0
            }

            var endX = mEndPos - mOffset - currentBinding.endmarker.width + mMarkerRightInset
            if (endX + currentBinding.endmarker.width >= 0) {
                if (!mEndVisible) mHandler!!.postDelayed(Runnable { mEndVisible = true; currentBinding.endmarker.alpha = 1.0f }, 0)
            } else {
                if (mEndVisible) { currentBinding.endmarker.alpha = 0.0f; mEndVisible = false }
                endX = 0
            }

            // Both markers get fixed-size layout params; the start marker sits below the top
            // offset, and the end marker is placed near the bottom of the waveform, above
            // mMarkerBottomOffset.
            val start: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(300, 80)
            start.setMargins(startX - 70, mMarkerTopOffset, -currentBinding.startmarker.width, -currentBinding.startmarker.height)
            currentBinding.startmarker.setLayoutParams(start)
            val end: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(300, 80)
            end.setMargins(endX + 70, currentBinding.waveform.getMeasuredHeight() - currentBinding.endmarker.height - mMarkerBottomOffset, -currentBinding.startmarker.width, -currentBinding.startmarker.height)
            currentBinding.endmarker.setLayoutParams(end)
        }
    }

    /**
     * The play button always starts from the selection start, or pauses if already playing.
     */
    private val mPlayListener: View.OnClickListener = View.OnClickListener {
        onPlay(mStartPos)
    }

    /**
     * The play button's icon and accessibility text follow mIsPlaying; call it after every
     * playback state change.
     */
    private fun enableDisableButtons() {
        binding?.let { currentBinding ->
            if (mIsPlaying) {
                currentBinding.play.setImageResource(R.drawable.ic_pause)
                currentBinding.play.contentDescription = resources.getText(R.string.stop)
            } else {
                currentBinding.play.setImageResource(R.drawable.ic_play)
                currentBinding.play.contentDescription = resources.getText(R.string.play)
            }
        }
    }

    /**
     * The default selection is 0–30 s at the current zoom; callers cut the end to mMaxPos for
     * shorter files.
     */
    private fun resetPositions() {
        binding?.waveform?.let {
            mStartPos = it.secondsToPixels(0.0)
            mEndPos = it.secondsToPixels(30.0)
        }
    }

    /**
     * Clamps a pixel position to 0..mMaxPos, e.g. -7 gives 0 and 1200 with mMaxPos 1000 gives
     * 1000.
     */
    private fun trap(pos: Int): Int {
        if (pos < 0) return 0
        if (pos > mMaxPos) return mMaxPos
        return pos
    }

    /**
     * Each helper targets an offset that puts the given marker in the middle of the view.
     */
    private fun setOffsetGoalStart() { setOffsetGoal(mStartPos - mWidth / 2) }
    private fun setOffsetGoalStartNoUpdate() { setOffsetGoalNoUpdate(mStartPos - mWidth / 2) }
    private fun setOffsetGoalEnd() { setOffsetGoal(mEndPos - mWidth / 2) }
    private fun setOffsetGoalEndNoUpdate() { setOffsetGoalNoUpdate(mEndPos - mWidth / 2) }

    private fun setOffsetGoal(offset: Int) {
        setOffsetGoalNoUpdate(offset)
        updateDisplay()
    }

    /**
     * Ignored during a drag. The goal is clamped so the view centre stays within the file: with
     * mMaxPos 800 and width 400, a goal of 700 becomes 600, and negative goals become 0.
     */
    private fun setOffsetGoalNoUpdate(offset: Int) {
        if (mTouchDragging) return
        mOffsetGoal = offset
        if (mOffsetGoal + mWidth / 2 > mMaxPos) mOffsetGoal = mMaxPos - mWidth / 2
        if (mOffsetGoal < 0) mOffsetGoal = 0
    }

    /**
     * Converts a pixel position to seconds with two decimals, or returns an empty string while the
     * waveform is not initialized.
     */
    private fun formatTime(pixels: Int): String {
        return if (binding?.waveform != null && binding!!.waveform.isInitialized) {
            formatDecimal(binding!!.waveform.pixelsToSeconds(pixels))
        } else {
            ""
        }
    }

    /**
     * Rounds to hundredths by hand. For 2.05, xFrac is 5 and the result is "2.05". For 3.996,
     * xFrac rounds to 100, rolls into the whole part, and the result is "4.00".
     */
    private fun formatDecimal(x: Double): String {
        var xWhole = x.toInt()
        var xFrac = (100 * (x - xWhole) + 0.5).toInt()
        if (xFrac >= 100) {
            xWhole++ //round up
            xFrac -= 100 //now xFrac < 100, so no overflow
            if (xFrac < 10) xFrac *= 10 //we want e.g. 3.50 seconds
        }
        return if (xFrac < 10) "$xWhole.0$xFrac" else "$xWhole.$xFrac"
    }

    /**
     * Safe to call when already paused: it only pauses a playing player, then hides the playback
     * line and resets the button.
     */
    @Synchronized
    private fun handlePause() {
        if (mPlayer != null && mPlayer!!.isPlaying) mPlayer!!.pause()
        binding?.waveform?.setPlayback(-1)
        mIsPlaying = false
        enableDisableButtons()
    }

    /**
     * Toggles playback: a second call pauses. It does nothing until the loading thread has created
     * mPlayer.
     */
    @Synchronized
    private fun onPlay(startPosition: Int) {
        if (mIsPlaying) {println("JDHDHFH  mIsPlaying ");handlePause();return}
        if (mPlayer == null) {println("JDHDHFH  Not initialized yet ");return}
        try {
            binding?.let { currentBinding ->
                mPlayStartMsec = currentBinding.waveform.pixelsToMillisecs(startPosition)
                // With a selection of 200–800 px, starting at 100 plays up to 200, starting at 900
                // plays to the end of the file, and starting at 500 plays up to 800.
                mPlayEndMsec =
                    if (startPosition < mStartPos) currentBinding.waveform.pixelsToMillisecs(mStartPos)
                    else if (startPosition > mEndPos) currentBinding.waveform.pixelsToMillisecs(mMaxPos)
                    else currentBinding.waveform.pixelsToMillisecs(mEndPos)
                println("JDHDHFH  DFGFDDDDDD $mPlayStartMsec , $mPlayEndMsec")
                mPlayer!!.setOnCompletionListener { handlePause() }
                mIsPlaying = true
                mPlayer!!.seekTo(mPlayStartMsec)
                mPlayer!!.start()
                updateDisplay()
                enableDisableButtons()
            }
        } catch (e: Exception) {
            showFinalAlert(e, R.string.play_error)
            return
        }
    }

    /**
     * With an exception it logs the stack trace, uses the failure title and sets RESULT_CANCELED;
     * without one it uses the success title. Every call in this class passes an exception. The
     * dialog cannot be cancelled, and its OK button finishes the activity.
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
            .setPositiveButton(R.string.alert_ok_button) { _: DialogInterface, _: Int -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showFinalAlert(e: Exception?, messageResourceId: Int) {
        showFinalAlert(e, resources.getText(messageResourceId))
    }

    /**
     * Picks the first free name in MyRingtones, creating the folder if needed, by trying title,
     * title1 … title99 with the extension. A path that cannot be opened for reading counts as
     * free. If Beat.mp3 and Beat1.mp3 exist, the result is Beat2.mp3; after 100 taken names it
     * returns null.
     */
    @Suppress("DEPRECATION")
    private fun makeRingtoneFilename(title: CharSequence, extension: String): String? {
        println("KSJSHDH $title")
        val internalStorageDirectory = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones").toString()
        var subdir = internalStorageDirectory
        if(!subdir.endsWith("/")){ subdir = "$subdir/" }
        val externalRootDir = File(subdir)
        externalRootDir.mkdirs()
        externalRootDir.isDirectory
        var index = 0
        while (index < 100) {
            val directory = if(index>0){ StringBuilder().append(subdir).append(title).append(index) }
            else{ StringBuilder().append(subdir).append(title) }.append(extension).toString()
            try {
                RandomAccessFile(File(directory), "r").close()
                index++
            } catch (e: Exception) {
                return directory
            }
        }
        return null
    }

    /**
     * Writes the selected range as a new file without setting it as a default, then shows the
     * success dialog. Times come from the marker pixels, and the whole duration is rounded: 2.3 s
     * to 14.8 s gives frames for that span and a duration of 13.
     */
    private fun saveRingtoneOnly(title: CharSequence) {
        binding?.let { currentBinding ->
            val startTime = currentBinding.waveform.pixelsToSeconds(mStartPos)
            val endTime = currentBinding.waveform.pixelsToSeconds(mEndPos)
            val startFrame = currentBinding.waveform.secondsToFrames(startTime)
            val endFrame = currentBinding.waveform.secondsToFrames(endTime)
            val duration = (0.5 + (endTime - startTime)).toInt()

            val eventName = if (from_my) "myringtones_edit_final_cut" else "homepage_edit_final_cut"
            MixpanelAnalytics.track(eventName, JSONObject().apply { put("trim_value_seconds", String.format("%.2f", endTime - startTime)) })

            mProgressDialog = ProgressDialog(this).apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setTitle(R.string.progress_dialog_saving)
                isIndeterminate = true
                setCancelable(false)
                show()
            }
            mSaveSoundFileThread = object : Thread() {
                override fun run() {
                    var outPath = makeRingtoneFilename(title, ".mp3")
                    if (outPath == null) {
                        mHandler!!.post { showFinalAlert(Exception(), R.string.no_unique_filename) }
                        return
                    }
                    val outFile = File(outPath)
                    // Writes endFrame - startFrame frames from startFrame. If that throws, the
                    // partial file is deleted and the same range is written as WAV under a fresh
                    // name.
                    try { println("DDJDHFHF $outFile"); mSoundFile!!.WriteFile(outFile, startFrame, endFrame - startFrame) }
                    catch (e: Exception) {
                        if (outFile.exists()) outFile.delete()
                        val writer = StringWriter()
                        e.printStackTrace(PrintWriter(writer))
                        Log.e("Ringtone Maker", "Error: Failed to create $outPath")
                        Log.e("Ringtone Maker", writer.toString())
                        outPath = makeRingtoneFilename(title, ".wav")
                        if (outPath == null) {
                            mHandler!!.post { showFinalAlert(Exception(), R.string.no_unique_filename) }
                            return
                        }
                        val outFile = File(outPath)
                        try { mSoundFile!!.WriteWAVFile(outFile, startFrame, endFrame - startFrame) }
                        catch (e: Exception) {
                            mProgressDialog!!.dismiss()
                            if (outFile.exists()) outFile.delete()
                            mInfoContent = e.toString()
                            runOnUiThread { currentBinding.info.text = mInfoContent }
                            // Only a message exactly equal to "No space left on device" gets the
                            // no-space text; any other failure gets the generic write error.
                            val errorMessage: CharSequence = if (e.message != null && e.message == "No space left on device") {
                                resources.getText(R.string.no_space_error)
                            } else {
                                resources.getText(R.string.write_error)
                            }
                            mHandler!!.post { showFinalAlert(e, errorMessage) }
                            return
                        }
                    }
                    mProgressDialog!!.dismiss()
                    val finalOutPath = outPath!!
                    mHandler!!.post { afterSavingRingtoneOnly(title, finalOutPath, duration) }
                }
            }
            mSaveSoundFileThread!!.start()
        }
    }

    /**
     * Same write and WAV fallback as saveRingtoneOnly, under the set-ringtone progress title. It
     * then hands the chosen base name to afterSavingRingtone, which opens the set-as dialog.
     */
    private fun saveRingtone(title: CharSequence) {
        binding?.let { currentBinding ->
            val startTime = currentBinding.waveform.pixelsToSeconds(mStartPos)
            val endTime = currentBinding.waveform.pixelsToSeconds(mEndPos)
            val startFrame = currentBinding.waveform.secondsToFrames(startTime)
            val endFrame = currentBinding.waveform.secondsToFrames(endTime)
            val duration = (endTime - startTime + 0.5).toInt()

            mProgressDialog = ProgressDialog(this).apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setTitle(R.string.progress_dialog_set_ringtone)
                isIndeterminate = true
                setCancelable(false)
                show()
            }

            mSaveSoundFileThread = object : Thread() {
                override fun run() {
                    var outPath = makeRingtoneFilename(title, ".mp3")
                    if (outPath == null) {
                        mHandler!!.post { showFinalAlert(Exception(), R.string.no_unique_filename) }
                        return
                    }
                    println("EMIL  $outPath")
                    val outFile = File(outPath)
                    val fullName = outFile.toString()
                    // The dialog shows the name actually used, so a taken "Beat" appears as
                    // "Beat1".
                    val result = fullName.substringAfterLast("/").replace(".mp3", "")
                    println("TomasFNR:$result")
                    nameR = result
                    try {
                        mSoundFile!!.WriteFile(outFile, startFrame, endFrame - startFrame)
                        println("FILE SAVED SUCCESS")
                    } catch (e: Exception) {
                        if (outFile.exists()) outFile.delete()
                        val writer = StringWriter()
                        e.printStackTrace(PrintWriter(writer))
                        Log.e("Ringtone Maker", "Error: Failed to create $outPath")
                        Log.e("Ringtone Maker", writer.toString())
                        outPath = makeRingtoneFilename(title, ".wav")
                        if (outPath == null) {
                            mHandler!!.post { showFinalAlert(Exception(), R.string.no_unique_filename) }
                            return
                        }
                        val outFile = File(outPath)
                        try { mSoundFile!!.WriteWAVFile(outFile, startFrame, endFrame - startFrame) }
                        catch (e: Exception) {
                            mProgressDialog!!.dismiss()
                            if (outFile.exists()) outFile.delete()
                            mInfoContent = e.toString()
                            runOnUiThread { currentBinding.info.text = mInfoContent }
                            val errorMessage: CharSequence = if (e.message != null && e.message == "No space left on device") {
                                resources.getText(R.string.no_space_error)
                            } else {
                                resources.getText(R.string.write_error)
                            }
                            mHandler!!.post { showFinalAlert(e, errorMessage) }
                            return
                        }
                    }
                    mProgressDialog!!.dismiss()
                    val finalOutPath = outPath!!
                    mHandler!!.post { afterSavingRingtone(result, finalOutPath, duration) }
                }
            }
            mSaveSoundFileThread!!.start()
        }
    }

    /**
     * Output of 512 bytes or less is treated as a failed cut: it is deleted and a dismissable
     * alert explains. A get-content launch just finishes. Otherwise the set-as dialog opens only
     * if the activity is not finishing.
     */
    private fun afterSavingRingtone(title: String, outPath: String, duration: Int) {
        val outFile = File(outPath)
        if (outFile.length() <= 512) {
            outFile.delete()
            val alert = AlertDialog.Builder(this).setTitle(R.string.alert_title_failure)
                .setMessage(R.string.too_small_error)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(true)
                .show()
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        } else if (mWasGetContentIntent) {
            finish()
        } else {
            runOnUiThread {
                val reference: Activity? = activityReference.get()
                if (reference != null && !reference.isFinishing) showDialog(title, outPath)
            }
        }
    }

    /**
     * Same size check as afterSavingRingtone; a valid file leads to the success dialog and the
     * return to the main screen.
     */
    private fun afterSavingRingtoneOnly(title: CharSequence, outPath: String, duration: Int) {
        val outFile = File(outPath)
        if (outFile.length() <= 512) {
            outFile.delete()
            val alert = AlertDialog.Builder(this).setTitle(R.string.alert_title_failure)
                .setMessage(R.string.too_small_error)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(true)
                .show()
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        } else {
            showDialogSuccess()
        }
    }

    // -----------------------------
    // 5. Utils & Listeners
    // -----------------------------
    private val mTimerRunnable: Runnable = object : Runnable {
        // Every 100 ms it copies changed marker positions into the start, end and length fields,
        // skipping a field that has focus so typing is not overwritten. It reschedules itself
        // through mHandler.
        override fun run() {
            binding?.let { currentBinding ->
                if (mStartPos != mLastDisplayedStartPos && !currentBinding.starttext.hasFocus()) {
                    currentBinding.textSecondRingtone.text = formatTime(mEndPos - mStartPos)
                    currentBinding.starttext.setText(formatTime(mStartPos))
                    mLastDisplayedStartPos = mStartPos
                }
                if (mEndPos != mLastDisplayedEndPos && !currentBinding.endtext.hasFocus()) {
                    currentBinding.textSecondRingtone.text = formatTime(mEndPos - mStartPos)
                    currentBinding.endtext.setText(formatTime(mEndPos))
                    mLastDisplayedEndPos = mEndPos
                }
            }
            // Reschedules itself every 100 ms until onDestroy removes it.
            mHandler!!.postDelayed(this, 100)
        }
    }

    /**
     * Monotonic milliseconds from nanoTime, so tap and throttle intervals are not affected by
     * wall-clock changes.
     */
    private fun getCurrentTime(): Long = System.nanoTime() / 1000000

    private fun getStackTrace(e: Exception): String {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    /**
     * Typing a time moves the matching marker, but only in the focused field, which keeps the
     * timer's programmatic updates from looping back. Input that does not parse as a number is
     * ignored until it does.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            binding?.let { currentBinding ->
                if (currentBinding.starttext.hasFocus()) {
                    try {
                        mStartPos = currentBinding.waveform.secondsToPixels(currentBinding.starttext.text.toString().toDouble())
                        updateDisplay()
                    } catch (e: NumberFormatException) {
                    }
                }
                if (currentBinding.endtext.hasFocus()) {
                    try {
                        mEndPos = currentBinding.waveform.secondsToPixels(currentBinding.endtext.text.toString().toDouble())
                        updateDisplay()
                    } catch (e: NumberFormatException) {
                    }
                }
            }
        }
    }

    /**
     * Shows the success dialog, then after one second dismisses it, starts MainActivity with a
     * slide transition and finishes this editor.
     */
    @SuppressLint("ClickableViewAccessibility", "InlineApi")
    private fun showDialogSuccess() {
        DialogSuccess = Dialog(this)
        DialogSuccess!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogSuccess?.setCancelable(false)
        DialogSuccess?.setContentView(R.layout.dialog_succes)
        DialogSuccess?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        val mLinearLayout = DialogSuccess?.findViewById<LinearLayout>(R.id.linearLayout6) as LinearLayout
        DialogSuccess?.show()
        Handler().postDelayed({
            if (DialogSuccess != null) DialogSuccess!!.dismiss()
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }, 1000)
    }

    /**
     * Shows the message in the custom toast layout, centred and moved by -450 px on the y axis,
     * for a short duration.
     */
    @Suppress("DEPRECATION")
    fun showCustomToast(context: Context, message: String) {
        val layout = LayoutInflater.from(context).inflate(R.layout.toast, null)
        val textView = layout.findViewById<TextView>(R.id.text)
        textView.text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, -450)
        toast.view = layout
        toast.show()
    }
}
