/*
 * Passes the single LibsynApi call through getResult, which it inherits from BaseDataSource. That
 * turns the raw Retrofit Response into a Reply carrying the same DataDTO payload, and the URL is
 * forwarded unchanged.
 */
package pl.privozo.onetaudio.core.data.remote.libsyn

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

class LibsynRemoteDataSource(private val api: LibsynApi) : BaseDataSource() {

    suspend fun getEpisodesByLibsynUrl(url: String): Reply<DataDTO<EpisodeDTO>> =
        getResult { api.getEpisodesByLibsynUrl(url) }
}
