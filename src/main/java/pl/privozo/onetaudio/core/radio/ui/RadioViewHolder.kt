/*
 * Binds the radio section of a list: a title header above a RecyclerView of the configured radios,
 * fed by a RadioAdapter that shares the given RadioStatusHolder. At construction the section
 * either collapses to zero height, when radio is disabled or has no radios, or gets its layout
 * manager and adapter. bind then shows or hides the header.
 */
package pl.privozo.onetaudio.core.radio.ui

import android.os.Parcelable
import android.view.View
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.RadioSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewRadioSectionBinding
import pl.privozo.onetaudio.core.radio.RadioConfiguration
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import pl.privozo.onetaudio.core.utils.setHeight
import java.lang.ref.WeakReference

internal class RadioViewHolder(
        private val binding: ViewRadioSectionBinding,
        private val radioConfiguration: RadioConfiguration,
        glide: WeakReference<RequestManager>,
        statusHolder: RadioStatusHolder
) : ScrollableViewHolder(
    binding.recyclerView,
    binding.root
) {
    private val shouldShowHeader: Boolean
        get() = radioConfiguration.isHeaderVisible

    private val shouldShowRadio: Boolean
        get() = radioConfiguration.isEnabled && radioConfiguration.radios.isNotEmpty()

    /**
     * Lazy, so the adapter is built only when setupRecyclerView runs, which never happens for a
     * collapsed section.
     */
    private val radioAdapter by lazy {

        RadioAdapter(
            glide,
            statusHolder,
            radioConfiguration.radios
        )
    }

    init {
        if (!shouldShowRadio) {
            binding.root.setHeight(0)
        } else {
            setupRecyclerView()
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        // The header is hidden unless the model is a RadioSectionDTO and the configuration asks
        // for it; nothing here sets it visible again, so once hidden it stays hidden on later
        // binds.
        if (model is RadioSectionDTO && shouldShowHeader) {
            binding.titleTextView.text = model.title
        } else {
            binding.titleTextView.visibility = View.GONE
            binding.radioSectionTitleDivider.visibility = View.GONE
        }
        super.bind(model, customizationKey)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = RadioLayoutManager(context)
            adapter = radioAdapter
            setHasFixedSize(true)
        }
    }

    /**
     * Swipes and saved scroll state are ignored for this section.
     */
    override fun onSwipePerformed() = Unit

    override fun onRecyclerViewStateChanged(state: Parcelable?) = Unit
}
