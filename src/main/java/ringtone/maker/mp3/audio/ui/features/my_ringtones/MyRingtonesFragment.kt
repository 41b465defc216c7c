/*
 * Screen listing the user's saved ringtones, with play, stop, delete, edit and install actions.
 * Row taps go through MyRingtonesAdapter either straight to AudioPlayerManager or to
 * MyRingtonesViewModel, which answers with state and one-time events that the fragment collects
 * while started. Playback flows from the injected PlaybackStateHolder are combined and pushed back
 * into the adapter to mark the playing row. Managers are built in onViewCreated before any
 * listener or collector can use them, and the list is reloaded on every resume.
 */
package ringtone.maker.mp3.audio.ui.features.my_ringtones

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.databinding.FragmentMyRingtonesBinding
import ringtone.maker.mp3.audio.presentation.helpers.RewardedAdManager
import ringtone.maker.mp3.audio.presentation.helpers.RingtoneManagerHelper
import ringtone.maker.mp3.audio.ui.MainApplication
import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.features.main.AdViewModel
import ringtone.maker.mp3.audio.ui.features.settings.SettingsActivity
import ringtone.maker.mp3.audio.ui.helpers.AudioConversionManager
import ringtone.maker.mp3.audio.ui.helpers.AudioPlayerManager
import ringtone.maker.mp3.audio.ui.helpers.DialogManager

const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
const val TAG = "Garage Ringtones"

@AndroidEntryPoint(Fragment::class)
class MyRingtonesFragment : Hilt_MyRingtonesFragment() {

    private val viewModel: MyRingtonesViewModel by viewModels()
    private val adViewModel: AdViewModel by activityViewModels()
    private var _binding: FragmentMyRingtonesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the collectors below run on the
     * view lifecycle, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    // Managers
    lateinit var audioPlayerManager: AudioPlayerManager

    /**
     * Hilt fills this field when the fragment is attached, so it is ready before
     * initializeManagers passes it on.
     */
    @Inject
    lateinit var playbackStateHolder: PlaybackStateHolder
    private lateinit var ringtoneManagerHelper: RingtoneManagerHelper
    lateinit var dialogManager: DialogManager
    private lateinit var audioConversionManager: AudioConversionManager
    private lateinit var rewardedAdManager: RewardedAdManager

