/*
 * Default methods that log sharing a podcast or episode and opening one from a shared link. Both
 * share events fill identical fields through the Parameters.shareData extension and then add the
 * URL; the opened-from-share events write podcast or episode data plus the URL. All parameter
 * writing happens inside the Analytics.log block on its Parameters receiver.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.internal.analytics.data.contentItemId
import pl.privozo.onetaudio.core.internal.analytics.data.contentItemTitle
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesId
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesTitle
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.inContextMenu
import pl.privozo.onetaudio.core.internal.analytics.data.mediaType
import pl.privozo.onetaudio.core.internal.analytics.data.podcast
import pl.privozo.onetaudio.core.internal.analytics.data.screenName
import pl.privozo.onetaudio.core.internal.analytics.data.url
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareType

interface ShareAnalytics {

    fun logPodcastShared(sharedData: ShareData, url: String, eventScreen: EventScreenType, isContextMenu: Boolean) {
        Analytics.log("PODCAST_SHARED") {
            addPodcastSharedParams(sharedData, eventScreen, isContextMenu, url, this)
        }
    }

    fun logEpisodeShared(sharedData: ShareData, url: String, eventScreen: EventScreenType, isContextMenu: Boolean) {
        Analytics.log("PODCAST_EPISODE_SHARED") {
            addEpisodeSharedParams(sharedData, eventScreen, isContextMenu, url, this)
        }
    }

    fun logPodcastOpenedFromShare(podcastEventData: PodcastEventData, url: String) {
        Analytics.log("PODCAST_OPENED_FROM_SHARE") {
            addPodcastOpenedFromShareParams(podcastEventData, url, this)
        }
    }

    fun logPodcastEpisodeOpenedFromShare(episodeData: PodcastEpisodeEventData, url: String) {
        Analytics.log("PODCAST_EPISODE_OPENED_FROM_SHARE") {
            addPodcastEpisodeOpenedFromShareParams(episodeData, url, this)
        }
    }

    private fun addPodcastSharedParams(
        sharedData: ShareData,
        screen: EventScreenType,
        isContextMenu: Boolean,
        url: String,
        parameters: Parameters
    ) {
        parameters.shareData(sharedData, screen, isContextMenu)
        parameters.url(url)
    }

    /**
     * Identical to addPodcastSharedParams; only the event name chosen by the caller tells podcast
     * and episode shares apart.
     */
    private fun addEpisodeSharedParams(
        sharedData: ShareData,
        screen: EventScreenType,
        isContextMenu: Boolean,
        url: String,
        parameters: Parameters
    ) {
        parameters.shareData(sharedData, screen, isContextMenu)
        parameters.url(url)
    }

    private fun addPodcastOpenedFromShareParams(podcastEventData: PodcastEventData, url: String, parameters: Parameters) {
        parameters.podcast(podcastEventData)
        parameters.url(url)
    }

    private fun addPodcastEpisodeOpenedFromShareParams(
        episodeData: PodcastEpisodeEventData,
        url: String,
        parameters: Parameters
    ) {
        parameters.episode(episodeData)
        parameters.url(url)
    }

    /**
     * Declared inside the interface, this extension is visible only within it and is called on the
     * block's receiver, so each unqualified call here writes to that Parameters.
     */
    private fun Parameters.shareData(shareData: ShareData, screen: EventScreenType, isContextMenu: Boolean) {
        // Only ShareType.ARTICLE_EPISODE maps to FormatType.BRAND; every other share type falls
        // through else to FormatType.PODCAST.
        val videoType = when (shareData.shareType) {
            ShareType.ARTICLE_EPISODE -> FormatType.BRAND
            else -> FormatType.PODCAST
        }
        // The series fields take the podcast's id and title and the item fields the episode's, for
        // both share events; a podcast share therefore writes whatever episode id and title
        // ShareData holds.
        contentSeriesId(shareData.podcastId)
        contentSeriesTitle(shareData.podcastTitle)
        contentItemId(shareData.podcastEpisodeId)
        contentItemTitle(shareData.podcastEpisodeTitle)
        // mediaType receives the format's value, not the enum itself.
        mediaType(videoType.value)
        screenName(screen)
        inContextMenu(isContextMenu)
    }
}
