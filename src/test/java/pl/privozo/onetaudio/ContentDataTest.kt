package pl.privozo.onetaudio

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.SearchRepository
import pl.privozo.onetaudio.core.ui.podcasts.podcast.PodcastPagingSource
import pl.privozo.onetaudio.core.utils.SortOrder

/**
 * The content data the screens show, read through the repositories of the app's Koin modules from
 * the content stand-in server (content-api-data.json, 4 items a page), and the local play states.
 */
@RunWith(AndroidJUnit4::class)
class ContentDataTest {

    /** One app start per test class (a sandbox's app starts Koin once). */
    @Test
    fun contentIsSearchedPagedStoredAndItsErrorsReported() {
        appStarted()
        searchFindsTheMatchingPodcastsAndEpisodes()
        podcastEpisodesArePagedNewestFirst()
        anEpisodeStateWrittenToTheDatabaseReadsBack()
        aServerErrorReachesTheCallerAsAnErrorReply()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The first reply after loading, as an observing screen gets it. */
    private fun <T> LiveData<Reply<T>>.await(): Reply<T> {
        var reply: Reply<T>? = null
        observeForever { if (it.status != Reply.Status.LOADING) reply = it }
        val end = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return checkNotNull(reply) { "no reply" }
    }

    private fun searchFindsTheMatchingPodcastsAndEpisodes() {
        val reply = koin<SearchRepository>().getSearchResults("atom").await()
        assertEquals(Reply.Status.SUCCESS, reply.status)
        val result = reply.data!!
        assertEquals(listOf(11L), result.podcasts.map { it.id })
        assertEquals(listOf("What is an atom"), result.episodes.map { it.name })
        val episode = result.episodes.single()
        assertEquals(11L, episode.format.id)
        assertEquals("Anna Nowak, Piotr Kowalski", episode.formattedAuthors)
        assertEquals(Instant.parse("2024-01-10T08:00:00Z").toEpochMilli(), episode.published_at!!.time)
        assertTrue(result.brands.isEmpty() && result.authors.isEmpty())
    }

    private fun podcastEpisodesArePagedNewestFirst() {
        val details = koin<PodcastRepository>().getPodcastDetails(11).await().data!!.data
        assertEquals(listOf(2, 1), details.sortedAvailableSeasons)
        val source = { PodcastPagingSource(koin<PodcastRemoteDataSource>(), details, -1, SortOrder.descending) }
        val first = runBlocking { source().load(PagingSource.LoadParams.Refresh(null, 4, false)) }
            as PagingSource.LoadResult.Page
        assertTrue(first.data.first() is PodcastDetailsDTO)
        assertEquals(listOf(1005L, 1004L, 1003L, 1002L), first.data.drop(1).map { (it as EpisodeDTO).id })
        assertEquals(2, first.nextKey)
        val second = runBlocking { source().load(PagingSource.LoadParams.Append(2, 4, false)) }
            as PagingSource.LoadResult.Page
        assertEquals(listOf(1001L), second.data.map { (it as EpisodeDTO).id })
        assertEquals(1, second.prevKey)
        assertEquals(null, second.nextKey)
    }

    private fun anEpisodeStateWrittenToTheDatabaseReadsBack() {
        val repository = koin<PlayStateRepository>()
        val state = AudioclubEpisodeState(1003, 42_000, false, 1_700_000_000_000, false)
        runBlocking {
            assertEquals(Reply.Status.SUCCESS, repository.updateEpisodeState(state).status)
            assertEquals(state, repository.getEpisodeState(1003))
            assertEquals(state, repository.getEpisodeStateFlow(1003).first())
            assertEquals(listOf(state), repository.getAllOldEpisodeStates())
        }
    }

    private fun aServerErrorReachesTheCallerAsAnErrorReply() {
        val reply = koin<PodcastRepository>().getPodcastDetails(999).await()
        assertEquals(Reply.Status.ERROR, reply.status)
        assertEquals(404, reply.error!!.code)
        assertEquals("No podcast with id 999.", reply.error!!.message)
    }
}
