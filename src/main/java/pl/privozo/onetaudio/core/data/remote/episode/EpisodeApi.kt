/*
 * Declares the Retrofit endpoints for episode and article lists, item details, next and previous
 * navigation, per-installation queues and state updates. Each method is a suspend function
 * returning Retrofit's Response, so a non-2xx status comes back as a value to inspect rather than
 * an exception, while transport failures still throw. Paged lists return a DataPageDTO, and
 * details, queue and state calls return a DataDTO envelope. Every call sends an Accept header
 * asking for JSON.
 */
package pl.privozo.onetaudio.core.data.remote.episode

import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeQueueDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouritesPodcastsDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EpisodeApi {
    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's own path rather
     * than at the host root.
     */
    @GET("api/newest")
    @Headers("Accept: application/json")
    suspend fun getNewestEpisodes(
        @Query("page") page: Int
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    /**
     * Shares the api/episodes path with getEpisodesByCategory, so the server can only tell them
     * apart by whether the filter arrives as "collection" or "category".
     */
    @GET("api/episodes")
    @Headers("Accept: application/json")
    suspend fun getEpisodesByCollection(
        @Query("collection") collectionId: Long,
        @Query("page") page: Int
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    /**
     * A leading slash makes this path absolute, so Retrofit drops any path segment of the base
     * URL. It reaches the same place as the relative "api/..." endpoints only when the base URL
     * has no path.
     */
    @GET("/api/articles")
    @Headers("Accept: application/json")
    suspend fun getArticlesByCollection(
        @Query("collection") collectionId: Long,
        @Query("page") page: Int
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    /**
     * Decodes into the same DataPageDTO of EpisodeDTO items as the articles-only and episodes-only
     * collection calls, so callers can switch among the three without changing parsing.
     */
    @GET("/api/articles_and_episodes")
    @Headers("Accept: application/json")
    suspend fun getArticlesAndEpisodesByCollection(
        @Query("collection") collectionId: Long,
        @Query("page") page: Int
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    @GET("api/episodes")
    @Headers("Accept: application/json")
    suspend fun getEpisodesByCategory(
        @Query("category") categoryId: Long,
        @Query("page") page: Int
    ): Response<DataPageDTO<List<EpisodeDTO>>>

    /**
     * Episode details and article details both decode into EpisodeDetailsDTO, and only the path
     * segment differs.
     */
    @GET("/api/episodes/{episodeId}")
    @Headers("Accept: application/json")
    suspend fun getEpisodeDetails(
        @Path("episodeId")
        episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/articles/{articleId}")
    @Headers("Accept: application/json")
    suspend fun getArticleDetails(
        @Path("articleId")
        articleId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    /**
     * The next and previous lookups form four pairs, scoped by collection, brand, podcast or
     * category. Each takes the container id plus the current item id and returns the neighbouring
     * item's details.
     */
    @GET("/api/collections/{collectionId}/episodes/{episodeId}/next")
    @Headers("Accept: application/json")
    suspend fun getNextEpisodeDetailsFromCollection(
        @Path("collectionId") collectionId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    /**
     * The brand scope puts the item id under an "articles" segment, although the parameter is
     * named episodeId.
     */
    @GET("/api/brands/{brandId}/articles/{episodeId}/next")
    @Headers("Accept: application/json")
    suspend fun getNextEpisodeDetailsFromBrand(
        @Path("brandId") brandId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/podcasts/{podcastId}/episodes/{episodeId}/next")
    @Headers("Accept: application/json")
    suspend fun getNextEpisodeDetails(
        @Path("podcastId") podcastId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/categories/{categoryId}/episodes/{episodeId}/next")
    @Headers("Accept: application/json")
    suspend fun getNextEpisodeDetailsFromCategory(
        @Path("categoryId") categoryId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/collections/{collectionId}/episodes/{episodeId}/prev")
    @Headers("Accept: application/json")
    suspend fun getPreviousEpisodeDetailsFromCollection(
        @Path("collectionId") collectionId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/brands/{brandId}/articles/{episodeId}/prev")
    @Headers("Accept: application/json")
    suspend fun getPreviousEpisodeDetailsFromBrand(
        @Path("brandId") brandId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/podcasts/{podcastId}/episodes/{episodeId}/prev")
    @Headers("Accept: application/json")
    suspend fun getPreviousEpisodeDetails(
        @Path("podcastId") podcastId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("/api/categories/{categoryId}/episodes/{episodeId}/prev")
    @Headers("Accept: application/json")
    suspend fun getPreviousEpisodeDetailsFromCategory(
        @Path("categoryId") categoryId: Long,
        @Path("episodeId") episodeId: Long
    ): Response<DataDTO<EpisodeDetailsDTO>>

    /**
     * The installation identifier travels as the "token" query parameter, as it does in
     * getPlayerQueue and getNextEpisodeDetailsFromQueue.
     */
    @GET("/api/queue")
    @Headers("Accept: application/json")
    suspend fun getMyEpisodes(@Query("token") applicationInstanceId: String): Response<DataDTO<List<EpisodeDTO>>>

    /**
     * Sends the queue as an EpisodeQueueDTO request body and gets back an EpisodeDTO list in the
     * same envelope that getMyEpisodes returns.
     */
    @POST("/api/queue")
    @Headers("Accept: application/json")
    suspend fun setMyEpisodes(@Body data: EpisodeQueueDTO): Response<DataDTO<List<EpisodeDTO>>>

    /**
     * The player queue uses its own /api/playerQueue resource, apart from /api/queue, but takes
     * the same token query and body types.
     */
    @GET("/api/playerQueue")
    @Headers("Accept: application/json")
    suspend fun getPlayerQueue(@Query("token") applicationInstanceId: String): Response<DataDTO<List<EpisodeDTO>>>

    @POST("/api/playerQueue")
    @Headers("Accept: application/json")
    suspend fun setPlayerQueue(@Body data: EpisodeQueueDTO): Response<DataDTO<List<EpisodeDTO>>>

    @POST("/api/state")
    @Headers("Accept: application/json")
    suspend fun setEpisodeState(@Body data: FavouritesPodcastsDTO): Response<DataDTO<List<FormatDTO>>>

    /**
     * Queue navigation offers only a next lookup, which pairs the episode id in the path with the
     * token query parameter.
     */
    @GET("/api/queue/next/{episodeId}")
    @Headers("Accept: application/json")
    suspend fun getNextEpisodeDetailsFromQueue(
        @Path("episodeId") episodeId: Long,
        @Query("token") applicationInstanceId: String
    ): Response<DataDTO<EpisodeDetailsDTO>>

    @GET("api/brands/{brandId}")
    @Headers("Accept: application/json")
    suspend fun getBrandDetails(@Path("brandId") brandId: Long): Response<DataDTO<BrandDetailsDTO>>

    /**
     * Each element of episodeIds becomes its own ids[] query parameter, so [3, 7] sends two ids[]
     * parameters with values 3 and 7. An empty list adds none, which leaves a bare /api/episodes
     * request.
     */
    @GET("/api/episodes")
    @Headers("Accept: application/json")
    suspend fun getEpisodesDetails(@Query("ids[]") episodeIds: List<Long>): Response<DataDTO<List<EpisodeDTO>>>
}
