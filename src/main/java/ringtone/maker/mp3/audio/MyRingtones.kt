/*
 * Lists the ringtones saved under the app's external Downloads/MyRingtones directory through
 * MyMP3Adapter and offers sources for new ones: gallery videos and .mp4 documents become mp3
 * through convertMp4Mp3, while other picked audio opens straight in RingdroidEditActivity. The
 * adapter's showRewarded hook stores the chosen item in lastTitle, lastPath and lastFile.
 * Purchased users get the set dialog at once; others get a slide-up popup offering a rewarded ad
 * or a purchase, and both routes reopen the dialog from those stored fields. The dialog writes the
 * file into MediaStore and makes it a system default. Popups move by re-anchoring them in a
 * ConstraintSet.
 */
package ringtone.maker.mp3.audio

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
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
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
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
import java.io.IOException

import ringtone.maker.mp3.audio.databinding.ActivityMyRingtonesBinding
import ringtone.maker.mp3.audio.helpers.getGalleryPath
import ringtone.maker.mp3.audio.helpers.getPickedDocPath
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.helpers.utils.OnSwipeTouchListener

/**
 * Shared log tag; MyMP3Adapter logs under it too.
 */
const val TAG = "Garage Ringtones"
const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

class MyRingtones : AppCompatActivity() {
    /**
     * Assigned in onCreate, so onPause and onDestroy depend on onCreate having run.
     */
    lateinit var adapter: MyMP3Adapter
    /**
     * Each picker callback sets this before it builds destPath: external Downloads for documents,
     * the internal files directory for gallery videos.
     */
    private var destDirectory: String? = null
    private var fileName: String? = null
    var resultLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * sourcePath and destPath are the input and output of convertMp4Mp3, and both must be set
     * before it is called.
     */
    private var sourcePath: String? = null
    private var destPath: String? = null

    /**
     * The activity's own player, used by the set dialog's preview; the adapter receives it but
     * creates and uses its own instead.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * getFilesFromDir replaces this object, so it has to run before the adapter is built around
     * it.
     */
    private var arrayMYResults: ArrayList<String> = ArrayList()
    private var _binding: ActivityMyRingtonesBinding? = null
    private val binding get() = _binding


    /**
     * The last item passed to showRewarded, kept so the dialog can reopen once the ad or the
     * purchase screen returns.
     */
    var lastTitle: String = ""
    var lastPath: String = ""
    var lastFile: File? = null

    /**
     * True while the set popup is anchored on screen; cantPopUpOpened tracks the second popup the
     * same way.
     */
    var setRingtonePopUpOpened: Boolean = false
    var cantPopUpOpened: Boolean = false

    /**
     * Holds at most one loaded ad; null means none is ready, and loadRewardedAd only loads while
     * it is null.
     */
    private var rewardedAd: RewardedAd? = null
    private var isLoading: Boolean = false

    companion object {
        /**
         * PERMISSION_REQUEST_CODE goes with handlePermissionRequest, SELECT_AUDIO_REQUEST_CODE
         * with selectAudioFile and onActivityResult, and REQUEST_PERMISSIONS with
         * checkPermissions.
         */
        const val PERMISSION_REQUEST_CODE = 1
        const val SELECT_AUDIO_REQUEST_CODE = 2
        const val REQUEST_PERMISSIONS = 3
        /**
         * Position of the row that the list treats as playing; it is shared with MyMP3Adapter
         * through the companion and outlives any single activity instance.
         */
        var index = 0
    }

