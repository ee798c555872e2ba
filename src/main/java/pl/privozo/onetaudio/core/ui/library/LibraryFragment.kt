/*
 * Shows a three-tab library screen: an episode queue, followed podcasts in a two-column grid, and
 * downloaded episodes. Selecting a tab picks which list is visible and starts that tab's data
 * source. The queue and downloads tabs each collect a view-model flow in their own coroutine
 * scope, which is cancelled and replaced on every restart and cancelled when the tab is left or
 * the view is destroyed. Followed podcasts arrive through a LiveData that the view model refreshes
 * on request. Row and dialog callbacks feed shared download and queue action helpers, and many of
 * their completions restart the queue flow so the list reflects membership changes.
 */
package pl.privozo.onetaudio.core.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentLibraryBinding
import pl.privozo.onetaudio.core.databinding.ViewTabBinding
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.DownloadedEpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.dialog.PodcastSettingsDialog
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedState
import pl.privozo.onetaudio.core.ui.podcasts.FormatAdapter
import pl.privozo.onetaudio.core.ui.view_holder.DownloadedEpisodeViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.utils.CollecionType
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Implements the view-holder and dialog delegate interfaces so rows and dialogs call straight back
 * into this fragment. The overridden properties satisfy members declared by the implemented
 * interfaces, which is how the download and queue action helpers reach the player, repositories
 * and analytics.
 */
