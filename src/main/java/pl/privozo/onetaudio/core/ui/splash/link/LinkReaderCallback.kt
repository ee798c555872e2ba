/*
 * Receives the outcome of LinkReader: a loaded episode, podcast or offer variant, or fetchDone
 * when nothing usable was found.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO

internal interface LinkReaderCallback {
    fun episodeFetched(episode: EpisodeDTO?)
    fun podcastFetched(podcast: PodcastDTO?)
    fun offerFetched(variant : String?)
    fun fetchDone()
}
