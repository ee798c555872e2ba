/*
 * Shows one brand's screen: it reads the BrandDTO argument, asks BrandViewModel for that brand's
 * details, and when they arrive loads the cover and streams paged episodes into a
 * PodcastElementAdapter. Taps on episode rows and choices in EpisodeSettingsDialog come back
 * through delegate callbacks and are sent to the share, play, queue and download helpers of the
 * handler interfaces the class implements. Following a brand goes through the view model, which
 * can ask for the push onboarding activity; the result of that activity decides between follow and
 * addToObserved. The launcher must be registered in onCreate, and onViewCreated must read the
 * argument before binding views or observing, because both use brand.
 */
package pl.privozo.onetaudio.core.ui.brands.brand

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentBrandBinding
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
import pl.privozo.onetaudio.core.ui.discover.DiscoverNavigation
import pl.privozo.onetaudio.core.ui.podcasts.podcast.PodcastElementAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BrandDetailsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.SortOrder
import pl.privozo.onetaudio.core.utils.setupCover
import pl.privozo.onetaudio.core.utils.viewBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationServiceDiscovery.MissingArgumentException

/**
 * The adapter and the dialog call back through their Delegate interfaces, and DiscoverNavigation
 * uses this fragment through a weak reference; the download and queue handlers get their
 * dependencies from the overridden properties below.
 */
