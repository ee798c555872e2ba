/*
 * Shows the detail screen for one episode read from the fragment arguments, drawing its views from
 * EpisodeViewModel state and sending user actions back to the view model or to the download and
 * queue handler interfaces. The episode from the arguments is the parameter used to build the view
 * model. onViewCreated creates the author adapter before setupBinding attaches it, and then
 * setupObservers starts two collectors in the view lifecycle scope. One collector redraws every
 * view from each episodeFlow result and keeps episodeDetails for the "more episodes" button. The
 * other runs only while the screen is RESUMED and turns one-off view events into banners, sharing,
 * playback, dialogs and navigation, while EpisodeSettingsDialog menu choices come back through the
 * Delegate overrides at the end.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import net.openid.appauth.AuthorizationServiceDiscovery.MissingArgumentException
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentEpisodeBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.ui.DownloadButton
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.MainViewModel
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.utils.EpisodeDateFormatter
import pl.privozo.onetaudio.core.utils.InOutParameter
import pl.privozo.onetaudio.core.utils.getLabelForEpisodePlayButton
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupCover
import pl.privozo.onetaudio.core.utils.setupEpisodeDescription
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * The fragment is its own click listener for author rows and its own delegate for the settings
 * dialog, so those callbacks end up in onClick and in the Delegate region at the bottom.
 */
