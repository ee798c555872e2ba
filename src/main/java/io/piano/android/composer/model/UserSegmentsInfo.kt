/*
 * Holds a required list of segment names and an optional expiry Date.
 */
package io.piano.android.composer.model

import java.util.Date
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class UserSegmentsInfo(
    @JvmField
    val segments: List<String>,
    @JvmField
    val expiresAt: Date?
)
