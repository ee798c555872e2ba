/*
 * Sends the category request through BaseDataSource.getResult, which turns the Retrofit Response
 * into a Reply; unlike the author source, it takes no arguments.
 */
package pl.privozo.onetaudio.core.data.remote.category

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO

class CategoryRemoteDataSource(
    private val api: CategoryApi) : BaseDataSource() {

    suspend fun getCategories(): Reply<DataDTO<List<CategoryDTO>>> =  getResult { api.getCategories() }
}
