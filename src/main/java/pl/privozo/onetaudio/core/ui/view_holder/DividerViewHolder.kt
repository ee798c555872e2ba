/*
 * A divider row that takes no data: bind does nothing, because the layout alone draws the divider.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.databinding.ViewDividerBinding

class DividerViewHolder(
    private val binding: ViewDividerBinding
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {}
}
