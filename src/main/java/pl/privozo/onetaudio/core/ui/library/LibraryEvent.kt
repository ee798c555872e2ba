/*
 * Bundles which library list an event concerns with its load state.
 */
package pl.privozo.onetaudio.core.ui.library

data class LibraryEvent(
    val type: LibraryEventType,
    val state: LibraryEventState
)
