/*
 * Holds optional segment info under the JSON keys "STANDARD" and "COMPOSER1X"; @JvmField exposes
 * both as plain Java fields.
 */
package io.piano.android.composer.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class UserSegmentsContainer(
    @Json(name = "STANDARD")
    @JvmField
    val standard: UserSegmentsInfo?,
    @Json(name = "COMPOSER1X")
    @JvmField
    val composer1x: UserSegmentsInfo?
)
