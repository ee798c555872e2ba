/*
 * Holds Int-keyed consent modes and purposes; both maps are required in JSON.
 */
package io.piano.android.composer.model

import io.piano.android.consents.Purpose
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class PprvContainer(
    val consent: Map<Int, ConsentModeWrapper>,
    val purposes: Map<Int, Purpose>
)
