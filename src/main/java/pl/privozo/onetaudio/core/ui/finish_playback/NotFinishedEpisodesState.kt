/*
 * Models the three states of the not-finished-episodes list: loading, a page of episodes with
 * display flags, or an error.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

sealed class NotFinishedEpisodesState {
    object Loading : NotFinishedEpisodesState()
    data class Items(
        val items: List<EpisodeWithExtras>,
        val isPremiumOrLoggedUser: Boolean,
        val isMoreAvailable: Boolean,
        val settingsButtonVisible: Boolean
    ) : NotFinishedEpisodesState()

    object Error : NotFinishedEpisodesState()
}
