package pl.privozo.onetaudio.core.internal.share

import android.content.Context
import callbacks.ShareUrlCallback
import org.json.JSONObject

/**
 * init must run before create, because reading the lateinit config earlier throws
 * UninitializedPropertyAccessException.
 */
internal abstract class BranchUrl {
    companion object Factory {
        lateinit var config: BranchUrlConfig

        fun init(initConfig: BranchUrlConfig) {
            config = initConfig
        }

        fun create(context: Context, shareData: ShareData, callback: ShareUrlCallback) {
            // The when covers every ShareType, so a new type won't compile until it is handled
            // here.
            val linkData = when (shareData.shareType) {
                ShareType.PODCAST -> createPodcast(shareData)
                ShareType.PODCAST_EPISODE -> createPodcastEpisode(shareData)
                ShareType.ARTICLE_EPISODE -> createArticleEpisode(shareData)
            }

            val linkProperties = createLinkProperties()

            if (linkData != null) {
                // An error yields an empty URL for the caller
                val onLinkCreate = { url: String?, error: mm.i_2? ->
                    if (error == null) callback.onUrlCreated(url) else callback.onUrlCreated("")
                }

                // With tracking disabled the short URL is built synchronously
                if (bq.d.m(context).k("bnc_tracking_state")) {
                    val builder = linkData.b(context, linkProperties)
                    val branch = builder.h as mm.f_2?
                    val url = if (branch != null) {
                        // Passing no callback returns the URL directly; it goes out with no error,
                        // so a null URL reaches the caller as null, not "".
                        branch.f(
                            mm.x_2(
                                builder.i as Context?,
                                builder.e as String?,
                                builder.f as ArrayList<String>?,
                                builder.g as String?,
                                builder.b as String?,
                                builder.c as String?,
                                builder.d as String?,
                                builder.a as JSONObject?,
                                null,
                                false
                            )
                        )
                    } else {
                        null
                    }
                    onLinkCreate(url, null)
                } else {
                    val builder = linkData.b(context, linkProperties)
                    val branch = builder.h as mm.f_2?
                    if (branch != null) {
                        // Here onLinkCreate runs when the URL is ready, which may be after create
                        // has returned.
                        branch.f(
                            mm.x_2(
                                builder.i as Context?,
                                builder.e as String?,
                                builder.f as ArrayList<String>?,
                                builder.g as String?,
                                builder.b as String?,
                                builder.c as String?,
                                builder.d as String?,
                                builder.a as JSONObject?,
                                onLinkCreate,
                                true
                            )
                        )
                    } else {
                        // Without an instance the caller receives "" through the error path.
                        onLinkCreate(null, mm.i_2("session has not been initialized", -101))
                    }
                }
            }
        }

        private fun createPodcast(shareData: ShareData) =
            lm.a_2().apply {
                // Identifier is prefix and id joined by "/", e.g. prefix "p" and id 42 give
                // "p/42".
                a = "${config.podcastPrefix}/${shareData.podcastId}"
                c = shareData.podcastTitle ?: ""
                e = shareData.imageUrl ?: ""
                d = config.contentDescription
                g = 1
                i = 1
            }

        private fun createPodcastEpisode(shareData: ShareData) =
            lm.a_2().apply {
                a = "${config.podcastEpisodePrefix}/${shareData.podcastEpisodeId}"
                // A null title is interpolated as the text "null", e.g. "null: Episode".
                c = "${shareData.podcastTitle}: ${shareData.podcastEpisodeTitle}"
                e = shareData.imageUrl ?: ""
                d = config.contentDescription
                g = 1
                i = 1
            }

        private fun createArticleEpisode(shareData: ShareData) =
            lm.a_2().apply {
                // Article episodes reuse podcastEpisodeId under their own prefix.
                a = "${config.articleEpisodePrefix}/${shareData.podcastEpisodeId}"
                c = "${shareData.podcastTitle}: ${shareData.podcastEpisodeTitle}"
                e = shareData.imageUrl ?: ""
                d = config.contentDescription
                g = 1
                i = 1
            }

        private fun createLinkProperties() = om.c_2().apply {
            b = config.featureShare
            f = config.channelShare
            // The key is the control parameter with "$" prepended, e.g. "desktop_url" becomes
            // "$desktop_url".
            e.put("$" + config.controlParameter, config.desktopUrl)
        }
    }

}
