/*
 * Shows a section of episodes whose playback is not finished. It switches between a spinner, an
 * error message and a horizontal list according to the bound model's state. bind stores the model,
 * then setupView trims the episodes to a limit that depends on whether the user is premium or
 * logged in and hands them to FinishPlaybackAdapter. Adapter taps, swipes detected by
 * ScrollableViewHolder and more button clicks all go to a weakly held Delegate with this holder as
 * the source. Each event is dropped if that delegate is gone.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FinishPlaybackSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackSectionBinding
import pl.privozo.onetaudio.core.ui.finish_playback.FinishPlaybackAdapter
import pl.privozo.onetaudio.core.ui.finish_playback.NotFinishedEpisodesState
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackLogOrSubscribeForMoreViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PercentageHorizontalLinearLayoutManager
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import pl.privozo.onetaudio.core.utils.setVisible
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

class FinishPlaybackViewHolder(
    private val binding: ViewFinishPlaybackSectionBinding,
    private val context: Context,
    private val delegate: WeakReference<Delegate>,
    glide: WeakReference<RequestManager>
) : ScrollableViewHolder(binding.recyclerView, binding.root),
    KoinComponent,
    FinishPlaybackAdapter.Delegate {

    /**
     * Episode parameters are nullable here, although the adapter callbacks below always receive
     * non-null episodes. The more button callback can pass a null section.
     */
    interface Delegate {
        fun finishPlaybackViewOnMoreButtonClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackSectionDTO: FinishPlaybackSectionDTO?
        )
        fun finishPlaybackViewOnEpisodeClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO?
        )
        fun finishPlaybackViewOnLoginButtonClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder
        )
        fun finishPlaybackViewOnSwiped(
            finishPlaybackViewHolder: FinishPlaybackViewHolder
        )
        fun finishPlaybackViewOnPlayClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO?,
            position: Int
        )
        fun finishPlaybackViewOnSettingsClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO?
        )
    }

    /**
     * Holds only a weak reference back to this holder, matching how this holder holds its own
     * delegate.
     */
    private val finishPlaybackAdapter =
        FinishPlaybackAdapter(glide, WeakReference(this))
    /**
     * Null until the first bind with a FinishPlaybackSectionDTO, and passed as-is to the more
     * button callback.
     */
    private var item: FinishPlaybackSectionDTO? = null

    private var episodes: List<EpisodeDTO> = emptyList()
    private var logged: Boolean = false

    /**
     * A non-empty list gets a PercentageHorizontalLinearLayoutManager at 0.85 and an empty one a
     * plain horizontal LinearLayoutManager. A manager is created only when the current one fails
     * the type check. Rebinding with the same case therefore keeps the existing manager and its
     * scroll state.
     */
    private fun setupLayoutManager(noEpisodes: Boolean){
        if(!noEpisodes && binding.recyclerView.layoutManager !is PercentageHorizontalLinearLayoutManager){
            binding.recyclerView.layoutManager = PercentageHorizontalLinearLayoutManager(
                context = context,
                percentage = 0.85,
                canScrollHorizontally = true
            )
        }else if (noEpisodes && binding.recyclerView.layoutManager !is LinearLayoutManager){
            binding.recyclerView.layoutManager =  LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun setupView(model: FinishPlaybackSectionDTO){
        binding.titleTextView.text = model.title
        // Replaces the listener set in init; both call the same delegate method with the current
        // item.
        binding.finishPlaybackMoreButton.setOnClickListener { onMoreButtonClick(it) }

        // Error and Loading leave the more button's visibility as an earlier bind set it.
        when (model.state) {
            NotFinishedEpisodesState.Error -> {
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.errorText.visibility = View.VISIBLE
            }
            is NotFinishedEpisodesState.Items -> {
                // The limit comes from Config per user kind. With a limit of 3 and 5 items, only
                // the first 3 are shown, and a limit larger than the list keeps every item. Only
                // the episode DTOs are passed on.
                val episodes = model.state.items.take(
                    if (model.state.isPremiumOrLoggedUser) {
                        Config.finishPlaybackConfiguration.loggedUserPodcastsLimit
                    } else {
                        Config.finishPlaybackConfiguration.notLoggedUserPodcastsLimit
                    }
                ).map { it.episodeDTO }

                // The user flag and the settings visibility are passed through unchanged for the
                // adapter to use.
                finishPlaybackAdapter.setItems(
                    episodes,
                    model.state.isPremiumOrLoggedUser,
                    model.state.settingsButtonVisible
                )

                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                binding.errorText.visibility = View.GONE
                binding.finishPlaybackMoreButton.setVisible(model.state.isMoreAvailable)

                // Uses the trimmed list, so zero episodes switches to the plain manager.
                setupLayoutManager(episodes.isEmpty())
            }
            NotFinishedEpisodesState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.errorText.visibility = View.GONE
            }
        }
    }

    /**
     * The adapter is attached once per holder, and the layout manager is chosen later in
     * setupLayoutManager. This listener handles clicks until the first bind replaces it.
     */
    init {
        binding.recyclerView.adapter = finishPlaybackAdapter

        binding.finishPlaybackMoreButton.setOnClickListener { onInitMoreButtonClick(it) }
    }

    /**
     * logged is reset and id is taken from the model before the view is updated. Other model types
     * skip setup but still reach super.bind.
     */
    override fun bind(model: Any, customizationKey: String?) {
        if (model is FinishPlaybackSectionDTO) {
            logged = false
            id = model.id.toString()
            item = model
            setupView(model)
        }
        super.bind(model, customizationKey)
    }

    //region Scrollable view holder implementation
    override fun onSwipePerformed() {

        // Swipes detected by ScrollableViewHolder are passed on to the owner.
        delegate.get()?.apply {
            finishPlaybackViewOnSwiped(this@FinishPlaybackViewHolder)
        }
    }

    /**
     * Inner list state is not kept by this holder.
     */
    override fun onRecyclerViewStateChanged(state: Parcelable?) {}
    //endregion

    //region Finish playback adapter delegate implementation
    override fun finishPlaybackAdapterOnPlayClicked(
        finishPlaybackAdapter: FinishPlaybackAdapter,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO,
        position: Int
    ) {

        // Passes on the position reported by the adapter; the adapter argument itself is not
        // forwarded.
        delegate.get()?.apply {
            finishPlaybackViewOnPlayClicked(
                this@FinishPlaybackViewHolder,
                finishPlaybackItemViewHolder,
                episodeDTO,
                position
            )
        }
    }

    override fun finishPlaybackAdapterOnSettingsClicked(
        finishPlaybackAdapter: FinishPlaybackAdapter,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        delegate.get()?.apply {
            finishPlaybackViewOnSettingsClicked(
                this@FinishPlaybackViewHolder,
                finishPlaybackItemViewHolder,
                episodeDTO
            )
        }
    }

    override fun finishPlaybackAdapterOnLoginClicked(
        finishPlaybackAdapter: FinishPlaybackAdapter,
        finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder
    ) {

        // Login prompt taps are passed on with the prompt's own view holder.
        delegate.get()?.apply {
            finishPlaybackViewOnLoginButtonClicked(
                this@FinishPlaybackViewHolder,
                finishPlaybackLogOrSubscribeForMoreViewHolder
            )
        }
    }

    override fun finishPlaybackAdapterOnEpisodeClicked(
        finishPlaybackAdapter: FinishPlaybackAdapter,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {

        delegate.get()?.apply {
            finishPlaybackViewOnEpisodeClicked(
                this@FinishPlaybackViewHolder,
                finishPlaybackItemViewHolder,
                episodeDTO
            )
        }
    }
    //endregion

    //region Listeners
    private fun onInitMoreButtonClick(view: View) {
        // Installed in init; item is null before the first bind.
        delegate.get()?.finishPlaybackViewOnMoreButtonClicked(this, item)
    }

    private fun onMoreButtonClick(view: View) {
        // Installed by setupView on every bind.
        delegate.get()?.finishPlaybackViewOnMoreButtonClicked(this, item)
    }
    //endregion
}
