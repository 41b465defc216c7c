/*
 * Home screen: horizontal chip rows for categories and time ranges above vertical lists of songs
 * and favorites, with every row action forwarded to HomeViewModel or the audio player.
 * onCreateView inflates the views. onViewCreated then builds the player and dialog helpers,
 * creates the adapters and click listeners, and only then starts the collectors, because
 * ObserveTimeRanges and ObserveDownloadProgress write into those adapters. Collection follows the
 * view lifecycle. onDestroyView drops the adapters and binding, and the collectors' null-safe
 * calls skip them afterwards. A pro row opens BuyActivity, and its result code goes back to the
 * view model.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.FragmentHomeBinding
import ringtone.maker.mp3.audio.domain.model.Song
import ringtone.maker.mp3.audio.presentation.helpers.RewardedAdManager
import ringtone.maker.mp3.audio.presentation.helpers.RingtoneManagerHelper
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder
import ringtone.maker.mp3.audio.ui.features.main.AdViewModel
import ringtone.maker.mp3.audio.ui.features.premium.BuyActivity
import ringtone.maker.mp3.audio.ui.features.settings.SettingsActivity
import ringtone.maker.mp3.audio.ui.helpers.AudioPlayerManager
import ringtone.maker.mp3.audio.ui.helpers.DialogManager

/**
 * Hilt injects playbackStateHolder when the fragment attaches, so it is ready by the time
 * initializeManagers hands it to the helpers.
 */
