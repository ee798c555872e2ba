/*
 * Holds one radio's metadata and stream URLs, names, images and publication ID.
 */
package pl.privozo.onetaudio.core.radio.model

data class Radio(
  val metaUrl: String,
  val streamName: String,
  val streamUrl: String,
  val coverImageUrl: String,
  val sliderImageUrl: String,
  val publicationId: String,
)
