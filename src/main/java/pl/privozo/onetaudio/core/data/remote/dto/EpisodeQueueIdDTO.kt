package pl.privozo.onetaudio.core.data.remote.dto

/**
 * One entry of the queue sent to the server: the episode id alone, serialised as {"id": ...}.
 */
data class EpisodeQueueIdDTO(val id: Long)
