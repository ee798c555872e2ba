/*
 * Turns a flow of podcast details replies into a callback, passing each reply's inner details to
 * completion.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.flow.FlowCollector
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO

internal class PodcastDetailsCollector<T>(private val completion: (PodcastDetailsDTO?) -> Unit) : FlowCollector<Reply<DataDTO<PodcastDetailsDTO>>> {
    override suspend fun emit(value: Reply<DataDTO<PodcastDetailsDTO>>) {
        // Gives null when the reply has no data.
        completion(value.data?.data)
    }
}
