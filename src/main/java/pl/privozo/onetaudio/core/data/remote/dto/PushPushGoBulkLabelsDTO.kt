/*
 * Wraps a list of PushPushGo key/value labels as one payload.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class PushPushGoBulkLabelsDTO(
  val items: List<PushPushGoBulkLabelDTO>
)
