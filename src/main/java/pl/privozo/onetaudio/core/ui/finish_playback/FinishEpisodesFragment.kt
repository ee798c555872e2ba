/*
 * Shows a paged list of the episodes the view model reports as not finished, and routes every row
 * and settings-dialog action to the shared download, queue, playback and share logic. While the
 * fragment is resumed it collects two view-model flows. List states replace both the adapter
 * contents and a cached episode list, and one-shot events show banners. View creation wires the
 * recycler view, which asks the view model for more data as the user scrolls, and then requests
 * the first load. Play clicks read the cached list to queue the episodes that follow, so they rely
 * on the last Items state having arrived.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentFinishEpisodesBinding
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.episodes.FinishEpisodesAdapter
import pl.privozo.onetaudio.core.ui.library.MyEpisodesFilterType
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.utils.viewBinding
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.collections.EndlessRecyclerViewScrollListener

/**
 * Acts as its own row delegate and settings-dialog delegate, and supplies the injected
 * dependencies that DownloadActionHandler and QueueActionHandler declare, through the overridden
 * properties below.
 */
internal class FinishEpisodesFragment :
    Fragment(R.layout.fragment_finish_episodes),
    BaseFragment,
    EpisodeExtendedViewHolder.Delegate,
    DownloadActionHandler,
    QueueActionHandler,
    EpisodeSettingsDialog.Delegate {

    override val audioPlayerWrapper by inject<AudioPlayerWrapper>()

    /**
     * Tied to the view lifecycle rather than the fragment, so coroutines launched by the handler
     * interfaces are cancelled with the view; reading it when no view exists throws, because
     * viewLifecycleOwner is unavailable then.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override val downloadManager: DownloadManager by inject()

    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()

    override val playStateRepository: PlayStateRepository by inject()

    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()

    override val queueRepository: QueueRepository by inject()

    private val viewModel: FinishEpisodesViewModel by viewModel()

    private val binding by viewBinding(FragmentFinishEpisodesBinding::bind)

    /**
     * Built lazily on first use, and the fragment itself is handed in as the delegate for every
     * row.
     */
    private val adapter by lazy { FinishEpisodesAdapter(WeakReference(Glide.with(this)), this) }

    /**
     * Copy of the episodes last submitted to the adapter, in the same order, used to find a played
     * row's successors; empty until the first Items state arrives.
     */
    private var episodes: List<EpisodeDTO> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment's own lifecycleScope, started once in onCreate; repeatOnLifecycle runs
        // the collection only while the fragment is resumed and restarts it on each resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.notFinishedPodcastsState.collect { state ->
                    when (state) {
                        // Loading and Error leave the shown list and the cache untouched.
                        NotFinishedEpisodesState.Loading -> {}
                        is NotFinishedEpisodesState.Items -> {
                            adapter.submitList(state.items)
                            episodes = state.items.map { it.episodeDTO }
                        }
                        NotFinishedEpisodesState.Error -> {}
                    }
                }
            }
        }
        // Launched as a separate coroutine so banner events are collected independently of list
        // states.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect {
                    when (it) {
                        FinishEpisodesViewModel.ViewEvent.ADDED_TO_QUEUE -> showBannerEpisodeAddedToQueue()
                        FinishEpisodesViewModel.ViewEvent.REMOVED_FROM_QUEUE -> showBannerEpisodeRemovedFromQueue()
                        FinishEpisodesViewModel.ViewEvent.REMOVED_FROM_DOWNLOADS -> showBannerEpisodeRemovedFromDownloads()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBinding()
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)
        // Runs on every view creation, so coming back from the back stack asks for a fresh first
        // load.
        viewModel.refreshNotFinishedPodcasts()
    }

    private fun setupBinding() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.episodesRecyclerView.adapter = adapter
        // With no item animator, rows change without animation when a new list is submitted.
        binding.episodesRecyclerView.itemAnimator = null
        binding.episodesRecyclerView.layoutManager = layoutManager
        // A zero value from the scroll listener is skipped, because the initial load is requested
        // separately in onViewCreated; any other value is passed to updateNotFinishedEpisodes.
        binding.episodesRecyclerView.addOnScrollListener(EndlessRecyclerViewScrollListener(layoutManager) {
            if (it != 0) {
                viewModel.updateNotFinishedEpisodes(it)
            }
        })

        // Routed through the activity's back dispatcher, so registered back callbacks run just as
        // they do for the system back button.
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

        // The same string fills both the placeholder text view and the collapsing toolbar title.
        val title = requireContext().getString(R.string.finish_listening_title)
        binding.titlePlaceholderTextView.text = title
        binding.collapsingToolbar.title = title
    }

    override fun episodeViewOnPlayClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, playerItem: PlayerItem) {
        // If the played episode is not in the cache, indexOfFirst gives -1, so the slice starts at
        // 0 and takes up to the first 20 episodes. With 30 cached episodes and the played one at
        // index 5, the slice is subList(6, 26), which holds 20 episodes; at index 25 the end is
        // capped at 30, which leaves 4.
        val indexOfEpisode = episodes.indexOfFirst { it.id == playerItem.episodeId }
        // Queue at most 20 episodes that follow the played one
        val restOfEpisodes = episodes.subList(
            indexOfEpisode + 1,
            episodes.size.coerceAtMost(indexOfEpisode + 21)
        )
        // Only the episodes after the tapped one are passed, never the earlier ones.
        audioPlayerWrapper.play(playerItem, restOfEpisodes)
    }

    override fun episodeViewOnSettingsClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        showSettingsDialog(episodeDTO)
    }

    /**
     * The DTO is passed to the episode screen in a bundle under the key "episode".
     */
    override fun episodeViewOnEpisodeClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        safeNavigate(
            R.id.navigation_from_episodes_to_episode,
            bundleOf("episode" to episodeDTO)
        )
    }

    /**
     * Left empty, so filter changes are ignored on this screen.
     */
    override fun episodeViewFilterChanged(filterType: MyEpisodesFilterType) {
    }

    /**
     * Dialog callbacks pass true for the flag that the row-button callbacks further down pass as
     * false, matching the inContextMenu flag used for sharing; every call reports
     * EventScreenType.OTHER.
     */
    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        addEpisodeToDownloads(episode, true, EventScreenType.OTHER)
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        addEpisodeToMyEpisodes(episode, true, EventScreenType.OTHER)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        addEpisodeToPlayerQueue(episode, true, EventScreenType.OTHER)
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        cancelEpisodeDownloading(episode, true, EventScreenType.OTHER)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        playAsNext(episode)
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        // The dialog path discards the outcome with an empty completion, unlike the row path,
        // which forwards the caller's completion.
        removeEpisodeFromDownloads(episode, true, EventScreenType.OTHER, completion = {})
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(episode, true)
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        removeEpisodeFromPlayerQueue(episode, true)
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        // Handled by the view model instead of the handler interfaces.
        viewModel.episodeStateFullyPlayed(episode)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        shareEpisode(episode, inContextMenu = true)
    }

    override fun episodeViewOnAddToDownloadsClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        addEpisodeToDownloads(episodeDTO, false, EventScreenType.OTHER)
    }

    override fun episodeViewOnAddToMyEpisodes(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        addEpisodeToMyEpisodes(episodeDTO, false, EventScreenType.OTHER)
    }

    override fun episodeViewOnRemoveFromMyEpisodes(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(episodeDTO, false)
    }

    override fun episodeViewOnCancelDownloadingClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        cancelEpisodeDownloading(episodeDTO, false, EventScreenType.OTHER)
    }

    override fun episodeViewOnRemoveFromDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
        completion: (success: Boolean) -> Unit
    ) {
        // Forwards the caller's completion so the row can react to whether removal succeeded.
        removeEpisodeFromDownloads(episodeDTO, false, EventScreenType.OTHER, completion = completion)
    }

    override fun episodeViewOnShareClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO) {
        shareEpisode(episodeDTO, inContextMenu = false)
    }

    private fun shareEpisode(episodeValue: EpisodeDTO, inContextMenu: Boolean) {
        // A new ShareManager is built for each share from the current context; requireContext
        // throws if the fragment is detached.
        val manager = ShareManager(requireContext())
        val data = ShareData(episodeValue)
        manager.shareEpisode(data, EventScreenType.OTHER, inContextMenu)
    }

    private fun showSettingsDialog(episodeValue: EpisodeDTO) {
        // Shown through childFragmentManager, with this fragment as delegate, so the user's choice
        // comes back through the episodeSettingsDialogOn methods above.
        val dialog = EpisodeSettingsDialog(episodeValue, this)
        dialog.show(childFragmentManager, dialog.tag)
    }
}
