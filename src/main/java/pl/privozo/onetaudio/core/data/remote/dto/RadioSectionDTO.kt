/*
 * Section record whose every field has a default, so it can be built with no arguments; it holds
 * no item list.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class RadioSectionDTO(
    override val id: Long = 99L,
    override val name: String = "S\u0142uchaj radia",
    override val sort_order: Int = 0,
    override val layout_type: String = "list",
    override val content_type: String = "radio",
    override val show_more: Boolean? = false
) : SectionDTO {
    override fun defaultEquals(other: Any?): Boolean = false
}
