/*
 * Shows a recommended-authors section as a titled, horizontally scrolling list whose items come
 * from a SectionAdapter owned by this holder. bind fills the title, the list and the more button
 * from a RecommendedAuthorsSectionDTO. It also restores the list's scroll position from the shared
 * states map under the section id, and scroll changes go back out through
 * recyclerViewStateListener under that same id. Author taps arrive from the adapter through
 * SectionAdapter.Delegate, are logged to analytics and are then passed to the weakly held
 * Delegate, so nothing is forwarded once that delegate has been collected.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedAuthorsSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference
import java.util.HashMap

class RecommendedAuthorsViewHolder(
    binding: ViewAuthorsSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    delegate: WeakReference<Delegate>,
    states: HashMap<String, Parcelable?>,
    recyclerViewStateListener: RecyclerViewStateListener
) : ScrollableViewHolder(binding.authorsRecyclerView, binding.root), KoinComponent, SectionAdapter.Delegate {
    private val binding: ViewAuthorsSectionBinding = binding
    /**
     * Stays null until bind receives a RecommendedAuthorsSectionDTO; it is the section passed to
     * analytics with each author tap.
     */
    private var section: RecommendedAuthorsSectionDTO? = null
    private val delegate: WeakReference<Delegate> = delegate
    /**
     * Resolved from Koin on first use, which is the first author tap, not when the holder is
     * built.
     */
    private val analytics by lazy {
        getKoin().get<ActionsAnalytics>()
    }

    /**
     * Receiver for this section's user actions; it is held weakly, so calls are skipped once it
     * has been collected.
     */
    interface Delegate {
        fun recommendedAuthorsViewOnAuthorClicked(
            recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
            authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
            authorDTO: AuthorDTO
        )

        fun recommendedAuthorsViewOnMoreButtonClicked(
            recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
            recommendedAuthorsSectionDTO: RecommendedAuthorsSectionDTO
        )
    }

    /**
     * Scroll states shared with the owner and keyed by section id; this holder only reads them,
     * and its own changes are reported through recyclerViewStateListener instead.
     */
    private val states: HashMap<String, android.os.Parcelable?> = states
    private val recyclerViewStateListener: RecyclerViewStateListener = recyclerViewStateListener
    /**
     * The adapter holds only a weak reference back to this holder, which receives its item taps
     * through SectionAdapter.Delegate.
     */
    private val adapter: SectionAdapter = SectionAdapter(
        glide,
        WeakReference<SectionAdapter.Delegate>(this)
    )

    init {
        binding.authorsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The list is declared fixed-size, so it need not re-measure itself when the adapter's
            // items change.
            setHasFixedSize(true)
            adapter = this@RecommendedAuthorsViewHolder.adapter
        }
    }

    override fun log() {
        super.log()
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is RecommendedAuthorsSectionDTO) {
            section = model
            // id must be set before the state lookup below and before any scroll state is
            // reported, since both are keyed on it.
            id = model.id.toString()
            // The listener is replaced on every bind so a click reports the section currently
            // bound, not one from an earlier use of this recycled holder.
            binding.authorsMoreButton.setOnClickListener {
                delegate.get()?.recommendedAuthorsViewOnMoreButtonClicked(this, model)
            }
            binding.titleTextView.text = model.title
            // Restores the scroll position saved for this section id; for a section not yet saved,
            // the map lookup yields null.
            binding.authorsRecyclerView.layoutManager?.onRestoreInstanceState(states[id])
            adapter.setItems(model.content, 9)
        }
        // Runs for every model type, including ones this holder does not bind itself.
        super.bind(model, customizationKey)
    }

    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        recyclerViewStateListener.onNewRecyclerViewState(
            RecyclerViewState.build(id, state)
        )
    }

    override fun onSwipePerformed() {
        // do nothing
    }

    override fun sectionAdapterOnAuthorClicked(
        sectionAdapter: SectionAdapter,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        analytics.hpSectionTapped(
            bindingAdapterPosition,
            section,
            authorDTO
        )
        delegate.get()
            ?.recommendedAuthorsViewOnAuthorClicked(
                this,
                authorsSectionItemViewHolder,
                authorDTO
            )
    }
}
