/*
 * Converts an external player item into a PlayerItem: mediaType "radio" or "brand" picks that
 * format and anything else becomes a podcast. A missing seriesId becomes 0, and durations,
 * position and collection fields start empty.
 */
@file:JvmName("EvroLioAudioPlayerItem_PlayerItemKt")

package pl.privozo.onetaudio.core.ui

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem

import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.utils.asBool

/**
 * Lookup keyed by item id that toPlayerItem reads for premiumRequired, so it must be filled before
 * conversion for the flag to apply.
 */
val requiresPremiumMap = mutableMapOf<String, Any?>()

fun EvroLioAudioPlayerItem.toPlayerItem() = PlayerItem(
    episodeId = this.id.toLong(),
    episodePodcastId = this.seriesId?.toLong() ?: 0,
    formatType = when (this.mediaType) {
        "radio" -> FormatType.RADIO.value
        "brand" -> FormatType.BRAND.value
        else ->  FormatType.PODCAST.value
    },
    title = this.title,
    subtitlePodcastTitle = this.seriesTitle,
    coverUrl = imageUrl,
    audioUrl = this.url,
    previewUrl = this.fragmentUrl,
    fullDuration = 0,
    previewDuration = 0,
    collectionType = null,
    collectionId = null,
    position = 0,
    premiumRequired = requiresPremiumMap[this.id].asBool,
    formatArt = null,
    publishedAt = this.publishedAt,
    inMyEpisodes = false,
    inPlayerQueue = false,
    isRadio = this.mediaType == "radio"
)
