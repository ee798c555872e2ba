/*
 * Passes a queue result and the earlier update timestamp unchanged to the activity's updateQueue.
 */
package pl.privozo.onetaudio.core.ui

import java.util.Date
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

internal suspend fun MainActivity.updateQueueFromFlow(queue: Result<List<EpisodeDTO>>, lastQueueUpdatedAt: Date) =
    updateQueue(queue, lastQueueUpdatedAt)
