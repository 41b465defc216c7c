/*
 * Main screen of the app. It hosts a three-position tab bar over a pager, a create dialog that
 * imports audio from several sources, and a popup that offers a rewarded ad before setting a
 * ringtone. onCreate inflates the binding, builds the helper managers, and then wires the UI;
 * setupSharedUI and observeAdEvents depend on managers that initializeManagers creates first. A
 * picked file goes from FilePickerManager's callback to handleFileSelection, which converts video
 * to audio if needed and opens the editor. Ad prompt events from AdViewModel show the popup, and
 * an earned reward opens the set-ringtone dialog with that request's data.
 */
package ringtone.maker.mp3.audio.ui.features.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.ActivityMainBinding
import ringtone.maker.mp3.audio.presentation.helpers.RewardedAdManager
import ringtone.maker.mp3.audio.presentation.helpers.RingtoneManagerHelper
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.analytics.MixpanelAnalytics
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.helpers.AudioConversionManager
import ringtone.maker.mp3.audio.ui.helpers.AudioPlayerManager
import ringtone.maker.mp3.audio.ui.helpers.DialogManager
import ringtone.maker.mp3.audio.ui.helpers.FilePickerManager
import ringtone.maker.mp3.audio.ui.helpers.PermissionManager
import ringtone.maker.mp3.audio.ui.helpers.PopupManager
import ringtone.maker.mp3.audio.ui.helpers.RateUsManager
import u12b.ueduec.bi as injector
import u12bi.uefi.pk as processor

