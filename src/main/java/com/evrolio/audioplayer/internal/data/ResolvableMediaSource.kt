/*
 * Wraps another media source so that, just before preparation, the item's URL is looked up again
 * through the shared player's source resolver. prepareSource blocks until the resolver returns. It
 * then picks the full-episode or fragment URL, writes that URL into the item's local configuration
 * and stores the resolved progress in positionInMs, and only then prepares the base. Every other
 * call is passed straight to the base. The nested Factory wraps each created source in
 * ResolvableWrappedMediaSource, which reads positionInMs when the base reports its timeline.
 */
package com.evrolio.audioplayer.internal.data

import android.net.Uri
import android.os.Handler

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.text.SubtitleParser

import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.model.toEvroLioAudioPlayerItem
import com.evrolio.logger.RingLogger

import java.lang.reflect.Field

import kotlinx.coroutines.runBlocking

@OptIn(UnstableApi::class)
internal class ResolvableMediaSource(private val base: MediaSource) : MediaSource {

    companion object {
        /**
         * LocalConfiguration exposes uri only as a read-only field. The declared field is
         * therefore opened once here and reused to replace the URI on an existing configuration.
         */
        private val UriField: Field = MediaItem.LocalConfiguration::class.java.getDeclaredField("uri").apply { isAccessible = true }
    }

    /**
     * Resolved progress in milliseconds. It stays 0 until prepareSource runs, and the wrapping
     * source reads it as the window's default start position.
     */
    var positionInMs = 0L

    /**
     * Reports that items can't be swapped in place, so the updateMediaItem override below is left
     * empty.
     */
    override fun canUpdateMediaItem(mediaItem: androidx.media3.common.MediaItem): Boolean = false

    override fun updateMediaItem(mediaItem: androidx.media3.common.MediaItem) {}

    override fun getMediaItem(): androidx.media3.common.MediaItem {
        return base.mediaItem
    }

    /**
     * Returning null means no placeholder timeline is offered before preparation.
     */
    override fun getInitialTimeline(): Timeline? {
        return null
    }

    override fun isSingleWindow(): Boolean {
        return true
    }

    /**
     * Event listeners go to the base, because the base does the actual loading.
     */
    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        base.addEventListener(handler, eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        base.removeEventListener(eventListener)
    }

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        base.addDrmEventListener(handler, eventListener)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        base.removeDrmEventListener(eventListener)
    }

    override fun prepareSource(caller: MediaSource.MediaSourceCaller, mediaTransferListener: TransferListener?, playerId: PlayerId) {
        // runBlocking holds the calling thread until the resolver's suspend call finishes, so the
        // URL and positionInMs are both set before the base is prepared.
        val url = runBlocking {
            val item = EvroLioAudioPlayer.shared.sourceResolver.run {
                // mediaItem here is the base's item from getMediaItem, converted to the player's
                // own item model before it is resolved.
                updateAudioPlayerItem(mediaItem.toEvroLioAudioPlayerItem())
                    .also { RingLogger.info("Resolved item - $it}") }
            }

            positionInMs = item.item.progressInMs
            // For example, when shouldPlayFullEpisode is false, fragmentUrl is used. Either URL
            // may be null.
            if (item.shouldPlayFullEpisode) item.item.url else item.item.fragmentUrl
        }

        (mediaItem.localConfiguration as? MediaItem.LocalConfiguration?)?.run {
            // A null URL leaves the configuration's existing URI untouched.
            if (url != null)
                // The URI is changed in place on the configuration of the base's item. This
                // happens before base.prepareSource so the base sees the resolved URI.
                UriField.set(this, Uri.parse(url))
        }

        base.prepareSource(caller, mediaTransferListener, playerId)
    }

    override fun maybeThrowSourceInfoRefreshError() {
        base.maybeThrowSourceInfoRefreshError()
    }

    /**
     * Periods are created and released by the base, so the wrapper only adds work at preparation.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        return base.createPeriod(id, allocator, startPositionUs)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        base.releasePeriod(mediaPeriod)
    }

    override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
        base.releaseSource(caller)
    }

    override fun enable(caller: MediaSource.MediaSourceCaller) {
        base.enable(caller)
    }

    override fun disable(caller: MediaSource.MediaSourceCaller) {
        base.disable(caller)
    }

    @OptIn(UnstableApi::class)
    class Factory(private val base: MediaSource.Factory) : MediaSource.Factory {
        /**
         * Returns the wrapped type, so the player talks to ResolvableWrappedMediaSource while it
         * shares one inner source.
         */
        override fun createMediaSource(mediaItem: androidx.media3.common.MediaItem): ResolvableWrappedMediaSource {
            // Rebuild the item with the same URI before handing it to the wrapped factory
            val createdMediaItem = mediaItem.buildUpon().setUri(mediaItem.localConfiguration?.uri).build()
            // The wrapper keeps a reference to the same inner source, which is how it later reads
            // positionInMs.
            return ResolvableMediaSource(base.createMediaSource(createdMediaItem)).let(::ResolvableWrappedMediaSource)
        }

        /**
         * Settings are handed to the base factory, but this factory is returned so chained calls
         * keep wrapping.
         */
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
            base.setDrmSessionManagerProvider(drmSessionManagerProvider)
            return this
        }

        override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): MediaSource.Factory {
            return this
        }

        @Deprecated("Deprecated in Java")
        override fun experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction: Boolean): MediaSource.Factory {
            return this
        }

        /**
         * Supported types are those of the base factory.
         */
        override fun getSupportedTypes(): IntArray {
            return base.supportedTypes
        }

        @OptIn(UnstableApi::class)
        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
            base.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            return this
        }
    }
}
