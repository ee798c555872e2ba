/*
 * A single key/value label used in PushPushGo bulk label payloads.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class PushPushGoBulkLabelDTO(
  val key: String,
  val value: String,
)
