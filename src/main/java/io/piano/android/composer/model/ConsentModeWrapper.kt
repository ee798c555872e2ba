/*
 * Holds one ConsentMode read from or written to a JSON "mode" key.
 */
package io.piano.android.composer.model

import io.piano.android.consents.ConsentMode
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class ConsentModeWrapper(
    val mode: ConsentMode
)
