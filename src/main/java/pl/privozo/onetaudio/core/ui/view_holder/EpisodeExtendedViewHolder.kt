/*
 * Fills one recycler row from an EpisodeWithExtras, showing its title, date, cover and description
 * along with play, share, download, queue and settings controls. bind stores the episode and calls
 * setupButtons. That registers a subscription observer, which sets up the paid-feature buttons,
 * and a now-playing collector, which refreshes the queue button and the play label. Each control
 * forwards its click to a weakly held Delegate, so clicks do nothing once the delegate is gone.
 * The play label is computed in a coroutine from the connection's now-playing state, the
 * subscription state and the stored play state.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.databinding.ViewEpisodeExtendedBinding
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.ui.DownloadButton
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.library.MyEpisodesFilterType
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.utils.EpisodeDateFormatter
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.fromHTML
import pl.privozo.onetaudio.core.utils.getLabelForEpisodePlayButton
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupCover

class EpisodeExtendedViewHolder(
    val binding: ViewEpisodeExtendedBinding,
    val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>,
    private val isPodcastNameVisible: Boolean = false
) : RecyclerView.ViewHolder(binding.root), KoinComponent, BindableViewHolder {

    /**
     * Koin injects these by delegation, so each is resolved through the Koin context on first
     * access.
     */
    private val paywallService: PaywallService by inject()
    private val musicServiceConnection: MusicServiceConnection by inject()
    private val playStateRepository: PlayStateRepository by inject()

    private val paidFeaturesAvailabilityResolver: PaidFeaturesAvailabilityResolver by inject()

    /**
     * Runs on the main thread so coroutines can touch views directly. With the SupervisorJob, a
     * failing child job does not cancel the other jobs in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Callbacks for user actions in the row. Every call site goes through delegate.get(), so a
     * collected delegate makes each action a no-op.
     */
    interface Delegate {
        fun episodeViewOnPlayClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, playerItem: PlayerItem)
        fun episodeViewOnShareClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnAddToMyEpisodes(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnCancelDownloadingClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnAddToDownloadsClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnRemoveFromDownloadsClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO, completion: (Boolean) -> Unit)
        fun episodeViewOnRemoveFromMyEpisodes(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnSettingsClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewOnEpisodeClicked(episodeExtendedViewHolder: EpisodeExtendedViewHolder, episodeDTO: EpisodeDTO)
        fun episodeViewFilterChanged(filterType: MyEpisodesFilterType)
    }

    private var episodeWithExtras : EpisodeWithExtras? = null
    /**
     * Must be set by bind before any listener or updatePlayButton runs. Listeners read it at click
     * time, so they use whichever episode was bound last.
     */
    lateinit var episodeDTO : EpisodeDTO

    /**
     * Returns the play label and icon resource. The checks run in priority order: currently
     * playing, then fragment, then fully played, then the duration or position label. For example,
     * an episode that is fully played and is also the one now playing shows the "currently played"
     * text with the pause icon.
     */
    private suspend fun getEpisodeButtonData(): Pair<CharSequence, Int> {
        // The episode counts as current only if its id, as a string, equals nowPlaying.value and
        // the player reports that it is playing. A paused current episode falls through to the
        // later checks.
        val isCurrentlyPlaying =
            episodeDTO.id.toString() == musicServiceConnection.nowPlaying.value && musicServiceConnection.isPlaying()
        val isFragment = episodeDTO.isFragment(paywallService.isSubscriptionActive())
        // With no stored state for the episode, the result is null, which counts as not fully
        // played.
        val fullyPlayed = playStateRepository.getEpisodeState(episodeDTO.id)?.fullyPlayed ?: false

        return binding.root.context.let { context ->
            val text = when {
                isCurrentlyPlaying -> context.getText(R.string.episode_currently_played)
                isFragment -> context.getText(R.string.fragment_to_listen)
                fullyPlayed -> context.getText(R.string.episode_played)
                else -> getLabelForEpisodePlayButton(context,
                    episodeDTO.duration,
                    episodeDTO.currentPosition
                )
            }
            val icon = when {
                isCurrentlyPlaying -> R.drawable.ic_ac_pause_small
                isFragment -> R.drawable.ic_ac_play_small
                fullyPlayed -> R.drawable.ic_ac_mark
                else -> R.drawable.ic_ac_play_small
            }
            text to icon
        }
    }

    // Prefix for the date label: podcast name when enabled, otherwise the brand name
    private fun getSeriesName(episode: EpisodeDTO): String {
        val podcastName = if (isPodcastNameVisible) episode.podcast?.name else null
        // With podcast names shown and a podcast named "Daily", this gives "Daily | ". If the
        // podcast or its name is null, it falls back to "Brand | " from the brand. If both are
        // missing, orEmpty gives an empty prefix.
        return podcastName?.let { "$it | " } ?: episode.brand?.name?.let { brandName -> "$brandName | " }.orEmpty()
    }

    private fun setupButtons() {
        binding.shareImageView.setOnClickListener {
            delegate.get()?.episodeViewOnShareClicked(this, this.episodeDTO)
        }

        // observeForever is not tied to a lifecycle. If the LiveData already holds a value, the
        // observer runs at once on registration, so the four buttons are set up then and again on
        // every subscription change.
        paywallService.subscriptionActive.observeForever {
            setupPlayButton(binding)
            setupSettingsButton(binding)
            setupDownloadButton(binding)
            setupQueueButton(binding)
        }

        // Each emission of the now-playing flow refreshes the queue button and relaunches the
        // play-label computation, so the row follows track changes.
        scope.launch {
            musicServiceConnection.nowPlayingFlow.collect {
                setupQueueButton(binding)
                updatePlayButton()
            }
        }
    }

    private fun setupDownloadButton(viewBinding: ViewEpisodeExtendedBinding) {
        if(paidFeaturesAvailabilityResolver.shouldDownloadButtonBeVisible) {
            viewBinding.downloadButton.setVisible(true)
            // downloadedEpisode may be null when extras carry no download; the status is whatever
            // DownloadButton shows for null.
            viewBinding.downloadButton.updateStatus(episodeWithExtras?.downloadedEpisode)
            viewBinding.downloadButton.setOnStartDownloadListener {
                delegate.get()?.episodeViewOnAddToDownloadsClicked(this, this.episodeDTO)
            }
            // The completion callback from the button is passed through unchanged, so the delegate
            // decides when and with what result the button is told the removal finished.
            viewBinding.downloadButton.setOnRemoveDownloadListener(object : DownloadButton.OnRemoveDownloadListener {
                override fun onRemove(view: View, completion: (Boolean) -> Unit) {
                    delegate.get()?.episodeViewOnRemoveFromDownloadsClicked(
                        episodeExtendedViewHolder = this@EpisodeExtendedViewHolder,
                        episodeDTO = this@EpisodeExtendedViewHolder.episodeDTO,
                        completion = completion,
                    )
                }
            })
            viewBinding.downloadButton.setOnCancelDownloadListener {
                delegate.get()?.episodeViewOnCancelDownloadingClicked(this, this.episodeDTO)
            }
        } else {
            viewBinding.downloadButton.setVisible(false)
        }
    }

    private fun setupPlayButton(viewBinding: ViewEpisodeExtendedBinding) {
        viewBinding.playButton.setOnClickListener {
            delegate.get()?.episodeViewOnPlayClicked(this, this.episodeDTO.toPlayerItem)
        }
    }

    fun setupQueueButton(viewBinding: ViewEpisodeExtendedBinding) {
        if(paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible) {
            viewBinding.toggleMyEpisodesButton.setVisible(true)
            // setIsAdding(true) shows the add action. It is used when the episode is not in My
            // Episodes, including when no extras are bound.
            viewBinding.toggleMyEpisodesButton.setIsAdding(!(episodeWithExtras?.inMyEpisodes ?: false))
            viewBinding.toggleMyEpisodesButton.setOnAddToMyEpisodesClickListener {
                delegate.get()?.episodeViewOnAddToMyEpisodes(this, this.episodeDTO)
            }
            viewBinding.toggleMyEpisodesButton.setOnRemoveFromMyEpisodesClickListener {
                delegate.get()?.episodeViewOnRemoveFromMyEpisodes(this, this.episodeDTO)
            }
        } else {
            viewBinding.toggleMyEpisodesButton.setVisible(false)
        }
    }

    private fun setupSettingsButton(viewBinding: ViewEpisodeExtendedBinding) {
        if(paidFeaturesAvailabilityResolver.shouldSettingsButtonBeVisible) {
            viewBinding.settingsButton.setVisible(true)
            viewBinding.settingsButton.setOnClickListener {
                delegate.get()?.episodeViewOnSettingsClicked(this, this.episodeDTO)
            }
        } else {
            viewBinding.settingsButton.setVisible(false)
        }
    }

    /**
     * Returns the launched Job. The label and icon are written on the main dispatcher after the
     * suspend lookups finish.
     */
    fun updatePlayButton() = scope.launch {
        getEpisodeButtonData().also { (label, icon) ->
            binding.playLabel.text = label
            binding.playIcon.setImageResource(icon)
        }
    }

    /**
     * Models of any other type are ignored and leave the row as it was.
     */
    override fun bind(model: Any, customizationKey: String?) {
        if(model is EpisodeWithExtras) {
            this.episodeDTO = model.episodeDTO
            this.episodeWithExtras = model

            binding.root.setOnClickListener {
                delegate.get()?.episodeViewOnEpisodeClicked(
                    episodeExtendedViewHolder = this,
                    episodeDTO = this.episodeDTO,
                )
            }
            binding.episodeNameTextView.text = this.episodeDTO.name

            // The button listeners and observers are registered on every bind call, not once per
            // holder.
            setupButtons()

            // A null published_at hides the date label here, but the customization block below
            // sets its visibility again afterwards.
            if(this.episodeDTO.published_at == null) {
                binding.dateLabel.visibility = View.GONE
            } else {
                binding.dateLabel.text = getSeriesName(episodeDTO) + EpisodeDateFormatter.format(binding.root.context, this.episodeDTO.published_at)
                binding.dateLabel.visibility = View.VISIBLE
            }

            // customizationKey is checked against two separate values. Null or any other key takes
            // both else branches: the cover is shown, the order icon is hidden and the date label
            // is visible.
            if(customizationKey == "hide_cover") {
                binding.coverImageView.visibility = View.GONE
            } else {
                binding.coverImageView.visibility = View.VISIBLE
                // Glide is passed as its WeakReference, so setupCover receives the reference
                // rather than a strong handle.
                setupCover(this.glide, this.episodeDTO.thumbnail, binding.coverImageView)
            }

            // In draggable mode, the order icon replaces the date label and the description shows
            // the episode format's name instead of the HTML short description.
            if(customizationKey == "draggable") {
                binding.orderIcon.visibility = View.VISIBLE
                binding.dateLabel.visibility = View.GONE
                binding.episodeDescriptionTextView.text = this.episodeDTO.format.name
            } else {
                binding.orderIcon.visibility = View.GONE
                binding.dateLabel.visibility = View.VISIBLE
                // The short description is parsed from HTML. A null description leaves the text
                // view empty.
                binding.episodeDescriptionTextView.text = this.episodeDTO.short_description?.fromHTML
            }
        }
    }
}
