package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeQueueUpdates() {
    // The timestamp is read once, before the queue flow is obtained
    val lastQueueUpdatedAt = viewModel.getQueueUpdatedAt()
    // Every emission gets that same snapshot, not a fresh value. The next emission cancels an
    // unfinished update.
    viewModel.getPlayerQueueFlow().collectLatest { updateQueueFromFlow(it, lastQueueUpdatedAt) }
}