internal class EpisodeFragment : Fragment(R.layout.fragment_episode),
    BaseFragment,
    OnViewHolderClickListener<Any>,
    DownloadActionHandler,
    QueueActionHandler,
    EpisodeSettingsDialog.Delegate {

    /**
     * These injected properties override members that the implemented handler interfaces declare;
     * the add, remove, cancel and queue helpers called in this class are inherited from those
     * interfaces.
     */
    override val downloadManager: DownloadManager by inject()
    override val queueRepository: QueueRepository by inject()
    override val playStateRepository: PlayStateRepository by inject()
    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    override val audioPlayerWrapper: AudioPlayerWrapper by inject()
    /**
     * This is resolved from the view lifecycle owner on every access, so it may only be read while
     * the view exists. Work launched in it is cancelled when the view is destroyed.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    private val actionAnalytics: ActionsAnalytics by inject()

    private val binding by viewBinding(FragmentEpisodeBinding::bind)

    /**
     * The view model is created lazily on first access, with the argument episode as its
     * parameter, so it throws if the fragment has no arguments or no episode.
     */
    internal val viewModel: EpisodeViewModel by viewModel { createViewModelFromArguments() }
    /**
     * The adapter is nullable because it is created in onViewCreated and cleared in onDestroyView,
     * which ties its lifetime to the view rather than to the fragment.
     */
    private var episodeAuthorAdapter: EpisodeAuthorAdapter? = null
    private val activityViewmodel: MainViewModel by activityViewModels()

    /**
     * This holds the details from the last successful episodeFlow result. It stays null until the
     * first success, and that value is what the "more episodes" click hands to the view model.
     */
    internal var episodeDetails: EpisodeDetailsDTO? = null
    /**
     * The flag starts at true and is passed to setupEpisodeDescription as an in/out parameter.
     * Keeping it in a field lets its value carry over from one state redraw to the next.
     */
    private var isShortDescriptionSelected = InOutParameter(true)

    override fun onStart() {
        super.onStart()
        // This is reported on every start, so coming back from another screen or from the
        // background counts again.
        actionAnalytics.contentScreenPresented()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before setupBinding assigns it to the authors list; swapping
        // these calls would attach null.
        episodeAuthorAdapter = EpisodeAuthorAdapter(
            glide = WeakReference(Glide.with(this)),
            onClickListener = this,
        )
        setupBinding()
        setupObservers()
        // The argument episode goes to the shared activity view model at once, without waiting for
        // the first episodeFlow result.
        activityViewmodel.updateLastClickPodcastEventData(viewModel.episode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the adapter to null stops it from outliving the destroyed view, and setAuthors
        // uses a safe call for that reason.
        episodeAuthorAdapter = null
    }

    /**
     * Only AuthorDTO rows lead to navigation; any other model type and the action string are
     * ignored.
     */
    override fun onClick(model: Any, action: String?) {
        when (model) {
            is AuthorDTO -> navigateToAuthorDetails(model)
        }
    }

    /**
     * This keeps the view model and the toggle in step. When inQueue is true the button switches
     * to its remove mode, and when it is false it shows add.
     */
    internal fun inMyEpisodesStatusChanged(inQueue: Boolean) {
        viewModel.inMyEpisodesStatusChanged(inQueue)
        binding.toggleMyEpisodesButton.setIsAdding(!inQueue)
    }

// region Click handlers

    private fun onBackClick(view: View) {
        // Going through the activity's back dispatcher lets any registered callbacks run first,
        // and nothing happens if the fragment is detached.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onShareClick(view: View) {
        viewModel.onShareClicked()
    }

    private fun onAddToMyEpisodesClick(view: View) {
        // inContextMenu false together with DETAIL_PAGE marks the on-screen button as the source
        // of the action.
        addEpisodeToMyEpisodes(
            viewModel.episode,
            inContextMenu = false,
            screenType = EventScreenType.DETAIL_PAGE,
        )
    }

    private fun onRemoveFromMyEpisodesClick(view: View) {
        removeEpisodeFromMyEpisodes(viewModel.episode, inContextMenu = false)
    }

    /**
     * episodeDetails may still be null here if no successful result has arrived yet.
     */
    private fun onNavigateToPodcastsClick(view: View) = viewModel.onNavigateToPodcastsClicked(episodeDetails)

    private fun onPlayClick(view: View) = viewModel.onPlayClicked()

    private fun onSettingsClick(view: View) = viewModel.onSettingsClicked()

    private fun onDownloadClick(view: View) {
        addEpisodeToDownloads(
            episodeDTO = viewModel.episode,
            isInContextMenu = false,
            screenType = EventScreenType.DETAIL_PAGE,
        )
    }

    private fun onCancelDownloadClick(view: View) {
        cancelEpisodeDownloading(
            episode = viewModel.episode,
            isInContextMenu = false,
            screenType = EventScreenType.DETAIL_PAGE,
        )
    }

// endregion Click handlers

    private fun createViewModelFromArguments(): ParametersHolder = parametersOf(getDtoFromArgs())

    // Reads the episode passed in the fragment arguments under the "episode" key.
    @Suppress("DEPRECATION")
    private fun getDtoFromArgs() = requireArguments().run {
        // API 33 added the typed getSerializable overload and deprecated the untyped one, so older
        // versions cast instead, which yields null on a wrong type. A null from either branch ends
        // in MissingArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializable("episode", EpisodeDTO::class.java)
        } else {
            getSerializable("episode") as? EpisodeDTO
        }
    } ?: throw MissingArgumentException("Missing argument episode")

    private fun setupBinding() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.shareImageView.setOnClickListener { onShareClick(it) }
        binding.toggleMyEpisodesButton.setOnAddToMyEpisodesClickListener { onAddToMyEpisodesClick(it) }
        binding.toggleMyEpisodesButton.setOnRemoveFromMyEpisodesClickListener { onRemoveFromMyEpisodesClick(it) }
        binding.playButton.setOnClickListener { onPlayClick(it) }
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
        binding.moreEpisodesButton.setOnClickListener { onNavigateToPodcastsClick(it) }

        binding.authorsRecyclerView.adapter = episodeAuthorAdapter
        // A two-column grid shows authors in pairs; for example, three authors fill one full row
        // and half of the next.
        binding.authorsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        binding.downloadButton.setOnStartDownloadListener { onDownloadClick(it) }
        binding.downloadButton.setOnCancelDownloadListener { onCancelDownloadClick(it) }
        // The button's completion callback is passed unchanged to removeEpisodeFromDownloads,
        // which decides when to call it and with which Boolean.
        binding.downloadButton.setOnRemoveDownloadListener(
            object : DownloadButton.OnRemoveDownloadListener {
                override fun onRemove(view: View, completion: (Boolean) -> Unit) {
                    removeEpisodeFromDownloads(
                        episode = viewModel.episode,
                        inContextMenu = false,
                        screenType = EventScreenType.DETAIL_PAGE,
                        completion = completion,
                    )
                }
            },
        )
    }

    private fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)

        viewLifecycleOwner.lifecycleScope.launch {
            // This collector runs for the whole view lifetime, not only while resumed. A failed
            // result only marks the connection as lost and leaves the previously drawn views as
            // they were.
            viewModel.episodeFlow.collectLatest { result ->
                val state = result.onFailure {
                    viewModel.updateConnectionState(noConnection = true)
                }.getOrNull() ?: return@collectLatest

                episodeDetails = state.episodeDetails

                setTitle(state.title)
                setSubtitle(state.subtitle)
                setName(state.name)
                setAuthors(state.authors)
                setDescription(state.description, state.shortDescription)
                setCover(state.thumbnailUrl)
                setPlayButton(playbackState = state.playbackState)
                setDate(state.publishedAt)
                setDownloadButtonVisibility(state.isDownloadButtonVisible)
                setQueueButtonVisibility(state.isQueueButtonVisible)
                setSettingsButtonVisibility(state.isSettingsButtonVisible)
                setMoreEpisodesButton(state.showMoreEpisodesButton)
                updateDownloadButton(state.downloadedEpisode)
                // This runs after setQueueButtonVisibility has made the toggle clickable again,
                // and it switches the toggle to add or remove mode.
                inMyEpisodesStatusChanged(state.inMyEpisodes)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Events are collected only while RESUMED and collection restarts on each resume, so
            // navigation, dialogs and share sheets are never started from a paused or stopped
            // screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewEvents.collect { event ->
                    val mainActivity = activity as? MainActivity

                    when (event) {
                        EpisodeEvent.EpisodeAddedToQueue -> showBannerEpisodeAddedToQueue()
                        EpisodeEvent.EpisodeRemovedFromDownloads -> showBannerEpisodeRemovedFromDownloads()
                        EpisodeEvent.EpisodeRemovedFromQueue -> showBannerEpisodeRemovedFromQueue()
                        is EpisodeEvent.ShareEpisode -> ShareManager(requireContext()).shareEpisode(
                            shareData = event.shareData,
                            eventScreen = event.eventScreen,
                            inContextMenu = event.inContextMenu,
                        )
                        is EpisodeEvent.Play -> mainActivity?.prepareForPlay(event.playerItem)
                        is EpisodeEvent.ShowSettingsDialog -> showSettingsDialog(event.episode)
                        is EpisodeEvent.NavigateToPodcast -> navigateToPodcast(event.podcast)
                        is EpisodeEvent.NavigateToBrand -> navigateToBrand(event.brand)
                        is EpisodeEvent.PlayAsNext -> playAsNext(event.episode)
                    }
                }
            }
        }
    }

    private fun navigateToAuthorDetails(model: AuthorDTO) {
        // This opens the podcast list filtered by author, using the author's id and name as the
        // filter arguments.
        val args = bundleOf(
            "filter_type" to FilterType.author,
            "filter_id" to model.id,
            "filter_title" to model.name,
        )

        safeNavigate(R.id.navigation_from_episode_to_podcasts, args)
    }

    internal fun navigateToBrand(brand: BrandDTO) {
        val args = bundleOf("brand" to brand)
        safeNavigate(R.id.navigation_from_episode_to_brand, args)
    }

    internal fun navigateToPodcast(podcast: PodcastDTO) {
        val args = bundleOf("podcast" to podcast)
        safeNavigate(R.id.navigation_from_episode_to_podcast, args)
    }

    internal fun setDownloadButtonVisibility(isVisible: Boolean) {
        binding.downloadButton.setVisible(isVisible)
    }

    internal fun setQueueButtonVisibility(isVisible: Boolean) {
        binding.toggleMyEpisodesButton.setVisible(isVisible)
        // Clicks are re-enabled on every state redraw, whatever the visibility.
        binding.toggleMyEpisodesButton.isClickable = true
    }

    internal fun setSettingsButtonVisibility(isVisible: Boolean) {
        binding.settingsButton.setVisible(isVisible)
    }

    internal fun setMoreEpisodesButton(show: Boolean) {
        binding.moreEpisodesButton.setVisible(show)
    }

    internal fun setTitle(title: String) {
        binding.titlePlaceholderTextView.text = title
        // The same text goes to the placeholder view and to the collapsing toolbar's own title.
        binding.collapsingToolbar.title = title
    }

    internal fun setSubtitle(subtitle: String) = with(binding) {
        subtitleTextView.text = subtitle
        if (subtitleTextView.text.toString().isEmpty()) {
            subtitleTextView.visibility = View.GONE
            // Without a subtitle the expanded title gets an 8dp bottom margin.
            val marginStart = collapsingToolbar.expandedTitleMarginStart
            val marginTop = collapsingToolbar.expandedTitleMarginTop
            val marginEnd = collapsingToolbar.expandedTitleMarginEnd
            // The three existing margins are kept and only the bottom margin is replaced. 8dp is
            // converted with the system density; for example, 8 × 2.75 gives 22px.
            collapsingToolbar.setExpandedTitleMargin(
                marginStart, marginTop, marginEnd,
                (8 * Resources.getSystem().displayMetrics.density).toInt(),
            )
        } else {
            subtitleTextView.visibility = View.VISIBLE
        }
    }

    internal fun setName(name: String) {
        // A blank name, including one made only of whitespace, hides the view, but the text is
        // still assigned.
        binding.nameTextView.setVisible(name.isNotBlank())
        binding.nameTextView.text = name
    }

    internal fun setAuthors(authors: List<AuthorDTO>) {
        // An empty author list hides the divider, the heading and the grid together.
        val isVisible = authors.isNotEmpty()

        binding.divider1.setVisible(isVisible)
        binding.authorsTextView.setVisible(isVisible)
        binding.authorsRecyclerView.setVisible(isVisible)

        // The safe call covers the adapter being null after onDestroyView.
        episodeAuthorAdapter?.setItems(authors)
    }

    internal fun setDescription(description: String, shortDescription: String) {
        with(binding.descriptionTextView) {
            setupEpisodeDescription(
                context = requireContext(),
                view = binding.descriptionTextView,
                shortDescriptionValue = shortDescription,
                descriptionValue = description,
                onUrlClick = viewModel::linkClicked,
                isShortDescriptionSelected = isShortDescriptionSelected,
            )

            // Visibility follows the text that setupEpisodeDescription wrote rather than the
            // arguments, so a description that ends up empty hides the view.
            setVisible(text.isNotEmpty())
        }
    }

    internal fun setCover(thumbnailUrl: String) {
        // Each cover load wraps a new Glide request manager, bound to this fragment, in a
        // WeakReference.
        setupCover(WeakReference(Glide.with(this)), thumbnailUrl, binding.coverImageView)
    }

    internal fun setPlayButton(playbackState: EpisodePlaybackState) {
        // The three fixed states use their own string resource and icon. Progress builds its label
        // from the duration and current position through getLabelForEpisodePlayButton.
        when (playbackState) {
            EpisodePlaybackState.IsPlaying -> {
                binding.playLabel.setText(R.string.episode_currently_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_pause_small)
            }
            EpisodePlaybackState.IsFullyPlayed -> {
                binding.playLabel.setText(R.string.episode_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_mark)
            }

            EpisodePlaybackState.isFragment -> {
                binding.playLabel.text = context?.getText(R.string.fragment_to_listen)
                binding.playIcon.setImageResource(R.drawable.ic_ac_play_small)
            }
            is EpisodePlaybackState.Progress -> {
                binding.playLabel.text =
                    getLabelForEpisodePlayButton(requireContext(), audioDuration = playbackState.duration, currentPosition = playbackState.currentPosition)
                binding.playIcon.setImageResource(R.drawable.ic_ac_play_small)
            }
        }
    }

    internal fun setDate(date: Date) {
        binding.dateLabel.text = EpisodeDateFormatter.format(requireContext(), date)
    }

    internal fun showSettingsDialog(episode: EpisodeDTO) {
        // The fragment passes itself as the delegate, so menu choices come back to the overrides
        // below. Showing the dialog on the child fragment manager makes it belong to this
        // fragment.
        val dialog = EpisodeSettingsDialog(episode, this)
        dialog.show(childFragmentManager, dialog.tag)
    }

    internal fun updateDownloadButton(downloadedEpisode: DownloadedEpisode?) {
        // A null DownloadedEpisode is passed through for the button to handle.
        binding.downloadButton.updateStatus(downloadedEpisode)
    }

    // region EpisodeSettingsDialog.Delegate

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        // These are the context-menu versions of the button actions: the episode comes from the
        // dialog and inContextMenu is true.
        addEpisodeToDownloads(episode, isInContextMenu = true, screenType = EventScreenType.DETAIL_PAGE)
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        cancelEpisodeDownloading(episode, isInContextMenu = true, screenType = EventScreenType.DETAIL_PAGE)
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        // The dialog supplies no completion, so an empty lambda fills the required parameter.
        removeEpisodeFromDownloads(
            episode = episode,
            inContextMenu = true,
            screenType = EventScreenType.DETAIL_PAGE,
            completion = { },
        )
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        // Here the share happens directly, whereas the toolbar share button goes through the view
        // model's ShareEpisode event.
        ShareManager(requireContext()).shareEpisode(
            ShareData(episode.toPlayerItem),
            EventScreenType.DETAIL_PAGE,
            inContextMenu = true,
        )
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        addEpisodeToMyEpisodes(episode, inContextMenu = true, screenType = EventScreenType.DETAIL_PAGE)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        addEpisodeToPlayerQueue(
            episodeDTO = episode,
            inContextMenu = true,
            screenType = EventScreenType.DETAIL_PAGE,
        )
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(episode, inContextMenu = true)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        // The dialog's episode is ignored, and the view model acts on its own episode.
        viewModel.onPlayAsNextClicked()
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        removeEpisodeFromPlayerQueue(episode, inContextMenu = true)
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        // Unlike play-as-next, this hands the dialog's episode to the view model.
        viewModel.episodeStateFullyPlayed(episode)
    }

    // endregion EpisodeSettingsDialog.Delegate

    companion object
}
