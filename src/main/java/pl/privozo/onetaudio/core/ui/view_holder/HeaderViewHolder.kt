/*
 * Shows a section header. Bind puts a String model into the value text view; any other model
 * leaves the text unchanged.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.databinding.ViewHeaderBinding

class HeaderViewHolder(
    private val binding: ViewHeaderBinding,
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        if (model is String) {
            binding.valueTextView.text = model
        }
    }
}
