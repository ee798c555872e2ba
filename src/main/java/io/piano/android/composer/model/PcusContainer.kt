/*
 * Wraps the user segments object found under a JSON "userSegments" key.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class PcusContainer(
    val userSegments: UserSegmentsContainer
)
