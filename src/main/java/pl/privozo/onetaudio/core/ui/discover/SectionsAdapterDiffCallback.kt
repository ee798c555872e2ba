/*
 * Tells RecyclerView's DiffUtil that two sections are the same item when their ids match, and
 * unchanged when defaultEquals reports them equal.
 */
package pl.privozo.onetaudio.core.ui.discover

import androidx.recyclerview.widget.DiffUtil

import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO

class SectionsAdapterDiffCallback : DiffUtil.ItemCallback<SectionDTO>() {
    override fun areItemsTheSame(oldItem: SectionDTO, newItem: SectionDTO): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SectionDTO, newItem: SectionDTO): Boolean = oldItem.defaultEquals(newItem)
}