    // UI Components
    lateinit var myRingtonesAdapter: MyRingtonesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyRingtonesBinding.inflate(inflater, container, false)
        // Top and side insets become padding; bottom padding stays zero so content can run to the
        // bottom edge, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply padding only to handle notches/status bars
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter listeners and the event collector use the managers, and the
        // observers use myRingtonesAdapter, which setupUI creates; reading a lateinit before
        // assignment throws.
        initializeManagers()
        setupUI()
        observeUiState()
        observeUiEvents()
        observePlaybackState()
    }

    private fun initializeManagers() {
        rewardedAdManager = RewardedAdManager(requireActivity())
        // Built after rewardedAdManager, which it takes; dialogManager in turn needs
        // audioPlayerManager and ringtoneManagerHelper, so these lines cannot be reordered freely.
        audioPlayerManager = AudioPlayerManager(
            requireContext(), playbackStateHolder, rewardedAdManager
        )
        ringtoneManagerHelper = RingtoneManagerHelper(requireContext())
        dialogManager = DialogManager(requireContext(), ringtoneManagerHelper, audioPlayerManager, playbackStateHolder)
        audioConversionManager = AudioConversionManager(requireContext())
    }

    private fun setupUI() {
        myRingtonesAdapter = MyRingtonesAdapter(object : MyRingtoneActions {
            override fun onPlayClick(ringtone: MyRingtone) {
                viewModel.onPlayClick(ringtone)
            }

            // Stop and delete act on the player directly, while play, edit and install go through
            // the ViewModel, which replies with events handled in observeUiEvents.
            override fun onStopClick(ringtone: MyRingtone) {
                audioPlayerManager.stopAudio()
            }

            override fun onDeleteClick(ringtone: MyRingtone) {
                // Playback stops first so nothing keeps playing while the confirmation dialog is
                // open.
                audioPlayerManager.stopAudio()
                showDeleteConfirmationDialog(ringtone)
            }

            override fun onEditClick(ringtone: MyRingtone) {
                viewModel.onEditClick(ringtone)
            }

            override fun onInstallClick(ringtone: MyRingtone) {
                viewModel.onInstallClick(ringtone)
            }
        })
        binding.ListViewMy.apply {
            adapter = myRingtonesAdapter
            layoutManager = LinearLayoutManager(context)
        }
        binding.ButtonSettings.setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }


    private fun showDeleteConfirmationDialog(ringtone: MyRingtone) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        // Inflated with no parent because the dialog attaches the view itself.
        val customDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_custom_delete, null)
        builder.setView(customDialogView)

        // Create the dialog
        val dialog = builder.create()

        // Find views in the custom layout
        val cancelButton = customDialogView.findViewById<TextView>(R.id.button_cancel)
        val deleteButton = customDialogView.findViewById<TextView>(R.id.button_delete)
        val dialogTitle = customDialogView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = customDialogView.findViewById<TextView>(R.id.dialog_message)

        // Set dialog texts
        dialogTitle.text = getString(R.string.are_you_sure_you_want_to_delete_this_ringtone)
        // The name is joined to the string with no separator added, so any spacing has to come
        // from the string resource.
        dialogMessage.text = ringtone.name  + getString(R.string.will_be_deleted)

        // Set click listeners
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        deleteButton.setOnClickListener {
            // The ViewModel is told to delete only on confirm; cancel just dismisses.
            viewModel.onDeleteClick(ringtone)
            dialog.dismiss()
        }

        // Set transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()
    }

    private fun startEditActivity(filePath: String, isFromMyRingtones: Boolean) {
        val intent = Intent(activity, RingdroidEditActivity::class.java)
        // The flag picks which extra key carries the path; both branches put the same path value.
        if (isFromMyRingtones) {
            intent.putExtra("EditMyRingtones", filePath)
        } else {
            intent.putExtra("FileMyMp3Audio", filePath)
        }
        startActivity(intent)
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and starts again when the
            // view comes back to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    myRingtonesAdapter.submitList(state.ringtones)
                    // The default state has isLoading true and no ringtones, so the empty
                    // animation and text stay hidden until a load finishes with an empty list.
                    val showEmptyState = state.ringtones.isEmpty() && !state.isLoading
                    binding.lottieEmpty.isVisible = showEmptyState
                    binding.textEmpty.isVisible = showEmptyState
                }
            }
        }
    }

    private fun observeUiEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is MyRingtonesUiEvent.PlayAudio -> audioPlayerManager.playAudio(event.file.path, event.ringtoneName)
                        is MyRingtonesUiEvent.ShowInstallDialog -> {
                            // Playback stops before either the set-ringtone dialog or the ad
                            // prompt appears.
                            audioPlayerManager.stopAudio()
                            // Purchased users go straight to the set-ringtone dialog; others go
                            // through the activity-scoped AdViewModel, which takes the file first
                            // and then the name and duration, unlike the dialog call.
                            if (MainApplication.isPurchased()) {
                                dialogManager.showSetRingtoneDialog(event.ringtone.name, event.ringtone.duration, event.ringtone.file)
                            } else {
                                adViewModel.requestAdPrompt(event.ringtone.file, event.ringtone.name, event.ringtone.duration)
                            }
                        }
                        is MyRingtonesUiEvent.NavigateToEditor -> startEditActivity(event.filePath, true)
                        is MyRingtonesUiEvent.ShowError -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun observePlaybackState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only once both flows have a value, then again whenever either
                // changes, so the adapter always gets a matching pair.
                combine(
                    playbackStateHolder.isPlaying,
                    playbackStateHolder.currentPlaying
                ) { isPlaying, currentPlaying ->
                    isPlaying to currentPlaying
                }.collect { (isPlaying, currentPlaying) ->
                    myRingtonesAdapter.updatePlaybackState(isPlaying, currentPlaying)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped whenever the fragment pauses, including when the editor or settings
        // screen opens on top.
        audioPlayerManager.stopAudio()
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, so the list is loaded each time the fragment comes
        // to the foreground, including after returning from the editor.
        viewModel.loadMyRingtones() // Reload data when the fragment is resumed
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment, which can outlive its view, does not hold
        // them.
        _binding = null
    }
}
