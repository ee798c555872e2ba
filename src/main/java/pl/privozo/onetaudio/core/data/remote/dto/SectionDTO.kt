/*
 * Common fields of a remote section, plus derived showMore and title defaults.
 */
package pl.privozo.onetaudio.core.data.remote.dto

interface SectionDTO {
    val id: Long
    val name: String
    val sort_order: Int
    val layout_type: String
    val content_type: String
    val show_more: Boolean?
    val showMore: Boolean get() = show_more ?: false
    val title: String get() = name

    /**
     * Compares the six stored fields; raw show_more is used, so null and false differ although
     * showMore gives false for both.
     */
    fun defaultEquals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionDTO) return false
        return id == other.id &&
            name == other.name &&
            sort_order == other.sort_order &&
            layout_type == other.layout_type &&
            content_type == other.content_type &&
            show_more == other.show_more
    }
}
