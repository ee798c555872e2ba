/*
 * Shows a dialog of actions for one podcast episode: mark as played, add to or remove from the
 * player queue, downloads and my episodes, play next, and share. The caller builds it with the
 * episode and a Delegate. onViewCreated then checks that the delegate is set before setupBinding
 * decides which buttons to show. Visibility depends on the injected paid-feature flags, the
 * episode's own flags, the item currently in the player and a live download status flow. Each
 * button hands the same episode object to the Delegate and then dismisses the dialog, and the
 * queue buttons also flip that object's inPlayerQueue flag.
 */
package pl.privozo.onetaudio.core.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import pl.privozo.onetaudio.core.ui.base.BaseDialogFragment
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.databinding.DialogEpisodeSettingsBinding
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.viewBinding
import pl.privozo.onetaudio.core.utils.visible

/**
 * The empty primary constructor lets the system re-create the fragment, and KoinComponent is what
 * lets the repositories below be resolved with by inject().
 */
class EpisodeSettingsDialog() : BaseDialogFragment(R.layout.dialog_episode_settings), KoinComponent {

    /**
     * The episode is readable from outside but set only by the secondary constructor. Reading it
     * before then throws, because it is lateinit.
     */
    lateinit var episode: EpisodeDTO
        private set
    private lateinit var delegate: Delegate
    /**
     * This flag is only ever set to false by the secondary constructor, so a re-created dialog
     * keeps the default of true.
     */
    private var shouldShowMarkAsPlayed: Boolean = true

    /**
     * The system re-creates a shown dialog (rotation, process restart) through the empty
     * constructor, without its episode and delegate; such a dialog closes itself.
     */
    constructor(episode: EpisodeDTO, delegate: Delegate, shouldShowMarkAsPlayed: Boolean = true) : this() {
        this.episode = episode
        this.delegate = delegate
        this.shouldShowMarkAsPlayed = shouldShowMarkAsPlayed
    }