    /**
     * A property initializer registers this before the activity starts, as
     * registerForActivityResult requires. RESULT_OK from the purchase screen opens the set dialog
     * for the stored item, but only if a purchase is now recorded.
     */
    val finishActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (MainApplication.isPurchased()) {
                    showDialog(lastTitle, lastPath, lastFile)
                }
            }
        }

    /**
     * Handles a document chosen through createAudioFilePickerIntent: a path ending in mp4 is
     * converted to mp3 in external Downloads, and anything else opens directly in the editor. A
     * cancel, or a result with no URI, does nothing.
     */
    private val pickAudioFile = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { pickedUri ->

                destDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/"

                // Verifică dacă fișierul există
                val cursor: Cursor? = contentResolver.query(pickedUri, null, null, null, null)
                // use closes the cursor afterwards; a null cursor skips the whole block.
                cursor?.use {
                    val nameIndex = it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    it.moveToFirst()
                    // This local shadows the fileName field, so the later assignment from the path
                    // changes only the local; destPath carries the name that is used.
                    var fileName = it.getString(nameIndex)

                    println("Selected file: $fileName\nURI: $pickedUri")

                    if (doesFileExist(contentResolver, pickedUri)) {
                        println("Fișierul există: $pickedUri")

                        // Turns the document URI into a filesystem path; null ends the flow with
                        // only a log line.
                        val filePath = getPickedDocPath(pickedUri)
                        if (filePath != null) {
                            val mp3File = File(filePath)
                            // The test is on the path's ending and is case-sensitive, so
                            // "clip.mp4" is converted but "clip.MP4" goes to the editor unchanged.
                            if (filePath.endsWith("mp4")){
                                val name = filePath.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()

                                // Every "mp4" in the last path segment becomes "mp3":
                                // "/x/clip.mp4" gives "clip.mp3", and destPath ends in
                                // Downloads/clip.mp3.
                                fileName = name[name.size - 1].replace("mp4", "mp3")
                                sourcePath = filePath
                                destPath = destDirectory + fileName

                                convertMp4Mp3()
                            } else {
                                println("Calea reală a fișierului: $filePath")

                                println("Fisierul cu aceasta cale exista: ${mp3File.exists()}")
                                val intent = Intent(this@MyRingtones, RingdroidEditActivity::class.java)
                                // FileSelect carries the absolute path; hiding createDialog first
                                // means it is gone when the user comes back.
                                intent.putExtra("FileSelect", filePath)

                                binding?.createDialog?.visibility = View.INVISIBLE
                                startActivity(intent)
                            }
                        } else {
                            println("Nu s-a putut obține calea reală a fișierului")
                        }
                    } else {
                        println("Fișierul nu există sau nu poate fi accesat: $pickedUri")
                    }
                }
            }
        }
    }

    /**
     * Builds the screen, loads the saved list, wires every button and registers the gallery
     * launcher. Most of the setup runs inside _binding?.also, which has a binding because it was
     * inflated just before.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Together with enableEdgeToEdge this lets the window draw behind the system bars; the
        // insets listener below then pads the root so content stays clear of them.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        super.onCreate(savedInstanceState)
        this._binding = ActivityMyRingtonesBinding.inflate(layoutInflater)
        setContentView(_binding?.root)
        // root is non-null because _binding was assigned just above; the padding on each side
        // equals the system bar size on that side.
        ViewCompat.setOnApplyWindowInsetsListener(_binding?.root!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // false on both flags selects light icons for the status and navigation bars.
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
        }

        _binding?.also { binding ->
            getFilesFromDir()

            binding.PopulareLL.setOnClickListener {
                binding.PopulareLL.alpha = 0.2f // Reduce opacity to 20%
                binding.PopulareLL.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()

                // Going back to HomeActivity slides to the left, the opposite of the slide used
                // for settings and the editor.
                val intent = Intent(this@MyRingtones, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }

            binding.ButtonSettings.setOnClickListener {
                binding.ButtonSettings.alpha = 0.2f // Reduce opacity to 20%
                binding.ButtonSettings.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                val intent = Intent(this@MyRingtones, SettingsActivity::class.java).setAction(Intent.ACTION_VIEW)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }


            // Registered in onCreate, before the activity starts, as registerForActivityResult
            // requires. The callback runs for every result, a cancel with a null uri included, and
            // each time it first deletes any leftover MyMp3audio.mp3 from the internal files
            // directory.
            resultLauncher = registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                destDirectory = getFilesDir().toString() + "/"
                fileName = "MyMp3audio.mp3"

                destPath = destDirectory + fileName

                val fdelete = File(destPath)
                if (fdelete.exists()) {
                    if (fdelete.delete()) {
                        Log.d("FileDeletion", "Fișierul $fileName a fost șters cu succes.")
                    } else {
                        Log.e("FileDeletion", "Nu s-a putut șterge fișierul $fileName.")
                    }
                } else {
                    Log.e("FileDeletion", "Fișierul $fileName nu există.")
                }

                // Only a non-null uri with a resolvable path is converted; the output goes into
                // the internal files directory under the video's name with mp4 turned into mp3, so
                // "trip.mp4" becomes trip.mp3 there.
                if (uri != null) {
                    val path = getGalleryPath(uri)

                    if (path != null) {
                        val name = path.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()

                        fileName = name[name.size - 1].replace("mp4", "mp3")

                        sourcePath = path
                        destPath = destDirectory + fileName

                        convertMp4Mp3()
                    }
                }

            }


            // Starts the ads SDK and requests the first rewarded ad, so one may be ready by the
            // time the set popup offers it.
            MobileAds.initialize(this) {}

            loadRewardedAd()

            // The click listener makes the overlay take taps, so they do not fall through to the
            // list below.
            binding.createDialog.setOnClickListener { println("create_dialog_click") }

            // createDialog is shown and hidden only through visibility; each source below hides it
            // again once it starts the editor or opens a link.
            binding.btnCreate.setOnClickListener {
                binding.createDialog.visibility = View.VISIBLE
            }

            binding.close.setOnClickListener {
                binding.close.alpha = 0.2f // Reduce opacity to 20%
                binding.close.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                binding.createDialog.visibility = View.INVISIBLE
            }

            binding.ButtonGallery.setOnClickListener {
                binding.ButtonGallery.alpha = 0.2f // Reduce opacity to 20%
                binding.ButtonGallery.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                selectVideoFromGallery()
            }

            binding.ButtonFiles.setOnClickListener {
                binding.ButtonFiles.alpha = 0.2f // Reduce opacity to 20%
                binding.ButtonFiles.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                // Opens the document picker; its result goes to pickAudioFile.
                pickAudioFile.launch(createAudioFilePickerIntent())
            }

            binding.ButtonTikTok.setOnClickListener {
                binding.ButtonTikTok.alpha = 0.2f
                binding.ButtonTikTok.animate()
                    .alpha(1.0f)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                // openTikTokUrl opens whatever URL it is given, and the Telegram button below uses
                // it too.
                openTikTokUrl("https://www.tiktok.com/@nimbusaudio")
            }

            binding.ButtonMusic.setOnClickListener {
                binding.ButtonMusic.alpha = 0.2f // Reduce opacity to 20%
                binding.ButtonMusic.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                // Uses the older startActivityForResult route, so the result arrives in
                // onActivityResult.
                selectAudioFile()
            }

            binding.ButtonTelegram.setOnClickListener {
                binding.ButtonTelegram.alpha = 0.2f // Reduce opacity to 20%
                binding.ButtonTelegram.animate()
                    .alpha(1.0f) // Set opacity back to 100%
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100)
                    .setStartDelay(100)
                    .start()
                openTikTokUrl("https://t.me/nimbusaudio")
            }

            // The click callback stores the tapped position in the companion index and redraws, so
            // the adapter can mark the playing row.
            adapter = MyMP3Adapter(this@MyRingtones, arrayMYResults, mediaPlayer) { position ->
                index = position
                adapter.notifyDataSetChanged()
            }.apply {
                // Removes the row at position, deletes its file from MyRingtones, redraws, and
                // shows the empty state once nothing is left. The local index shadows the
                // companion's, which this code leaves unchanged.
                onItemDelete = { position ->
                    val index = position
                    val fileName = arrayMYResults[index]
                    arrayMYResults.removeAt(index)

                    val filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones/" + fileName
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                    }

                    notifyDataSetChanged()
                    if (arrayMYResults.isEmpty()) {
                        binding.lottieEmpty.visibility = View.VISIBLE
                        binding.textEmpty.visibility = View.VISIBLE
                    }
                }

                // The item is stored first, so every later route to showDialog, whether from the
                // ad or from the purchase screen, uses it.
                showRewarded = { title, path, file ->
                    lastTitle = title
                    lastPath = path
                    lastFile = file
                    println("KDJHFHF ${MainApplication.isPurchased()}")
                    if (MainApplication.isPurchased()){
                        showDialog(title, path, file)
                    } else {
                        openSetRingtonePopUp()
                    }
                }

            }

            binding.ListViewMy.adapter = adapter

            //play end
            mediaPlayer.setOnCompletionListener {
                println("HDHGDGDFGFDG")
                adapter.notifyDataSetChanged()
            }

            // A swipe down slides the set popup below the screen. 400 ms later, once the 300 ms
            // transition has finished, the cant popup rises.
            binding.setRingtonePopup.setOnTouchListener(object : OnSwipeTouchListener(this) {
                override fun onSwipeDown() {
                    super.onSwipeDown()

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.parentView)
                    constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
                    constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
                    constraintSet.connect(
                        binding.setRingtonePopup.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )

                    val transition: Transition = ChangeBounds()
                    transition.setInterpolator(LinearInterpolator())
                    transition.duration = 300

                    TransitionManager.beginDelayedTransition(binding.parentView, transition)
                    constraintSet.applyTo(binding.parentView)
                    setRingtonePopUpOpened = false

                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                            openCantPopUp()
                        }, 400)
                }
            })

            // A swipe down is the only gesture handled on the cant popup, and it hides the popup.
            binding.cantSetPopup.setOnTouchListener(object : OnSwipeTouchListener(this) {
                override fun onSwipeDown() {
                    super.onSwipeDown()
                    closeCantPopup()
                }
            })

            // The watch button on the set popup and the accept button on the cant popup run the
            // same ad flow.
            binding.watchAddBtn.setOnClickListener { showRewardedVideo() }
            binding.btnAcceptAd.setOnClickListener { showRewardedVideo() }
            // The set popup is hidden before the purchase screen opens; finishActivityLauncher
            // decides on return whether to show the dialog.
            binding.buyPremiumBtn.setOnClickListener {
                closeSetRingtonePopup()
                val intent = Intent(this@MyRingtones, BuyActivity::class.java)
                finishActivityLauncher.launch(intent)
            }
        }
    }

    /**
     * With an ad ready, it shows the ad and opens the set dialog only after dismissal, and only if
     * the reward callback ran; a failure to show clears the ad without loading another. With no ad
     * ready, both popups close, a load starts and the dialog opens anyway.
     */
    private fun showRewardedVideo() {
        // Both callbacks below capture this flag: the reward callback sets it, and the dismissal
        // callback reads it and clears it.
        var adReward = false
        if (rewardedAd != null) {
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("Nimbus Audio", "Ad was dismissed.")

                    closeSetRingtonePopup()
                    closeCantPopup()

                    // The field is cleared before loadRewardedAd because that method does nothing
                    // while an ad is still held.
                    rewardedAd = null
                    loadRewardedAd()

                    if (adReward){
                        adReward = false
                        showDialog(lastTitle, lastPath, lastFile)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    Log.d("Nimbus Audio", "Ad failed to show.")
                    adReward = false
                    rewardedAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("Nimbus Audio", "Ad showed fullscreen content.")
                }
            }

            rewardedAd?.show(this) { rewardItem ->
                // Handle the reward.
                Log.d("TAG", "User earned the reward.")
                adReward = true
            }

        } else {
            closeSetRingtonePopup()
            closeCantPopup()
            loadRewardedAd()
            showDialog(lastTitle, lastPath, lastFile)
        }
    }

    /**
     * Anchors the popup's bottom to the parent's bottom so it sits at the foot of the screen;
     * ChangeBounds animates the move from its hidden place over 300 ms.
     */
    fun openSetRingtonePopUp() {
        _binding?.also { binding ->

            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.parentView)
            constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
            constraintSet.connect(
                binding.setRingtonePopup.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            val transition: Transition = ChangeBounds()
            transition.setInterpolator(LinearInterpolator())
            transition.duration = 300

            TransitionManager.beginDelayedTransition(binding.parentView, transition)
            constraintSet.applyTo(binding.parentView)
            setRingtonePopUpOpened = true
        }
    }

    /**
     * Hides the popup by tying its top to the parent's bottom, which puts it just below the
     * visible area.
     */
    fun closeSetRingtonePopup() {
        _binding?.also { binding ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.parentView)
            constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
            constraintSet.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
            constraintSet.connect(binding.setRingtonePopup.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            val transition: Transition = ChangeBounds()
            transition.setInterpolator(LinearInterpolator())
            transition.duration = 300

            TransitionManager.beginDelayedTransition(binding.parentView, transition)
            constraintSet.applyTo(binding.parentView)
            setRingtonePopUpOpened = false
        }
    }

    /**
     * Makes the same hiding move as closeSetRingtonePopup, applied to cantSetPopup.
     */
    fun closeCantPopup() {
        _binding?.also { binding ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.parentView)
            constraintSet.clear(binding.cantSetPopup.id, ConstraintSet.TOP)
            constraintSet.clear(binding.cantSetPopup.id, ConstraintSet.BOTTOM)
            constraintSet.connect(binding.cantSetPopup.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            val transition: Transition = ChangeBounds()
            transition.setInterpolator(LinearInterpolator())
            transition.duration = 300

            TransitionManager.beginDelayedTransition(binding.parentView, transition)
            constraintSet.applyTo(binding.parentView)
            cantPopUpOpened = false
        }
    }

    /**
     * Makes the same showing move as openSetRingtonePopUp, applied to cantSetPopup.
     */
    fun openCantPopUp() {
        _binding?.also { binding ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.parentView)
            constraintSet.clear(binding.cantSetPopup.id, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.cantSetPopup.id, ConstraintSet.TOP)
            constraintSet.connect(binding.cantSetPopup.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            val transition: Transition = ChangeBounds()
            transition.setInterpolator(LinearInterpolator())
            transition.duration = 300

            TransitionManager.beginDelayedTransition(binding.parentView, transition)
            constraintSet.applyTo(binding.parentView)
            cantPopUpOpened = true
        }
    }




    // Stocăm acțiunile pentru permisiune acordată sau refuzată
    private var onPermissionGrantedAction: (() -> Unit)? = null
    private var onPermissionDeniedAction: (() -> Unit)? = null

    // Funcția principală care verifică permisiunile și controlează flow-ul
    fun handlePermissionRequest(
        activity: AppCompatActivity,
        permissions: Array<String>,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        // Salvăm acțiunile
        onPermissionGrantedAction = onPermissionGranted
        onPermissionDeniedAction = onPermissionDenied

        // Verificăm dacă nu mai trebuie să cerem permisiunea (shouldShowRequestPermissionRationale)
        val shouldNotAsk = permissions.all {
            // all() over an empty array is true, and with no permissions the granted check below
            // also passes first, so the granted action runs.
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) // Nu mai sugerează
        }

        // Dacă toate permisiunile sunt deja acordate
        if (arePermissionsGranted(activity, permissions)) {
            // The granted check comes before the rationale check, so when every permission is held
            // the granted action runs even if shouldNotAsk is true.
            onPermissionGranted()
            return
        }

        // Dacă nu mai trebuie să cerem permisiunea
        if (shouldNotAsk) {
            onPermissionDenied()
            return
        }

        // Cerem permisiunile
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE)
    }

    // Verifică dacă toate permisiunile sunt acordate
    private fun arePermissionsGranted(activity: AppCompatActivity, permissions: Array<String>): Boolean {
        // True only when every entry is granted; an empty array counts as granted.
        return permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }


    private fun selectVideoFromGallery() {
        // resultLauncher is assigned in onCreate, so this must not run before then; the picker
        // offers videos only.
        resultLauncher!!.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }


    /**
     * Builds a cancelable dialog with no title and cont as its main text; the close button opens
     * this app's details page in system settings and then dismisses the dialog.
     */
    private fun showPermissionDialog(context: Context, cont: String) {
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_permision_alert)

        // Removes the default window background, so only the background the layout draws itself
        // shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btClose = dialog.findViewById<LinearLayout>(R.id.close)
        val textCont = dialog.findViewById<TextView>(R.id.textCont)
        val textInstruction = dialog.findViewById<TextView>(R.id.textInstruction)

        textCont.text = cont
        textInstruction.text = context.getString(R.string.permissions_second_line)

        btClose.setOnClickListener {
            btClose.alpha = 0.2f // Reduce opacity to 20%
            btClose.animate()
                .alpha(1.0f) // Set opacity back to 100%
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .setStartDelay(100)
                .start()

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", this.packageName, null)
            intent.setData(uri)
            startActivity(intent)

            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Extracts the audio of sourcePath into destPath with AudioExtractor, then opens the editor on
     * destPath under "FileMyMp3Audio" with "from_my" set. An IOException is only printed, and the
     * editor still starts with the same path.
     */
    fun convertMp4Mp3() {
        val directory = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() +"/RingtoneMakerMp4")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val extractor = AudioExtractor()
        try {
            // Runs on the caller's thread; both callers are activity-result callbacks, which run
            // on the main thread.
            extractor.VideotoAudio(sourcePath, destPath, true, false)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val intent = Intent(this@MyRingtones, RingdroidEditActivity::class.java)
        intent.putExtra("from_my", true)
        intent.putExtra("FileMyMp3Audio", destPath.toString())

        startActivity(intent)

        _binding?.also { binding->
           binding.createDialog.visibility = View.INVISIBLE
        }
        println("DebugAudiomp3: $destPath")
    }

    /**
     * True only when the query returns a cursor with at least one row; a null cursor gives false,
     * because null == true is false, and use closes a non-null cursor either way.
     */
    fun doesFileExist(contentResolver: ContentResolver, uri: Uri): Boolean {
        val projection = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
        val cursor = contentResolver.query(uri, projection, null, null, null)

        cursor.use {
            return it?.moveToFirst() == true
        }
    }

    private fun createAudioFilePickerIntent(): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("audio/*"))
        }
    }

    /**
     * Opens a picker over the device's external audio collection; ActivityNotFoundException means
     * no app handles that request, and a toast reports it.
     */
    private fun selectAudioFile() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
        try {
            startActivityForResult(intent, SELECT_AUDIO_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find media app", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Opens url in whatever app handles the view intent, then hides the create dialog;
     * startActivity throws if no app handles it, and nothing here catches that.
     */
    fun openTikTokUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
        _binding?.also { binding ->
            binding.createDialog.visibility = View.INVISIBLE
        }
    }

    /**
     * Checks read-storage and modify-audio-settings access, requests only the missing ones in a
     * single call, and returns true only when both were already granted. false means a request is
     * now pending, not that it was refused.
     */
    private fun checkPermissions(activity: Activity): Boolean {
        val readExternalStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)

        val modifyAudioSettingsPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS)

        val permissionsToRequest = mutableListOf<String>()

        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (modifyAudioSettingsPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }

        return if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toTypedArray(), REQUEST_PERMISSIONS)
            false
        } else {
            true
        }
    }


    /**
     * Works like the adapter's version: false also opens the grant page, and the caller only sees
     * a grant on a later call.
     */
    fun checkSystemWritePermission(): Boolean {
        val retVal = Settings.System.canWrite(this)
        if (!retVal) {
            openAndroidPermissionsMenu()
        }
        return retVal
    }

    fun openAndroidPermissionsMenu() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * Handles only SELECT_AUDIO_REQUEST_CODE: a successful pick is turned into a path through
     * getRealPathFromURI and opened in the editor, while a null path does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SELECT_AUDIO_REQUEST_CODE) {
            // Verificăm codul de rezultat
            if (resultCode == Activity.RESULT_OK) {
                // Utilizatorul a selectat cu succes un fișier audio
                println("ResultGDFGDG Fișierul audio a fost selectat cu succes!")

                val selectedUri: Uri? = data?.data
                println("${selectedUri?.path}")

                // Alternativ, putem obține calea completă a fișierului
                val filePath = selectedUri?.let { getRealPathFromURI(it) }
                if (filePath != null) {
                    val intent = Intent(this, RingdroidEditActivity::class.java)

                    intent.putExtra("FileSelect", filePath)

                    _binding?.also {binding->
                        binding.createDialog.visibility = View.INVISIBLE
                    }
                    startActivity(intent)
                }
            } else {
                // Selectarea fișierului audio a eșuat sau a fost anulată
                println("ResultGDFGDG Selectarea fișierului audio a eșuat sau a fost anulată.")
            }
        } else {
            // Alt cod de cerere
            println("ResultGDFGDG Alt rezultat: requestCode = $requestCode, resultCode = $resultCode")
        }
    }

    private fun getDownloadsPathFromURI(uri: Uri): String? {
        var realPath: String? = null
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            cursor.use {
                it.moveToFirst()
                val idx = it.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                if (idx != -1) {
                    val fileName = it.getString(idx)
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val file = File(downloadsDir, fileName)
                    realPath = file.absolutePath
                }
            }
        }
        return realPath
    }

    /**
     * Reads the DATA column, which holds the file path MediaStore keeps for the row;
     * getColumnIndexOrThrow throws when the provider has no such column, and a null cursor returns
     * null.
     */
    private fun getRealPathFromURI(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
        return cursor?.use {
            val column_index: Int = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            it.moveToFirst()
            it.getString(column_index)
        }
    }


    /**
     * Loads only while no ad is held. Success stores the ad for showRewardedVideo; failure leaves
     * the field null, so the next call tries again.
     */
    private fun loadRewardedAd() {
        if (rewardedAd == null) {
            isLoading = true
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adError.message?.let { Log.d("Nimbus Audio", it) }
                        isLoading = false
                        rewardedAd = null
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d("Nimbus Audio", "Ad was loaded.")

                        rewardedAd = ad
                        isLoading = false
                    }
                }
            )
        }
    }

    /**
     * Rebuilds the list from MyRingtones, and any name containing "mp3" anywhere counts, such as
     * "song.mp3" but also "mp3notes.txt". A missing directory makes listFiles return null, which
     * leaves the list empty. The final order is the reverse of what listFiles returned, and
     * listFiles itself promises no order.
     */
    fun getFilesFromDir() {
        // A new list object rather than clear(): an adapter built earlier would keep the old one,
        // which is why this runs before the adapter is created.
        arrayMYResults = ArrayList<String>()

        val mpath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones"
        Log.d("Files", "Path: $mpath")
        val directory = File(mpath)

        val files =  directory.listFiles()
        if (files != null && files.isNotEmpty()){
            Log.d("Files", "Size: ${files.size}")
            for (i in files.indices) {
                Log.d("Files", "FileName:" + files[i].name)
                if (files[i].name.contains("mp3")) {
                    println("JSHSDGHDHGD ${files[i].name}")
                    arrayMYResults.add(files[i].name)
                }
            }
        }

        // Only shows the empty state; this method never hides it when files exist.
        if (arrayMYResults.isEmpty()) {
            _binding?.also { binding ->
                binding.lottieEmpty?.visibility = View.VISIBLE
                binding.textEmpty?.visibility = View.VISIBLE
            }
        }

        arrayMYResults.reverse()

    }


    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is lateinit, so this depends on onCreate having finished; only the list's
        // player is stopped, not the dialog's.
        adapter.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops list playback and redraws every row as inactive.
        adapter.stopPlayback()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Shows message in the custom toast layout, centred and then moved 423 pixels up from the
     * centre.
     */
    fun showCustomToast(context: Context, message: String) {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.toast, null)

        val text = layout.findViewById<TextView>(R.id.text)
        text.text = message

        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, -423)
        toast.view = layout
        toast.show()
    }

    /**
     * The dialog cannot be cancelled, so only the close button dismisses it, and that also stops
     * the preview. The dialog shows the title and duration and previews file on the activity's
     * player. Each of its three buttons sets file as ringtone, notification or alarm after the
     * write-settings check.
     */
    private fun showDialog(title: String, pathRingtones: String, file: File?) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog)
        dialog.findViewById<TextView>(R.id.txt_dia).text = title
        val duration_text = dialog.findViewById<TextView>(R.id.durationText)

        val ButtonSetRingtone = dialog.findViewById<LinearLayout>(R.id.ButtonSetRingtone)
        val ButtonSetNotification = dialog.findViewById<LinearLayout>(R.id.ButtonSetNotification)
        val ButtonSetAlarm = dialog.findViewById<LinearLayout>(R.id.ButtonSetAlarm)

        val btn_play_dialog = dialog.findViewById<ImageButton>(R.id.btn_play_dialog)
        val close = dialog.findViewById<ImageButton>(R.id.close)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val mmr = MediaMetadataRetriever()
        // The duration comes from pathRingtones, while playback and the set actions use file, so
        // both must name the same audio. A file without duration metadata makes the assertion
        // below throw.
        mmr.setDataSource(pathRingtones)

        val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val millSecond = durationStr!!.toInt()

        duration_text.text = getDuration(millSecond.toLong())

        close.setOnClickListener {
            close.alpha = 0.2f // Reduce opacity to 20%
            close.animate()
                .alpha(1.0f) // Set opacity back to 100%
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .setStartDelay(100)
                .start()
            dialog.dismiss()
            mediaPlayer.stop()
            mediaPlayer.reset()
        }

        // file must be non-null here, because Uri.fromFile rejects null.
        val myUri = Uri.fromFile(file) // initialize Uri here

        btn_play_dialog.setOnClickListener {
            // A toggle: while playing it stops and resets; otherwise it resets, applies the
            // attributes, loads myUri and starts, with the attributes set before setDataSource and
            // prepare.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                btn_play_dialog.setImageResource(R.drawable.ic_play)
            } else {
                mediaPlayer.reset()
                mediaPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
                mediaPlayer.setDataSource(MainApplication.instance, myUri)
                // prepare blocks until the file is ready, and nothing here catches its exceptions.
                mediaPlayer.prepare()
                mediaPlayer.start()
                btn_play_dialog.setImageResource(R.drawable.ic_pause)
            }
        }

        ButtonSetRingtone.setOnClickListener {
            ButtonSetRingtone.alpha = 0.2f // Reduce opacity to 20%
            ButtonSetRingtone.animate()
                .alpha(1.0f) // Set opacity back to 100%
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .setStartDelay(100)
                .start()
            try {
                // When write access is missing, checkSystemWritePermission has already opened the
                // grant screen, and the toast asks the user to allow it.
                if (checkSystemWritePermission()) {
                    file?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_RINGTONE) }
                    showCustomToast(this@MyRingtones, "Ringtone set!")
                } else {
                    showCustomToast(this@MyRingtones, "Allow modify system settings")
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                showCustomToast(this@MyRingtones, "Unable to set as Ringtone")
            }
        }

        ButtonSetNotification.setOnClickListener {
            ButtonSetNotification.alpha = 0.2f // Reduce opacity to 20%
            ButtonSetNotification.animate()
                .alpha(1.0f) // Set opacity back to 100%
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .setStartDelay(100)
                .start()
            try {
                if (checkSystemWritePermission()) {
                    file?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_NOTIFICATION) }
                    showCustomToast(this@MyRingtones, "Notification set!")
                } else {
                    showCustomToast(this@MyRingtones, "Allow modify system settings")
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                showCustomToast(this@MyRingtones, "Unable to set as Notification")
            }
        }

        ButtonSetAlarm.setOnClickListener {
            ButtonSetAlarm.alpha = 0.2f
            ButtonSetAlarm.animate()
                .alpha(1.0f)
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .setStartDelay(100)
                .start()
            try {
                if (checkSystemWritePermission()) {
                    file?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_ALARM) }
                    showCustomToast(this@MyRingtones, "Alarm set!")
                } else {
                    showCustomToast(this@MyRingtones, "Allow modify system settings")
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())
                showCustomToast(this@MyRingtones, "Unable to set as Alarm")
            }
        }

        dialog.show()
    }

    /**
     * Uses the same format as the adapter's getDuration: 61000 gives "01:01", and zero returns
     * "00:00" directly.
     */
    fun getDuration(msec: Long): String {
        if (msec == 0L) {
            return "00:00"
        } else {
            val secs = msec / 1000
            val minutes = secs / 60
            val seconds = secs % 60

            var minutesString = "$minutes"
            if (minutes < 10) {
                minutesString = "0$minutes"
            }

            var secondsString = "$seconds"
            if (seconds < 10) {
                secondsString = "0$seconds"
            }

            return "$minutesString:$secondsString"
        }
    }


    /**
     * Registers file with MediaStore, flagged for type, and makes it the system default for that
     * type. From Android 10 the bytes are copied into a new MediaStore entry, and any failure
     * during the copy returns false before the default changes. Earlier versions point the row at
     * the file's own path instead of copying it.
     */
    open fun SetAsRingtoneOrNotification(file: File, type: Int): Boolean {
        val contentValues = ContentValues().apply {

            // The title is the name minus its last four characters, so "tone.mp3" becomes "tone";
            // a name shorter than four characters makes substring throw.
            put(MediaStore.MediaColumns.TITLE, file.name.substring(0, file.name.length - 4))
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            // Any other type value adds no flag column.
            when (type) {
                RingtoneManager.TYPE_RINGTONE -> put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                RingtoneManager.TYPE_NOTIFICATION -> put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
                RingtoneManager.TYPE_ALARM -> {
                    // Alarms also go into the shared Alarms folder.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS)
                    put(MediaStore.Audio.AudioColumns.IS_ALARM, true)
                }
            }

        }

        val newUri: Uri?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // !! turns a refused insert into a NullPointerException, which the dialog's catch
            // reports with a failure toast.
            newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)!!

            try {
                contentResolver.openOutputStream(newUri).use { os ->
                    val size = file.length().toInt()
                    val bytes = ByteArray(size)

                    try {
                        val buf = BufferedInputStream(file.inputStream())
                        buf.read(bytes, 0, bytes.size)
                        buf.close()

                        os?.write(bytes)
                        os?.close()
                        os?.flush()
                    } catch (e: IOException) {
                        return false
                    }
                }
            } catch (e: Exception) {
                return false
            }

            // Reached only after the copy finished without an exception.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri)
        } else {
            // Before Android 10 the row records the file's absolute path in the DATA column
            // instead of receiving a copy.
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)

            val ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            if (ringtoneUri != null) {
                // Deletes any earlier row for the same path, so the insert below does not add a
                // second row for it.
                contentResolver.delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
            }
            newUri = if (ringtoneUri != null) {
                contentResolver.insert(ringtoneUri, contentValues)
            } else null

            // newUri is null here when no collection matched the path.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri)

            val addRingtoneUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            if (addRingtoneUri != null) {
                contentResolver.insert(addRingtoneUri, contentValues)
            }
        }

        return true
    }


}
