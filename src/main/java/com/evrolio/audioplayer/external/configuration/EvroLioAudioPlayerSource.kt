/*
 * Pairs a player item with a flag for playing the full episode; toString lists the item's id,
 * title, progress, fragment URL and URL.
 */
package com.evrolio.audioplayer.external.configuration

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem

data class EvroLioAudioPlayerSource(
    val item: EvroLioAudioPlayerItem,
    val shouldPlayFullEpisode: Boolean
) {
    override fun toString(): String {
        return "AudioPlayerSource(id=${item.id}, title=${item.title}, progress=${item.progressInMs}, fragmentUrl=${item.fragmentUrl}, url=${item.url}, shouldPlayFullEpisode=${shouldPlayFullEpisode})"
    }
}
