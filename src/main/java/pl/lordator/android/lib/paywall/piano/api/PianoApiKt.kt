/*
 * Connect and read timeout applied to PianoApi's HTTP client: twelve seconds.
 */
@file:JvmName("PianoApiKt")

package pl.lordator.android.lib.paywall.piano.api

import java.time.Duration

val CONNECTION_TIMEOUT: Duration = Duration.ofSeconds(12)
