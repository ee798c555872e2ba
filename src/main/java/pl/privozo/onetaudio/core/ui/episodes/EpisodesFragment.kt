/*
 * Shows the episodes for one category, collection or special filter, and forwards row and
 * settings-dialog actions to shared download, queue, my-episodes and share handling. onViewCreated
 * copies the filter arguments into the view model, builds the adapter and toolbar, and then
 * collects the view model's episode flow into the adapter. Row callbacks pass false as the
 * settings-dialog flag and dialog callbacks pass true, with the series-page screen type wherever
 * one is given. Play requests get the current collection type and id before MainActivity receives
 * them.
 */
package pl.privozo.onetaudio.core.ui.episodes

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.FragmentEpisodesBinding
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.library.MyEpisodesFilterType
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.utils.CollecionType
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.viewBinding
import java.lang.ref.WeakReference

class EpisodesFragment : Fragment(R.layout.fragment_episodes), BaseFragment,
    EpisodeExtendedViewHolder.Delegate, EpisodeSettingsDialog.Delegate, DownloadActionHandler,
    QueueActionHandler {

    private val binding by viewBinding(FragmentEpisodesBinding::bind)

    private val viewModel: EpisodesViewModel by viewModel()
    /**
     * Assigned only in setup, so touching it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: EpisodeAdapter
    private lateinit var layoutManager: LinearLayoutManager
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    override val myEpisodeAnalytics: MyEpisodeAnalytics by inject()
    override val downloadManager: DownloadManager by inject()
    /**
     * Bound to the view lifecycle, so jobs that the handler interfaces launch here are cancelled
     * when the view is destroyed. Reading it while no view exists throws.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope
    override val queueRepository: QueueRepository by inject()
    override val playStateRepository: PlayStateRepository by inject()
    override val audioPlayerWrapper: AudioPlayerWrapper by inject()

    /**
     * Missing values fall back to an empty title, type -1 and id -1, and the special filter stays
     * null. requireArguments throws IllegalStateException when the fragment was created without an
     * arguments bundle.
     */
    private fun getRequiredArguments() {
        viewModel.title = requireArguments().getString(ARG_FILTER_TITLE, "")
        viewModel.collectionType = requireArguments().getInt(ARG_FILTER_TYPE, -1)
        viewModel.collectionId = requireArguments().getLong(ARG_FILTER_ID, -1)
        viewModel.setSpecialType(requireArguments().getString(ARG_FILTER_SPECIAL, null))
    }

    /**
     * Maps the screen's filter onto the player item. Category becomes category, and both
     * collection and collectionArticles become collection. Any other type leaves the item's
     * collectionType unchanged, but the id is always overwritten. For example, collectionArticles
     * with id 42 gives CollecionType.collection and id 42.
     */
    private fun play(playerItem: PlayerItem) {
        if (viewModel.collectionType == FilterType.category)
            playerItem.collectionType = CollecionType.category
        else if (viewModel.collectionType == FilterType.collection || viewModel.collectionType == FilterType.collectionArticles)
            playerItem.collectionType = CollecionType.collection
        playerItem.collectionId = viewModel.collectionId
        (activity as MainActivity).prepareForPlay((playerItem))
    }

    private fun setup(binding: FragmentEpisodesBinding) {
        val glide = Glide.with(this)
        // The Glide request manager is tied to this fragment's lifecycle and reaches the adapter
        // only through a WeakReference.
        adapter = EpisodeAdapter(WeakReference(glide), this)
        layoutManager = LinearLayoutManager(requireContext())
        with(binding) {
            episodesRecyclerView.adapter = adapter
            episodesRecyclerView.layoutManager = layoutManager
            // With no item animator, row changes redraw in place without change animations.
            episodesRecyclerView.itemAnimator = null
            // Back on the toolbar goes through the dispatcher, so any registered back callbacks
            // run exactly as they do for the system back button.
            toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
            titlePlaceholderTextView.text = viewModel.title
            collapsingToolbar.title = viewModel.title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setup writes viewModel.title into the toolbar, so the arguments must
        // be read first, and the collector feeds the adapter, so setup must run before
        // setupObservers.
        getRequiredArguments()
        setup(binding)
        setupObservers()
    }

    private fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)

        // collectLatest cancels a still-running submitData when a newer value arrives, and the
        // view-lifecycle scope stops collection when the view is torn down.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.episodeDetailsFlow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    override fun episodeViewOnAddToDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        addEpisodeToDownloads(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun episodeViewOnAddToMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        addEpisodeToMyEpisodes(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun episodeViewOnCancelDownloadingClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        cancelEpisodeDownloading(episodeDTO, false, EventScreenType.SERIES_PAGE)
    }

    override fun episodeViewOnEpisodeClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // The destination receives the episode under the bundle key "episode".
        safeNavigate(R.id.navigation_from_episodes_to_episode,
            bundleOf("episode" to episodeDTO)
        )
    }

    override fun episodeViewOnPlayClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        playerItem: PlayerItem
    ) {
        play(playerItem)
    }

    override fun episodeViewOnRemoveFromDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
        completion: (Boolean) -> Unit
        ) { removeEpisodeFromDownloads(episodeDTO, false, EventScreenType.SERIES_PAGE, completion = completion) }

    /**
     * Only the episode and the row flag are passed here; no screen type is given.
     */
    override fun episodeViewOnRemoveFromMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO) { removeEpisodeFromMyEpisodes(episodeDTO, false) }


    override fun episodeViewOnSettingsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO) { showSettingsDialog(episodeDTO) }

    override fun episodeViewOnShareClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO) { shareEpisodePodcast(episodeDTO, false) }

    private fun shareEpisodePodcast(episodeDTO: EpisodeDTO, fromSettingsDialog: Boolean) {
        ShareManager(requireContext()).shareEpisode(
            ShareData(episodeDTO),
            EventScreenType.SERIES_PAGE, fromSettingsDialog) }

    private fun showSettingsDialog(episodeDTO: EpisodeDTO) {
        // The dialog gets this fragment as its delegate, so its choices come back through the
        // episodeSettingsDialog callbacks below.
        val date = EpisodeSettingsDialog(episodeDTO, this)
        // Using childFragmentManager scopes the dialog to this fragment instead of the activity.
        date.show(childFragmentManager, date.tag)
    }

    /**
     * Filter changes are ignored on this screen.
     */
    override fun episodeViewFilterChanged(filterType: MyEpisodesFilterType) {}

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        // A removal started from the dialog passes an empty completion, so its result is not used.
        removeEpisodeFromDownloads(
            episode, true, EventScreenType.SERIES_PAGE, completion = { }
        )
    }

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        addEpisodeToDownloads(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnAddToMyEpisodes(episode: EpisodeDTO) {
        addEpisodeToMyEpisodes(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnAddToPlayerQueue(episode: EpisodeDTO) {
        addEpisodeToPlayerQueue(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        cancelEpisodeDownloading(episode, true, EventScreenType.SERIES_PAGE)
    }

    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        playAsNext(episode)
        val playerItem = episode.toPlayerItem
        if (viewModel.collectionType == FilterType.category)
            playerItem.collectionType = CollecionType.category
        else if (viewModel.collectionType == FilterType.collection)
            playerItem.collectionType = CollecionType.collection
        playerItem.collectionId = viewModel.collectionId
    }

    override fun episodeSettingsDialogOnRemoveFromMyEpisodes(episode: EpisodeDTO) {
        removeEpisodeFromMyEpisodes(episode, true)
    }

    override fun episodeSettingsDialogOnRemoveFromPlayerQueue(episode: EpisodeDTO) {
        removeEpisodeFromPlayerQueue(episode, true)
    }

    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        // The analytics event is logged with the settings-dialog flag set to true before the view
        // model records the fully played state.
        podcastEpisodeAnalytics.logEpisodeMarkedAsPlayed(
            episode, EventScreenType.SERIES_PAGE, true)
        viewModel.episodeStateFullyPlayed(episode)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        shareEpisodePodcast(episode, true)
    }

    companion object {
        /**
         * These keys must match what getRequiredArguments reads: title and special filter as
         * String, type as Int, and id as Long.
         */
        const val ARG_FILTER_TITLE = "filter_title"
        const val ARG_FILTER_TYPE = "filter_type"
        const val ARG_FILTER_ID = "filter_id"
        const val ARG_FILTER_SPECIAL = "filter_special"
    }
}
