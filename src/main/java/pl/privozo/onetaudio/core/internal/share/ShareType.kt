/*
 * Kinds of shared content, which pick the analytics event logged after sharing.
 */
package pl.privozo.onetaudio.core.internal.share

enum class ShareType {
    ARTICLE_EPISODE,
    PODCAST_EPISODE,
    PODCAST,
}
