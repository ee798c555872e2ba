/*
 * Wraps PodcastApi for the data layer by passing most calls to getResult from BaseDataSource as a
 * lambda around the request. The two episode listings instead return the Retrofit Response
 * directly. The only state is the api instance, so calls need no set order.
 */
package pl.privozo.onetaudio.core.data.remote.podcast

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.dto.FavouritesPodcastsDTO

class PodcastRemoteDataSource(private val api: PodcastApi) : BaseDataSource() {

    suspend fun getAudioclubPodcasts(page: Int) = getResult { api.getAudioclubPodcasts(page) }

    /**
     * Not wrapped in getResult, so the caller gets the Retrofit Response and must check
     * isSuccessful and the body itself.
     */
    suspend fun getBrandEpisodes(brandId: Long, page: Int, orderDirection: String) = api.getBrandEpisodes(brandId, page, orderDirection)

    suspend fun getFavouritesPodcasts(applicationInstanceId: String) = getResult { api.getFavouritesPodcasts(applicationInstanceId) }

    suspend fun getPodcastDetails(podcastId: Long) = getResult { api.getPodcastDetails(podcastId) }

    suspend fun getPodcastsByAuthor(authorId: Long, page: Int) = getResult { api.getPodcastsByAuthor(authorId, page) }

    suspend fun getPodcastsByCategory(categoryId: Long, page: Int) = getResult { api.getPodcastsByCategory(categoryId, page) }

    suspend fun getPodcastsByCollection(collectionId: Long, page: Int) = getResult { api.getPodcastsByCollection(collectionId, page) }

    /**
     * Like getBrandEpisodes, this returns the unwrapped Retrofit Response instead of a getResult
     * value.
     */
    suspend fun getPodcastsEpisodes(podcastId: Long, season: Int, page: Int, orderDirection: String) = api.getPodcastEpisodes(podcastId, season, page, orderDirection)

    suspend fun getRecommendedPodcasts(page: Int) = getResult { api.getRecommendedPodcasts(page) }

    suspend fun setFavouritesPodcasts(data: FavouritesPodcastsDTO) = getResult { api.setFavouritesPodcasts(data) }
}
