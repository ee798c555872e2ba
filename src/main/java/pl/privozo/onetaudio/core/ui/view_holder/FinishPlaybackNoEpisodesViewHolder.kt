/*
 * Holds a static no-episodes row. Its bind ignores the model and changes nothing, so the row
 * always shows the layout as inflated.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackNoEpisodesBinding

class FinishPlaybackNoEpisodesViewHolder(binding: ViewFinishPlaybackNoEpisodesBinding) :
    RecyclerView.ViewHolder(binding.root),
    BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
    }
}
