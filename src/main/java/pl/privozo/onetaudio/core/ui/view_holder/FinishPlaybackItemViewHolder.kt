/*
 * Shows one episode in the finish-playback list: its podcast title, episode name, cover, an
 * optional settings button, and a play label and icon chosen from the playback state. The three
 * click listeners are set once, in init. They read the episode stored by the latest bind and pass
 * it to the matching method of a weakly held delegate. Taps that arrive before any episode has
 * been bound return early and do nothing.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackSectionItemBinding
import pl.privozo.onetaudio.core.ui.finish_playback.FinishPlaybackViewType
import pl.privozo.onetaudio.core.utils.getLabelForEpisodePlayButton
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupCover

class FinishPlaybackItemViewHolder(
    private val binding: ViewFinishPlaybackSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>,
) : RecyclerView.ViewHolder(binding.root),
    KoinComponent, BindableViewHolder {

    interface Delegate {
        fun finishPlaybackItemViewOnPlayClicked(finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder, episodeDTO: EpisodeDTO, position: Int)
        fun finishPlaybackItemViewOnSettingsClicked(finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder, episodeDTO: EpisodeDTO)
        fun finishPlaybackItemViewOnEpisodeClicked(finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder, episodeDTO: EpisodeDTO)
    }

    /**
     * The listeners are attached once per holder, not once per bind. Because they look up
     * `episode` when the tap happens, a recycled holder reports the model it currently shows.
     */
    init {
        binding.root.setOnClickListener { onEpisodeClick(it) }
        binding.playButton.setOnClickListener { onPlayClick() }
        binding.settingsButton.setOnClickListener { onSettingsClick() }
    }

    /**
     * Stays null until the first bind of a FinishPlaybackViewType.Episode. Binding any other model
     * keeps the previous value.
     */
    private var episode: EpisodeDTO? = null

    override fun bind(model: Any, customizationKey: String?) {
        if (model is FinishPlaybackViewType.Episode) {
            episode = model.episode
            binding.podcastNameTextView.text = model.episode.podcastTitle
            binding.episodeNameTextView.text = model.episode.name

            setupCover(glide,
                cover = model.episode.thumbnail,
                view = binding.coverImageView,
            )

            binding.settingsButton.setVisible(model.settingsButtonVisible)

            // Currently played is checked first. An episode that is both playing and listened
            // therefore shows the pause icon and the currently-played label. Only an episode that
            // is neither gets a label computed from its duration and current position.
            if (model.episode.currentlyPlayed) {
                binding.playLabel.text = binding.root.context.getString(R.string.episode_currently_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_pause_small)
            } else  if (model.episode.isListened()) {
                binding.playLabel.text = binding.root.context.getString(R.string.episode_played)
                binding.playIcon.setImageResource(R.drawable.ic_ac_mark)
            } else {
                binding.playLabel.text = getLabelForEpisodePlayButton(binding.root.context, model.episode.duration, model.episode.currentPosition)
                binding.playIcon.setImageResource(R.drawable.ic_ac_play_small)
            }
        }
    }

    private fun onPlayClick() {
        val episode = episode?: return
        // The position is read at tap time. It can be RecyclerView.NO_POSITION (-1) when the
        // holder is no longer bound to an adapter item.
        delegate.get()?.finishPlaybackItemViewOnPlayClicked(this, episode, bindingAdapterPosition)
    }

    private fun onEpisodeClick(view: View?) {
        val episode = episode?: return
        delegate.get()?.finishPlaybackItemViewOnEpisodeClicked(this, episode)
    }

    private fun onSettingsClick() {
        val episode = episode?: return
        delegate.get()?.finishPlaybackItemViewOnSettingsClicked(this, episode)
    }
}
