/*
 * Shows a slider section of banners as a horizontal list that snaps one page at a time, with a
 * page indicator and an optional title. bind lets ScrollableViewHolder handle the model first. It
 * then sets id from the section id, restores the list's saved scroll state from states under that
 * id, and fills the adapter, sorting the content when the collection asks for it.
 * onRecyclerViewStateChanged pairs a state with the same id for the listener, so the id from bind
 * ties saving and restoring together. Banner taps come back from SectionAdapter, get logged and go
 * on to the Delegate.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import androidx.recyclerview.widget.PagerSnapHelper
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.SliderSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewBannersSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BannerSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import pl.privozo.onetaudio.core.utils.setVisible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

class BannerCollectionViewHolder(
    private val binding: ViewBannersSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>,
    private val states: HashMap<String, Parcelable?>,
    private val recyclerViewStateListener: RecyclerViewStateListener
) : ScrollableViewHolder(binding.bannersRecyclerView, binding.root), KoinComponent, SectionAdapter.Delegate {

    /**
     * Sections whose position, parsed from customizationKey, is below 2 get no title; for example,
     * key "1" hides the header, while "3" shows it when the title is not empty.
     */
    private val titleFromPosition = 2
    private val analytics: ActionsAnalytics by inject()
    private var section: SliderSectionDTO? = null

    private val adapter = SectionAdapter(
        glide,
        WeakReference(this)
    )

    init {
        with(binding.bannersRecyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@BannerCollectionViewHolder.adapter
            // Makes a fling settle on a single banner instead of stopping between items.
            PagerSnapHelper().attachToRecyclerView(this)
        }
    }

    //region BindableViewHolder

    override fun bind(model: Any, customizationKey: String?) {
        // Runs before id is reassigned below, so the parent sees the id left from any earlier
        // bind.
        super.bind(model, customizationKey)
        (model as? SliderSectionDTO)?.let { sectionDTO ->
            section = sectionDTO
            // This id is the key for both the lookup in states and the state sent to the listener.
            id = sectionDTO.id.toString()
            with(binding) {
                // When nothing is saved under the id, null is passed.
                bannersRecyclerView.layoutManager?.onRestoreInstanceState(states[id])
                pageIndicator.attachToRecyclerView(this@BannerCollectionViewHolder.binding.bannersRecyclerView)
                // A missing or non-numeric customizationKey gives -1, which is below
                // titleFromPosition and so hides the title.
                val sectionPosition = customizationKey?.toIntOrNull() ?: -1
                val sectionTitle = if(sectionPosition >= titleFromPosition) section?.title else null
                if (sectionTitle.isNullOrEmpty()) {
                    titleHeader.setVisible(false)
                    dividerView.setVisible(false)
                } else {
                    titleHeader.setVisible(true)
                    dividerView.setVisible(true)
                    titleTextView.text = section?.title
                }
                // Only the exact value "pivot_sort_order" orders content by ascending sort_order;
                // sortedBy is stable, so equal keys keep their incoming order, and a null
                // collection keeps the order as given.
                val sortedList = if (sectionDTO.collection?.sort_by == "pivot_sort_order") {
                    sectionDTO.content.sortedBy { it.sort_order }
                } else {
                    sectionDTO.content
                }
                // The second argument goes unchanged to SectionAdapter.setItems.
                adapter.setItems(sortedList, 18)
            }
        }
    }

    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        recyclerViewStateListener.onNewRecyclerViewState(RecyclerViewState.build(id, state))
    }

    /**
     * Swipes need no handling for banners.
     */
    override fun onSwipePerformed() = Unit

    //endregion

    //region SectionAdapter.Delegate

    override fun sectionAdapterOnBannerClicked(
        sectionAdapter: SectionAdapter,
        bannerSectionItemViewHolder: BannerSectionItemViewHolder,
        bannerDTO: BannerDTO
    ) {
        // The adapter position and the section from the last bind identify the tapped slider in
        // analytics.
        analytics.hpSectionTapped(bindingAdapterPosition, section, bannerDTO)
        delegate.get()?.bannerCollectionViewOnBannerClicked(this, bannerSectionItemViewHolder, bannerDTO)
    }

    //endregion

    interface Delegate {
        fun bannerCollectionViewOnBannerClicked(
            bannerCollectionViewHolder: BannerCollectionViewHolder,
            bannerSectionItemViewHolder: BannerSectionItemViewHolder,
            bannerDTO: BannerDTO
        )
    }
}