    /**
     * Every callback receives the dialog's own episode instance and is invoked before dismiss(),
     * while the dialog is still attached.
     */
    interface Delegate {
        fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO)
        fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO)
        fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO)
        fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO)
        fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO)
        fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO)
        fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO)
        fun episodeSettingsDialogOnShared(episode: EpisodeDTO)
        fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO)
        fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO)
    }

    /**
     * The binding wraps the dialog's view, so it can only be used once that view exists, which is
     * why setupBinding runs from onViewCreated.
     */
    private val binding: DialogEpisodeSettingsBinding by viewBinding { DialogEpisodeSettingsBinding.bind(it) }

    /**
     * These are resolved through Koin on first access, not when the dialog is constructed.
     */
    private val paidFeaturesAvailabilityResolver: PaidFeaturesAvailabilityResolver by inject()
    private val episodeRepository: EpisodeRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val queueRepository: QueueRepository by inject()

    /**
     * Each section sets the visibility of its buttons in both branches, so no button is left in
     * whatever state the layout gave it.
     */
    private fun setupBinding() {
        RingLogger.info("Setup episode settings dialog for episode: ${episode.id}", RingLogCategory.UI)
        // The button is shown only if both the caller's flag and the paid-feature flag allow it.
        if (shouldShowMarkAsPlayed && paidFeaturesAvailabilityResolver.shouldMarkAsPlayedButtonBeVisible) {
            binding.markAsPlayedButton.visible = true
            binding.markAsPlayedButton.setOnClickListener {
                RingLogger.info("Mark episode as fully played: ${episode.id}", RingLogCategory.UI)
                // The removal runs asynchronously, so the delegate is called and the dialog
                // dismissed without waiting for it to finish. It runs in the activity's scope, which
                // the dialog's dismissal does not cancel.
                requireActivity().lifecycleScope.launch { queueRepository.removeFromMyEpisodes(episode.id) }
                delegate.episodeSettingsDialogOnSetFullyPlayed(episode)
                dismiss()
            }
        } else {
            binding.markAsPlayedButton.visible = false
        }
        if (paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible) {
            val playerItem = settingsRepository.playerItem
            // A null playerItem means nothing is loaded, so any episode qualifies. If
            // playerItem.episodeId equals episode.id, the episode is the one in the player and
            // both queue buttons are hidden.
            if (playerItem == null || episode.id != playerItem.episodeId) {
                if (episode.inPlayerQueue) {
                    binding.removeFromQueueButton.visible = true
                    binding.addToQueueButton.visible = false
                    binding.removeFromQueueButton.setOnClickListener {
                        RingLogger.info("Remove episode from queue: ${episode.id}", RingLogCategory.UI)
                        delegate.episodeSettingsDialogOnRemoveFromPlayerQueue(episode)
                        // The flag is flipped after the delegate call, so the delegate still sees
                        // the value from before the click. Because the change is made on the
                        // caller's object, a later dialog for the same episode shows the opposite
                        // button.
                        episode.inPlayerQueue = false
                        dismiss()
                    }
                } else {
                    binding.removeFromQueueButton.visible = false
                    binding.addToQueueButton.visible = true
                    binding.addToQueueButton.setOnClickListener {
                        RingLogger.info("Add episode to queue: ${episode.id}", RingLogCategory.UI)
                        delegate.episodeSettingsDialogOnAddToPlayerQueue(episode)
                        episode.inPlayerQueue = true
                        dismiss()
                    }
                }
            } else {
                binding.removeFromQueueButton.visible = false
                binding.addToQueueButton.visible = false
            }
        } else {
            binding.removeFromQueueButton.visible = false
            binding.addToQueueButton.visible = false
        }
        if (paidFeaturesAvailabilityResolver.shouldDownloadButtonBeVisible) {
            // The coroutine is tied to the view's lifecycle, so collection stops when the dialog's
            // view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // Download status of this episode; an episode missing from the list counts as not downloaded
                episodeRepository.downloadedEpisodesFlow.map { list ->
                    list.firstOrNull { it.episodeId == episode.id }?.status ?: "NOT_DOWNLOADED"
                }.distinctUntilChanged().collectLatest { status ->
                    if (status == "NOT_DOWNLOADED") {
                        // Each distinct status sets the visibility again and replaces the click
                        // listener. For example, if the status moves from DOWNLOADING to any other
                        // value except NOT_DOWNLOADED, the same remove button switches from
                        // cancelling the download to removing it. distinctUntilChanged skips
                        // repeated emissions of the same status.
                        binding.removeFromDownloadButton.visible = false
                        binding.addToDownloadButton.visible = true
                        binding.addToDownloadButton.setOnClickListener {
                            delegate.episodeSettingsDialogOnAddEpisodeToDownloads(episode)
                            dismiss()
                        }
                    } else {
                        binding.addToDownloadButton.visible = false
                        binding.removeFromDownloadButton.visible = true
                        if (status == "DOWNLOADING") {
                            binding.removeFromDownloadButton.setOnClickListener {
                                delegate.episodeSettingsDialogOnCancelDownloading(episode)
                                dismiss()
                            }
                        } else {
                            binding.removeFromDownloadButton.setOnClickListener {
                                delegate.episodeSettingsDialogOnRemoveFromDownload(episode)
                                dismiss()
                            }
                        }
                    }
                }
            }
        } else {
            binding.removeFromDownloadButton.visible = false
            binding.addToDownloadButton.visible = false
        }
        // This uses the same paid flag and current-item check as the queue buttons, so Play as
        // next appears exactly when one of the queue buttons does.
        if (paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible) {
            val playerItem = settingsRepository.playerItem
            if (playerItem == null || episode.id != playerItem.episodeId) {
                binding.playAsNextButton.visible = true
                binding.playAsNextButton.setOnClickListener {
                    RingLogger.info("Play episode as next: ${episode.id}", RingLogCategory.UI)
                    delegate.episodeSettingsDialogOnPlayAsNext(episode)
                    dismiss()
                }
            } else {
                binding.playAsNextButton.visible = false
            }
        } else {
            binding.playAsNextButton.visible = false
        }
        // Share has no availability check, and its visibility is never changed here.
        binding.shareButton.setOnClickListener {
            RingLogger.info("Share episode: ${episode.id}", RingLogCategory.UI)
            delegate.episodeSettingsDialogOnShared(episode)
            dismiss()
        }
        // This section reuses the queue flag. inMyEpisodes is read only once and, unlike
        // inPlayerQueue, is not updated after a click.
        if (paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible) {
            if (episode.inMyEpisodes) {
                binding.removeFromMyEpisodesButton.visible = true
                binding.addToMyEpisodesButton.visible = false
                binding.removeFromMyEpisodesButton.setOnClickListener {
                    RingLogger.info("Remove episode from my episodes: ${episode.id}", RingLogCategory.UI)
                    delegate.episodeSettingsDialogOnRemoveFromMyEpisodes(episode)
                    dismiss()
                }
            } else {
                binding.removeFromMyEpisodesButton.visible = false
                binding.addToMyEpisodesButton.visible = true
                binding.addToMyEpisodesButton.setOnClickListener {
                    RingLogger.info("Add episode to my episodes: ${episode.id}", RingLogCategory.UI)
                    delegate.episodeSettingsDialogOnAddToMyEpisodes(episode)
                    dismiss()
                }
            }
        } else {
            binding.addToMyEpisodesButton.visible = false
            binding.removeFromMyEpisodesButton.visible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A re-created dialog has neither a delegate nor an episode, and setupBinding would throw
        // on the lateinit episode. Checking the delegate alone is enough because the constructor
        // sets both together. `return dismiss()` returns Unit, which skips setupBinding.
        if (!::delegate.isInitialized) return dismiss()
        setupBinding()
    }
}