class LibraryFragment : Fragment(R.layout.fragment_library), BaseFragment, EpisodeSettingsDialog.Delegate,
    EpisodeExtendedViewHolder.Delegate, DownloadedEpisodeViewHolder.Delegate, DownloadActionHandler,
    QueueActionHandler {

    private val binding by viewBinding(FragmentLibraryBinding::bind)

    /**
     * Tied to the view lifecycle, so work launched here stops when the view is destroyed. Reading
     * viewLifecycleOwner before the view exists throws.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    val viewModel by viewModel<LibraryViewModel>()

    override val audioPlayerWrapper by inject<AudioPlayerWrapper>()
    override val downloadManager by inject<DownloadManager>()
    override val myEpisodeAnalytics by inject<MyEpisodeAnalytics>()
    override val queueRepository by inject<QueueRepository>()
    override val playStateRepository by inject<PlayStateRepository>()
    override val podcastEpisodeAnalytics by inject<PodcastEpisodeAnalytics>()

    private val paywallService: PaywallService by inject()
    private val accountService: AccountService by inject()
    private val actionAnalytics: ActionsAnalytics by inject()
    private val contextMenuHandler: OnetAudioContextMenuHandler by inject()
    /**
     * Reacts only to the add and remove my-episodes menu events and ignores all others. It
     * restarts the queue flow whichever tab is selected. It is registered with observeForever, so
     * it keeps firing outside the view lifecycle until onDestroyView removes it.
     */
    private val contextMenuObserver = Observer<ContextMenuItem> { menuEvent ->
        if (listOf(
                ContextMenuItem.AddToMyEpisodes,
                ContextMenuItem.RemoveFromMyEpisodes
            ).contains(menuEvent)
        ) {
            startCollectingFromEpisodeQueueFlow()
        }
    }

    /**
     * Both scopes are null while nothing is being collected. Every start cancels the previous
     * scope before assigning a new one, so at most one collection per list is active.
     */
    private var episodeQueueScope: CoroutineScope? = null
    private var downloadedEpisodesScope: CoroutineScope? = null

    /**
     * Holds the latest filter reported by the queue rows through episodeViewFilterChanged,
     * starting at ALL.
     */
    private var myEpisodesFilterType: MyEpisodesFilterType = MyEpisodesFilterType.ALL

    /**
     * All three adapters are assigned in setupBinding. Any access before that, including from
     * observers or onDestroyView, throws UninitializedPropertyAccessException.
     */
    private lateinit var podcastsAdapter: FormatAdapter
    internal lateinit var episodeQueueAdapter: LibraryEpisodeQueueAdapter
    internal lateinit var downloadedEpisodesAdapter: LibraryDownloadedEpisodesAdapter

    /**
     * Declaration order is tab order, because setupTabs adds tabs in values() order. Each tab
     * stores its enum constant as its tag, and the listeners and the subscription observer read it
     * back to decide what to show.
     */
    enum class Tab(@StringRes val titleResId: Int) {
        QUEUE(R.string.library_queue),
        FOLLOWING(R.string.library_following),
        DOWNLOADED(R.string.library_downloaded)
    }

    /**
     * Builds the queue, podcasts and downloads lists, then the tabs. The adapters receive Glide
     * and this fragment through WeakReference wrappers rather than strong references.
     */
    private fun setupBinding() {

        updateNoConnectionViewVisibility()

        // Episode Queue Recycler View.
        episodeQueueAdapter = LibraryEpisodeQueueAdapter(
            context = requireContext(), glide = WeakReference(Glide.with(this)), viewHolderDelegate = WeakReference(this)
        )
        binding.episodeQueueRecyclerView.apply {
            adapter = episodeQueueAdapter
            // With no item animator, list updates replace rows without animated transitions.
            itemAnimator = null
            scrollToPosition(0)
        }
        binding.downloadedEpisodesRecyclerView.apply {
            itemAnimator = null
        }
        binding.episodeQueueRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Podcasts Recycler View.
        podcastsAdapter = FormatAdapter(glide = WeakReference(Glide.with(this)), onItemClickListener = onPodcastClickListener)
        podcastsAdapter.customizationKey = "favourite"
        binding.podcastsRecyclerView.apply {
            adapter = podcastsAdapter
        }
        // Followed podcasts appear as a grid with two items per row.
        binding.podcastsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // Downloaded Episodes Recycler View.
        binding.downloadedEpisodesRecyclerView.apply {
            itemAnimator = null
        }
        downloadedEpisodesAdapter = LibraryDownloadedEpisodesAdapter(
            glide = WeakReference(Glide.with(this)),
            delegate = WeakReference(this)
        )
        binding.downloadedEpisodesRecyclerView.apply {
            adapter = downloadedEpisodesAdapter
        }
        binding.downloadedEpisodesRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        setupTabs()
    }

    /**
     * Every observer here is bound to viewLifecycleOwner except the context-menu one, which needs
     * explicit removal in onDestroyView.
     */
    private fun setupObservers() {

        setupToastObserver(viewLifecycleOwner, viewModel)
        // Error clears the grid and shows the no-connection view. Gone only shows the
        // empty-followed message. Items hides the no-connection view and shows the empty message
        // when the list is empty. Loading leaves the views as they are.
        viewModel.favouritePodcasts.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NewObservedState.Error -> {
                    podcastsAdapter.setItems(listOf())
                    setNoConnectionViewVisible(true)
                }
                is NewObservedState.Gone -> {
                    setNoFollowedPodcastsVisible(true)
                }
                is NewObservedState.Items -> {
                    setNoConnectionViewVisible(false)
                    setNoFollowedPodcastsVisible(it.items.isEmpty())
                    podcastsAdapter.setItems(it.items)
                }
                is NewObservedState.Loading -> {
                }
            }
        })

        viewModel.updatedFavouritesPodcasts.observe(viewLifecycleOwner, Observer {
            // Each update of the followed podcasts makes the view model fetch labels again, with
            // this fragment passed along.
            viewModel.fetchPushPushGoLabels(this@LibraryFragment)
        })

        // Subscription changes alter the empty-state texts and the content, so the current tab is
        // re-rendered and its data source restarted. The observer returns early when no tab is
        // selected or the tag is not a Tab. Passing isPaywallStatusChanged = true keeps this
        // refresh from being reported as a screen view.
        paywallService.subscriptionStatus.observe(viewLifecycleOwner) {
            val selectedTab = (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
                ?.tag as? Tab) ?: return@observe

            updateViewsAfterTabChanged(selectedTab, isPaywallStatusChanged = true)

            when (selectedTab) {
                Tab.QUEUE -> startCollectingFromEpisodeQueueFlow()
                Tab.FOLLOWING -> getFavouritePodcasts()
                Tab.DOWNLOADED -> startCollectingFromDownloadedEpisodesFlow()
            }
        }
        // Must be paired with the removeObserver call in onDestroyView. Otherwise the handler
        // keeps this observer, and through it the fragment, after the view is gone.
        contextMenuHandler.contextMenuLiveData.observeForever(contextMenuObserver)
    }

    /**
     * Each tab gets a custom view inflated without a parent, holding its localized title.
     */
    private fun setupTabs() {

        Tab.values().forEach {

            val tabViewBinding = ViewTabBinding.inflate(
                LayoutInflater.from(requireContext()),
                null, false
            )
            tabViewBinding.labelTextView.text = getString(it.titleResId)
            binding.tabLayout.apply {
                addTab(newTab().apply {
                    tag = it
                    customView = tabViewBinding.root
                })
            }
        }


        // The listener is attached only after all tabs are added. The automatic selection of the
        // first tab therefore never reaches it, and onViewCreated applies the QUEUE layout itself.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Queue and downloads restart their flows, while the following tab asks the view model
            // to fetch. A tab whose tag is not a Tab is ignored.
            override fun onTabSelected(tabView: TabLayout.Tab) {
                (tabView.tag as? Tab)?.let {

                    updateViewsAfterTabChanged(it)

                    when (it) {
                        Tab.QUEUE -> startCollectingFromEpisodeQueueFlow()
                        Tab.FOLLOWING -> getFavouritePodcasts()
                        Tab.DOWNLOADED -> startCollectingFromDownloadedEpisodesFlow()
                    }
                } ?: return
            }

            // Stops collecting the flow of the tab being left.
            override fun onTabUnselected(tabView: TabLayout.Tab?) {
                (tabView?.tag as? Tab)?.let {
                    when (it) {
                        Tab.QUEUE -> {
                            episodeQueueScope?.cancel()
                            episodeQueueScope = null
                        }
                        // Followed podcasts come from lifecycle-bound LiveData, so leaving this
                        // tab has no collection to cancel.
                        Tab.FOLLOWING -> {
                        }
                        Tab.DOWNLOADED -> {
                            downloadedEpisodesScope?.cancel()
                            downloadedEpisodesScope = null
                        }
                    }
                } ?: return
            }
        })
    }

    internal fun setNoConnectionViewVisible(show: Boolean) {
        binding.noConnectionView.setVisible(show)
    }

    /**
     * Texts are chosen only when showing; hiding leaves the last texts in place. The subscriber
     * variants need both an active subscription and a login. For example, a logged-in user without
     * a subscription gets the generic texts.
     */
    internal fun setNoDownloadsVisible(show: Boolean) {

        if (show) {

            val titleResId = if (isSubscriberLogged()) {
                R.string.library_no_content_title_downloaded_subscriber
            } else {
                R.string.library_no_content_title_downloaded
            }

            val copyResId = if (isSubscriberLogged()) {
                R.string.library_no_content_copy_downloaded_subscriber
            } else {
                R.string.library_no_content_copy_downloaded
            }

            binding.noDownloadsViewTitle.setText(titleResId)
            binding.noDownloadsViewCopy.setText(copyResId)
        }

        binding.noDownloadsView.setVisible(show)
    }

    /**
     * Same rule as setNoDownloadsVisible: the subscriber texts require an active subscription and
     * a logged-in account.
     */
    internal fun setNoEpisodeQueueVisible(show: Boolean) {

        if (show) {

            val titleResId = if (isSubscriberLogged()) {
                R.string.library_no_content_title_queued_subscriber
            } else {
                R.string.library_no_content_title_queued
            }

            val copyResId = if (isSubscriberLogged()) {
                R.string.library_no_content_copy_queued_subscriber
            } else {
                R.string.library_no_content_copy_queued
            }

            binding.noEpisodesView.setVisible(show)
            binding.noEpisodesViewTitle.setText(titleResId)
            binding.noEpisodesViewCopy.setText(copyResId)
        }


        binding.noEpisodesView.setVisible(show)

    }

    /**
     * Unlike the queue and downloads texts, these depend only on login, not on the subscription.
     */
    private fun setNoFollowedPodcastsVisible(show: Boolean) {

        if (show) {

            val titleResId = if (accountService.isLogged()) {
                R.string.library_no_content_title_followed_logged
            } else {
                R.string.library_no_content_title_followed
            }

            val copyResId = if (accountService.isLogged()) {
                R.string.library_no_content_copy_followed_logged
            } else {
                R.string.library_no_content_copy_followed
            }

            binding.noPodcastViewTitle.setText(titleResId)
            binding.noPodcastViewCopy.setText(copyResId)
        }

        binding.noPodcastView.setVisible(show)
    }

    /**
     * The settings checks must come before the plain type checks. If they came later, a settings
     * tap on a podcast or brand would navigate instead of opening the dialog. Models of any other
     * type fall through and are ignored.
     */
    private val onPodcastClickListener = object : OnViewHolderClickListener<Any> {
        override fun onClick(model: Any, action: String?) {
            when {
                // Both PodcastDTO and BrandDTO are passed where a FormatDTO is expected, so both
                // are FormatDTO subtypes.
                model is PodcastDTO && action == "settings" -> {
                    showPodcastSettingsDialog(model)
                }
                model is BrandDTO && action == "settings" -> {
                    showPodcastSettingsDialog(model)
                }
                model is PodcastDTO -> {
                    val bundle = bundleOf("podcast" to model)
                    safeNavigate(R.id.navigation_from_library_to_podcast, bundle)
                }
                model is BrandDTO -> {
                    val bundle = bundleOf("brand" to model)
                    safeNavigate(R.id.navigation_from_library_to_brand, bundle)
                }
            }
        }
    }

    /**
     * Removes the item from the adapter right after asking the view model, so the grid updates
     * without a refetch. The empty message appears once the count reaches 0.
     */
    private val podcastSettingsDialogDelegate = object : PodcastSettingsDialog.Delegate {
        override fun onRemoveFromFavourite(model: FormatDTO) {
            viewModel.removeFromFavourite(model)
            podcastsAdapter.removeItem(model)
            setNoFollowedPodcastsVisible(podcastsAdapter.itemCount == 0)
        }
    }

    private val downloadedEpisodeSettingsDialogDelegate = DownloadedEpisodeSettingsDialogDelegate(this)

    private fun isSubscriberLogged(): Boolean = paywallService.isSubscriptionActive() && accountService.isLogged()

    private fun getFavouritePodcasts() {
        viewModel.getFavouritePodcasts()
    }

    /**
     * Does nothing when the fragment is detached (no context) or when the model is neither an
     * EpisodeDTO nor a PlayerItem.
     */
    private fun shareEpisode(model: Any?, actionFromCell: Boolean) {
        val context = context ?: return

        val shareData = when (model) {
            is EpisodeDTO -> ShareData(model)
            is PlayerItem -> ShareData(model)
            else -> null
        } ?: return

        ShareManager(context).shareEpisode(shareData, EventScreenType.LIBRARY, actionFromCell)
    }

    private fun showDownloadedEpisodeSettingsDialog(downloadedEpisode: DownloadedEpisode) {
        val dialog = DownloadedEpisodeSettingsDialog(downloadedEpisode, downloadedEpisodeSettingsDialogDelegate)
        dialog.show(childFragmentManager, dialog.tag)
    }

    private fun showPodcastSettingsDialog(podcastDTO: FormatDTO) {
        val dialog = PodcastSettingsDialog(podcastDTO, podcastSettingsDialogDelegate)
        dialog.show(childFragmentManager, dialog.tag)
    }

    private fun showSettingsDialog(episode: EpisodeDTO) {
        val dialog = EpisodeSettingsDialog(episode, this)
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * The scope uses Dispatchers.Main and is not tied to the view lifecycle. That is why
     * onTabUnselected and onDestroyView cancel it explicitly. The previous scope is cancelled
     * first so two collectors never feed the downloads list at once.
     */
    private fun startCollectingFromDownloadedEpisodesFlow() {

        setNoConnectionViewVisible(false)

        downloadedEpisodesScope?.cancel()

        downloadedEpisodesScope = CoroutineScope(Dispatchers.Main).also {
            it.launch {
                viewModel.getDownloadedEpisodeWithQueueWithPlayStates()
                    .collect(DownloadedEpisodesCollector(this@LibraryFragment))
            }
        }
    }

    /**
     * Follows the same cancel-then-replace pattern as the downloads flow but leaves the
     * no-connection view untouched. It is also called from many action completions to reload the
     * queue after a change.
     */
    private fun startCollectingFromEpisodeQueueFlow() {
        episodeQueueScope?.cancel()
        episodeQueueScope = CoroutineScope(Dispatchers.Main).also {
            it.launch {
                viewModel.getEpisodeQueueWithPlayStatesAndDownloads()
                    .collect(EpisodeQueueCollector(this@LibraryFragment))
            }
        }
    }

    /**
     * Hides all three empty states first, so a message from the previous tab does not linger while
     * the new tab's data is loading.
     */
    private fun updateViewsAfterTabChanged(tab: Tab, isPaywallStatusChanged: Boolean = false) {
        setNoEpisodeQueueVisible(false)
        setNoFollowedPodcastsVisible(false)
        setNoDownloadsVisible(false)

        binding.episodeQueueRecyclerView.setVisible(tab == Tab.QUEUE)
        binding.podcastsRecyclerView.setVisible(tab == Tab.FOLLOWING)
        binding.downloadedEpisodesRecyclerView.setVisible((tab == Tab.DOWNLOADED))

        reportMyEpisodesScreen(tab, isPaywallStatusChanged)

    }

    /**
     * Only the queue tab counts as a my-episodes screen view, and only for user-driven changes or
     * the initial call from onViewCreated, never for subscription refreshes.
     */
    private fun reportMyEpisodesScreen(tab: Tab, isPaywallStatusChanged: Boolean) {
        if (tab == Tab.QUEUE && !isPaywallStatusChanged) {
            actionAnalytics.myEpisodesScreenPresented()
        }
    }

    /**
     * With the default empty list, only the given item is played and nothing is queued after it.
     */
    private fun play(playerItem: PlayerItem, queueItems: List<EpisodeDTO> = listOf()) {
        audioPlayerWrapper.play(playerItem, queueItems)
    }

    /**
     * Cancels both manually created scopes and removes the forever-observer before the view goes
     * away. Nothing collected or observed then touches the binding or adapters after destruction.
     */
    override fun onDestroyView() {
        episodeQueueScope?.cancel()
        episodeQueueScope = null
        downloadedEpisodesScope?.cancel()
        downloadedEpisodesScope = null
        episodeQueueAdapter.clean()
        contextMenuHandler.contextMenuLiveData.removeObserver(contextMenuObserver)
        super.onDestroyView()
    }

    /**
     * setupBinding must run before setupObservers, because the observers touch the lateinit
     * adapters and the tab layout it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBinding()
        setupObservers()
        updateViewsAfterTabChanged(Tab.QUEUE)

    }


    // region: View Holder Delegate

    override fun downloadedEpisodeViewOnAddToDownloadsClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        addEpisodeToDownloads(
            downloadedEpisode.toPlayerItem(true).toEpisodeDTO,
            isInContextMenu = false,
            screenType = EventScreenType.LIBRARY
        )
    }

    override fun downloadedEpisodeViewOnAddToMyEpisodesClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        addEpisodeToMyEpisodes(
            downloadedEpisode.toPlayerItem().toEpisodeDTO,
            inContextMenu = false,
            screenType =
            EventScreenType.LIBRARY
        )
    }

    override fun downloadedEpisodeViewOnCancelDownloadingClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        cancelEpisodeDownloading(
            downloadedEpisode.toPlayerItem().toEpisodeDTO,
            isInContextMenu = false,
            screenType =
            EventScreenType.LIBRARY
        )
    }

    override fun downloadedEpisodeViewOnPlayClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        // Downloaded episodes are marked to play offline and are started alone, with no following
        // queue.
        play(downloadedEpisode.toPlayerItem().apply { playOffline = true })
    }

    override fun downloadedEpisodeViewOnRemoveFromDownloadsClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode, completion: (Boolean) -> Unit
    ) {
        removeEpisodeFromDownloads(
            episode = downloadedEpisode.toPlayerItem().toEpisodeDTO,
            inContextMenu = false,
            screenType = EventScreenType.LIBRARY,
            completion = completion
        )
    }

    override fun downloadedEpisodeViewOnRemoveFromMyEpisodesClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        removeEpisodeFromMyEpisodes(downloadedEpisode.toPlayerItem().toEpisodeDTO, false)
    }

    override fun downloadedEpisodeViewOnSettingsClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        showDownloadedEpisodeSettingsDialog(downloadedEpisode)
    }

    override fun downloadedEpisodeViewOnShareClicked(
        downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
        downloadedEpisode: DownloadedEpisode
    ) {
        shareEpisode(downloadedEpisode.toPlayerItem(), false)
    }

    override fun episodeViewOnAddToDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        addEpisodeToDownloads(
            episodeDTO,
            isInContextMenu = false,
            screenType = EventScreenType.LIBRARY
        )
    }

    override fun episodeViewOnAddToMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // The completion restarts the queue flow so the list shows the new membership.
        addEpisodeToMyEpisodes(
            episodeDTO, inContextMenu = false, screenType = EventScreenType.LIBRARY,
            completion = {
                startCollectingFromEpisodeQueueFlow()
            }
        )
    }

    override fun episodeViewOnCancelDownloadingClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        cancelEpisodeDownloading(
            episodeDTO,
            isInContextMenu = false,
            screenType = EventScreenType.LIBRARY
        )

    }

    override fun episodeViewOnEpisodeClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        safeNavigate(
            R.id.navigation_from_library_to_episode,
            bundleOf("episode" to episodeDTO)
        )
    }

    /**
     * Queues the episodes that follow the tapped one, skipping fully played ones. Example: with
     * the filtered list [A played, B, C, D] and C tapped, the playable list is [B, C, D],
     * dropWhile gives [C, D], and drop(1) queues [D] after C. If the tapped episode is absent from
     * the playable list, dropWhile empties it and nothing is queued.
     */
    override fun episodeViewOnPlayClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        playerItem: PlayerItem
    ) {

        val playableList = episodeQueueAdapter.filteredEpisodesLists
            .filterNot { it.episodeState?.fullyPlayed == true }

        val playableListCut = playableList.dropWhile { it.episodeDTO.id != playerItem.episodeId }
        play(playerItem, playableListCut.drop(1).map { it.episodeDTO })
    }

    override fun episodeViewOnRemoveFromDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO, completion: (Boolean) -> Unit
    ) {
        removeEpisodeFromDownloads(
            episode = episodeDTO,
            inContextMenu = false,
            screenType = EventScreenType.LIBRARY,
            completion = completion
        )
    }

    override fun episodeViewOnRemoveFromMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // The completion restarts the queue flow so the removed episode disappears from the list.
        removeEpisodeFromMyEpisodes(
            episodeDTO,
            inContextMenu = false,
            completion = {
                startCollectingFromEpisodeQueueFlow()
            }
        )
    }

    override fun episodeViewOnSettingsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        showSettingsDialog(episodeDTO)
    }

    override fun episodeViewOnShareClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        shareEpisode(episodeDTO, false)
    }

    /**
     * Only stored here; no reload is started when the filter changes.
     */
    override fun episodeViewFilterChanged(filterType: MyEpisodesFilterType) {
        myEpisodesFilterType = filterType
    }

    // endregion


    // region: EpisodeSettingsDialog.Delegate

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        // isInContextMenu = true marks dialog-initiated actions, unlike the row callbacks, which
        // pass false.
        addEpisodeToDownloads(
            episode, isInContextMenu = true, screenType = EventScreenType.LIBRARY
        )
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        addEpisodeToMyEpisodes(
            episode,
            inContextMenu = true,
            screenType = EventScreenType.LIBRARY,
            completion = {
                startCollectingFromEpisodeQueueFlow()
            }
        )
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        addEpisodeToPlayerQueue(
            episode, inContextMenu = true,
            screenType = EventScreenType.LIBRARY
        )
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        cancelEpisodeDownloading(
            episode, isInContextMenu = true,
            screenType = EventScreenType.LIBRARY
        )
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        // Logged with inContextMenu = true because this path starts in the settings dialog.
        podcastEpisodeAnalytics.logEpisodeMarkedAsPlayed(
            episode, EventScreenType.LIBRARY, inContextMenu = true
        )

        playAsNext(episode)
        episode.toPlayerItem.collectionType = CollecionType.queue
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        // The empty completion means nothing is refreshed here after removal.
        removeEpisodeFromDownloads(
            episode = episode,
            inContextMenu = true,
            screenType = EventScreenType.LIBRARY,
            completion = {}
        )
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(
            episode,
            inContextMenu = true,
            completion = {
                startCollectingFromEpisodeQueueFlow()
            }
        )
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        removeEpisodeFromPlayerQueue(episode, inContextMenu = true)
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        // Fully played episodes are later left out of the auto-queued list built in
        // episodeViewOnPlayClicked.
        viewModel.episodeStateFullyPlayed(episode)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        // Uses requireContext, so unlike shareEpisode this throws rather than returning when the
        // fragment is detached.
        ShareManager(requireContext()).shareEpisode(
            ShareData(episode),
            EventScreenType.LIBRARY,
            inContextMenu = true
        )
    }

    // endregion
}
