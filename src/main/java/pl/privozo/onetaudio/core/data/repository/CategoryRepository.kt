/*
 * Exposes the category list as a LiveData of Reply, which emits loading first and then the remote
 * data source's result.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.category.CategoryRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO

class CategoryRepository(
    private val categoryRemoteDataSource: CategoryRemoteDataSource
) : BaseRepository() {

    /**
     * Each read builds a new LiveData and so a new request; the catch covers only failures while
     * building it, since the call runs once observed.
     */
    val categories: LiveData<Reply<DataDTO<List<CategoryDTO>>>> get() {
        return try {
            performGetOperation(
                networkCall = {
                    categoryRemoteDataSource.getCategories()
                }
            )
        } catch (exception: Exception) {
            getExceptionLiveDataReply(exception)
        }
    }

}