@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment(), RingtoneActions {

    /**
     * Fragment-scoped view model; the owner is resolved lazily on first use.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerProducer(FragmentOwnerProducer(this)))
    /**
     * Tied to the fragment rather than its view, so its state outlives onDestroyView while the
     * adapters and binding are rebuilt with each new view.
     */
    val viewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        OwnerStoreProducer(ownerDelegate),
        OwnerCreationExtrasProducer(null, ownerDelegate),
        OwnerViewModelFactoryProducer(this, ownerDelegate)
    )

    /**
     * Activity-scoped, so the ad prompt reaches MainActivity's popup.
     */
    val adViewModel: AdViewModel by createViewModelLazy(
        AdViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityCreationExtrasProducer(null, this),
        ActivityViewModelFactoryProducer(this)
    )

    /**
     * Cleared in onDestroyView so the fragment does not keep a view tree that has been destroyed.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * One holder shared with the AudioPlayerManager and DialogManager built in initializeManagers,
     * so both report into the same playback state.
     */
    @Inject
    lateinit var playbackStateHolder: PlaybackStateHolder
    /**
     * Set in initializeManagers; onStopClick and onPause call it, so touching it before
     * onViewCreated would throw.
     */
    lateinit var audioPlayerManager: AudioPlayerManager
    /**
     * Built after audioPlayerManager because it takes that instance.
     */
    lateinit var dialogManager: DialogManager
    /**
     * Needs the activity, not just a context; AudioPlayerManager asks it for the short ad.
     */
    private lateinit var rewardedAdManager: RewardedAdManager

    /**
     * The same adapter class serves both chip rows, and only the selection callback differs.
     */
    var categoriesAdapter: CategoriesAdapter? = null
    var timeRangeAdapter: CategoriesAdapter? = null
    /**
     * Both ringtone adapters report row actions back to this fragment through RingtoneActions.
     */
    var musicAdapter: RingtonesAdapter? = null
    var favoritesAdapter: RingtonesAdapter? = null

    /**
     * Registered as a property initializer, before the fragment is created, as the Activity
     * Result API requires.
     */
    private val buyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onPurchaseResult(result.resultCode)
        }

    /**
     * The binding is created here and is valid until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching (false), since the fragment manager adds the root to the
        // container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // Pads left, top and right by the system bars and leaves the bottom at 0. Returning the
        // insets unconsumed passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Managers come first, then the adapters, then the collectors, so no emission reaches an
        // adapter or helper that does not yet exist.
        initializeManagers()
        setupUI()
        observeViewModel()
    }

    private fun initializeManagers() {
        rewardedAdManager = RewardedAdManager(requireActivity())
        audioPlayerManager = AudioPlayerManager(requireContext(), playbackStateHolder, rewardedAdManager)
        dialogManager = DialogManager(requireContext(), RingtoneManagerHelper(requireContext()), audioPlayerManager, playbackStateHolder)
    }

    private fun setupUI() {
        // A tapped category chip goes to onCategorySelected and a tapped time-range chip to
        // onTimeRangeSelected.
        categoriesAdapter = CategoriesAdapter { viewModel.onCategorySelected(it) }
        timeRangeAdapter = CategoriesAdapter { viewModel.onTimeRangeSelected(it) }
        musicAdapter = RingtonesAdapter(this)
        favoritesAdapter = RingtonesAdapter(this)

        binding.recycler.apply {
            adapter = categoriesAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.recyclerTimeRange.apply {
            adapter = timeRangeAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Kept in a local because MusicScrollListener needs the same layout manager the list uses.
        val musicLayoutManager = LinearLayoutManager(context)
        binding.recyclerMusic.apply {
            adapter = musicAdapter
            layoutManager = musicLayoutManager
            addOnScrollListener(MusicScrollListener(musicLayoutManager, this@HomeFragment))
        }
        binding.recyclerFavorites.apply {
            adapter = favoritesAdapter
            layoutManager = LinearLayoutManager(context)
        }

        binding.favoritesButton.setOnClickListener { viewModel.onToggleFavoritesView() }
        binding.settingsButton.setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }

    private fun observeViewModel() {
        // Uses the view's lifecycle rather than the fragment's, so collection ends with the view
        // even when the fragment stays on the back stack.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // All ten child coroutines are cancelled when the view drops below STARTED and
            // launched afresh each time it returns.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeCategories() }
                launch { observeSongs() }
                launch { observeFavorites() }
                // These observer objects are suspend functions called with the inner scope, so
                // they are cancelled together with the other collectors.
                launch { ObserveTimeRanges(this@HomeFragment).invoke(this) }
                launch { ObserveDownloadProgress(this@HomeFragment).invoke(this) }
                launch { ObserveErrorStateLambda(this@HomeFragment).invoke(this) }
                launch { ObserveFavoritesViewLambda(this@HomeFragment).invoke(this) }
                launch { LoadingStateObserver(this@HomeFragment).observe() }
                launch { PlaybackStateObserver(this@HomeFragment).observe() }
                launch { UiEventObserver(this@HomeFragment).observe() }
            }
        }
    }

    /**
     * The favorites list replaces the categories and songs while active; an empty list shows the
     * empty view instead.
     */
    fun updateFavoritesViewVisibility(isActive: Boolean, isEmpty: Boolean) {
        // With isActive=true and isEmpty=true, the category chips, songs and favorites list are
        // hidden and only the empty view shows. With isActive=false, favorites and the empty view
        // are hidden. The time-range row is left as it is.
        binding.recycler.visibility = if (isActive) View.GONE else View.VISIBLE
        binding.recyclerMusic.visibility = if (isActive) View.GONE else View.VISIBLE
        binding.recyclerFavorites.visibility = if (isActive && !isEmpty) View.VISIBLE else View.GONE
        binding.favoriteEmpty.visibility = if (isActive && isEmpty) View.VISIBLE else View.GONE
        binding.favoritesButton.setImageResource(
            if (isActive) R.drawable.favorites_active else R.drawable.favorites_inactive
        )
    }

    /**
     * Called from rows of both the songs list and the favorites list.
     */
    override fun onFavoriteClick(ringtone: Song) = viewModel.onToggleFavorite(ringtone)

    override fun onEditClick(ringtone: Song) = viewModel.onEditRingtoneClicked(ringtone)

    override fun onPlayClick(ringtone: Song) = viewModel.onPlayRingtoneClicked(ringtone)

    /**
     * Stopping goes straight to the player and does not pass through the view model.
     */
    override fun onStopClick(ringtone: Song) = audioPlayerManager.stopAudio()

    override fun onInstallClick(ringtone: Song) = viewModel.onInstallRingtoneClicked(ringtone)

    override fun onProItemClick(ringtone: Song) {
        // The outcome arrives in buyLauncher's callback, which hands the result code to
        // viewModel.onPurchaseResult.
        buyLauncher.launch(Intent(activity, BuyActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // The view model is told on every return to the foreground, including the return from
        // BuyActivity or SettingsActivity.
        viewModel.onActivityResumed()
    }

    override fun onPause() {
        super.onPause()
        // Audio never keeps playing once the fragment leaves the foreground.
        audioPlayerManager.stopAudio()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the adapters makes the collectors' null-safe calls skip them until a new view
        // creates fresh ones.
        categoriesAdapter = null
        timeRangeAdapter = null
        musicAdapter = null
        favoritesAdapter = null
        _binding = null
    }
}
