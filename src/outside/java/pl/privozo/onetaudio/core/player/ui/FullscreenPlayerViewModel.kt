package pl.privozo.onetaudio.core.player.ui

import an.c_2
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import ti.j_2
import vl.f_2

class FullscreenPlayerViewModel : BaseViewModel(), c_2 {

    /**
     * The repository is looked up in the Koin root scope inside the j_2.a block and read back
     * through episodeRepository.
     */
    private val episodeRepositoryDelegate = getKoin().c().let { rootScope ->
        j_2.a { rootScope.e(EpisodeRepository::class, null, null) }
    }

    private val episodeRepository: EpisodeRepository
        get() = episodeRepositoryDelegate.value as EpisodeRepository

    var delegateToMainPlayer: DelegateToMainPlayer? = null

    /**
     * With no delegate attached, this reports false instead of failing.
     */
    val isPlaying: Boolean
        get() = delegateToMainPlayer?.isPlaying() ?: false

    fun getDownloadedEpisodesFlow(): f_2<List<DownloadedEpisode>> {
        return episodeRepository.getDownloadedEpisodesFlow()
    }
}
