/*
 * Wraps the empty-state layout's root in a ViewHolder that has no binding logic.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding

class EmptyViewHolder(binding: ViewEmptyBinding): RecyclerView.ViewHolder(binding.root)
