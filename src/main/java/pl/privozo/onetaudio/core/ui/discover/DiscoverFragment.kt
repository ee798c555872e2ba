/*
 * Hosts the discover screen: a RecyclerView of sections whose list is collected from
 * DiscoverViewModel.sectionsFlow and handed to a SectionsAdapter, with the logo and beta test
 * banner shifted as the list scrolls. Content is fetched when the view is created and when the
 * activity's retry button is pressed, but the first path is skipped while the view model reports
 * the error view as visible. Taps on list items arrive through DiscoverSectionAdapterDelegateImpl
 * and the episode settings dialog, and become queue, download, my-episodes, share, played-state
 * and playback actions on shared repositories and the player wrapper. The adapter and the error
 * view presenter's delegate exist only between onViewCreated and onDestroyView, which clears both
 * and resets the fetch status to NOT_FETCHED.
 */
package pl.privozo.onetaudio.core.ui.discover

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.ActivityMainBinding
import pl.privozo.onetaudio.core.databinding.FragmentDiscoverBinding
import pl.privozo.onetaudio.core.internal.analytics.FinishPlaybackAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.error_view.ErrorViewPresenter
import pl.privozo.onetaudio.core.ui.error_view.ErrorViewPresenterDelegate
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackLogOrSubscribeForMoreViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.FinishPlaybackViewHolder
import pl.privozo.onetaudio.core.utils.WebViewOpener
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Beyond being a Fragment, the class serves as the error view presenter's delegate, the section
 * adapter's delegate, the episode settings dialog's delegate and a download and queue action
 * handler, which is why several dependencies below are overrides.
 */
