/*
 * Shares an episode or podcast link. It requests a link for the given share data, and once the
 * callback delivers it, opens the system share through the context. It then logs an analytics
 * event chosen by the share type. The same context serves both the link request and the share
 * call.
 */
package pl.privozo.onetaudio.core.internal.share

import android.content.Context
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.episodes.shareEpisode

class ShareManager(
    private val context: Context,
) {
    /**
     * The anonymous object has an empty body, so every logging call runs the interface's default
     * implementations.
     */
    private val shareAnalytics = object : ShareAnalytics {}

    fun shareEpisode(
        shareData: ShareData,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
    ) {
        BranchUrl.create(context, shareData) { branchUrlResult ->
            shareEpisodeCallback(this@ShareManager, shareData, eventScreen, inContextMenu, branchUrlResult)
        }
    }

    private fun shareBranchUrl(branchUrl: String) {
        context.shareEpisode(branchUrl)
    }

    companion object {
        private fun shareEpisodeCallback(
            manager: ShareManager,
            shareData: ShareData,
            eventScreen: EventScreenType,
            inContextMenu: Boolean,
            branchUrlResult: String?,
        ) {
            // A null link returns here, so neither the share sheet nor the analytics event happens.
            val branchUrl = branchUrlResult ?: return

            // The share sheet opens before the event is logged.
            manager.shareBranchUrl(branchUrl)

            // PODCAST logs a podcast share, while both episode kinds, article or audio, log an
            // episode share.
            when (shareData.shareType) {
                ShareType.PODCAST, ->
                    manager.shareAnalytics.logPodcastShared(
                        shareData,
                        branchUrl,
                        eventScreen,
                        inContextMenu,
                    )
                ShareType.ARTICLE_EPISODE, ShareType.PODCAST_EPISODE, ->
                    manager.shareAnalytics.logEpisodeShared(
                        shareData,
                        branchUrl,
                        eventScreen,
                        inContextMenu,
                    )
            }
        }
    }
}
