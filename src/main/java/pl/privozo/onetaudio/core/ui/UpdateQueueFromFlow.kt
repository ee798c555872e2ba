package pl.privozo.onetaudio.core.ui

import java.util.Date

/**
 * A failed Result is passed on unchanged, so updateQueue handles both outcomes.
 */
internal suspend fun MainActivity.updateQueueFromFlow(queue: Result<List<PlayerMediaItem>>, lastQueueUpdatedAt: Date) =
    updateQueue(queue, lastQueueUpdatedAt)
