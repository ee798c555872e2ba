package pl.privozo.onetaudio.core.ui.podcasts.podcast

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastRemoteDataSource
import retrofit2.HttpException

/**
 * Brand articles paging source: 1-based pages of GET /api/brands/{id}/articles, with the brand details as the
 * first item of page 1.
 */
class BrandPagingSource(
    private val podcastRemoteDataSource: PodcastRemoteDataSource,
    private val brandDetailsDTO: BrandDetailsDTO,
    private val sortOrder: String
) : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let {
            val anchorPage = state.closestPageToPosition(it)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val page = params.key ?: 1

        return try {
            val response = podcastRemoteDataSource.getBrandEpisodes(brandDetailsDTO.id, page, sortOrder)

            if (response.isSuccessful) {
                val dataPageDTO = response.body()
                val nextPage = if (dataPageDTO != null && dataPageDTO.meta.current_page < dataPageDTO.meta.last_page) {
                    page + 1
                } else {
                    null
                }
                val previousPage = if (page != 1) page - 1 else null

                val articles: List<Any> = dataPageDTO?.data ?: listOf()
                val data = if (page == 1) listOf<Any>(brandDetailsDTO) + articles else articles

                LoadResult.Page(data = data, prevKey = previousPage, nextKey = nextPage)
            } else {
                LoadResult.Error(Exception("BrandPagingSource.load: Unable to get brand articles ${response.errorBody()}"))
            }
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (exception: HttpException) {
            LoadResult.Error(exception)
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
