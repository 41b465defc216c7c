/*
 * Runs the main screen: a view pager over the layout's own pages, an online catalogue of
 * categories and songs, a favorites list, and popups and dialogs that make a song the ringtone,
 * notification or alarm sound. onCreate wires the binding, ads, result launchers and the favorites
 * adapter. getCategories then fetches the categories and loads the first one's songs through
 * getMusics on an IO coroutine. Row taps come back through small handler objects that call
 * playAudio, stopAudio, editAudio, addToFavorites or the popup methods. All of these share the one
 * MediaPlayer mp and the lastSelected fields, and favorites live in preferences as a JSON list
 * plus a count.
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
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.branch.referral.Branch
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import np.dcc.protect.EntryPoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import ringtone.maker.mp3.audio.databinding.ActivityHomeBinding
import ringtone.maker.mp3.audio.databinding.DialogPermissionBinding
import ringtone.maker.mp3.audio.databinding.DialogRateUsBinding
import ringtone.maker.mp3.audio.databinding.DialogSetRingtoneBinding
import ringtone.maker.mp3.audio.helpers.alarm.AlarmHelper
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.helpers.FileUtils

class HomeActivity : AppCompatActivity() {

    companion object {
        init {
            EntryPoint.stub(20)
        }
    }

    /**
     * Set in onCreate and never cleared. Methods read it through binding and skip their view work
     * while it is still null.
     */
    private var _binding: ActivityHomeBinding? = null
    val binding: ActivityHomeBinding? get() = _binding
    /**
     * Filled by getCategories in server order and only appended to. changeCategory indexes it by
     * the tapped position, so that position must be in range.
     */
    var categoriesArr: ArrayList<Category> = arrayListOf()
    /**
     * Name of the selected category, handed to the category adapter when getCategories builds it.
     */
    var currentCategory: String = "Popular"
    /**
     * Set by each handlePermissionRequest call and read later by the permission result callback,
     * so a newer request replaces the pending pair.
     */
    private var onPermissionGrantedAction: (() -> Unit)? = null
    private var onPermissionDeniedAction: (() -> Unit)? = null
    var recycleAdapter: RecycleViewAdapter? = null
    /**
     * getMusics and getMusics2 both assign this field, rebuilding it for every line they parse.
     * playAudio's completion listener redraws whichever adapter was assigned last.
     */
    var musicAdapter: RecycleMusicAdapter? = null
    var favoritesAdapter: RecycleMusicAdapter? = null
    /**
     * favoritesAdapter holds this same list object. That is why checkFavorites refills it in place
     * with clear and addAll instead of assigning a new list.
     */
    var favorites: ArrayList<Song> = arrayListOf()
    /**
     * One player shared by row playback and the set-sound dialog. Every use resets it before
     * setting a source, and onDestroy releases it.
     */
    var mp: MediaPlayer = MediaPlayer()
    private var DialogRateUs: Dialog? = null
    /**
     * Each flag is true while its slide-up popup is shown. selectAudioFile won't open the picker
     * while either is set.
     */
    var cantPopUpOpened: Boolean = false
    var setRingtonePopUpOpened: Boolean = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Song recorded by the latest install tap. The watch-ad button and the delayed install step
     * read these to open the set-sound dialog.
     */
    var lastSelectedName: String = ""
    var lastSelectedPath: String = ""
    var lastSelectedDuration: String = ""
    // Переменные для ad
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The load listeners set these. After a show they are cleared, and null makes the show methods
     * reload or skip.
     */
    var rewardedAd: RewardedAd? = null
    var shortRewardedAd: RewardedAd? = null
    /**
     * Counts playAudio calls by non-buyers. checkSongsCounter is true from the third call on, and
     * only the short ad's dismiss callback sets it back to 0. Calls 1 and 2 give false and call 3
     * gives true; if no short ad is loaded, call 4 gives true again.
     */
    var songsCounter: Int = 0
    // переменные для video converter
    private var destDirectory: String? = null
    private var destPath: String? = null
    private var fileName: String? = null
    private var sourcePath: String? = null
    /**
     * Latest Songs object parsed by getMusics or getMusics2. The music play handlers index its
     * songs by row position.
     */
    var songs: Songs? = null
    var favoritesActive: Boolean = false
    /**
     * Registered as a field so it exists before the activity starts, as the result API requires. A
     * cancelled pick does nothing.
     */
    val pickAudioFile: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selectedUri: Uri? = result.data?.data
                if (selectedUri != null) {
                    // A content Uri goes to the editor as selectedUri; without one the picker's
                    // path extra is used instead.
                    MainApplication.selectedUri = selectedUri.toString()
                } else {
                    MainApplication.filePath = result.data?.getStringExtra("path")
                }
                MainApplication.openEditorActivity()
            }
        }

    /**
     * Also registered as a field, before the activity starts.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allPermissionsGranted = permissions.all { it.value }
            // all is true for an empty map, so a result with no entries takes the granted branch.
            if (allPermissionsGranted) {
                // With a stored action it runs that action. With none, it shows page 1 and
                // refreshes favorites.
                if (onPermissionGrantedAction != null) {
                    onPermissionGrantedAction?.invoke()
                    MainApplication.eventLog("permission_allowed")
                } else {
                    binding?.viewPager?.currentItem = 1
                    proceedFavoriteClick()
                }
            } else {
                onPermissionDeniedAction?.invoke()
                MainApplication.eventLog("permission_not_allowed")
            }
            // Runs after every result, so the reminder checkboxes are re-read against the
            // permissions granted now.
            setupAlarms()
        }

    /**
     * Any result from an activity started through this finishes this activity and the ones below
     * it in its task.
     */
    val finishActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finishAffinity()
        }

    /**
     * Increments first, then compares. The counter goes 1, 2, 3 and returns false, false, true.
     */
    private fun checkSongsCounter(): Boolean {
        songsCounter++
        return songsCounter >= 3
    }

    /**
     * A non-empty from extra hides the bottom menu and selects page 1. A missing or empty extra
     * resets the menu and selects page 0.
     */
    private fun checkIfIsFromNotification() {
        val from = intent?.getStringExtra("from")
        if (!TextUtils.isEmpty(from)) {
            binding?.bottomMenu?.hide()
            binding?.viewPager?.currentItem = 1
        } else {
            binding?.bottomMenu?.reset()
            binding?.viewPager?.currentItem = 0
        }
    }

    private fun proceedFavoriteClick() {
        favoritesActive = true
        checkFavorites()
    }

    /**
     * Reinitialises the Branch session for a link delivered to the running activity. Errors are
     * only logged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Branch.sessionBuilder(this).withCallback { _, error ->
            if (error != null) {
                Log.e("BranchSDK_Tester", error.message)
            }
        }.reInit()
    }

    /**
     * Playback stops whenever the screen leaves the foreground. stopAudio swallows the error an
     * unprepared player throws.
     */
    override fun onPause() {
        super.onPause()
        stopAudio()
    }

    /**
     * mp is released after stopping, and no path may touch it after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAudio()
        mp.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        enableEdgeToEdge()
        // Starts the Branch session with the link that opened the activity, if any. Errors are
        // only logged.
        Branch.sessionBuilder(this).withCallback { _, _, error ->
            if (error != null) {
                Log.e("BranchSDK_Tester", error.message)
            }
        }.withData(intent?.data).init()
        MobileAds.initialize(this) {}
        // Both ads start loading at once so they can be ready before the first play or install
        // tap. Their listeners store them on the activity.
        loadRewardedAd()
        loadShortRewardedAd()
        // Registered in onCreate, before the activity starts, which the result API allows.
        // VideoPickAction launches it, so it must exist before a video pick. A picked video's Uri
        // becomes a media store file path, which convertMp4Mp3 then copies.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selectedUri = result.data?.data
                if (selectedUri != null) {
                    sourcePath = getRealPathFromURI(selectedUri)
                    MainApplication.filePath = sourcePath
                    convertMp4Mp3()
                }
            }
        }
        checkIfIsFromNotification()
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // sizes. Returning insets lets children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }
        // Saved favorites are stored as a JSON list
        val type: Type = object : TypeToken<ArrayList<Song>>() {}.type
        // A corrupt stored list is ignored and favorites stays empty. checkFavorites at the end of
        // onCreate rereads it anyway.
        val favoritesJson = MainApplication.preferences.getString("favoritesList", "")
        if (!TextUtils.isEmpty(favoritesJson)) {
            try {
                favorites.addAll(Gson().fromJson<ArrayList<Song>>(favoritesJson, type))
            } catch (ignored: Exception) {
            }
        }
        // Network state is read once here. FavoritesPlayHandler keeps this snapshot for the life
        // of the activity.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        val hasNetworkConnection = networkInfo != null && networkInfo.isConnectedOrConnecting
        // API 33 split storage reading into per-media permissions, so audio needs READ_MEDIA_AUDIO
        // there and READ_EXTERNAL_STORAGE below it.
        val mediaPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        setupAlarms()
        getCategories()
        binding?.apply {
            // Built around the favorites list object itself, so in-place changes to that list show
            // after a notify call.
            favoritesAdapter = RecycleMusicAdapter(this@HomeActivity, favorites)
            favoritesAdapter?.playAudio = FavoritesPlayHandler(hasNetworkConnection, this@HomeActivity)
            favoritesAdapter?.stopAudio = FavoritesStopHandler(this@HomeActivity)
            favoritesAdapter?.editAudio = FavoritesEditHandler(this@HomeActivity)
            favoritesAdapter?.favoritesAudio = FavoriteAddHandler(this@HomeActivity)
            favoritesAdapter?.installAudio = FavoriteInstallHandler(this@HomeActivity)
            // The two pages stand in the layout; the pager shows them as they are.
            viewPager.adapter = object : PagerAdapter() {
                // The page count follows the pager's child views, so adding a child to the layout
                // adds a page.
                override fun getCount() = viewPager.childCount
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)
                // Nothing is removed, because the pages belong to the layout and are reused when
                // the pager comes back to them.
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {}
            }
            FavoritesButton.setOnClickListener {
                MainApplication.eventLog("favorites_button_clicked")
                bottomMenu.hide()
                viewPager.currentItem = 0
            }
            HomeBottomButton.setOnClickListener {
                MainApplication.eventLog("main_button_pressed")
                bottomMenu.show()
                viewPager.currentItem = 1
            }
            // Asks for the media read permission and opens the audio picker at once, without the
            // popup check. A refusal shows the permission dialog.
            FAB.setOnClickListener {
                handlePermissionRequest(
                    this@HomeActivity,
                    mediaPermissions,
                    PickAudioFileAction(this@HomeActivity),
                    PermissionDeniedAction(this@HomeActivity)
                )
            }
            // Asks for the same permission, but goes through selectAudioFile, which does nothing
            // while a popup is open.
            actionAudioPermission.setOnClickListener {
                handlePermissionRequest(
                    this@HomeActivity,
                    mediaPermissions,
                    SelectAudioFileAction(this@HomeActivity),
                    PermissionDialogAction(this@HomeActivity)
                )
            }
            actionVideoPermission.setOnClickListener {
                selectVideoFromGallery()
            }
            // Plays the long rewarded ad for the song the last install tap recorded. The set-sound
            // dialog opens only if the reward fired before the ad closed.
            watchAdButton.setOnClickListener {
                showRewardedVideo(this@HomeActivity, lastSelectedName, lastSelectedPath, lastSelectedDuration)
            }
            setRingtonePopup.setOnTouchListener(SetRingtonePopupSwipeListener(this@HomeActivity, this))
            cantPopup.setOnTouchListener(CantPopupSwipeListener(this@HomeActivity))
        }
        // Runs after favoritesAdapter exists, so its notify call reaches a real adapter.
        checkFavorites()
    }

    /**
     * The result arrives later in RewardedAdLoadListener, which stores the ad or clears
     * rewardedAd.
     */
    fun loadRewardedAd() {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            applicationContext,
            getString(R.string.ads_reward_id),
            adRequest,
            RewardedAdLoadListener(this)
        )
    }

    /**
     * Same load for the short ad unit. ShortRewardedAdLoadListener stores the ad in
     * shortRewardedAd.
     */
    fun loadShortRewardedAd() {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            applicationContext,
            getString(R.string.ads_shot_reward_id),
            adRequest,
            ShortRewardedAdLoadListener(this)
        )
    }

    /**
     * rewardEarned is a shared mutable flag. The reward listener sets it, and
     * RewardedVideoCallback reads it on dismissal to decide whether the set-sound dialog opens.
     * With no ad loaded, it starts a load and asks the user to retry.
     */
    private fun showRewardedVideo(context: Context, title: String, pathRingtones: String, durationString: String) {
        val ad = rewardedAd
        if (ad != null) {
            val rewardEarned = Ref.BooleanRef()
            // Set before show so this showing's dismissal and failure events reach the callback.
            ad.fullScreenContentCallback =
                RewardedVideoCallback(this, rewardEarned, title, pathRingtones, durationString)
            ad.show(this) { rewardEarned.element = true }
        } else {
            loadRewardedAd()
            Toast.makeText(context, "The ad is not loaded yet. Please try again.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing when no short ad is loaded. songsCounter then stays at 3 or more, so the next
     * play tries again.
     */
    private fun showShortRewardedVideo() {
        shortRewardedAd?.let { ad ->
            ad.fullScreenContentCallback = ShortRewardedAdCallback(this)
            ad.show(this) { }
        }
    }

    /**
     * Each call builds a new dialog and keeps it in DialogRateUs. A rating of 4 or more saves
     * RateUsBoolean, opens the store page and closes. A rating from just above 0 up to below 4,
     * say 2.5, saves it and just closes. A rating of 0 leaves the dialog open.
     */
    fun showDialogRateUs(context: Context) {
        DialogRateUs = Dialog(context)
        val dialogRateUsView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null)
        val dialogBinding = DialogRateUsBinding.bind(dialogRateUsView)
        DialogRateUs?.setContentView(dialogBinding.root)
        DialogRateUs?.setCanceledOnTouchOutside(true)
        DialogRateUs?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        DialogRateUs?.window?.setElevation(25F)
        // Fades the dialog's root in to full opacity over 200 ms.
        val animator = dialogBinding.root.animate()
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.alpha(1f)
        animator.start()
        dialogBinding.imageCloseRate.setOnClickListener {
            DialogRateUs?.dismiss()
        }
        val preferences = MainApplication.preferences
        val rateUsSubmit = dialogBinding.Submit
        val scaleRatingBar = dialogBinding.scaleRatingBar
        rateUsSubmit.setOnClickListener {
            // Tap feedback: the button dims at once, then fades back over 200 ms after a 200 ms
            // delay.
            rateUsSubmit.alpha = 0.2F
            val animatorSubmitButton = rateUsSubmit.animate()
            animatorSubmitButton.interpolator = LinearInterpolator()
            animatorSubmitButton.duration = 200
            animatorSubmitButton.alpha(1f)
            animatorSubmitButton.startDelay = 200
            animatorSubmitButton.start()
            val rating = scaleRatingBar.rating
            if (rating >= 4) {
                preferences.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs!!.dismiss()
            } else if (rating > 0F) {
                preferences.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs!!.dismiss()
            }
        }
        // Runs on every dismissal, including the close icon and an outside tap. A saved
        // RateUsBoolean resets StartsActivityCounter, and currentlyOpen is always cleared.
        DialogRateUs?.setOnDismissListener {
            if (MainApplication.preferences.getBoolean("RateUsBoolean", false)) {
                MainApplication.preferences.edit().putInt("StartsActivityCounter", 0).apply()
            }
            MainApplication.preferences.edit().putBoolean("currentlyOpen", false).apply()
        }

        DialogRateUs?.show()
    }

    /**
     * Tries the store app first by pinning its package. When that app is missing, the same link
     * opens in any app that handles it.
     */
    private fun launchMarket() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$packageName".toUri()
            ).apply {
                `package` = "com.android.vending"
            }
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$packageName".toUri()
            )
            startActivity(intent)
        }
    }

    /**
     * Sets the new name and redraws the strip at once. The song list changes only later, when
     * getMusics parses a line for the category's link.
     */
    fun changeCategory(index: Int) {
        currentCategory = categoriesArr[index].name
        recycleAdapter?.notifyDataSetChanged()
        getMusics(categoriesArr[index].link)
    }

    /**
     * Loads a category's songs on the IO dispatcher within lifecycleScope, so the job is cancelled
     * when the activity is destroyed. Only a socket timeout retries. A host that won't resolve, or
     * any other error, shows a toast and stops. With the default of 3, timeouts on attempts 1 and
     * 2 each wait 2 s, and a third timeout gives the final toast. A retryCount of 0 or less runs
     * no attempt.
     */
    fun getMusics(path: String, retryCount: Int = 3) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Each load has its own connection and socket, which its finally blocks close, so a
            // load running at the same time keeps its own.
            var conn: HttpURLConnection? = null
            var socket: SSLSocket? = null
            var currentAttempt = 0
            while (currentAttempt < retryCount) {
                try {
                    val url = URL(path)
                    val host = url.host
                    try {
                        // Resolving the host first gives an unknown host its own message. The
                        // address itself is only logged.
                        val ipAddress = InetAddress.getByName(host)
                        Log.i("getMusicsSuccess", "The IP address of host $host is: ${ipAddress.hostAddress}")
                    } catch (e: UnknownHostException) {
                        Log.e("getMusicsError", "The host could not be resolved $host")
                        runOnUiThread {
                            Toast.makeText(
                                this@HomeActivity,
                                "Something went wrong while receiving music from the server. Please check your internet connection or try again later.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return@launch
                    }
                    conn = url.openConnection() as HttpURLConnection
                    // A TLS socket is opened to the same host and port. A URL with no port has
                    // url.port -1, so an https link uses 443 and any other protocol uses 80.
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, null, null)
                    val factory = sslContext.socketFactory
                    socket = factory.createSocket() as SSLSocket
                    val port = if (url.port != -1) url.port else if (url.protocol == "https") 443 else 80
                    socket.connect(InetSocketAddress(url.host, port))
                    // The timeouts must be set before conn.inputStream is read, since that read is
                    // what opens the connection. Each timeout is 10 s.
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    socket.keepAlive = true
                    conn.requestMethod = "GET"
                    // Each response line is parsed as a whole Songs object, and each one rebuilds
                    // the adapter, so the last line's list is the one left on screen. A body that
                    // is not valid JSON on a single line makes Gson throw, and the general catch
                    // handles it.
                    BufferedReader(InputStreamReader(conn.inputStream)).use { br ->
                        var line: String?
                        while (br.readLine().also { line = it } != null) {
                            songs = Gson().fromJson(line, Songs::class.java)
                            runOnUiThread {
                                binding?.loading?.visibility = View.INVISIBLE
                                // A Songs with a null list leaves musicAdapter null. The handler
                                // assignments are then skipped, and the recycler gets no adapter.
                                musicAdapter = songs?.let { songs ->
                                    songs.songs?.let { songList ->
                                        RecycleMusicAdapter(
                                            this@HomeActivity,
                                            songList
                                        )
                                    }
                                }
                                musicAdapter?.playAudio = MusicPlayHandler(this@HomeActivity)
                                musicAdapter?.installAudio = MusicInstallHandler(this@HomeActivity)
                                musicAdapter?.stopAudio = MusicStopHandler(this@HomeActivity)
                                musicAdapter?.editAudio = MusicEditHandler(this@HomeActivity)
                                musicAdapter?.favoritesAudio = MusicFavoriteHandler(this@HomeActivity)
                                binding?.recyclerMusic?.adapter = musicAdapter
                                binding?.recyclerMusic?.layoutManager =
                                    LinearLayoutManager(this@HomeActivity, RecyclerView.VERTICAL, false)
                            }
                        }
                    }
                    // Returning from inside try still runs finally, which closes this attempt's
                    // connection and socket.
                    return@launch
                } catch (e: SocketTimeoutException) {
                    // Counts the failed attempt. Once the count reaches retryCount, the load ends
                    // with a toast.
                    currentAttempt++
                    if (currentAttempt >= retryCount) {
                        Log.e("getMusics", "Exceeded maximum retry attempts: ${e.message}")
                        runOnUiThread {
                            Toast.makeText(
                                this@HomeActivity,
                                "Something went wrong while receiving music from the server. Please check your internet connection or try again later.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return@launch
                    }
                    Log.e("getMusics", "SocketTimeoutException occurred: ${e.message}")
                    Log.i("getMusics", "Retrying...")
                    // The catch body, including this 2 s wait, runs before finally. finally then
                    // closes this attempt's pair, and the next loop pass opens a new one.
                    delay(2000)
                } catch (e: Exception) {
                    Log.e("getMusics", "An error occurred: ${e.message}")
                    runOnUiThread {
                        Toast.makeText(
                            this@HomeActivity,
                            "Something went wrong while receiving music from the server.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@launch
                } finally {
                    conn?.disconnect()
                    try {
                        socket?.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
        }
    }

    /**
     * Same steps as getMusics for the second song list, but with a single attempt and no retry. It
     * fills recyclerMusic2 and loading2 and wires the Musics2 handlers. It writes the same songs
     * and musicAdapter fields as getMusics, so the two loads overwrite each other's values.
     */
    fun getMusics2(path: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var conn: HttpURLConnection? = null
            var socket: SSLSocket? = null
            try {
                val url = URL(path)
                val host = url.host
                try {
                    val ipAddress = InetAddress.getByName(host)
                    Log.i("getMusicsSuccess", "The IP address of host $host is: ${ipAddress.hostAddress}")
                } catch (e: UnknownHostException) {
                    Log.e("getMusicsError", "The host could not be resolved $host")
                    runOnUiThread {
                        Toast.makeText(
                            this@HomeActivity,
                            "Something went wrong while receiving music from the server. Please check your internet connection or try again later.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@launch
                }
                conn = url.openConnection() as HttpURLConnection
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, null, null)
                val factory = sslContext.socketFactory
                socket = factory.createSocket() as SSLSocket
                val port = if (url.port != -1) url.port else if (url.protocol == "https") 443 else 80
                socket.connect(InetSocketAddress(url.host, port))
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                socket.keepAlive = true
                conn.requestMethod = "GET"
                BufferedReader(InputStreamReader(conn.inputStream)).use { br ->
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        songs = Gson().fromJson(line, Songs::class.java)
                        runOnUiThread {
                            binding?.loading2?.visibility = View.INVISIBLE
                            musicAdapter = songs?.let { songs ->
                                songs.songs?.let { songList ->
                                    RecycleMusicAdapter(
                                        this@HomeActivity,
                                        songList
                                    )
                                }
                            }
                            musicAdapter?.playAudio = Musics2PlayHandler(this@HomeActivity)
                            musicAdapter?.installAudio = Musics2InstallHandler(this@HomeActivity)
                            musicAdapter?.stopAudio = Musics2StopHandler(this@HomeActivity)
                            musicAdapter?.editAudio = Musics2EditHandler(this@HomeActivity)
                            musicAdapter?.favoritesAudio = Musics2FavoriteHandler(this@HomeActivity)
                            binding?.recyclerMusic2?.adapter = musicAdapter
                            binding?.recyclerMusic2?.layoutManager =
                                LinearLayoutManager(this@HomeActivity, RecyclerView.VERTICAL, false)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("getMusics", "An error occurred: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@HomeActivity,
                        "Something went wrong while receiving music from the server.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                conn?.disconnect()
                try {
                    socket?.close()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    /**
     * Fetches start.json relative to the catalog base URL through Retrofit. On Android, enqueue
     * runs the request off the main thread and calls back on the main thread, which is why
     * onResponse changes views directly. A null body, such as on an error status, changes nothing.
     */
    fun getCategories() {
        val retrofit = Retrofit.Builder()
            .baseUrl(getString(R.string.catalog_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val service = retrofit.create(ApiService::class.java)

        service.getStart().enqueue(object : Callback<Categories> {
            override fun onResponse(call: Call<Categories>, response: Response<Categories>) {
                val categoriesResponse = response.body()
                if (categoriesResponse != null) {
                    // Only the first category's songs load now; the others wait for a tap.
                    // Categories are appended without clearing, so a second successful response
                    // would list each one twice.
                    var first = true
                    categoriesResponse.categories?.let { categories ->
                        for (category in categories) {
                            categoriesArr.add(category)
                            if (first) {
                                getMusics(category.link)
                            }
                            first = false
                        }
                        binding?.recycleView?.setHorizontalScrollBarEnabled(false)
                        recycleAdapter = RecycleViewAdapter(categoriesArr, currentCategory).apply {
                            onItemClick = CategoryChangeListener(this@HomeActivity)
                        }

                        binding?.recycleView?.adapter = recycleAdapter
                        binding?.recycleView?.layoutManager = LinearLayoutManager(
                            this@HomeActivity,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                    }
                }
            }

            // Called for network errors and for responses Gson cannot convert.
            override fun onFailure(call: Call<Categories>, t: Throwable) {
                runOnUiThread {
                    Toast.makeText(
                        this@HomeActivity,
                        "Something went wrong while receiving music from the server. Please check your internet connection or try again later.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * From the third call on, non-buyers also get the short ad, and playback continues behind it.
     * prepareAsync returns at once, and the prepared listener starts the track and toasts its
     * name. An IOException from setDataSource, such as a missing file, shows a toast and resets
     * the player.
     */
    fun playAudio(path: String, name: String) {
        if (!MainApplication.isPurchased() && checkSongsCounter()) {
            showShortRewardedVideo()
        }
        try {
            mp.reset()
            mp.setDataSource(path)
            mp.setOnPreparedListener { player ->
                player.start()
                Toast.makeText(this, name, Toast.LENGTH_SHORT).show()
            }
            // Replaces any completion listener showDialog set earlier. Completion resets the
            // player and redraws the music rows.
            mp.setOnCompletionListener { player ->
                player.reset()
                musicAdapter?.notifyDataSetChanged()
            }
            mp.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "The file does not exist or is not currently accessible.",
                Toast.LENGTH_SHORT
            ).show()
            mp.reset()
        }
    }

    /**
     * Stops without a reset, so mp stays stopped until playAudio or the dialog resets it. Calling
     * stop before prepare throws, and the catch absorbs that.
     */
    fun stopAudio() {
        try {
            mp.stop()
        } catch (e: Exception) {
            // The player may not be prepared yet
        }
    }

    /**
     * Copies the file at MainApplication.filePath into a DoRinger/nvideo folder under external
     * storage, as the base name plus .mp3. A missing source file returns quietly. A null path, or
     * a name without an extension, shows an Error toast.
     */
    fun convertMp4Mp3() {
        val selectPath = MainApplication.filePath
        if (selectPath != null) {
            val originalFile = File(selectPath)
            if (!originalFile.exists()) {
                return
            }
            // For /a/b/clip.mp4, the last slash is at 4 and the last dot at 9, giving clip.mp3. In
            // /a/b.c/clip, the dot at 3 comes before the slash at 6, so the name check fails.
            val beginIdx = selectPath.lastIndexOf("/")
            val endIdx = selectPath.lastIndexOf(".")
            if (beginIdx > -1 && endIdx > beginIdx) {
                val sdFile = Environment.getExternalStorageDirectory()
                val directory = sdFile.path + "/DoRinger/nvideo"
                val name = selectPath.substring(beginIdx + 1, endIdx) + ".mp3"
                val newPath = "$directory/$name"
                destDirectory = directory
                fileName = name
                destPath = newPath
                try {
                    FileUtils.copyFile(selectPath, newPath, this)
                    // Indexes the new file. The callback runs later and replaces
                    // MainApplication.filePath with the scanned path.
                    MediaScannerConnection.scanFile(
                        this, arrayOf(newPath), null
                    ) { scannedPath, _ -> MainApplication.filePath = scannedPath }
                } catch (e: IOException) {
                    runOnUiThread {
                        Toast.makeText(
                            this@HomeActivity,
                            "Error",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    e.printStackTrace()
                }
                // Returns after either the copy or its IOException, so the toast below fires only
                // for a bad name.
                return
            }
            runOnUiThread {
                Toast.makeText(
                    this@HomeActivity,
                    "Error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            runOnUiThread {
                Toast.makeText(
                    this@HomeActivity,
                    "Error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Does nothing for buyers. It shows binding.layout, then ties the popup's bottom to the
     * parent's bottom during a 300 ms ChangeBounds, so the popup slides up. beginDelayedTransition
     * must come before applyTo for the constraint change to animate.
     */
    fun openSetRingtonePopUp() {
        if (!MainApplication.isPurchased()) {
            val binding = this.binding ?: return
            binding.layout.visibility = View.VISIBLE
            val set = ConstraintSet()
            set.clone(binding.parentView)
            val changeBounds = ChangeBounds()
            changeBounds.interpolator = LinearInterpolator()
            changeBounds.duration = 300
            set.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
            set.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
            set.connect(
                binding.setRingtonePopup.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
            TransitionManager.beginDelayedTransition(binding.parentView, changeBounds)
            set.applyTo(binding.parentView)
            setRingtonePopUpOpened = true
        }
    }

    /**
     * Reverses the open by tying the popup's top to the parent's bottom, so it slides below the
     * screen. Unlike the open, it also runs for buyers.
     */
    fun closeSetRingtonePopup() {
        val binding = this.binding ?: return
        val set = ConstraintSet()
        set.clone(binding.parentView)
        val changeBounds = ChangeBounds()
        changeBounds.interpolator = LinearInterpolator()
        changeBounds.duration = 300
        set.clear(binding.setRingtonePopup.id, ConstraintSet.BOTTOM)
        set.clear(binding.setRingtonePopup.id, ConstraintSet.TOP)
        set.connect(
            binding.setRingtonePopup.id, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        TransitionManager.beginDelayedTransition(binding.parentView, changeBounds)
        set.applyTo(binding.parentView)
        setRingtonePopUpOpened = false
        // Hidden as soon as the animation is scheduled, not when it ends. Both popups share
        // binding.layout, so closing either one hides it.
        binding.layout.visibility = View.GONE
    }

    /**
     * Same slide-up as the set-ringtone popup, for cantPopup. Non-buyers only.
     */
    fun openCantPopUp() {
        if (!MainApplication.isPurchased()) {
            val binding = this.binding ?: return
            binding.layout.visibility = View.VISIBLE
            val set = ConstraintSet()
            set.clone(binding.parentView)
            val changeBounds = ChangeBounds()
            changeBounds.interpolator = LinearInterpolator()
            changeBounds.duration = 300
            set.clear(binding.cantPopup.id, ConstraintSet.TOP)
            set.clear(binding.cantPopup.id, ConstraintSet.BOTTOM)
            set.connect(
                binding.cantPopup.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
            TransitionManager.beginDelayedTransition(binding.parentView, changeBounds)
            set.applyTo(binding.parentView)
            cantPopUpOpened = true
        }
    }

    /**
     * Same slide-down as closeSetRingtonePopup, for cantPopup, and it also hides the shared
     * binding.layout.
     */
    fun closeCantPopup() {
        val binding = this.binding ?: return
        val set = ConstraintSet()
        set.clone(binding.parentView)
        val changeBounds = ChangeBounds()
        changeBounds.interpolator = LinearInterpolator()
        changeBounds.duration = 300
        set.clear(binding.cantPopup.id, ConstraintSet.BOTTOM)
        set.clear(binding.cantPopup.id, ConstraintSet.TOP)
        set.connect(
            binding.cantPopup.id, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        TransitionManager.beginDelayedTransition(binding.parentView, changeBounds)
        set.applyTo(binding.parentView)
        cantPopUpOpened = false
        binding.layout.visibility = View.GONE
    }

    /**
     * Reads the media store DATA column for the Uri. A null cursor gives null.
     * getColumnIndexOrThrow throws when the column is absent, and an empty result makes getString
     * throw.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Audio.Media.DATA)
        val cursor = contentResolver.query(contentUri, proj, null, null, null)
        val columnIndex: Int = cursor?.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA) ?: 0
        cursor?.moveToFirst()
        return cursor?.getString(columnIndex).also { cursor?.close() }
    }

    /**
     * A content Uri is copied into cacheDir under its display name, and the copy's path is
     * returned. A file Uri returns its own path. Any other scheme, a null Uri or an IOException
     * gives null.
     */
    private fun getCachedCopyPathFromURI(contentUri: Uri?): String? {
        var path: String? = null

        // ContentProvider
        if (contentUri?.scheme == ContentResolver.SCHEME_CONTENT) {
            val returnCursor = contentResolver.query(contentUri, null, null, null, null)
            returnCursor?.moveToFirst()

            val nameIndex: Int? = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // The fixed fallback name is used only when the query gave no cursor.
            val name: String? =
                if (nameIndex != null) {
                    returnCursor.getString(nameIndex)
                } else {
                    "Нет разрешения"
                }
            try {
                val outputDir: File = cacheDir

                val inputStream: InputStream? =
                    contentResolver.openInputStream(contentUri)
                val outputFile = File(outputDir, name)
                val outputStream: OutputStream = FileOutputStream(outputFile)
                // read keeps the last chunk size. A 300-byte stream takes one pass that writes 300
                // bytes, then read returns -1 and the loop stops.
                var read = 0
                val bufferSize = 1024
                val buffers = ByteArray(bufferSize)
                while (inputStream?.read(buffers).also {
                        if (it != null) {
                            read = it
                        }
                    } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                inputStream!!.close()
                outputStream.close()
                path = outputFile.path
                returnCursor?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // File
        } else if (contentUri != null && contentUri.scheme == ContentResolver.SCHEME_FILE) {
            path = contentUri.path
        }
        return path
    }

    /**
     * The block runs on the main thread through lifecycleScope and is dropped once the activity is
     * destroyed.
     */
    fun editAudio(path: String) {
        lifecycleScope.launch {
            MainApplication.filePath = path
            MainApplication.openEditorActivity()
        }
    }

    /**
     * Uses READ_MEDIA_VIDEO from API 33 and READ_EXTERNAL_STORAGE below it. A grant opens the
     * video picker, and a refusal shows the permission dialog.
     */
    private fun selectVideoFromGallery() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        handlePermissionRequest(this, permissions, VideoPickAction(this), VideoPermissionAction(this))
    }

    /**
     * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream. The pick comes
     * back to pickAudioFile.
     */
    fun createAudioFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /**
     * Builds a new set-sound dialog for one file on each call. The play button's selected state
     * means playing. Each set button first checks the system-settings grant, then inserts the file
     * into the media store and makes it the default for its type.
     */
    fun showDialog(title: String, pathRingtones: String, durationString: String) {
        val dialog = Dialog(this)
        val dialogBinding = DialogSetRingtoneBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(true)
        dialogBinding.title.text = title
        dialogBinding.duration.text = durationString
        val playButton = dialogBinding.playButton
        // Replaces playAudio's completion listener until playAudio sets its own again.
        mp.setOnCompletionListener {
            stopAudio()
            playButton.isSelected = false
        }
        dialogBinding.closeButton.setOnClickListener {
            playButton.isSelected = false
            dialog.dismiss()
            stopAudio()
        }
        playButton.setOnClickListener {
            if (playButton.isSelected) {
                stopAudio()
                playButton.isSelected = false
            } else {
                try {
                    // setDataSource is allowed only on an idle player, so the reset must come
                    // first.
                    mp.reset()
                    mp.setDataSource(pathRingtones)
                    // prepare loads the file synchronously, so start can follow at once; it blocks
                    // the UI thread until then.
                    mp.prepare()
                    mp.start()
                    playButton.isSelected = true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        val ringtoneFile = File(pathRingtones)
        val setRingtone = dialogBinding.setRingtone
        setRingtone.setOnClickListener {
            setRingtone.alpha = 0.2F
            setRingtone.animate().alpha(1f).setDuration(200).start()
            // Setting a default sound writes system settings, which canWrite answers for. Without
            // that grant, the app's settings page opens instead.
            if (checkSystemWritePermission()) {
                if (SetAsRingtoneOrNotification(ringtoneFile, RingtoneManager.TYPE_RINGTONE)) {
                    showCustomToast(this, "Ringtone set successfully")
                }
            } else {
                openAndroidPermissionsMenu()
            }
        }
        val setNotification = dialogBinding.setNotification
        setNotification.setOnClickListener {
            setNotification.alpha = 0.2F
            setNotification.animate().alpha(1f).setDuration(200).start()
            if (checkSystemWritePermission()) {
                if (SetAsRingtoneOrNotification(ringtoneFile, RingtoneManager.TYPE_NOTIFICATION)) {
                    showCustomToast(this, "Notification sound set successfully")
                }
            } else {
                openAndroidPermissionsMenu()
            }
        }
        val setAlarm = dialogBinding.setAlarm
        setAlarm.setOnClickListener {
            setAlarm.alpha = 0.2F
            setAlarm.animate().alpha(1f).setDuration(200).start()
            if (checkSystemWritePermission()) {
                if (SetAsRingtoneOrNotification(ringtoneFile, RingtoneManager.TYPE_ALARM)) {
                    showCustomToast(this, "Alarm sound set successfully")
                }
            } else {
                openAndroidPermissionsMenu()
            }
        }
        dialog.show()
    }

    /**
     * Inserts a media store row that is flagged only for type, then makes it the system default
     * for that type. TYPE_NOTIFICATION, for example, sets IS_NOTIFICATION true and the ringtone
     * and alarm flags false. Every call inserts a new row, even for a file set before. A null
     * insert result or any exception returns false.
     */
    fun SetAsRingtoneOrNotification(file: File, type: Int): Boolean {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.TITLE, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE)
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION)
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM)
        values.put(MediaStore.Audio.Media.IS_MUSIC, false)
        return try {
            val newUri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the row gets a display name, and the file's bytes are written into
                // the new item through its output stream.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                if (newUri != null) {
                    contentResolver.openOutputStream(newUri)?.use { outputStream ->
                        FileInputStream(file).use { inputStream -> inputStream.copyTo(outputStream) }
                    }
                }
            } else {
                // Below API 29 the row points at the file on disk through DATA.
                values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
                newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            }
            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * True when the query returns at least one row. A null cursor or any exception gives false.
     */
    fun doesFileExist(contentResolver: ContentResolver, uri: Uri): Boolean {
        return try {
            contentResolver.query(uri, null, null, null, null)?.use { cursor -> cursor.count > 0 } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens url in any app that handles VIEW. When none does, a toast replaces the crash.
     */
    fun openTikTokUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(this, "No app found to open this link.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows message in the custom_toast layout's toast_text view, for the short duration.
     */
    fun showCustomToast(context: Context, message: String) {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.custom_toast, null)
        val textView = layout.findViewById<TextView>(R.id.toast_text)
        textView.text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    /**
     * From API 23 this is the modify-system-settings grant. Below that, both storage permissions
     * must be granted.
     */
    fun checkSystemWritePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this)
        } else {
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Ignores the request while either popup is open.
     */
    fun selectAudioFile() {
        if (!setRingtonePopUpOpened && !cantPopUpOpened) {
            pickAudioFile.launch(createAudioFilePickerIntent())
        }
    }

    /**
     * On API 33 and up, without notification permission, all three boxes show unticked whatever
     * preferences hold. Otherwise they load the saved values, defaulting to true, false and true.
     * The two new-notification boxes exclude each other: unticking the favorites box also saves
     * false for the all box and unticks it. Listeners are replaced, not added, on each call.
     */
    private fun setupAlarms() {
        val binding = this.binding ?: return
        val NNGFavoritesCheckBox = binding.NNGFavoritesCheckBox
        val NNGAllCheckBox = binding.NNGAllCheckBox
        val ReminderOfAvailabilityCheckBox = binding.ReminderOfAvailabilityCheckBox
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(application,Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NNGFavoritesCheckBox.isChecked = MainApplication.preferences.getBoolean("NNGFavoritesCheckBox", true)
                NNGAllCheckBox.isChecked = MainApplication.preferences.getBoolean("NNGAllCheckBox", false)
                ReminderOfAvailabilityCheckBox.isChecked = MainApplication.preferences.getBoolean("ReminderOfAvailabilityCheckBox", true)
            } else{
                NNGFavoritesCheckBox.isChecked = false
                NNGAllCheckBox.isChecked = false
                ReminderOfAvailabilityCheckBox.isChecked = false
            }
        }  else{
            NNGFavoritesCheckBox.isChecked = MainApplication.preferences.getBoolean("NNGFavoritesCheckBox", true)
            NNGAllCheckBox.isChecked = MainApplication.preferences.getBoolean("NNGAllCheckBox", false)
            ReminderOfAvailabilityCheckBox.isChecked = MainApplication.preferences.getBoolean("ReminderOfAvailabilityCheckBox", true)
        }
        NNGFavoritesCheckBox.setOnClickListener {
            MainApplication.preferences.edit().putBoolean("NNGFavoritesCheckBox", NNGFavoritesCheckBox.isChecked)
                .apply()
            MainApplication.preferences.edit().putBoolean("NNGAllCheckBox", false).apply()
            NNGAllCheckBox.isChecked = false
        }
        NNGAllCheckBox.setOnClickListener {
            MainApplication.preferences.edit().putBoolean("NNGAllCheckBox", NNGAllCheckBox.isChecked)
                .apply()
            MainApplication.preferences.edit().putBoolean("NNGFavoritesCheckBox", false).apply()
            NNGFavoritesCheckBox.isChecked = false
        }
        ReminderOfAvailabilityCheckBox.setOnClickListener {
            MainApplication.preferences.edit().putBoolean(
                "ReminderOfAvailabilityCheckBox", ReminderOfAvailabilityCheckBox.isChecked
            ).apply()
            updateReminders(ReminderOfAvailabilityCheckBox.isChecked)
        }
        // Runs even when the boxes were forced off for lack of permission, which then cancels
        // every alarm.
        updateReminders(ReminderOfAvailabilityCheckBox.isChecked)
    }

    /**
     * The reminder box schedules every alarm of alarmData, where exact alarms are allowed, and
     * cancels them when cleared.
     */
    private fun updateReminders(enabled: Boolean) {
        val alarmHelper = AlarmHelper.getInstance()
        // Only each alarmData entry's first component, the id, is used.
        for ((alarmId, _) in alarmData) {
            if (enabled && alarmHelper.checkAlarmPermission()) alarmHelper.createOrUpdateAlarm(alarmId)
            else alarmHelper.cancelAlarm(alarmId)
        }
    }

    private fun checkPermissions(context: Activity): Boolean {
        val shouldShowAudioRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                context,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        val shouldShowStorageRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        return shouldShowAudioRationale || shouldShowStorageRationale
    }

    /**
     * An empty permissions array counts as granted.
     */
    private fun arePermissionsGranted(context: AppCompatActivity, permissions: Array<String>): Boolean {
        return permissions.all { permission ->
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Both callbacks are stored first, because the permission result callback reads them later.
     * When everything is already granted, the granted action runs at once and no event is logged.
     * Otherwise the system prompt opens.
     */
    fun handlePermissionRequest(activity: AppCompatActivity, permissions: Array<String>, onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
        this.onPermissionGrantedAction = onPermissionGranted
        this.onPermissionDeniedAction = onPermissionDenied

        if (arePermissionsGranted(activity, permissions)) {
            onPermissionGranted()
        } else {
            requestMultiplePermissions.launch(permissions)
        }
    }

    /**
     * Opens this app's system details page, where its permissions can be changed.
     */
    fun openAndroidPermissionsMenu() {
        val intent = Intent().apply {
            this.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            this.data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * Submit opens the app's settings page and closes the dialog. The close button or an outside
     * tap just dismisses it.
     */
    fun showPermissionDialog(context: Context, message: String) {
        val DialogPermission = Dialog(context)
        val dialogView = DialogPermission.layoutInflater.inflate(R.layout.dialog_permission, null)
        val dialogBinding = DialogPermissionBinding.bind(dialogView)
        DialogPermission.setContentView(dialogBinding.root)
        DialogPermission.window?.setBackgroundDrawableResource(android.R.color.transparent)
        DialogPermission.setCanceledOnTouchOutside(true)
        dialogBinding.closeButton.setOnClickListener {
            DialogPermission.dismiss()
        }
        dialogBinding.contentView.text = message
        dialogBinding.submit.setOnClickListener {
            openAndroidPermissionsMenu()
            DialogPermission.dismiss()
        }
        DialogPermission.show()
    }

    /**
     * Runs at once when already on the UI thread; otherwise it is posted there. It refills the
     * shared list from the stored JSON, and a parse failure keeps the old contents. The page state
     * is chosen from favoritesCount, not from the list size.
     */
    private fun checkFavorites() {
        runOnUiThread {
            val binding = this@HomeActivity.binding ?: return@runOnUiThread
            val favoritesCount = MainApplication.preferences.getInt("favoritesCount", 0)
            val gson = Gson()
            val gsonList = MainApplication.preferences.getString("favoritesList", "")
            if (!TextUtils.isEmpty(gsonList)) {
                val favoritesListType: Type =
                    TypeToken.getParameterized(ArrayList::class.java, Song::class.java).type
                try {
                    val storedFavorites: ArrayList<Song> = gson.fromJson(gsonList!!.trim(), favoritesListType)
                    favorites.clear()
                    favorites.addAll(storedFavorites)
                    favoritesAdapter?.notifyDataSetChanged()
                } catch (ignored: Exception) {
                }

            }
            // Above zero, the list shows and the favorites icon turns blue. At zero, the empty
            // view shows and the home icon turns red.
            if (favoritesCount > 0) {
                binding.recyclerFavorites.adapter = favoritesAdapter
                binding.recyclerFavorites.layoutManager = LinearLayoutManager(
                    this,
                    RecyclerView.VERTICAL, false
                )
                binding.recyclerFavorites.visibility = View.VISIBLE
                binding.empty.visibility = View.INVISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding.FavoritesButton.drawable.setTint(
                        ContextCompat.getColor(
                            this,
                            R.color.color_blue
                        )
                    )
                    binding.HomeBottomButton.drawable.setTint(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                }
            } else {
                binding.recyclerFavorites.visibility = View.INVISIBLE
                binding.empty.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding.FavoritesButton.drawable.setTint(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    binding.HomeBottomButton.drawable.setTint(
                        ContextCompat.getColor(
                            this,
                            R.color.color_red
                        )
                    )
                }
            }
        }
    }

    /**
     * Works on a fresh copy of the stored list. Unlike checkFavorites, bad stored JSON throws
     * here. Songs match by name only. A new song is appended and the count saved. The JSON list is
     * written back either way, and checkFavorites then copies it into the shared field.
     */
    fun addToFavorites(item: Song) {
        val gson = Gson()
        // A local list that shadows the favorites field, so the field changes only through
        // checkFavorites.
        val favorites = ArrayList<Song>()

        val gsonList = MainApplication.preferences.getString("favoritesList", "")
        val favoritesListType: Type = TypeToken.getParameterized(ArrayList::class.java, Song::class.java).type
        if (!TextUtils.isEmpty(gsonList)) {
            favorites.addAll(gson.fromJson<ArrayList<Song>>(gsonList, favoritesListType))
        }
        var isNotContained = true
        // addResult is 1 when the song is added and 2 when it is already present.
        var addResult = 0
        if (favorites.size > 0) {
            for (i in favorites.indices) {
                // With stored songs A and B, adding B stops here with addResult 2, and the count
                // stays 2.
                if (favorites[i].name == item.name) {
                    addResult = 2
                    isNotContained = false
                    break
                }
            }
        }
        if (isNotContained) {
            addResult = 1
            favorites.add(item)
            // favoritesCount is written only when a song is added.
            MainApplication.preferences.edit().putInt("favoritesCount", favorites.size).apply()
        }
        val gsonFavorites = gson.toJson(favorites)
        MainApplication.preferences.edit().putString("favoritesList", gsonFavorites).apply()
        runOnUiThread {
            if (addResult == 1) {
                showCustomToast(this, "Mod added to favorites")
            }
            if (addResult == 2) {
                showCustomToast(this, "Item already added to favorites")
            }
        }
        checkFavorites()
    }

    /**
     * Gson fills this from start.json. A missing categories key leaves it null, and onResponse
     * then does nothing.
     */
    data class Categories(
        val categories: ArrayList<Category>? = null
    )

    /**
     * The path is relative to catalog_base_url, which Retrofit requires to end with a slash.
     */
    interface ApiService {
        @GET("start.json")
        fun getStart(): Call<Categories>
    }
}
