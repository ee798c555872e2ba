/*
 * Turns a flow of brand details replies into a callback, passing each reply's inner details to
 * completion.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.flow.FlowCollector
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO

internal class BrandDetailsCollector<T>(private val completion: (BrandDetailsDTO?) -> Unit) : FlowCollector<Reply<DataDTO<BrandDetailsDTO>>> {
    override suspend fun emit(value: Reply<DataDTO<BrandDetailsDTO>>) {
        // Gives null when the reply carries no data, so completion must handle null.
        completion(value.data?.data)
    }
}
