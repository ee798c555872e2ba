/*
 * Turns MediaMetadataCompat entries into playback objects, all built from the metadata's string
 * keys. The single-entry toMediaSource builds mediaItem from the MEDIA_URI value and picks a DRM
 * value for it. It then passes the item, the caller's dataSourceFactory and its own helper objects
 * to m0_2. The list version calls the single version for each entry and appends the results in
 * list order. toMediaItem copies the URI, the id and the display fields instead.
 */
package pl.privozo.onetaudio.core.player.uamp.media.extensions

import android.support.v4.media.MediaMetadataCompat
import hl.e1_2
import i0.j_2
import java.util.Collections
import n8.k_2
import o8.d0_2
import u6.f1_2
import u6.g1_2
import u6.u0_2
import u6.z0_2
import z6.u_2
import z7.m0_2
import z7.m_2

/**
 * Every call constructs new helper objects, so sources built by separate calls share none of them.
 */
@Suppress("DEPRECATION")
fun MediaMetadataCompat.toMediaSource(dataSourceFactory: k_2): m0_2 {
    val extractorsFactory = c7.k_2()
    val drmSessionManagerProvider = j_2(extractorsFactory, 24)
    val drmHttpDataSourceFactory = com.google.android.datatransport.runtime.i_2(1)
    val loadErrorHandlingPolicy = e1_2()
    // A missing value becomes Uri.EMPTY rather than null.
    val mediaUri = this.c("android.media.metadata.MEDIA_URI").toUri()
    return u0_2().apply { b = mediaUri }.a().let { mediaItem ->
        val exoPlayerDrmConfig = mediaItem.b.c
        // The cached path is used only when mediaItem.b.c is non-null and d0_2.a is at least 18;
        // otherwise the value u_2.a is used.
        val drm = if (exoPlayerDrmConfig != null && d0_2.a >= 18) {
            synchronized(drmHttpDataSourceFactory.b) {
                // Under the lock on b, d is rebuilt with h only when the config differs from the
                // stored c. A repeat of the same config reuses the stored d.
                if (!d0_2.a(
                        exoPlayerDrmConfig,
                        drmHttpDataSourceFactory.c as z0_2?
                    )
                ) {
                    drmHttpDataSourceFactory.c = exoPlayerDrmConfig
                    drmHttpDataSourceFactory.d =
                        drmHttpDataSourceFactory.h(exoPlayerDrmConfig)
                }
                drmHttpDataSourceFactory.d as u_2
            }
        } else {
            u_2.a
        }
        m0_2(
            mediaItem,
            dataSourceFactory,
            drmSessionManagerProvider,
            drm,
            loadErrorHandlingPolicy,
            1048576
        )
    }
}

/**
 * Entries are converted one at a time and appended in order. For an empty list, m_2 is returned
 * without any x call.
 */
fun List<MediaMetadataCompat>.toMediaSource(dataSourceFactory: k_2): m_2 {
    val concatenatingMediaSource = m_2()
    forEach { mediaMetadata ->
        val mediaSource = mediaMetadata.toMediaSource(dataSourceFactory)
        synchronized(concatenatingMediaSource) {
            // Appends the source at the end of the current list
            val size = concatenatingMediaSource.k.size
            // The JVM monitor is reentrant, so locking the same object again inside the outer
            // block does not block.
            synchronized(concatenatingMediaSource) {
                concatenatingMediaSource.x(size, Collections.singletonList(mediaSource))
            }
        }
    }
    return concatenatingMediaSource
}

/**
 * Sets the URI, the MEDIA_ID and the nested display fields, keeps the metadata object itself in h,
 * and fixes c to "audio".
 */
@Suppress("DEPRECATION")
fun MediaMetadataCompat.toMediaItem(): f1_2 {
    val mediaMetadataCompat = this

    return u0_2()
        .apply {
            val mediaUri = mediaMetadataCompat.c("android.media.metadata.MEDIA_URI").toUri()
            b = mediaUri
            a = mediaMetadataCompat.c("android.media.metadata.MEDIA_ID").toString()
            i = g1_2()
                .apply {
                    a = mediaMetadataCompat.c("android.media.metadata.TITLE")
                    e = mediaMetadataCompat.c("android.media.metadata.DISPLAY_TITLE")
                    g = mediaMetadataCompat.b().c
                    b = mediaMetadataCompat.c("android.media.metadata.ARTIST")
                    c = mediaMetadataCompat.c("android.media.metadata.ALBUM")
                    // Like the media URI, a missing art value becomes Uri.EMPTY.
                    l = mediaMetadataCompat.c("android.media.metadata.ALBUM_ART_URI").toUri()
                    d = mediaMetadataCompat.c("android.media.metadata.ALBUM_ARTIST")
                    f = mediaMetadataCompat.c("android.media.metadata.DISPLAY_SUBTITLE")
                }
                .a()
            h = mediaMetadataCompat
            c = "audio"
        }.a()
}
