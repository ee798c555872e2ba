/*
 * Describes a section with fixed defaults for the common SectionDTO fields that also carries a
 * NotFinishedEpisodesState, and equality through defaultEquals takes that state into account.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.ui.finish_playback.NotFinishedEpisodesState

data class FinishPlaybackSectionDTO(
    override val id: Long = 100,
    override val name: String = "Dokończ słuchanie",
    override val sort_order: Int = 0,
    override val layout_type: String = "list",
    override val content_type: String = "finish_playback",
    override val show_more: Boolean? = false,
    val state : NotFinishedEpisodesState
) : SectionDTO {

    // Besides the common section fields, the playback state must match too
    override fun defaultEquals(other: Any?): Boolean {
        if (other !is FinishPlaybackSectionDTO) return false
        // The interface's own check runs first, so a mismatch there returns false before the state
        // is compared.
        if (!super.defaultEquals(other)) return false
        return state == other.state
    }
}
