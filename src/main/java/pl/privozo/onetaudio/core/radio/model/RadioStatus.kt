/*
 * Closed set of radio playback states, each tagged with a stream name; only MetadataUpdated
 * exposes its values, adding the current audition name.
 */
package pl.privozo.onetaudio.core.radio.model

sealed interface RadioStatus {
  data class Playing(
    private val streamName: String,
  ) : RadioStatus

  data class MetadataUpdated(
    val auditionName: String,
    val streamName: String,
  ) : RadioStatus

  data class Unavailable(
    private val streamName: String,
  ) : RadioStatus

  data class Paused(
    private val streamName: String,
  ) : RadioStatus

  data class Stopped(
    private val streamName: String,
  ) : RadioStatus
}
