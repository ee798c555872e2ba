/*
 * Loads numbered pages of one podcast's episodes for a single season and sort order from the
 * remote data source. Page 1 also carries the podcast details object ahead of the episodes, so the
 * list starts with a header entry. Non-success responses and thrown exceptions both end as
 * LoadResult.Error.
 */
package pl.privozo.onetaudio.core.ui.podcasts.podcast

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastRemoteDataSource
import retrofit2.HttpException

/**
 * Podcast paging source.
 */
class PodcastPagingSource(
    private val podcastRemoteDataSource: PodcastRemoteDataSource,
    private val podcastDetailsDTO: PodcastDetailsDTO,
    private val season: Int,
    private val sortOrder: String
) : PagingSource<Int, Any>() {

    /**
     * Finds the page nearest the anchor and works out its own key from its neighbours: a previous
     * key of 2 gives page 3, or, on the first page, a next key of 2 gives page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let {
            val anchorPage = state.closestPageToPosition(it)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Any> {
        // The initial load has no key, so numbering starts at 1.
        val page = params.key ?: 1

        return try {
            val response = podcastRemoteDataSource.getPodcastsEpisodes(
                podcastDetailsDTO.id,
                season,
                page,
                sortOrder
            )

            if (response.isSuccessful) {
                val dataPageDTO = response.body()

                // A next page exists only while current_page is below last_page, so page 3 of 3,
                // or a missing body, ends forward paging.
                val nextPage = if (dataPageDTO != null && dataPageDTO.meta.current_page < dataPageDTO.meta.last_page) {
                    page + 1
                } else {
                    null
                }
                // Page 1 is the first page, so nothing can load before it.
                val previousPage = if (page != 1) page - 1 else null

                // A missing body gives an empty list, but on page 1 the details entry is still
                // added.
                var data: List<Any> = dataPageDTO?.data ?: listOf()
                // add details only on the first page
                if (page == 1) {
                    val newPageData = mutableListOf<Any>()
                    newPageData.add(podcastDetailsDTO)
                    newPageData.addAll(data)

                    data = newPageData
                }

                PagingSource.LoadResult.Page(
                    data = data,
                    prevKey = previousPage,
                    nextKey = nextPage
                )
            } else {
                // An unsuccessful HTTP status becomes an error that includes the error body, not
                // an exception.
                PagingSource.LoadResult.Error(
                    Exception("BrandPagingSource.load: Unable to get podcast episodes ${response.errorBody()}")
                )
            }
        } catch (exception: IOException) {
            // Every caught exception is returned as an error result, so Paging shows an error
            // state instead of the load throwing.
            PagingSource.LoadResult.Error(exception)
        } catch (exception: HttpException) {
            PagingSource.LoadResult.Error(exception)
        } catch (exception: Exception) {
            PagingSource.LoadResult.Error(exception)
        }
    }
}
