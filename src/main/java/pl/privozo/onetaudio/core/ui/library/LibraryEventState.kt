/*
 * Possible outcomes of loading a library list, carried by LibraryEvent.
 */
package pl.privozo.onetaudio.core.ui.library

enum class LibraryEventState { NO_CONNECTION, UNAVAILABLE, FETCHED }
