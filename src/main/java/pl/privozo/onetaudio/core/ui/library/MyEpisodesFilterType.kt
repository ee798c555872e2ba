/*
 * Names the three filters a user can pick to narrow their episode list.
 */
package pl.privozo.onetaudio.core.ui.library

enum class MyEpisodesFilterType {
    ALL,
    UNPLAYED,
    IN_PROGRESS,
}