internal class DiscoverFragment : Fragment(R.layout.fragment_discover), BaseFragment, ErrorViewPresenterDelegate,
    DiscoverSectionAdapterDelegateImpl.Delegate, DownloadActionHandler, QueueActionHandler,
    EpisodeSettingsDialog.Delegate {

    private val viewModel: DiscoverViewModel by viewModel()
    private val accessViewModel: AccessViewModel by viewModel()
    private val radioStatusHolder: RadioStatusHolder by inject()
    private val finishPlaybackAnalytics: FinishPlaybackAnalytics by inject()
    private val errorViewPresenter: ErrorViewPresenter by inject()
    /**
     * These overridden properties supply, through Koin injection, the dependencies that the
     * implemented handler and delegate interfaces declare.
     */
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()
    override val downloadManager: DownloadManager by inject()
    override val queueRepository: QueueRepository by inject()
    override val playStateRepository: PlayStateRepository by inject()
    override val audioPlayerWrapper: AudioPlayerWrapper by inject()
    /**
     * Created in setupRecyclerView and set to null in onDestroyView, so every use goes through ?.
     * and a submission arriving without a view is dropped.
     */
    private var adapter: SectionsAdapter? = null
    /**
     * The adapter receives only a WeakReference to this object, so this field is the strong
     * reference that keeps it reachable while the fragment lives; it in turn holds the fragment
     * weakly.
     */
    private var discoverSectionAdapterDelegateImpl = DiscoverSectionAdapterDelegateImpl(WeakReference(this))
    private val binding by viewBinding(FragmentDiscoverBinding::bind)

    // Moves the logo and beta test banner together with the scrolled sections list
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Uses the total scroll offset rather than dy, so the header stays aligned however the
            // deltas arrive; for example, an offset of 120 px gives a translationY of -120f,
            // moving the logo up by exactly the scrolled distance.
            val offset =
                (binding.sectionsRecyclerView.computeVerticalScrollOffset() * -1).toFloat()

            binding.logoImageView.translationY = offset

            val betaTestView = binding.betaTestView
            betaTestView.root.translationY = offset
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RingLogger.info("On View Created", RingLogCategory.UI)
        // Runs first so that the adapter exists before the sections collector below starts
        // submitting lists.
        setupBinding()
        updateNoConnectionViewVisibility()
        setupLoadingViewObserver(viewLifecycleOwner, viewModel)
        setupToastObserver(viewLifecycleOwner, viewModel)
        setupRetryButtonListener()
        // The delegate is assigned before the behaviour setup so the presenter can already call
        // back into this fragment, for example through isAdapterEmpty.
        errorViewPresenter.delegate = this
        errorViewPresenter.setupErrorViewBehaviorBasedOnFetchStatus()
        fetchContent()
        // Collected in the view lifecycle scope, so collection stops with the view; collectLatest
        // drops a pending list when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sectionsFlow.collectLatest { sections ->
                adapter?.submitList(sections)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingLogger.info("Fragment OnCreate", RingLogCategory.UI)
        // Launched once per fragment instance in the fragment's own scope; repeatOnLifecycle
        // collects events only while the fragment is resumed and restarts collection on each
        // resume, so banners are shown only to a visible screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect { event ->
                    RingLogger.info("Queue Event: $event", RingLogCategory.UI)
                    when (event) {
                        DiscoverViewModel.ViewEvent.ADDED_TO_QUEUE -> showBannerEpisodeAddedToQueue()
                        DiscoverViewModel.ViewEvent.REMOVED_FROM_QUEUE -> showBannerEpisodeRemovedFromQueue()
                        DiscoverViewModel.ViewEvent.REMOVED_FROM_DOWNLOADS -> showBannerEpisodeRemovedFromDownloads()
                    }
                }
            }
        }
        accessViewModel.setupAccount(this)
    }

    /**
     * Teardown runs before super.onDestroyView: the presenter is hidden, its jobs cancelled and
     * its delegate cleared first, so it can no longer reach a fragment without a view. The fetch
     * status is reset so a recreated view starts from NOT_FETCHED.
     */
    override fun onDestroyView() {
        RingLogger.info("On Destroy View", RingLogCategory.UI)
        errorViewPresenter.hideErrorView()
        errorViewPresenter.cancelJobs()
        errorViewPresenter.delegate = null
        viewModel.fetchContentStatusStateFlow.value = DiscoverViewModel.FetchContentStatus.NOT_FETCHED
        // discoverViewModel is the same instance as viewModel, exposed through the getter below.
        discoverViewModel.showLoadingView(false)
        adapter?.clear()
        adapter = null
        super.onDestroyView()
    }

    private fun onRetryButtonClicked() {
        RingLogger.debug("Retry fetch content button pressed", RingLogCategory.UI)
        fetchContent(force = true)
    }

    private fun fetchContent(force: Boolean = false) {
        RingLogger.info("Fetch content", RingLogCategory.UI)
        // With the error view visible and force false the fetch is skipped; the retry button
        // passes force = true, so a retry always refetches radio metadata and page content.
        if (viewModel.isErrorViewVisible && !force) {
            RingLogger.debug("Skip fetching home page content, errorView is displayed", RingLogCategory.UI)
        } else {
            radioStatusHolder.fetchRadiosMeta(Config.radioConfiguration.radios)
            RingLogger.debug("Fetch home page content", RingLogCategory.UI)
            viewModel.fetchContent()
        }
    }

    private fun setupRetryButtonListener() {
        RingLogger.info("Setup retry button listener", RingLogCategory.UI)
        (requireActivity() as MainActivity).setupRetryButtonListener { onRetryButtonClicked() }
    }

    private fun setupBinding() {
        RingLogger.info("Setup binding", RingLogCategory.UI)
        setupRecyclerView()
        setupBetaTestView()
    }

    private fun setupBetaTestView() {
        RingLogger.info("Setup beta test view", RingLogCategory.UI)
        val betaTestView = binding.betaTestView
        // Visibility and both texts of the banner come from Config.betaTestConfiguration.
        betaTestView.root.setVisible(Config.betaTestConfiguration.isEnabled)
        betaTestView.betaTestLabel.text = Config.betaTestConfiguration.label
        betaTestView.betaTestButton.text = Config.betaTestConfiguration.button
        betaTestView.betaTestButton.setOnClickListener { onBetaFeedbackClicked(it) }
    }

    private fun onBetaFeedbackClicked(view: View) {
        // Returns without opening anything when the fragment is detached and has no context.
        val context = context ?: return
        WebViewOpener.openUrlInCustomTabs(context, Config.betaTestConfiguration.feedbackUrl)
    }

    private fun setupRecyclerView() {
        RingLogger.info("Setup recycler view", RingLogCategory.UI)
        // Glide and the delegate are passed as weak references; recyclerViewStates belongs to the
        // view model, so it outlives this view and is handed to every new adapter.
        adapter = SectionsAdapter(
            context = requireContext(),
            glide = WeakReference(Glide.with(this)),
            delegate = WeakReference(discoverSectionAdapterDelegateImpl),
            recyclerViewStates = viewModel.recyclerViewStates
        ).apply {
            // PREVENT_WHEN_EMPTY makes RecyclerView wait until the adapter has items before
            // restoring saved scroll state, so the restore is applied once the sections flow
            // delivers a non-empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.sectionsRecyclerView.adapter = adapter
        // With no item animator, list updates are applied without change animations.
        binding.sectionsRecyclerView.itemAnimator = null
        binding.sectionsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.sectionsRecyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Uses BaseFragment's implementation, chosen explicitly through the qualified super call.
     */
    override fun updateNoConnectionViewVisibility() = super<BaseFragment>.updateNoConnectionViewVisibility()

    override val isAdapterEmpty: Boolean get() {
        // A missing adapter counts as empty, the same as one with zero items.
        return (adapter?.itemCount ?: 0) == 0
    }

    /**
     * Dialog callbacks log and forward to the handler methods, always marking the action as coming
     * from the context menu and, where a screen type is taken, as HOME_PAGE.
     */
    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog add to my episodes episodeID ${episode.id}", RingLogCategory.UI)
        addEpisodeToMyEpisodes(episodeDTO = episode, inContextMenu = true, screenType = EventScreenType.HOME_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog remove from my episodes episodeID ${episode.id}", RingLogCategory.UI)
        removeEpisodeFromMyEpisodes(episodeDTO = episode, inContextMenu = true)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        RingLogger.info("Add episode to player queue: $episode", RingLogCategory.UI)
        addEpisodeToPlayerQueue(episodeDTO = episode, inContextMenu = true, screenType = EventScreenType.HOME_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        RingLogger.info("Remove episode from player queue: $episode", RingLogCategory.UI)
        removeEpisodeFromPlayerQueue(episodeDTO = episode, inContextMenu = true)
    }

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog add to downloads episodeID ${episode.id}", RingLogCategory.UI)
        addEpisodeToDownloads(episodeDTO = episode, isInContextMenu = true, screenType = EventScreenType.HOME_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog remove from downloads episodeID ${episode.id}", RingLogCategory.UI)
        // The trailing lambda is empty, so nothing extra runs after the removal.
        removeEpisodeFromDownloads(
            episode = episode,
            inContextMenu = true,
            screenType = EventScreenType.HOME_PAGE,
        ) { }
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog cancel downloading episodeID ${episode.id}", RingLogCategory.UI)
        cancelEpisodeDownloading(episode = episode, isInContextMenu = true, screenType = EventScreenType.HOME_PAGE)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog play as next episodeID ${episode.id}", RingLogCategory.UI)
        playAsNext(episode)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog shared episodeID ${episode.id}", RingLogCategory.UI)
        // The episode is converted to a player item, the same form that playback uses, before it
        // is wrapped in ShareData.
        val playerItem = episode.toPlayerItem
        ShareManager(requireContext()).shareEpisode(
            shareData = ShareData(playerItem),
            eventScreen = EventScreenType.HOME_PAGE,
            inContextMenu = true
        )
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        RingLogger.info("Episode settings dialog set fully played episodeID ${episode.id}", RingLogCategory.UI)
        viewModel.episodeStateFullyPlayed(episode)
    }

    /**
     * These getters are evaluated on every access; the ones that read viewLifecycleOwner throw if
     * no view currently exists, as the Fragment API does.
     */
    override val navController: NavController
        get() = findNavController()
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope
    override val discoverViewModel: DiscoverViewModel
        get() = viewModel
    override val discoverLifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner
    /**
     * The as? cast yields null instead of throwing when the host activity is not MainActivity.
     */
    override val activityMainBinding: ActivityMainBinding?
        get() = (requireActivity() as? MainActivity)?.binding

    override fun finishPlaybackViewOnLoginButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackLoginView: FinishPlaybackLogOrSubscribeForMoreViewHolder
    ) {
        // The fragment's class is passed to the login flow, and the tap is then reported to
        // analytics.
        accessViewModel.login(DiscoverFragment::class.java)
        finishPlaybackAnalytics.loginTapped()
    }

    override fun finishPlaybackViewOnPlayClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episode: EpisodeDTO?,
        position: Int
    ) {
        RingLogger.info("Finish playback view on play clicked", RingLogCategory.UI)
        // A tap with no episode is ignored and nothing is logged to analytics.
        if (episode == null) {
            return
        }

        onPlayTapped(episode, position, viewModel.episodesToFinish)
    }

    override fun finishPlaybackViewOnSettingsClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episode: EpisodeDTO?
    ) {
        RingLogger.info("Finish playback view on settings clicked", RingLogCategory.UI)
        if (episode == null) {
            return
        }

        // The dialog receives this fragment as its delegate, so its choices come back through the
        // episodeSettingsDialog callbacks above; it is shown in the child fragment manager.
        val dialogFragment = EpisodeSettingsDialog(episode, this)
        dialogFragment.show(childFragmentManager, dialogFragment.tag)
        finishPlaybackAnalytics.contextMenuTapped()
    }

    /**
     * Plays the tapped episode and queues at most 20 of the episodes that follow it. For example,
     * position 3 in a list of 30 gives subList(4, 24), which is 20 episodes, and in a list of 10
     * it gives subList(4, 10), which is 6. A tap on the last item gives an empty queue.
     */
    private fun onPlayTapped(episode: EpisodeDTO, position: Int, episodesList: List<EpisodeDTO>) {
        RingLogger.info("Play tapped", RingLogCategory.UI)
        val startFrom = position + 1
        val queueList = episodesList.subList(startFrom, minOf(episodesList.size, position + 21))
        audioPlayerWrapper.play(episode.toPlayerItem, queueList)
        // Analytics receives startFrom, the index just after the tapped one, together with the
        // episode.
        finishPlaybackAnalytics.playTapped(startFrom, episode)
    }
}
