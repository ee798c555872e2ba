/*
 * For each emitted list of queued episode ids, sets the current AudioSource item's inQueue flag
 * from it; nothing happens while no item is current.
 */
package pl.privozo.onetaudio.core.player.ui

import kotlinx.coroutines.flow.FlowCollector
import pl.privozo.onetaudio.core.player.AudioSource
import pl.privozo.onetaudio.core.utils.isEpisodeInQueue

internal object BindPlayItemInQueueStatusCollector : FlowCollector<List<Long>> {
    override suspend fun emit(episodeIdInQueue: List<Long>) {
        AudioSource.currentPlayerItem?.inQueue =
            episodeIdInQueue.isEpisodeInQueue(AudioSource.currentPlayerItem)
    }
}