class BrandFragment : Fragment(R.layout.fragment_brand), BaseFragment,
    EpisodeSettingsDialog.Delegate, PodcastElementAdapter.Delegate, DiscoverNavigation.Delegate,
    DownloadActionHandler, QueueActionHandler {
    /**
     * Assigned only in getRequiredArguments during onViewCreated; every callback, observer and
     * result handler below reads it, so any access before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var brand: BrandDTO
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment reaches the started state; it is launched later from the favouriteEvents observer.
     */
    private lateinit var requestResultLauncher: ActivityResultLauncher<Intent>

    private val binding: FragmentBrandBinding by viewBinding(FragmentBrandBinding::bind)
    private val viewModel: BrandViewModel by viewModel()
    /**
     * Shared with the host activity rather than scoped to this fragment, so the podcast data
     * recorded here outlives this screen.
     */
    private val activityViewmodel: MainViewModel by activityViewModels()

    /**
     * Starts descending and is passed as the flow object itself, not its current value, so
     * getBrandEpisodesPagingDataFlow receives any later assignments to it.
     */
    var sortOrder = MutableStateFlow(SortOrder.descending)
    lateinit var adapter: PodcastElementAdapter
    /**
     * Stays null until a brand details event arrives with non-null data.
     */
    private var brandDetails: BrandDetailsDTO? = null

    private val podcastAnalytics: PodcastAnalytics by inject()

    /**
     * These overrides supply the analytics, download, queue, play-state and player objects that
     * the handler interfaces expect from their implementer.
     */
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()

    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()

    override val downloadManager: DownloadManager by inject()

    override val queueRepository: QueueRepository by inject()

    override val playStateRepository: PlayStateRepository by inject()

    override val audioPlayerWrapper: AudioPlayerWrapper by inject()

    private val actionAnalytics: ActionsAnalytics by inject()

    /**
     * Tied to the view lifecycle, so coroutines started by the handlers are cancelled when the
     * view is destroyed; reading it while no view exists throws IllegalStateException.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    private val discoverNavigation: DiscoverNavigation = DiscoverNavigation(WeakReference(this))

    /**
     * Looked up again on each access instead of cached.
     */
    override val navController: NavController
        get() = findNavController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingLogger.info("Fragment onCreate", RingLogCategory.UI)
        // Any result other than RESULT_OK, including the user backing out of onboarding, still
        // keeps the brand by calling addToObserved instead of follow.
        requestResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            RingLogger.info("OnActivityResult: ${result.resultCode}", RingLogCategory.UI)
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.follow(brand.id, brand.auto_push_tag)
            } else {
                viewModel.addToObserved(
                    brand.id,
                    brand.auto_push_tag
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the event is logged again each time the screen becomes visible,
        // not only on first creation.
        actionAnalytics.contentScreenPresented()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RingLogger.info("Fragment onViewCreated", RingLogCategory.UI)
        // Order matters: setupBinding writes brand.name into the toolbar and the observers read
        // brand, so the argument must be read first.
        getRequiredArguments()
        setupBinding()
        setupObservers()
        // Requested only after the observers are attached, so the brandDetails observer is in
        // place when the result arrives.
        viewModel.getBrandDetails(brand.id)
    }

    override fun podcastElementAdapterOnShareClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Share episode: $episodeDTO", RingLogCategory.UI)
        // false marks a share from the list row; the same call from the settings dialog passes
        // true.
        shareArticleEpisode(episodeDTO, false)
    }

    override fun podcastElementAdapterOnFollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {
        RingLogger.info("Follow clicked", RingLogCategory.UI)
        viewModel.onFollowClicked()
        // The analytics event is logged as soon as the tap happens and does not wait for the
        // follow to finish in the view model.
        podcastAnalytics.logPodcastAddedToObserved(brand.toPodcastData())
    }

    override fun podcastElementAdapterOnUnfollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {
        RingLogger.info("Unfollow clicked", RingLogCategory.UI)
        // Unlike follow, unfollow passes the brand id and push tag directly.
        viewModel.onUnfollowClicked(
            brand.id,
            brand.auto_push_tag
        )
        podcastAnalytics.logPodcastRemovedFromObserved(brand.toPodcastData())
    }

    override fun podcastElementAdapterOnRemoveFromQueue(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Remove from queue clicked: $episodeDTO", RingLogCategory.UI)
        // As in the other row callbacks, false means the action came from the list row and not
        // from the context menu.
        removeEpisodeFromMyEpisodes(
            episodeDTO,
            false
        )
    }

    override fun podcastElementAdapterOnAddToQueue(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Add to queue clicked: $episodeDTO", RingLogCategory.UI)
        addEpisodeToMyEpisodes(
            episodeDTO,
            false,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun podcastElementAdapterOnSettingsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Settings clicked: $episodeDTO", RingLogCategory.UI)
        showSettingsDialog(episodeDTO)
    }

    override fun podcastElementAdapterOnEpisodeClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Episode clicked: $episodeDTO", RingLogCategory.UI)
        // Opens the episode screen through DiscoverNavigation instead of through navController
        // directly.
        discoverNavigation.navigateFromBrandToEpisode(episodeDTO)
    }

    override fun podcastElementAdapterOnPlayClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        playerItem: PlayerItem,
        queueItems: List<EpisodeDTO>
    ) {
        RingLogger.info("Play clicked: $playerItem", RingLogCategory.UI)
        // queueItems is capped in play, not here.
        play(playerItem, queueItems)
    }

    override fun podcastElementAdapterOnDownloadClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Download clicked: $episodeDTO", RingLogCategory.UI)
        addEpisodeToDownloads(
            episodeDTO,
            false,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun podcastElementAdapterOnDownloadRemoveClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
        completion: (Boolean) -> Unit
    ) {
        RingLogger.info("Remove download clicked: $episodeDTO", RingLogCategory.UI)
        // The completion callback is passed through so the row can react to the Boolean outcome;
        // the dialog path gives an empty lambda instead.
        removeEpisodeFromDownloads(
            episodeDTO,
            false,
            EventScreenType.SERIES_PAGE,
            completion = completion
        )
    }

    override fun podcastElementAdapterOnDownloadCancelClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        RingLogger.info("Cancel download clicked: $episodeDTO", RingLogCategory.UI)
        cancelEpisodeDownloading(
            episodeDTO,
            false,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        RingLogger.info("Share episode: $episode", RingLogCategory.UI)
        // true marks this share as coming from the context menu dialog.
        shareArticleEpisode(episode, true)
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        RingLogger.info("Add episode to my episodes: $episode", RingLogCategory.UI)
        addEpisodeToMyEpisodes(
            episode,
            true,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        RingLogger.info("Remove episode from my episodes: $episode", RingLogCategory.UI)
        removeEpisodeFromMyEpisodes(episode, true)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        RingLogger.info("Add episode to player queue: $episode", RingLogCategory.UI)
        addEpisodeToPlayerQueue(
            episode,
            true,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        RingLogger.info("Remove episode from player queue: $episode", RingLogCategory.UI)
        removeEpisodeFromPlayerQueue(episode, true)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        RingLogger.info("Play episode as next: $episode", RingLogCategory.UI)
        // Only available from the dialog; list rows have no play-as-next callback.
        playAsNext(episode)
    }

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        RingLogger.info("Add episode to downloads: $episode", RingLogCategory.UI)
        addEpisodeToDownloads(
            episode,
            true,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        RingLogger.info("Remove episode from downloads: $episode", RingLogCategory.UI)
        removeEpisodeFromDownloads(
            episode,
            true,
            EventScreenType.SERIES_PAGE,
            completion = { }
        )
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        RingLogger.info("Cancel episode downloading: $episode", RingLogCategory.UI)
        cancelEpisodeDownloading(
            episode,
            true,
            EventScreenType.SERIES_PAGE
        )
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        RingLogger.info("Set episode as fully played: $episode", RingLogCategory.UI)
        // Handled by the view model directly rather than by a handler helper.
        viewModel.episodeStateFullyPlayed(episode)
    }

    private fun getRequiredArguments() {
        RingLogger.info("Fragment get required Arguments", RingLogCategory.UI)
        val arguments = requireArguments()
        // On TIRAMISU and later the typed getSerializable overload is used; older versions use
        // getSerializable with a safe cast. An absent argument, or one that is not a BrandDTO,
        // ends in the MissingArgumentException throw, so the fragment never runs without a brand.
        brand = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result of both branches is cast to BrandDTO? so that one elvis throw covers a
            // null from either API level.
            arguments.getSerializable("brand", BrandDTO::class.java)
        } else arguments.getSerializable("brand") as? BrandDTO) as BrandDTO?
            ?: throw MissingArgumentException("Missing argument brand")
    }

    private fun play(playerItem: PlayerItem, queueItems: List<EpisodeDTO>) {
        RingLogger.info("Play episode: $playerItem", RingLogCategory.UI)
        // Only the first 20 episodes go to the player queue: a list of 35 sends items 0 to 19, and
        // a list of 8 is sent whole.
        audioPlayerWrapper.play(playerItem, queueItems.take(20))
    }

    private fun shareArticleEpisode(model: EpisodeDTO, inContextMenu: Boolean) {
        RingLogger.info("Share episode: $model", RingLogCategory.UI)
        // When the fragment is not attached to a context, the share is skipped without any error.
        context?.let {
            val data = ShareData(model)
            val article = ShareManager(it)
            // The screen type is always SERIES_PAGE here; only the context-menu flag varies.
            article.shareEpisode(
                data,
                EventScreenType.SERIES_PAGE,
                inContextMenu
            )
        }
    }

    private fun setupBinding() {
        RingLogger.info("Fragment setup binding", RingLogCategory.UI)
        // Glide and this delegate are wrapped in weak references, so the adapter does not keep the
        // fragment alive.
        adapter = PodcastElementAdapter(
            requireContext(),
            WeakReference(Glide.with(this)),
            WeakReference(this),
        )
        binding.contentRecyclerView.adapter = adapter
        // Clearing the item animator means rows redraw in place with no default change animation
        // when they are rebound.
        binding.contentRecyclerView.itemAnimator = null
        layoutManager = LinearLayoutManager(requireContext())
        binding.contentRecyclerView.layoutManager = layoutManager

        binding.toolbar.setNavigationOnClickListener {
            // Goes through the back dispatcher, so the toolbar arrow acts the same as system back,
            // including any registered callbacks.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // The title comes from the argument, so it is shown before the details request finishes.
        binding.titlePlaceholderTextView.text = brand.name
        binding.collapsingToolbar.title = brand.name
    }

    private fun setupObservers() {
        RingLogger.info("Fragment setup observers", RingLogCategory.UI)
        // Connection status handling comes from BaseFragment and is scoped to the view lifecycle.
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)

        viewModel.brandDetails.observe(
            viewLifecycleOwner,
            EventObserver {
                RingLogger.info("Brand details response: ${it?.data}", RingLogCategory.UI)
                // Both a null event and an event without data are ignored, leaving the cover and
                // the list empty.
                if (it == null) return@EventObserver
                val brandDetailsDTO = it.data ?: return@EventObserver
                RingLogger.info("Brand details: $brandDetailsDTO", RingLogCategory.UI)
                brandDetails = brandDetailsDTO
                setupCover(
                    WeakReference(Glide.with(this@BrandFragment)),
                    brandDetailsDTO.logo_square,
                    binding.coverImageView
                )

                // The main view model keeps these details as the data for the last clicked
                // podcast.
                activityViewmodel.updateLastClickPodcastEventData(brandDetailsDTO)
                // Each details event starts a new collector in the view lifecycle scope;
                // collectLatest cancels a pending submitData when a newer PagingData is emitted.
                viewLifecycleOwner.lifecycleScope.launch {
                    val brandEpisodesPagingDataFlow = viewModel
                        .getBrandEpisodesPagingDataFlow(brandDetailsDTO, sortOrder)
                    brandEpisodesPagingDataFlow.collectLatest { adapter.submitData(it) }
                }
            }
        )

        // Any favourites event leads to fetching push labels, with this fragment passed to the
        // view model.
        viewModel.favouritesPodcasts.observe(viewLifecycleOwner, EventObserver {
            RingLogger.info("Favourites podcasts observed event: $it", RingLogCategory.UI)
            viewModel.fetchPushPushGoLabels(this)
        })

        // Observed without EventObserver, so the handling depends on each emitted PushLabelEvents
        // value.
        viewModel.favouriteEvents.observe(viewLifecycleOwner) {
            RingLogger.info("Favourite events observed event: $it", RingLogCategory.UI)
            when (it) {
                // Starts push onboarding; its result comes back in the callback registered in
                // onCreate.
                PushLabelEvents.SHOW_PUSH_ON_BOARDING -> requestResultLauncher.launch(
                    PushOnBoardingActivity
                        .getOnFollowPushOnBoardingIntent(
                            requireActivity()
                        )
                )
                // Follows directly with no onboarding step.
                PushLabelEvents.SUBSCRIBE_TO_PODCAST -> viewModel.follow(
                    brand.id,
                    brand.auto_push_tag
                )
                else -> {}
            }
        }
    }

    private fun showSettingsDialog(episode: EpisodeDTO) {
        RingLogger.info("Show settings dialog for episode: $episode", RingLogCategory.UI)
        // The dialog gets this fragment as its delegate, and the episodeSettingsDialog callbacks
        // above handle its choices.
        val dialog = EpisodeSettingsDialog(episode, this)
        // Shown with the child fragment manager, so the dialog belongs to this fragment rather
        // than to the activity.
        dialog.show(childFragmentManager, dialog.tag)
    }

    companion object
}
