/*
 * Loads pages of podcasts for one collection and keeps every page loaded so far. Setting the args
 * LiveData starts the repository call through switchMap, and each reply is passed to
 * handleResponseAsEvent with handlePodcastsPackage as its success handler, which updates
 * canLoadMore and the accumulated list.
 */
package pl.privozo.onetaudio.core.ui.podcasts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.utils.Event

class PodcastsViewModel(
    private val podcastRepository: PodcastRepository
) : BaseViewModel() {

    var title = ""
    var collectionType = -1
    var collectionId = -1L

    private var page = 1
    var canLoadMore = false
        private set

    private val mutablePodcasts = mutableListOf<PodcastDTO>()
    val podcasts get() = mutablePodcasts

    private val _getPodcastsPackageArgs = MutableLiveData<GetPodcastsArgs>()

    val podcastsPackage = _getPodcastsPackageArgs.switchMap { args ->
        podcastRepository.getPodcasts(args.filter, args.filterId, args.page)
    }.map {
        handleResponseAsEvent(reply = it, onSuccess = ::handlePodcastsPackage)
    }


    private fun handlePodcastsPackage(podcastsPackage: DataPageDTO<List<PodcastDTO>>?): Event<DataPageDTO<List<PodcastDTO>>?> {
        podcastsPackage?.let {
            // With page 2 and last_page 3 more pages remain; on page 3 canLoadMore becomes false.
            canLoadMore = page < it.meta.last_page
            mutablePodcasts.addAll(it.data)
        }

        return Event(podcastsPackage)
    }

    fun getFirsPageWithPodcasts() {
        page = 1
        _getPodcastsPackageArgs.value = GetPodcastsArgs(collectionType, collectionId, page)
    }

    fun getNextPageWithPodcasts() {
        // page is incremented before the args are built, so the first call after
        // getFirsPageWithPodcasts asks for page 2.
        _getPodcastsPackageArgs.value = GetPodcastsArgs(collectionType, collectionId, ++page)
    }

    class GetPodcastsArgs(val filter: Int, val filterId: Long, val page: Int)
}
