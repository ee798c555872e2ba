/*
 * Builds the playback stack: an HTTP data source factory with an app user agent, an optional cast
 * player, and a local player. The local player's media source factory loads through that HTTP
 * factory and does not retry failed loads. One AudioAttributes instance, made when the object is
 * initialised, is shared by every player createExoPlayer builds.
 */
package pl.privozo.onetaudio.core.player.uamp.media

import a7.CastPlayer

import android.content.Context
import android.util.Log

import c7.DefaultExtractorsFactory

import d9.GooglePlayServicesNotAvailableException
import d9.GooglePlayServicesRepairableException

import n8.DefaultDataSourceFactory
import n8.DefaultHttpDataSourceFactory

import o8.Util

import u6.ExoPlayerApi
import u6.ExoPlayerBuilder
import u6.SeekParameters

import w6.AudioAttributes

import w8.CastContext

import z7.DefaultMediaSourceFactory

/**
 * Standard constructor helper
 */
@Suppress("unused")
object MusicServiceCreator {
    /**
     * 15 000 ms, that is 15 seconds for each seekForward or seekBack call on players from
     * createExoPlayer.
     */
    private const val DEFAULT_SEEK_INCREMENT = 15_000L

    private val TAG = MusicServiceCreator::class.java.simpleName

    private val uAmpAudioAttributes = createUampAudioAttributes()

    fun createDataSourceFactory(context: Context): DefaultHttpDataSourceFactory {
        val userAgent = Util.getUserAgent(context, "uamp.next")

        return DefaultHttpDataSourceFactory(context, userAgent)
    }

    /**
     * Any failure returns null instead of throwing. Because applyToPlayer runs inside the try, an
     * exception thrown by the caller's block also ends in null. The Play Services catches come
     * before the general one so their own messages are logged.
     */
    fun createCastPlayer(context: Context, applyToPlayer: (CastPlayer) -> Unit): CastPlayer? {
        return try {
            CastPlayer(CastContext.getSharedInstance(context)).apply(applyToPlayer)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e(TAG, "Google Play Services not available. Exception thrown when attempting to obtain CastContext. ", e)
            null
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e(TAG, "Google Play Services can be repaired. Exception thrown when attempting to obtain CastContext. ", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Cast is not available on this device. Exception thrown when attempting to obtain CastContext. ", e)
            null
        }
    }

    /**
     * The media source factory starts with a context-based data source factory and then has it
     * replaced by the one passed in. Loads therefore carry the user agent set in
     * createDataSourceFactory when that factory is the argument.
     */
    fun createExoPlayer(context: Context, dataSourceFactory: DefaultHttpDataSourceFactory): ExoPlayerApi =
            DefaultMediaSourceFactory(DefaultDataSourceFactory(context), DefaultExtractorsFactory())
                    .apply { setDataSourceFactory(dataSourceFactory) }
                    .setLoadErrorHandlingPolicy(ExoPlayerErrorHandlingPolicy())
                    .let {
                        ExoPlayerBuilder(context)
                                .setMediaSourceFactory(it)
                                .setSeekBackIncrementMs(DEFAULT_SEEK_INCREMENT)
                                .setSeekForwardIncrementMs(DEFAULT_SEEK_INCREMENT)
                                .build()
                    }
                    .apply {
                        setAudioAttributes(uAmpAudioAttributes, true)
                        setHandleAudioBecomingNoisy(true)
                        setSeekParameters(SeekParameters(15_000L, 15_000L))
                    }

    fun createUampAudioAttributes(): AudioAttributes = AudioAttributes.Builder()
            .setContentType(1) // speech
            .setUsage(1) // media
            .build()
}
