/*
 * Shows one podcast's page. The header comes from the podcast passed in the arguments, and the
 * details and a paged episode list come from PodcastViewModel into PodcastElementAdapter. Two
 * MutableStateFlows, one for sort order and one for the selected season, are handed to the view
 * model's paging flow once details arrive, so later changes from the sort dialog or season tabs
 * reach the list through those flows. Taps from list rows and from the episode settings dialog are
 * routed into the inherited download, queue, share and navigation helpers. Following goes either
 * straight to the view model or through a push onboarding screen whose result chooses between
 * follow and addToObserved.
 */
package pl.privozo.onetaudio.core.ui.podcasts.podcast

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import net.openid.appauth.RegistrationResponse.MissingArgumentException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentPodcastBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastData
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.push.PushLabelEvents
import pl.privozo.onetaudio.core.internal.push.PushOnBoardingActivity
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.ui.MainViewModel
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.dialog.OnSortOrderChangeListener
import pl.privozo.onetaudio.core.ui.dialog.SortOrderDialog
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastsViewHolder
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.SortOrder
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.setupCover
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Acts as delegate for the adapter and the settings dialog, and as the sort-order listener; the
 * injected overrides below satisfy the handler interfaces it implements.
 */
class PodcastFragment : BaseFragment, Fragment(R.layout.fragment_podcast),
    OnSortOrderChangeListener, EpisodeSettingsDialog.Delegate, PodcastElementAdapter.Delegate,
    DownloadActionHandler, QueueActionHandler {

    private val binding by viewBinding(FragmentPodcastBinding::bind)
    private val viewModel by viewModel<PodcastViewModel>()
    private val activityViewmodel: MainViewModel by activityViewModels()
    private val podcastAnalytics by inject<PodcastAnalytics>()
    private val actionAnalytics by inject<ActionsAnalytics>()
    override val audioPlayerWrapper: AudioPlayerWrapper by inject()
    override val downloadManager: DownloadManager by inject()
    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    override val playStateRepository: PlayStateRepository by inject()
    override val queueRepository: QueueRepository by inject()
    /**
     * Read on each access, so it is only usable while the view exists; Fragment throws from
     * viewLifecycleOwner before the view is created or after it is destroyed.
     */
    override val coroutineScope: CoroutineScope get() = viewLifecycleOwner.lifecycleScope

    /**
     * Nullable so onDestroyView can drop them together with the view.
     */
    private var adapter: PodcastElementAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set by getRequiredArguments in onViewCreated; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var podcast: PodcastDTO
    /**
     * Assigned only when the details observer receives data, and season changes write into it, so
     * they rely on details having arrived.
     */
    private lateinit var podcastDetails: PodcastDetailsDTO
    private lateinit var requestResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Starts descending, but onViewCreated replaces it with the view model's stored order before
     * details are requested; as a StateFlow, setting the same order again emits nothing.
     */
    private val sortOrder = MutableStateFlow(SortOrder.descending)
    /**
     * Starts at 1 and is moved to firstSeasonName when details with at least one season arrive.
     */
    private val currentPodcastSeasonName = MutableStateFlow(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started; it is launched only from the SHOW_PUSH_ON_BOARDING branch in
        // setupObservers.
        requestResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the onboarding screen follows the podcast; any other code,
                // including RESULT_CANCELED from a back press, only adds it to observed.
                viewModel.follow(podcast.id, podcast.auto_push_tag)
            } else {
                viewModel.addToObserved(podcast.id, podcast.auto_push_tag)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because setupBinding reads the podcast's name, authors and thumbnail.
        getRequiredArguments()
        setupBinding()
        setupObservers()
        // Set after the observers are attached but before the details request, so the details
        // observer copies this stored order into the details.
        sortOrder.value = viewModel.getSortOrder()
        viewModel.getPodcastDetails(podcast.id)
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, so coming back to this screen from another one logs it again.
        actionAnalytics.contentScreenPresented()
    }

    override fun podcastElementAdapterOnFollowClicked(
        podcastDetailsViewHolder: PodcastDetailsViewHolder,
    ) {
        // Follow calls the view model with no arguments, unlike unfollow, which passes the id and
        // push tag.
        viewModel.onFollowClicked()
        podcastAnalytics.logPodcastAddedToObserved(podcast.toPodcastData())
    }

    override fun podcastElementAdapterOnUnfollowClicked(
        podcastDetailsViewHolder: PodcastDetailsViewHolder,
    ) {
        viewModel.onUnfollowClicked(podcast.id, podcast.auto_push_tag)
        podcastAnalytics.logPodcastRemovedFromObserved(podcast.toPodcastData())
    }

    override fun podcastElementAdapterOnSortClicked(
        podcastDetailsViewHolder: PodcastDetailsViewHolder,
    ) {
        showSortDialog()
    }

    override fun podcastElementAdapterOnTabSelected(
        podcastDetailsViewHolder: PodcastDetailsViewHolder,
        currentSeasonName: Int,
    ) {
        changeCurrentPodcastSeasonName(currentSeasonName)
    }

    override fun podcastElementAdapterOnAddToQueue(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        // Adapter callbacks pass false for the flag that the settings dialog callbacks pass true
        // for; all of them use SERIES_PAGE as the screen type.
        addEpisodeToMyEpisodes(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun podcastElementAdapterOnDownloadCancelClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        cancelEpisodeDownloading(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun podcastElementAdapterOnDownloadClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        addEpisodeToDownloads(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun podcastElementAdapterOnDownloadRemoveClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
        completion: (Boolean) -> Unit,
    ) {
        // The adapter's completion is passed through so the row can react to the outcome.
        removeEpisodeFromDownloads(episodeDTO, false, EventScreenType.SERIES_PAGE, completion = completion)
    }

    override fun podcastElementAdapterOnEpisodeClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        navigateToEpisodeDetails(episodeDTO)
    }

    override fun podcastElementAdapterOnPlayClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        playerItem: PlayerItem,
        queueItems: List<EpisodeDTO>,
    ) {
        play(playerItem, queueItems)
    }

    override fun podcastElementAdapterOnPodcastClicked(
        podcastViewHolder: PodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int,
    ) {
        navigateToPodcastDetails(podcastDTO)
    }

    override fun podcastElementAdapterOnRemoveFromQueue(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        removeEpisodeFromMyEpisodes(episodeDTO, false)
    }

    override fun podcastElementAdapterOnSettingsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        showSettingsDialog(episodeDTO)
    }

    override fun podcastElementAdapterOnShareClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        shareEpisode(episodeDTO, false)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        // Dialog shares pass true for isPlayerShare, while row shares pass false.
        shareEpisode(episode, true)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        addEpisodeToPlayerQueue(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        playAsNext(episode)
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        addEpisodeToMyEpisodes(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(episode, true)
    }

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        addEpisodeToDownloads(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        // No completion is needed here, so an empty lambda is passed.
        removeEpisodeFromDownloads(episode, true, EventScreenType.SERIES_PAGE) {}
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        cancelEpisodeDownloading(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        removeEpisodeFromPlayerQueue(episode, true)
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        // Handled by the view model alone, with no analytics call in this fragment.
        viewModel.episodeStateFullyPlayed(episode)
    }

    override fun onDestroyView() {
        // Cancels coroutines in the view's scope, including the paging collector, before the
        // adapter is released.
        viewLifecycleOwner.lifecycleScope.cancel()
        adapter = null
        layoutManager = null
        super.onDestroyView()
    }

    private fun changeCurrentPodcastSeasonName(currentSeasonName: Int) {
        // Both the paging flow and the details object record the season: selecting tab 3 sets both
        // to 3, and selecting 3 again does not re-emit from the StateFlow.
        currentPodcastSeasonName.value = currentSeasonName
        podcastDetails.selectedSeasonName = currentSeasonName
    }

    private fun getRequiredArguments() {
        val bundle = requireArguments()
        // The typed getSerializable overload exists only from API 33 on.
        val argument = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSerializable("podcast", PodcastDTO::class.java)
        } else {
            bundle.getSerializable("podcast") as? PodcastDTO
        }
        // A missing key yields null, as does a value of another type below API 33, and either case
        // throws MissingArgumentException, so the screen cannot open without a podcast.
        podcast = argument ?: throw MissingArgumentException("Missing argument podcast")
    }

    private fun navigateToEpisodeDetails(podcastEpisode: EpisodeDTO) {
        val bundle = bundleOf("episode" to podcastEpisode)
        // Navigation is skipped when the fragment is not visible, so a tap at that moment is
        // dropped.
        if (isVisible) {
            safeNavigate(R.id.navigation_from_podcast_to_episode, bundle)
        }
    }

    private fun navigateToPodcastDetails(podcast: PodcastDTO) {
        val arguments = bundleOf("podcast" to podcast)
        if (isVisible) {
            safeNavigate(R.id.navigation_from_podcast_to_podcast, arguments)
        }
    }

    /**
     * For example, playing with 35 loaded episodes passes the first 20, while with 5 loaded all 5
     * are passed.
     */
    private fun play(playerItem: PlayerItem, currentEpisodeList: List<EpisodeDTO>) {
        // Only the first 20 episodes are handed over as the player queue.
        audioPlayerWrapper.play(playerItem, currentEpisodeList.take(20))
    }

    private fun setupBinding() {
        // The same weakly held Glide manager serves both the adapter and the cover image.
        val glideRequestManager = WeakReference(Glide.with(this))
        // The adapter holds this fragment weakly as its Delegate, so row taps land in the
        // podcastElementAdapter callbacks above.
        adapter = PodcastElementAdapter(requireContext(), glideRequestManager, WeakReference(this))

        binding.contentRecyclerView.adapter = adapter
        // With no item animator, list updates are applied without change animations.
        binding.contentRecyclerView.itemAnimator = null
        layoutManager = LinearLayoutManager(requireContext())
        binding.contentRecyclerView.layoutManager = layoutManager

        binding.toolbar.setNavigationOnClickListener {
            // The toolbar's back arrow follows the same path as the system back button.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.titlePlaceholderTextView.text = podcast.name
        binding.collapsingToolbar.title = podcast.name
        binding.subtitleTextView.text = podcast.formattedAuthors

        setupCover(glideRequestManager, podcast.thumbnail, binding.coverImageView)
    }

    private fun setupObservers() {
        val lifecycleOwner = viewLifecycleOwner
        setupConnectionStatusObserver(lifecycleOwner, viewModel)
        // If either the event payload or its inner data is null, the event is ignored and nothing
        // on screen changes.
        viewModel.podcastDetails.observe(lifecycleOwner, EventObserver { data ->
            data?.data?.let { podcastDetails ->
                podcastDetails.sortOrder = sortOrder.value
                this.podcastDetails = podcastDetails
                activityViewmodel.updateLastClickPodcastEventData(podcastDetails)
                // With zero seasons this fragment starts no paging collector, so no paging data is
                // submitted to the adapter.
                if (podcastDetails.seasons_count > 0) {
                    // Set before the paging flow is created, so the season flow already holds
                    // firstSeasonName instead of the default 1.
                    changeCurrentPodcastSeasonName(podcastDetails.firstSeasonName)
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.getPodcastEpisodesPagingDataFlow(
                            podcastDetails,
                            currentPodcastSeasonName,
                            sortOrder,
                        ).collectLatest {
                            adapter?.submitData(it)
                        }
                    }
                }
            }
        })
        viewModel.favouritesPodcasts.observe(lifecycleOwner, EventObserver {
            // Any change in favourite podcasts triggers a label fetch, which is given the fragment
            // itself.
            viewModel.fetchPushPushGoLabels(this)
        })
        viewModel.favouriteEvents.observe(lifecycleOwner) { event ->
            when (event) {
                PushLabelEvents.SUBSCRIBE_TO_PODCAST -> {
                    viewModel.follow(podcast.id, podcast.auto_push_tag)
                }
                PushLabelEvents.SHOW_PUSH_ON_BOARDING -> {
                    requestResultLauncher.launch(
                        PushOnBoardingActivity.getOnFollowPushOnBoardingIntent(
                            requireActivity()
                        )
                    )
                }
                else -> {}
            }
        }
    }

    private fun shareEpisode(podcastEpisode: Any, isPlayerShare: Boolean) {
        // Takes Any, so a value that is not an EpisodeDTO is ignored, and so is a call made while
        // detached, when context is null.
        if (podcastEpisode is EpisodeDTO) {
            context?.let {
                ShareManager(it).shareEpisode(
                    ShareData(podcastEpisode),
                    EventScreenType.SERIES_PAGE,
                    isPlayerShare
                )
            }
        }
    }

    private fun showSettingsDialog(podcastEpisode: EpisodeDTO) {
        // The dialog reports choices back to this fragment through the episodeSettingsDialog
        // callbacks.
        EpisodeSettingsDialog(podcastEpisode, this).also {
            it.show(childFragmentManager, it.tag)
        }
    }

    private fun showSortDialog() {
        // Shown with no listener argument; this fragment implements OnSortOrderChangeListener to
        // receive the choice.
        SortOrderDialog().also {
            it.show(childFragmentManager, it.tag)
        }
    }

    override fun onSortOrderChanged(order: String) {
        // The paging flow holds this same StateFlow, so a new order reaches it directly, and
        // choosing the current order again emits nothing; podcastDetails.sortOrder is not updated
        // here.
        sortOrder.value = order
    }

    companion object

}
