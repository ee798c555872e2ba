/*
 * Builds Branch share links for podcasts, podcast episodes and article episodes. init stores a
 * BranchUrlConfig in the companion. create reads that config to build a BranchUniversalObject for
 * the share type and LinkProperties carrying feature, channel and a desktop control parameter. It
 * then produces a short URL and hands it to the ShareUrlCallback. create must follow init, since
 * reading the lateinit config earlier throws UninitializedPropertyAccessException.
 */
package pl.privozo.onetaudio.core.internal.share

import android.content.Context
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.BranchError
import io.branch.referral.PrefHelper
import io.branch.referral.util.LinkProperties

internal abstract class BranchUrl {
    companion object Factory {
        /**
         * Shared by every create call; a later init replaces it for all links built afterwards.
         */
        lateinit var config: BranchUrlConfig

        fun init(initConfig: BranchUrlConfig) {
            config = initConfig
        }

        fun create(context: Context, shareData: ShareData, callback: ShareUrlCallback) {
            // The when has no else branch, so it must cover every ShareType value; a new value
            // needs its own builder here.
            val linkData = when (shareData.shareType) {
                ShareType.PODCAST -> createPodcast(shareData)
                ShareType.PODCAST_EPISODE -> createPodcastEpisode(shareData)
                ShareType.ARTICLE_EPISODE -> createArticleEpisode(shareData)
            }

            val linkProperties = createLinkProperties()

            if (linkData != null) {
                // An error yields an empty URL for the caller
                val onLinkCreate = { url: String?, error: BranchError? ->
                    if (error == null) callback.onUrlCreated(url) else callback.onUrlCreated("")
                }

                // With tracking disabled the short URL is built synchronously
                if (PrefHelper.getInstance(context).getBool("bnc_tracking_state")) {
                    // getShortUrl returns the URL directly; it goes out with no error, so a null
                    // URL (no Branch instance) reaches the caller as null, not "".
                    onLinkCreate(linkData.getShortUrl(context, linkProperties), null)
                } else {
                    // Here onLinkCreate runs when the URL is ready, which may be after create has
                    // returned. Without a Branch instance the caller receives "" through the error
                    // path.
                    linkData.generateShortUrl(context, linkProperties) { url, error -> onLinkCreate(url, error) }
                }
            }
        }

        /**
         * The identifier joins prefix and id with a slash, e.g. prefix podcasts and id 42 give
         * podcasts/42; a null title or image becomes an empty string.
         */
        private fun createPodcast(shareData: ShareData) =
            BranchUniversalObject().apply {
                setCanonicalIdentifier("${config.podcastPrefix}/${shareData.podcastId}")
                setTitle(shareData.podcastTitle ?: "")
                setContentImageUrl(shareData.imageUrl ?: "")
                setContentDescription(config.contentDescription)
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            }

        private fun createPodcastEpisode(shareData: ShareData) =
            BranchUniversalObject().apply {
                setCanonicalIdentifier("${config.podcastEpisodePrefix}/${shareData.podcastEpisodeId}")
                // String templates print null as the text null, so a missing podcast title gives
                // e.g. null: Episode 3 rather than an empty fallback.
                setTitle("${shareData.podcastTitle}: ${shareData.podcastEpisodeTitle}")
                setContentImageUrl(shareData.imageUrl ?: "")
                setContentDescription(config.contentDescription)
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            }

        private fun createArticleEpisode(shareData: ShareData) =
            BranchUniversalObject().apply {
                // Uses the article prefix with podcastEpisodeId, the same id field the podcast
                // episode builder reads.
                setCanonicalIdentifier("${config.articleEpisodePrefix}/${shareData.podcastEpisodeId}")
                setTitle("${shareData.podcastTitle}: ${shareData.podcastEpisodeTitle}")
                setContentImageUrl(shareData.imageUrl ?: "")
                setContentDescription(config.contentDescription)
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            }

        private fun createLinkProperties() = LinkProperties().apply {
            setFeature(config.featureShare)
            setChannel(config.channelShare)
            // The config value gets a dollar sign prepended to form the key, so controlParameter
            // desktop_url maps $desktop_url to desktopUrl.
            addControlParameter("$" + config.controlParameter, config.desktopUrl)
        }
    }

}
