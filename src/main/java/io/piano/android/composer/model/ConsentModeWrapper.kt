package io.piano.android.composer.model

import consents.ConsentMode
import moshi.JsonClass

/**
 * Wraps one ConsentMode so it reads and writes as {"mode": ...}.
 */
@JsonClass(generateAdapter = true)
internal class ConsentModeWrapper(
    val mode: ConsentMode
)
