/*
 * Retrofit endpoint that fetches the category list as JSON in a DataDTO wrapper, with no page
 * parameter, and returns it as a raw Response.
 */
package pl.privozo.onetaudio.core.data.remote.category

import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface CategoryApi {
    @GET("api/categories")
    @Headers("Accept: application/json")
    suspend fun getCategories(): Response<DataDTO<List<CategoryDTO>>>
}
