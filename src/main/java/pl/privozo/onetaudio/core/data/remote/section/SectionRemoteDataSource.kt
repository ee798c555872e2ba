/*
 * Wraps each SectionApi call in BaseDataSource.getResult, which turns the Retrofit Response into a
 * Reply. The two methods are independent and can be called in any order.
 */
package pl.privozo.onetaudio.core.data.remote.section

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO

class SectionRemoteDataSource(private val api: SectionApi) : BaseDataSource() {

    suspend fun getSections(): Reply<DataDTO<List<SectionDTO>>> = getResult { api.getSections() }

    suspend fun getContent(): Reply<ContentDTO> = getResult { api.getContent() }
}
