package io.piano.android.composer.model

import moshi.Json
import moshi.JsonClass

/**
 * Both entries are optional. Their JSON names are STANDARD and COMPOSER1X.
 */
@JsonClass(generateAdapter = true)
internal class UserSegmentsContainer(
    @Json(name = "STANDARD")
    @JvmField
    val standard: UserSegmentsInfo?,
    @Json(name = "COMPOSER1X")
    @JvmField
    val composer1x: UserSegmentsInfo?
)
