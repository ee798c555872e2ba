/*
 * Library lists an event can refer to, carried by LibraryEvent.
 */
package pl.privozo.onetaudio.core.ui.library

enum class LibraryEventType { DOWNLOADED, QUEUED, FOLLOWED }
