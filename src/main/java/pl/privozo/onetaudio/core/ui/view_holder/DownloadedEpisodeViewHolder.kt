/*
 * Renders one downloaded episode as a RecyclerView row and turns its buttons into Delegate
 * callbacks. Each bind stores the DownloadedEpisodeWithExtras in a field. It then fills the
 * captions, share and settings buttons, download control, My Episodes toggle, play area and cover
 * from that model. The click handlers later read the same field, so a tap reports whichever
 * episode was bound last. The delegate is held weakly: once it has been collected, every
 * forwarding handler does nothing.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.databinding.ViewDownloadedEpisodeBinding
import pl.privozo.onetaudio.core.ui.DownloadButton
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodePlaybackState
import pl.privozo.onetaudio.core.ui.library.DownloadedEpisodeWithExtras
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.getLabelForEpisodePlayButton
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupCover
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementing BindableViewHolder lets an adapter bind this holder with an untyped model.
 * KoinComponent lets the class pull its resolver from Koin without passing it through the
 * constructor.
 */
class DownloadedEpisodeViewHolder(
    private val binding: ViewDownloadedEpisodeBinding,
    val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
):
    RecyclerView.ViewHolder(binding.root),
    KoinComponent,
    BindableViewHolder {

    /**
     * Assigned in bind and read by every handler. Reading it before the first successful bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var downloadedEpisodeWithExtras: DownloadedEpisodeWithExtras

    /**
     * Koin's inject is lazy, so the resolver is first looked up when setupToggleButton runs during
     * the first bind.
     */
    private val paidFeaturesAvailabilityResolver: PaidFeaturesAvailabilityResolver by inject()

    /**
     * Each callback receives this holder and the bound episode, so the receiver can tell which row
     * was acted on.
     */
    interface Delegate {
        fun downloadedEpisodeViewOnPlayClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        fun downloadedEpisodeViewOnAddToDownloadsClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        // Unlike the other callbacks, this one takes a completion. The completion is handed back
        // to DownloadButton with a Boolean result for the removal.
        fun downloadedEpisodeViewOnRemoveFromDownloadsClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode,
            completion: (Boolean) -> Unit
        )

        fun downloadedEpisodeViewOnSettingsClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        fun downloadedEpisodeViewOnShareClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        fun downloadedEpisodeViewOnAddToMyEpisodesClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        fun downloadedEpisodeViewOnRemoveFromMyEpisodesClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

        fun downloadedEpisodeViewOnCancelDownloadingClicked(
            downloadedEpisodeViewHolder: DownloadedEpisodeViewHolder,
            downloadedEpisode: DownloadedEpisode
        )

    }

    override fun bind(model: Any, customizationKey: String?) {
        // If the model is of any other type, bind returns at once and the row keeps showing
        // whatever it was last bound to.
        downloadedEpisodeWithExtras = model as? DownloadedEpisodeWithExtras ?: return

        setupCaptions()
        setupShareButton()
        setupSettingsButton()
        setupDownloadButton()
        setupToggleButton()
        setupPlayButton()
        setupCoverImage()
    }

    private fun setupCaptions() {
        binding.episodeNameTextView.text = downloadedEpisodeWithExtras.downloadedEpisode.episodeName
        binding.podcastNameTextView.text = downloadedEpisodeWithExtras.downloadedEpisode.podcastName
    }

    /**
     * Makes the cover visible on every bind, then passes the stored imagePath and the weak Glide
     * reference to setupCover.
     */
    private fun setupCoverImage() {
        binding.coverImageView.visibility = View.VISIBLE
        val coverUrl = downloadedEpisodeWithExtras.downloadedEpisode.imagePath
        setupCover(glide, coverUrl, binding.coverImageView)
    }


    private fun setupDownloadButton() {
        binding.downloadButton.setVisible(true)
        // updateStatus receives the whole episode so the button can pick its own state. The three
        // listeners below map start, remove and cancel to delegate calls.
        binding.downloadButton.updateStatus(downloadedEpisodeWithExtras.downloadedEpisode)

        binding.downloadButton.setOnStartDownloadListener {
            onAddToDownloadsClick(it)
        }

        binding.downloadButton.setOnRemoveDownloadListener(object : DownloadButton.OnRemoveDownloadListener {
            override fun onRemove(view: View, completion: (Boolean) -> Unit) {
                // If the delegate has been collected, the completion is never invoked, so
                // DownloadButton gets no result for that removal.
                delegate.get()?.downloadedEpisodeViewOnRemoveFromDownloadsClicked(
                    this@DownloadedEpisodeViewHolder,
                    downloadedEpisodeWithExtras.downloadedEpisode
                ) { completion(it) }
            }
        })

        // Cancelling goes through its own delegate method rather than the remove path, and it
        // carries no completion.
        binding.downloadButton.setOnCancelDownloadListener {
            onCancelDownloadClick(it)
        }
    }

    private fun setupPlayButton() {

        // Only a status exactly equal to "DOWNLOADED" gets a working play listener. Any other
        // status sends taps to the no-op handler.
        if (downloadedEpisodeWithExtras.downloadedEpisode.status == "DOWNLOADED") {
            binding.playButton.setOnClickListener(::onPlayClick)
        } else {
            binding.playButton.setOnClickListener(::onEmptyPlayClick)
        }

        // Label and icon follow the playback state. In the fragment and Progress states the icon
        // also shows whether the episode is downloaded. IsPlaying and IsFullyPlayed use the same
        // icon whatever the status. Any state not listed leaves the label and icon as they were.
        when (val state = downloadedEpisodeWithExtras.episodePlaybackState) {
            EpisodePlaybackState.IsPlaying -> {
                binding.playLabel.setText(R.string.episode_currently_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_pause_small)
            }

            EpisodePlaybackState.IsFullyPlayed -> {
                binding.playLabel.setText(R.string.episode_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_mark)
            }
            EpisodePlaybackState.isFragment -> {
                binding.playLabel.text = binding.root.context.getText(R.string.fragment_to_listen)
                if (downloadedEpisodeWithExtras.downloadedEpisode.status == "DOWNLOADED") {
                    binding.playIcon.setImageResource(R.drawable.ic_ac_play_small)
                } else {
                    binding.playIcon.setImageResource(R.drawable.ic_ac_play_small_disabled)
                }
            }
            is EpisodePlaybackState.Progress -> {
                // Progress carries both duration and current position, and the shared helper turns
                // them into the label text.
                binding.playLabel.text = getLabelForEpisodePlayButton(
                    binding.root.context,
                    state.duration, state.currentPosition
                )

                if (downloadedEpisodeWithExtras.downloadedEpisode.status == "DOWNLOADED") {
                    binding.playIcon.setImageResource(R.drawable.ic_ac_play_small)
                } else {
                    binding.playIcon.setImageResource(R.drawable.ic_ac_play_small_disabled)
                }
            }
            else -> {}
        }
    }


    private fun setupSettingsButton() {
        binding.settingsButton.setOnClickListener(::onSettingsClick)
    }

    private fun setupShareButton() {
        binding.shareButton.setOnClickListener(::onShareClick)
    }

    private fun setupToggleButton() {
        // When the queue button should not be visible, the toggle is hidden and no listeners are
        // attached to it.
        if (paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible) {
            binding.toggleMyEpisodesButton.setVisible(true)
            // setIsAdding takes the inverse of membership. For example, inMyEpisodes = true gives
            // setIsAdding(false), so the button offers removal instead of adding.
            binding.toggleMyEpisodesButton.setIsAdding(!downloadedEpisodeWithExtras.inMyEpisodes)
            binding.toggleMyEpisodesButton.setOnAddToMyEpisodesClickListener(::onAddToMyEpisodesClick)
            binding.toggleMyEpisodesButton.setOnRemoveFromMyEpisodesClickListener(::onRemoveFromMyEpisodesClick)
        } else {
            binding.toggleMyEpisodesButton.setVisible(false)
        }
    }

    private fun onEmptyPlayClick(view: View) {
        // do nothing, empty button
    }

    /**
     * Each handler ignores the clicked view and reports the currently bound episode. A collected
     * delegate turns the click into a no-op.
     */
    private fun onPlayClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnPlayClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onSettingsClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnSettingsClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onShareClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnShareClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onAddToMyEpisodesClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnAddToMyEpisodesClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onAddToDownloadsClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnAddToDownloadsClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onRemoveFromMyEpisodesClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnRemoveFromMyEpisodesClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }

    private fun onCancelDownloadClick(view: View) {
        delegate.get()?.downloadedEpisodeViewOnCancelDownloadingClicked(this@DownloadedEpisodeViewHolder, downloadedEpisodeWithExtras.downloadedEpisode)
    }
}
