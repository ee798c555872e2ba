/*
 * Declares the Retrofit endpoints for podcast data: paged podcast listings, episode lists, podcast
 * details and a favourites list that is read by GET and sent by POST on the same path. Each method
 * is a suspend function returning the raw Retrofit Response, so the caller checks the status and
 * body.
 */
package pl.privozo.onetaudio.core.data.remote.podcast

import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouritesPodcastsDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PodcastApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, while paths without it, such as api/podcasts, are appended to the base URL's
     * path. The brandId segment is filled from the argument named podcastId.
     */
    @GET("/api/brands/{brandId}/articles")
    @Headers("Accept: application/json")
    suspend fun getBrandEpisodes(
        @Path("brandId") podcastId: Long,
        @Query("page") page: Int,
        @Query("order_dir") orderDirection: String
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    @GET("api/audioclub/podcasts")
    @Headers("Accept: application/json")
    suspend fun getAudioclubPodcasts(@Query("page") page: Int): Response<DataPageDTO<List<PodcastDTO>>>

    /**
     * The token query carries the application instance id, and this shares its path with the POST
     * below, which returns the same list of FormatDTO.
     */
    @GET("/api/favourites")
    @Headers("Accept: application/json")
    suspend fun getFavouritesPodcasts(@Query("token") applicationInstanceId: String): Response<DataDTO<List<FormatDTO>>>

    @GET("/api/podcasts/{podcastId}")
    @Headers("Accept: application/json")
    suspend fun getPodcastDetails(@Path("podcastId") podcastId: Long): Response<DataDTO<PodcastDetailsDTO>>

    /**
     * This and the next two methods call the same api/podcasts path and differ only in the filter
     * query sent: author, category or collection.
     */
    @GET("api/podcasts")
    @Headers("Accept: application/json")
    suspend fun getPodcastsByAuthor(@Query("author") authorId: Long, @Query("page") page: Int): Response<DataPageDTO<List<PodcastDTO>>>

    @GET("api/podcasts")
    @Headers("Accept: application/json")
    suspend fun getPodcastsByCategory(@Query("category") categoryId: Long, @Query("page") page: Int): Response<DataPageDTO<List<PodcastDTO>>>

    @GET("api/podcasts")
    @Headers("Accept: application/json")
    suspend fun getPodcastsByCollection(@Query("collection") collectionId: Long, @Query("page") page: Int): Response<DataPageDTO<List<PodcastDTO>>>

    /**
     * Season and page are sent on every call, and order_dir passes the string through unchanged.
     */
    @GET("/api/podcasts/{podcastId}/episodes")
    @Headers("Accept: application/json")
    suspend fun getPodcastEpisodes(@Path("podcastId") podcastId: Long, @Query("season") season: Int, @Query("page") page: Int, @Query("order_dir") orderDirection: String): Response<DataPageDTO<List<EpisodeDTO>>>

    @GET("api/recommended/podcasts")
    @Headers("Accept: application/json")
    suspend fun getRecommendedPodcasts(@Query("page") page: Int): Response<DataPageDTO<List<PodcastDTO>>>

    @POST("/api/favourites")
    @Headers("Accept: application/json")
    suspend fun setFavouritesPodcasts(@Body data: FavouritesPodcastsDTO): Response<DataDTO<List<FormatDTO>>>
}
