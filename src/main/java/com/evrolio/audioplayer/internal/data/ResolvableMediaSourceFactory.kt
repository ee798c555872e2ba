/*
 * Builds the player's media source factory: a default factory over the context's data sources and
 * default extractors, wrapped so each source resolves its URL before preparing.
 */
package com.evrolio.audioplayer.internal.data

import android.content.Context

import androidx.annotation.Keep
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory

@Keep
internal class ResolvableMediaSourceFactory(private val context: Context) {

    fun create() =
        DefaultMediaSourceFactory(DefaultDataSource.Factory(context), DefaultExtractorsFactory()).let(ResolvableMediaSource::Factory)
}