/**
 * Hilt fills playbackStateHolder during super.onCreate, so every use of it comes after that call,
 * in initializeManagers.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * These lateinit managers are assigned only in initializeManagers; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioConversionManager: AudioConversionManager
    private lateinit var filePickerManager: FilePickerManager
    private lateinit var adManager: RewardedAdManager
    private lateinit var audioPlayerManager: AudioPlayerManager
    private lateinit var dialogManager: DialogManager
    private lateinit var popupManager: PopupManager

    private val adViewModel: AdViewModel by viewModels()
    /**
     * Kept per activity instance and not saved, so a recreated activity logs first_tab_opened
     * again.
     */
    private var firstTabTracked = false

    // Inject the shared PlaybackStateHolder
    @Inject
    lateinit var playbackStateHolder: PlaybackStateHolder

    private lateinit var binding: ActivityMainBinding
    private var isPopupHeightSet = false
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; the permission result is ignored.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        processor.process(this)
        injector.b(this)
        // Edge-to-edge and FLAG_LAYOUT_NO_LIMITS let content draw behind the system bars;
        // setupWindow then adds back only the padding that is needed.
        enableEdgeToEdge()
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        )
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cmp init runs only when isPurchased returns false.
        if (!MainApplication.isPurchased()) {
            MainApplication.cmp.init(this)
        }
        setupWindow()
        initializeManagers()
        setupSharedUI()
        setupViewPager()
        observeAdEvents()
        // Each start of the main screen counts as an app open for the rate-us prompt.
        if (savedInstanceState == null) {
            // This is inside the savedInstanceState check, so a configuration change does not ask
            // for permissions again.
            PermissionManager(this).checkAndRequestPermissions(permissionLauncher) {}
            RateUsManager(this, dialogManager).apply { recordAppOpen(); checkAndShowRateUsDialog() }
        }
    }

    private fun setupWindow() {
        // The root gets only side padding and no top padding, so content stays under the status
        // bar; the bottom inset goes to appBarLayout instead.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, 0)
            binding.appBarLayout.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            val params =
                binding.btnCreate.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are in pixels, so a 48 px navigation bar gives a bottom margin of 178 px;
            // the margin is reassigned, not added to, so repeated passes stay stable.
            params.bottomMargin = systemBars.bottom + 130

            binding.btnCreate.layoutParams = params

            // The insets listener can run many times; isPopupHeightSet makes the popup height grow by the
            // bottom inset only once, so later passes don't keep adding to it.
            if (!isPopupHeightSet) {
                val params =
                    binding.setRingtonePopup.layoutParams as ViewGroup.MarginLayoutParams
                params.height += systemBars.bottom

                binding.setRingtonePopup.layoutParams = params
                isPopupHeightSet = true

            }


            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Setting false for both bars asks for light-colored system icons.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars =
            false
    }

    /**
     * The order matters: AudioPlayerManager takes adManager, and DialogManager takes
     * audioPlayerManager. handleFileSelection is passed as the picker's result callback.
     */
    private fun initializeManagers() {
        audioConversionManager = AudioConversionManager(this)
        filePickerManager = FilePickerManager(this, ::handleFileSelection)
        adManager = RewardedAdManager(this)
        audioPlayerManager = AudioPlayerManager(this, playbackStateHolder, adManager)
        dialogManager = DialogManager(this, RingtoneManagerHelper(this), audioPlayerManager, playbackStateHolder)
        popupManager = PopupManager(binding)
    }

    private fun observeAdEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts each time the activity reaches STARTED and is cancelled when
                // it stops. Each event replaces the watch-ad listener, so a click serves only the
                // latest request.
                adViewModel.showAdPromptEvent.collect { request ->
                    // Show the "watch ad" popup
                    popupManager.showSetRingtonePopup()

                    // Set the click listener for the watch ad button
                    binding.watchAddBtn.setOnClickListener {
                        popupManager.closeSetRingtonePopup() // Close the popup
                        // The set-ringtone dialog opens only when the ad reports an earned reward;
                        // otherwise a toast explains that no reward was granted.
                        adManager.showLongAd { earnedReward ->
                            if (earnedReward) {
                                dialogManager.showSetRingtoneDialog(request.ringtoneName, request.duration, request.file)
                            } else {
                                Toast.makeText(this@MainActivity, getString(R.string.ad_not_completed_reward_not_granted), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupSharedUI() {
        // The create dialog is shown and hidden by visibility alone; handleFileSelection and a
        // successful openUrl also hide it.
        binding.btnCreate.setOnClickListener {
            binding.createDialog.visibility = View.VISIBLE
        }
        binding.close.setOnClickListener {
            binding.createDialog.visibility = View.GONE
        }
        // Each import button logs import_sound with its source before it starts the matching
        // picker or link.
        binding.ButtonGallery.setOnClickListener {
            MixpanelAnalytics.track("import_sound", JSONObject().apply {
                put("import_source", "photo_gallery")
            })
            filePickerManager.pickVideoFromGallery()
        }
        binding.ButtonFiles.setOnClickListener {
            MixpanelAnalytics.track("import_sound", JSONObject().apply {
                put("import_source", "documents")
            })
            filePickerManager.pickAudioDocument()
        }
        binding.ButtonMusic.setOnClickListener {
            MixpanelAnalytics.track("import_sound", JSONObject().apply {
                put("import_source", "music_library")
            })
            filePickerManager.pickAudioLegacy()
        }
        binding.ButtonTikTok.setOnClickListener {
            MixpanelAnalytics.track("import_sound", JSONObject().apply {
                put("import_source", "tiktok")
            })
            openUrl("https://www.tiktok.com/@example_account")
        }
        binding.ButtonTelegram.setOnClickListener {
            MixpanelAnalytics.track("import_sound", JSONObject().apply {
                put("import_source", "telegram")
            })
            openUrl("https://t.me/example_channel")
        }

        // The popup is closed before the purchase screen opens, so it is not still showing on
        // return.
        binding.buyPremiumBtn.setOnClickListener {
            popupManager.closeSetRingtonePopup()
            startActivity(Intent(this, BuyActivity::class.java))
        }
    }

    /**
     * The check is on the extension, ignoring case: "clip.MOV" goes through conversion, while
     * "song.mp3" or any other name goes straight to the editor.
     */
    public fun handleFileSelection(filePath: String) {
        binding.createDialog.visibility = View.GONE
        if (filePath.endsWith(".mp4", ignoreCase = true) || filePath.endsWith(
                ".mov",
                ignoreCase = true
            )
        ) {
            // Conversion runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            // On success the editor opens with the converted file's path; on failure a toast shows
            // the exception message.
            lifecycleScope.launch {
                val result = audioConversionManager.convertVideoToAudio(filePath)
                result.getOrNull()?.let { audioFile ->
                    startEditActivity(audioFile.absolutePath)
                }
                result.exceptionOrNull()?.let { error ->
                    Toast.makeText(
                        this@MainActivity,
                        "Conversion failed: ${error.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            startEditActivity(filePath)
        }
    }

    private fun startEditActivity(filePath: String) {
        Intent(this, RingdroidEditActivity::class.java).apply {
            // The editor receives the path under this exact key.
            putExtra("FileMyMp3Audio", filePath)
            startActivity(this)
        }
    }

    private fun openUrl(url: String) {
        try {
            // If no app can handle the link, startActivity throws; the dialog then stays open and
            // a toast is shown.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            binding.createDialog.visibility = View.GONE
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.could_not_open_link),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Swiping is disabled, so pages change only through tab taps.
     */
    private fun setupViewPager() {
        val adapter = MainPagerAdapter(this)
        binding.viewPager.adapter = adapter

        // Disable ViewPager2 swipe gestures
        binding.viewPager.isUserInputEnabled = false

        // The middle tab is an empty, non-clickable placeholder
        val tabTitles = listOf(getString(R.string.home), "", getString(R.string.my_ringtones))
        // A 0 entry means no icon; the mediator checks for it before loading a drawable.
        val tabIcons = listOf(R.drawable.ic_home, 0, R.drawable.bell_my_ringing)

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            if (position == 1) {
                // Position 1 gets no text or icon and ignores clicks, leaving a gap in the tab
                // bar.
                tab.view.isClickable = false
                tab.text = null
                tab.icon = null
            } else {
                tab.text = tabTitles[position]
                if (tabIcons[position] != 0) {
                    tab.icon = ContextCompat.getDrawable(this, tabIcons[position])
                }
            }
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.icon?.setTintList(null) // Selected tabs are not white
                // A null tab or position 1 returns early, so only home and my_ringtones can be
                // logged.
                val tabName = when (tab?.position) {
                    0 -> "home"
                    2 -> "my_ringtones"
                    else -> return
                }
                // Only the first real tab selection in this activity instance is logged.
                if (!firstTabTracked) {
                    firstTabTracked = true
                    MixpanelAnalytics.track("first_tab_opened", JSONObject().apply {
                        put("tab_name", tabName)
                    })
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                // Unselected icons are tinted white; selected and reselected icons have their tint
                // cleared.
                tab?.icon?.setTint(ContextCompat.getColor(this@MainActivity, R.color.white))
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.icon?.setTintList(null) // Reselected tabs stay untinted
            }
        })

        // Tab 0 is already selected when the listener is added, so the starting tints are set here
        // by hand with the same rule the listener uses.
        binding.tabLayout.getTabAt(0)?.icon?.setTintList(null)
        binding.tabLayout.getTabAt(2)?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
    }
}
