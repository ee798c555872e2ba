/*
 * Carries the title parsed from a radio metadata response.
 */
package pl.privozo.onetaudio.core.radio.model

data class StreamMeta(
  val title: String,
)
