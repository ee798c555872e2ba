/*
 * Fetches and updates episode, article and brand data through the EpisodeApi it is given, and
 * keeps no state beyond that api reference. Its methods come in two forms. Some pass the api call
 * through getResult from BaseDataSource and return a Reply wrapping a DataDTO. Others return
 * whatever the api call returns, with the type inferred. The getReply methods near the end run the
 * plain next and previous lookups inside getResult, so a caller can take either the raw api result
 * or the Reply form of the same request.
 */
package pl.privozo.onetaudio.core.data.remote.episode

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeQueueDTO

/**
 * Every method is a suspend function, so callers must invoke them from a coroutine or another
 * suspend function.
 */
class EpisodeRemoteDataSource(
    private val api: EpisodeApi
) : BaseDataSource() {

    suspend fun getArticleDetails(
        articleId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> =
        getResult {
            api.getArticleDetails(
                articleId
            )
        }

    /**
     * Not wrapped in getResult, so it returns whatever type api.getArticlesByCollection declares
     * rather than a Reply; the page number is forwarded unchanged.
     */
    suspend fun getArticlesByCollection(
        collectionId: Long,
        page: Int
    ) = api.getArticlesByCollection(
        collectionId,
        page
    )

    suspend fun getArticlesAndEpisodesByCollection(
        collectionId: Long,
        page: Int
    ) = api.getArticlesAndEpisodesByCollection(
        collectionId,
        page
    )

    suspend fun getBrandDetails(
        brandId: Long
    ): Reply<DataDTO<BrandDetailsDTO>> =
        getResult {
            api.getBrandDetails(
                brandId
            )
        }

    suspend fun getEpisodeDetails(
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> =
        getResult {
            api.getEpisodeDetails(
                episodeId
            )
        }

    /**
     * Sends all ids in a single getEpisodesDetails request, and the reply carries a list of
     * episodes; the list is forwarded as given, including when it is empty.
     */
    suspend fun getEpisodes(
        episodeIds: List<Long>
    ): Reply<DataDTO<List<EpisodeDTO>>> =
        getResult {
            api.getEpisodesDetails(
                episodeIds
            )
        }

    suspend fun getEpisodesByCategory(
        categoryId: Long,
        page: Int
    ) = api.getEpisodesByCategory(
        categoryId,
        page
    )

    suspend fun getEpisodesByCollection(
        collectionId: Long,
        page: Int
    ) = api.getEpisodesByCollection(
        collectionId,
        page
    )

    /**
     * Looks up the episode list keyed by the applicationInstanceId string; setMyEpisodes below
     * writes the same kind of list.
     */
    suspend fun getMyEpisodes(
        applicationInstanceId: String
    ): Reply<DataDTO<List<EpisodeDTO>>> =
        getResult {
            api.getMyEpisodes(
                applicationInstanceId
            )
        }

    suspend fun getNewestEpisodes(
        page: Int
    ) = api.getNewestEpisodes(
        page
    )

    /**
     * Plain form; getReplyNextEpisodeDetails wraps this call in getResult for callers that want a
     * Reply.
     */
    suspend fun getNextEpisodeDetails(
        podcastId: Long,
        episodeId: Long
    ) = api.getNextEpisodeDetails(
        podcastId,
        episodeId
    )

    suspend fun getNextEpisodeDetailsFromBrand(
        brandId: Long,
        episodeId: Long
    ) = api.getNextEpisodeDetailsFromBrand(
        brandId,
        episodeId
    )

    /**
     * Unlike the podcast and brand variants, the category and collection next lookups wrap
     * themselves in getResult, so no separate getReply method exists for them.
     */
    suspend fun getNextEpisodeDetailsFromCategory(
        categoryId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        api.getNextEpisodeDetailsFromCategory(
            categoryId,
            episodeId
        )
    }

    suspend fun getNextEpisodeDetailsFromCollection(
        collectionId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        api.getNextEpisodeDetailsFromCollection(
            collectionId,
            episodeId
        )
    }

    /**
     * Reads the queue for one application instance; setPlayerQueue below sends a whole
     * EpisodeQueueDTO to replace or update it.
     */
    suspend fun getPlayerQueue(
        applicationInstanceId: String
    ): Reply<DataDTO<List<EpisodeDTO>>> =
        getResult {
            api.getPlayerQueue(
                applicationInstanceId
            )
        }

    suspend fun getPreviousEpisodeDetails(
        podcastId: Long,
        episodeId: Long
    ) = api.getPreviousEpisodeDetails(
        podcastId,
        episodeId
    )

    suspend fun getPreviousEpisodeDetailsFromBrand(
        brandId: Long,
        episodeId: Long
    ) = api.getPreviousEpisodeDetailsFromBrand(
        brandId,
        episodeId
    )

    /**
     * Plain form, wrapped by getReplyPreviousEpisodeDetailsFromCategory.
     */
    suspend fun getPreviousEpisodeDetailsFromCategory(
        categoryId: Long,
        episodeId: Long
    ) = api.getPreviousEpisodeDetailsFromCategory(
        categoryId,
        episodeId
    )

    suspend fun getPreviousEpisodeDetailsFromCollection(
        collectionId: Long,
        episodeId: Long
    ) = api.getPreviousEpisodeDetailsFromCollection(
        collectionId,
        episodeId
    )

    // The API takes the episode id first, then the application instance id
    suspend fun getNextEpisodeDetailsFromQueue(
        applicationInstanceId: String,
        episodeId: Long
    ) = api.getNextEpisodeDetailsFromQueue(
        episodeId,
        applicationInstanceId
    )

    /**
     * Runs the plain getNextEpisodeDetails inside getResult. This compiles only while that
     * method's inferred return type is one that getResult accepts for a
     * DataDTO<EpisodeDetailsDTO>, so changing the api signature affects both methods.
     */
    suspend fun getReplyNextEpisodeDetails(
        podcastId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getNextEpisodeDetails(
            podcastId = podcastId,
            episodeId = episodeId
        )
    }

    suspend fun getReplyNextEpisodeDetailsFromBrand(
        brandId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getNextEpisodeDetailsFromBrand(
            brandId = brandId,
            episodeId = episodeId
        )
    }

    /**
     * Same wrapping pattern as above, applied to the previous lookup by podcast.
     */
    suspend fun getReplyPreviousEpisodeDetails(
        podcastId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getPreviousEpisodeDetails(
            podcastId = podcastId,
            episodeId = episodeId
        )
    }

    suspend fun getReplyPreviousEpisodeDetailsFromBrand(
        brandId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getPreviousEpisodeDetailsFromBrand(
            brandId = brandId,
            episodeId = episodeId
        )
    }

    suspend fun getReplyPreviousEpisodeDetailsFromCategory(
        categoryId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getPreviousEpisodeDetailsFromCategory(
            categoryId = categoryId,
            episodeId = episodeId
        )
    }

    suspend fun getReplyPreviousEpisodeDetailsFromCollection(
        collectionId: Long,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getPreviousEpisodeDetailsFromCollection(
            collectionId = collectionId,
            episodeId = episodeId
        )
    }

    /**
     * The named arguments bind each id to the matching parameter of
     * getNextEpisodeDetailsFromQueue, which then passes episodeId first to the api. Calling the
     * api directly here with these two arguments in declared order would swap them.
     */
    suspend fun getReplyNextEpisodeDetailsFromQueue(
        applicationInstanceId: String,
        episodeId: Long
    ): Reply<DataDTO<EpisodeDetailsDTO>> = getResult {
        getNextEpisodeDetailsFromQueue(
            applicationInstanceId = applicationInstanceId,
            episodeId = episodeId
        )
    }

    /**
     * Sends the EpisodeQueueDTO in one request, and the reply carries the resulting episode list.
     */
    suspend fun setMyEpisodes(
        data: EpisodeQueueDTO
    ): Reply<DataDTO<List<EpisodeDTO>>> =
        getResult {
            api.setMyEpisodes(
                data
            )
        }

    /**
     * Mirrors setMyEpisodes but targets the player queue endpoint, returning the same Reply shape.
     */
    suspend fun setPlayerQueue(
        data: EpisodeQueueDTO
    ): Reply<DataDTO<List<EpisodeDTO>>> =
        getResult {
            api.setPlayerQueue(
                data
            )
        }
}
