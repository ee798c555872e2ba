/*
 * Shows one section of authors as a titled horizontal list, with an optional "more" button. bind
 * stores the section, sets the title, shows or hides the button and passes the section's content
 * to a SectionAdapter. When an author is tapped, the adapter calls back into this holder. The
 * holder logs the tap to analytics with its adapter position and the stored section, then forwards
 * it to the Delegate. The Delegate is reached through a WeakReference, so callbacks are silently
 * dropped once it has been collected.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.AuthorCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

class AuthorCollectionViewHolder(
    private val binding: ViewAuthorsSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder, KoinComponent, SectionAdapter.Delegate {

    private val analytics: ActionsAnalytics by inject()
    /**
     * Kept from the last successful bind so the author-click callback can report which section was
     * tapped; it stays null until a section model has been bound.
     */
    private var section: AuthorCollectionSectionDTO? = null

    /**
     * The inner adapter holds this holder only weakly, so the adapter's callbacks do not keep the
     * holder alive.
     */
    private val adapter = SectionAdapter(
        glide,
        WeakReference(this@AuthorCollectionViewHolder)
    )

    init {
        with(binding.authorsRecyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@AuthorCollectionViewHolder.adapter
        }
    }

    //region BindableViewHolder

    override fun bind(model: Any, customizationKey: String?) {
        (model as? AuthorCollectionSectionDTO)?.let { sectionDTO ->
            section = sectionDTO
            // A model of any other type is ignored, and the views keep whatever the previous bind
            // set.
            with(binding) {
                titleTextView.text = sectionDTO.title

                // The listener is only replaced when showMore is true; when it is false the button
                // is hidden, but a listener from an earlier bind stays attached to it.
                if (sectionDTO.showMore) {
                    authorsMoreButton.setOnClickListener {
                        // The click passes the sectionDTO captured by the bind that set this
                        // listener, not the current value of section.
                        delegate.get()?.authorCollectionViewOnMoreButtonClicked(
                            this@AuthorCollectionViewHolder,
                            sectionDTO
                        )
                    }
                    authorsMoreButton.visibility = View.VISIBLE
                } else {
                    authorsMoreButton.visibility = View.GONE
                }

                // Each bind replaces the inner list's items; the second argument goes unchanged to
                // SectionAdapter.setItems.
                adapter.setItems(sectionDTO.content, 16)
            }
        }
    }

    //endregion

    // region SectionAdapter.Delegate

    override fun sectionAdapterOnAuthorClicked(
        sectionAdapter: SectionAdapter,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        // bindingAdapterPosition is read at tap time, so it reflects the holder's current place in
        // the outer list, or NO_POSITION if it is no longer bound to one.
        analytics.hpSectionTapped(bindingAdapterPosition, section, authorDTO)
        delegate.get()?.authorCollectionViewOnAuthorClicked(
            this,
            authorsSectionItemViewHolder,
            authorDTO
        )
    }

    //endregion

    interface Delegate {
        fun authorCollectionViewOnAuthorClicked(
            authorCollectionViewHolder: AuthorCollectionViewHolder,
            authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
            authorDTO: AuthorDTO
        )

        fun authorCollectionViewOnMoreButtonClicked(
            authorCollectionViewHolder: AuthorCollectionViewHolder,
            authorCollectionSectionDTO: AuthorCollectionSectionDTO
        )
    }
}
