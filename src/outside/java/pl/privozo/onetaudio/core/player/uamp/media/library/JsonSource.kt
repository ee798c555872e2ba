package pl.privozo.onetaudio.core.player.uamp.media.library

import af.g0_2

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat

import kotlinx.coroutines.withContext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

import q9.j_2

/**
 * Source of [MediaMetadataCompat] objects created from a basic JSON stream.
 */
class JsonSource(
    private val source: Uri
) : AbstractMusicSource() {

    /**
     * Empty until a load succeeds; also reset to empty when a load fails.
     */
    private var catalog: List<MediaMetadataCompat> = emptyList()

    init {
        // Set at construction, so the source reports initializing before load() is ever called.
        state = STATE_INITIALIZING
    }

    private fun downloadJson(uri: Uri): JsonCatalog {
        val catalogConn = URL(uri.toString())
        val reader = BufferedReader(InputStreamReader(catalogConn.openStream()))
        return reader.use { j_2().c(it, JsonCatalog::class.java) }
    }

    /**
     * Returns null only when the download throws IOException; otherwise one metadata entry per
     * song, in JSON order.
     */
    private suspend fun updateCatalog(catalogUri: Uri): List<MediaMetadataCompat>? {
        return withContext(g0_2.b) {
            val musicCat = try {
                downloadJson(catalogUri)
            } catch (ioException: IOException) {
                return@withContext null
            }

            // Get the base URI to fix up relative references later.
            val baseUri = catalogUri.toString().removeSuffix(catalogUri.lastPathSegment ?: "")

            // For a catalog at ".../a/catalog.json" the base is ".../a/", so the source "x.mp3"
            // becomes ".../a/x.mp3".
            val mediaMetadataCompats = musicCat.music.map { song ->
                // The JSON may have paths that are relative to the source of the JSON
                // itself. We need to fix them up here to turn them into absolute paths.
                catalogUri.scheme?.let { scheme ->
                    if (!song.source.startsWith(scheme)) {
                        // Mutates the parsed song, so from() below reads the absolute path.
                        song.source = baseUri + song.source
                    }

                    if (!song.image.startsWith(scheme)) {
                        song.image = baseUri + song.image
                    }
                }

                val jsonImageUri = Uri.parse(song.image)
                // Applied after from(), so the mapped URI overwrites the raw image URI that from()
                // wrote under both icon and album-art keys.
                val fixedImageUri = AlbumArtContentProvider.mapUri(jsonImageUri)
                MediaMetadataCompat.b_2()
                    .from(song)
                    .apply {
                        // Add downloadable album art icon URI.
                        d(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, fixedImageUri.toString()
                        )
                        d(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, fixedImageUri.toString()
                        )
                    }
                    .a()
            }.toList()

            // Copy each metadata bundle into its description extras.
            mediaMetadataCompats.forEach { it.d().g?.putAll(it.c()) }

            mediaMetadataCompats
        }
    }

    /**
     * Iterates whatever catalog holds at call time: nothing before load() finishes or after it
     * fails.
     */
    override fun iterator(): Iterator<MediaMetadataCompat> = catalog.iterator()

    override suspend fun load() {
        updateCatalog(source)?.let { updatedCatalog ->
            catalog = updatedCatalog
            // State becomes initialized only after the catalog is assigned, so a ready source
            // never iterates an empty list by mistake.
            state = STATE_INITIALIZED
        } ?: run {
            catalog = emptyList()
            state = STATE_ERROR
        }
    }
}
