/*
 * Immutable metadata for one audio item, where series and image URL may be null.
 */
package com.evrolio.audioplayer.internal

internal data class AudioMeta(
    val id: String,
    val title: String,
    val series: String?,
    val imageUrl: String?,
    val mediaType: String,
)
