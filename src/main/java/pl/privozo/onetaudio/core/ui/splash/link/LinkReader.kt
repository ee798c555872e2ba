/*
 * Turns referring link parameters into a LinkData, loads the matching episode or podcast through
 * the repositories, and reports the result to a LinkReaderCallback. fetchLinkedEpisode is the
 * entry point: readLinkData picks a Libsyn link or a canonical-identifier link, then
 * fetchLibsynObject or fetchBranchObject observes the repository result for as long as the given
 * LifecycleOwner allows. Offer links and unrecognised input skip loading and go straight to the
 * callback. Small helpers read the push link from an Intent and the clicked-link and
 * referring-link parameters.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import app.log.Logger2

import okhttp3.internal.toLongOrDefault

import org.json.JSONObject

import pl.privozo.onetaudio.core.data.remote.Reply.Status.ERROR
import pl.privozo.onetaudio.core.data.remote.Reply.Status.LOADING
import pl.privozo.onetaudio.core.data.remote.Reply.Status.SUCCESS
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.LibsynRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.internal.share.BranchUrl
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

import com.evrolio.logger.RingLogger

internal class LinkReader(
    private val libsynRepository: LibsynRepository,
    private val episodeRepository: EpisodeRepository,
    private val podcastRepository: PodcastRepository
) {

    private fun fetchBranchObject(
        link: LinkData?,
        callback: LinkReaderCallback,
        activity: LifecycleOwner
    ) {
        // Ids that are not numeric become -1 before reaching the repository; offer links and other
        // types return early without observing anything.
        val detailsLoaded = when (link) {
            is PodcastEpisodeLinkData -> {
                episodeRepository.getEpisodeDetails(link.id.toLongOrDefault(-1L), link.formatType)
            }
            is ArticleEpisodeLinkData -> {
                episodeRepository.getEpisodeDetails(link.id.toLongOrDefault(-1L), link.formatType)
            }
            is PodcastLinkData -> {
                podcastRepository.getPodcastDetails(link.id.toLongOrDefault(-1L))
            }
            is OfferLandingPageData -> {
                // A blank variant, for example from an identifier with no slash, is passed on as
                // null.
                callback.offerFetched(link.id.ifBlank { null })
                return
            }
            else -> {
                callback.fetchDone()
                return
            }
        }

        detailsLoaded.observe(activity) {
            // Null replies are ignored; only SUCCESS and ERROR reach the callback, and each
            // further emission is handled again.
            it ?: return@observe
            when (it.status) {
                SUCCESS -> {
                    onObjectFromBranchLinkFetched(it.data, callback, link)
                }
                ERROR -> callback.fetchDone()
                LOADING -> Logger2.debug("Link loading")
            }
        }
    }

    private fun onObjectFromBranchLinkFetched(
        data: DataDTO<*>?,
        callback: LinkReaderCallback,
        link: LinkData?
    ) {
        when (val obj = data?.data) {
            is EpisodeDetailsDTO -> {
                // Detail DTOs are converted using the link's format type, for example "article"
                // for article links, falling back to "episode" when the link is null.
                val formatType = link?.formatType ?: "episode"
                callback.episodeFetched(obj.toEpisodeDTO(formatType))
            }
            is EpisodeDTO -> {
                callback.episodeFetched(obj)
            }
            is PodcastDetailsDTO -> {
                callback.podcastFetched(obj.toPodcastDTO("podcast"))
            }
            else -> callback.fetchDone()
        }
    }

    private fun readCanonicalIdentifier(referringParams: JSONObject): LinkData? {
        // The cast fails if the identifier is not a string. The prefix is the text before the
        // first slash, or the whole string when there is none; for example "<podcastPrefix>/42"
        // yields a PodcastLinkData with id "42".
        val id = referringParams["\$canonical_identifier"] as String
        val prefix = id.substringBefore('/')

        return when (prefix) {
            BranchUrl.config.podcastPrefix -> PodcastLinkData(id)
            BranchUrl.config.podcastEpisodePrefix -> PodcastEpisodeLinkData(id)
            BranchUrl.config.articleEpisodePrefix -> ArticleEpisodeLinkData(id)
            BranchUrl.config.offerLpPrefix -> OfferLandingPageData(id)
            else -> null
        }
    }

    /**
     * A Libsyn URL takes precedence over a canonical identifier when both keys are present;
     * neither key gives null.
     */
    private fun readLinkData(referringParams: JSONObject): LinkData? = when {
        referringParams.has("libsyn_url") ->
            LibsynLinkData(referringParams)
        referringParams.has("\$canonical_identifier") ->
            readCanonicalIdentifier(referringParams)
        else -> null
    }

    /**
     * Fetch episode from libsyn
     */
    fun fetchLibsynObject(link: LinkData, callback: LinkReaderCallback, activity: LifecycleOwner) {
        libsynRepository.getEpisodesByLibsynUrl(link.id).observe(activity) {
            it ?: return@observe
            when (it.status) {
                SUCCESS -> {
                    // Unchecked cast; a missing payload reaches the callback as a null episode.
                    val libsynEpisode = it.data as DataDTO<EpisodeDTO>?
                    callback.episodeFetched(libsynEpisode?.data)
                }
                ERROR -> {
                    RingLogger.error("Fetch error: ${it.error}", OnetAudioRingLogCategory.APP_START)
                    callback.fetchDone()
                }
                LOADING -> Logger2.debug("Link loading", OnetAudioRingLogCategory.APP_START)
            }
        }
    }

    /**
     * Fetch episode from link
     */
    fun fetchLinkedEpisode(
        referringParams: JSONObject,
        callback: LinkReaderCallback,
        activity: LifecycleOwner
    ) {
        // Unreadable parameters end the fetch immediately with fetchDone.
        val link = readLinkData(referringParams) ?: return callback.fetchDone()

        when {
            link is LibsynLinkData -> fetchLibsynObject(link, callback, activity)
            link is PodcastEpisodeLinkData ||
                    link is ArticleEpisodeLinkData ||
                    link is PodcastLinkData ||
                    link is OfferLandingPageData -> fetchBranchObject(link, callback, activity)
            else -> callback.fetchDone()
        }
    }


    /**
     * Extract link from push notification
     */
    fun getPushLinkFromIntent(intent: Intent?): String? {
        // Prefers the "link" extra and falls back to the intent's data URI; a null intent gives
        // null.
        return intent?.extras?.getString("link") ?: intent?.data?.toString()
    }

    /**
     * Is from branch
     */
    fun isClickedBranchLink(params: JSONObject?): Boolean {
        params ?: return false
        val clickedParam = "+clicked_branch_link"
        // A missing key counts as not clicked; a present value is cast to Boolean, with null
        // becoming false.
        val isBranchClicked: Boolean? = if (params.has(clickedParam)) {
            params[clickedParam] as Boolean?
        } else {

            false
        }
        return isBranchClicked ?: false
    }

    fun getReferringParam(params: JSONObject): String {
        val param = "~referring_link"
        // A missing key yields an empty string rather than null.
        val result: String = if (params.has(param)) {
            params[param] as String
        } else {
            ""
        }
        return result
    }
}
