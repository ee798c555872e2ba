/*
 * The point where the item to play is resolved; by default it returns the given item unchanged,
 * with shouldPlayFullEpisode set to true.
 */
package com.evrolio.audioplayer.external.configuration

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem

abstract class EvroLioAudioPlayerSourceResolver {
    open suspend fun updateAudioPlayerItem(currentItem: EvroLioAudioPlayerItem): EvroLioAudioPlayerSource {
        return EvroLioAudioPlayerSource(
            item = currentItem,
            shouldPlayFullEpisode = true
        )
    }
}
