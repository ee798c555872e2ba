/*
 * Backs the fullscreen player screen. It passes the repository's downloaded-episodes flow through
 * unchanged, and it reports playback state by asking a DelegateToMainPlayer that a caller assigns.
 */
package pl.privozo.onetaudio.core.player.ui

import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class FullscreenPlayerViewModel : BaseViewModel(), KoinComponent {

    /**
     * The repository is looked up in the Koin root scope inside the lazy block and read back
     * through episodeRepository.
     */
    private val episodeRepositoryDelegate = getKoin().let { rootScope ->
        lazy { rootScope.get<EpisodeRepository>(EpisodeRepository::class, null, null) }
    }

    /**
     * Each read goes through the lazy delegate, so the Koin lookup runs only on the first access.
     */
    private val episodeRepository: EpisodeRepository
        get() = episodeRepositoryDelegate.value as EpisodeRepository

    /**
     * Stays null until a caller assigns it, and while it is null isPlaying reports false.
     */
    var delegateToMainPlayer: DelegateToMainPlayer? = null

    val isPlaying: Boolean
        get() = delegateToMainPlayer?.isPlaying() ?: false

    /**
     * The repository is resolved on the first call, and later calls return the same repository's
     * flow.
     */
    fun getDownloadedEpisodesFlow(): Flow<List<DownloadedEpisode>> {
        return episodeRepository.downloadedEpisodesFlow
    }
}
