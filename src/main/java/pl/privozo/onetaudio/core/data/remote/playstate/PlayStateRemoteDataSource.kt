/*
 * Wraps PlayStateApi so each call runs through BaseDataSource's getResult and returns a Reply
 * instead of a raw Response. The token and body are forwarded unchanged, and no state is kept
 * between calls apart from the api reference.
 */
package pl.privozo.onetaudio.core.data.remote.playstate

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStatesDTO

class PlayStateRemoteDataSource(private val api: PlayStateApi) : BaseDataSource() {

    suspend fun getPlayStates(token: String): Reply<DataDTO<List<PlayStateResponseDTO>>> =
        getResult { api.getPlayStates(token) }

    suspend fun setPlayStates(
        data: PlayStatesDTO,
        token: String
    ): Reply<DataDTO<List<PlayStateResponseDTO>>> =
        getResult { api.setPlayStates(data, token) }
}
