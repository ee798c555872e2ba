/*
 * Loads pages of episode DTOs from the remote source for the paging library. Keys are zero-based
 * page numbers. The endpoint is chosen either by a special type or by a filter type and id.
 * Unknown selectors, missing arguments, non-success responses, I/O errors and HTTP exceptions all
 * become LoadResult.Error. Any other exception is not caught.
 */
package pl.privozo.onetaudio.core.ui.episodes

import java.io.IOException

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.ui.FilterType

import retrofit2.HttpException

import androidx.paging.PagingSource
import androidx.paging.PagingState

class EpisodesPagingSource(
    private val episodeRemoteDataSource: EpisodeRemoteDataSource,
    private val specialType: String?,
    private val filterType: Int?,
    private val filterId: Long?
) : PagingSource<Int, EpisodeDTO>() {

    override fun getRefreshKey(state: PagingState<Int, EpisodeDTO>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // After a refresh the list resumes at the page around the anchor. For example, prevKey
            // 2 gives 3, and on the first page prevKey is null, so nextKey 1 gives 0.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EpisodeDTO> {
        // The first load has no key and starts at page 0.
        val currentPage = params.key ?: 0

        return try {
            // A non-null special type takes precedence, and the filter arguments are then not
            // checked.
            val response = if (specialType != null) {
                when (specialType) {
                    "newest_episodes" -> {
                        episodeRemoteDataSource.getNewestEpisodes(currentPage)
                    }
                    else -> {
                        // This return exits load directly with the error and skips the response
                        // handling below.
                        return LoadResult.Error(Exception("EpisodesPagingSource.load: Unable to get episodes for specialType: $specialType. Unknown specialType."))
                    }
                }
            } else {
                // Both the filter id and the filter type are needed for every filter endpoint.
                if (filterId == null || filterType == null) {
                    return LoadResult.Error(Exception("EpisodesPagingSource.load: Unable to get episodes. Input params are null."))
                }
                // The filter type is compared in turn with four FilterType values. Any other value
                // ends in the error branch.
                if (filterType == FilterType.category) {
                    episodeRemoteDataSource.getEpisodesByCategory(filterId, currentPage)
                } else if (filterType == FilterType.collection) {
                    episodeRemoteDataSource.getEpisodesByCollection(filterId, currentPage)
                } else if (filterType == FilterType.collectionArticles) {
                    episodeRemoteDataSource.getArticlesByCollection(filterId, currentPage)
                } else if (filterType == FilterType.collectionArticlesAndEpisodes) {
                    episodeRemoteDataSource.getArticlesAndEpisodesByCollection(filterId, currentPage)
                } else {
                    return LoadResult.Error(Exception("EpisodesPagingSource.load: Unable to get episodes for filterType: $filterType and filterId: $filterId. Unknown filterType."))
                }
            }


            // Handle the HTTP error
            if (!response.isSuccessful) {
                return LoadResult.Error(Exception("EpisodesPagingSource.load: Unable to get episodes for filterType: $filterType and filterId: $filterId. ${response.errorBody()}"))
            }

            // A null body yields an empty page with no next key.
            val episodes = response.body()

            // For example, currentPage 0 gives prevKey null. If meta has current_page 3 and
            // last_page 3, nextKey is null and loading stops. Otherwise nextKey is currentPage +
            // 1.
            LoadResult.Page(
                data = episodes?.data ?: emptyList(),
                prevKey = if (currentPage == 0) null else currentPage - 1,
                nextKey = if (episodes == null || episodes.meta.current_page >= episodes.meta.last_page) null else currentPage + 1
            )

        } catch (e: IOException) {
            // Network failures and HTTP exceptions become error results that the paging library
            // can retry.
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }
}
