/*
 * Section record with fixed defaults for its common SectionDTO fields that carries a
 * NewObservedState; it keeps the interface's defaultEquals without adding a state check.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.ui.new_observed.NewObservedState

data class NewObservedSectionDTO(
    override val id: Long = 100,
    override val name: String = "Nowe odcinki obserwowanych",
    override val sort_order: Int = 0,
    override val layout_type: String = "list",
    override val content_type: String = "new_observed",
    override val show_more: Boolean? = false,
    val state : NewObservedState
) : SectionDTO {

}
