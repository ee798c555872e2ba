/*
 * Pairs a token string with the list of queued episode id entries.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class EpisodeQueueDTO(val token: String, val queue: List<EpisodeQueueIdDTO>)
