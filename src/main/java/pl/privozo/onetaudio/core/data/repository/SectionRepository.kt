/*
 * Fetches content and sections from the remote section data source. getContent wraps its call in
 * performGetOperation and returns LiveData, turning a thrown exception into an exception reply,
 * while the suspend getSections returns the data source's Reply directly and maps any exception to
 * an INTERNAL_EXCEPTION error.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.data.remote.section.SectionRemoteDataSource

class SectionRepository(
    private val sectionRemoteDataSource: SectionRemoteDataSource,
) : BaseRepository() {

    fun getContent(): LiveData<Reply<ContentDTO>>{
        return try {
            performGetOperation { sectionRemoteDataSource.getContent() }
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    suspend fun getSections(): Reply<DataDTO<List<SectionDTO>>> {
        return try {
            sectionRemoteDataSource.getSections()
        } catch (e: Exception) {
            // The exception's message, possibly null, is passed on as the error text.
            Reply.error(Error(Error.INTERNAL_EXCEPTION, e.message))
        }
    }
}
