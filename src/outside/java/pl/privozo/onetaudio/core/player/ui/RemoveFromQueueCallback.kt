/*
 * Queue-removal callback that ignores the exception it receives and tells the view's activity
 * listener, if one is set, that playerItem was removed.
 */
package pl.privozo.onetaudio.core.player.ui

import pl.privozo.onetaudio.core.ui.PlayerItem

internal class RemoveFromQueueCallback(
    private val view: MainPlayerView,
    private val playerItem: PlayerItem
) : ((Exception?) -> Unit) {
    override fun invoke(exception: Exception?) {
        view.notifyToActivity?.onEpisodeRemoveFromQueue(playerItem)
    }
}
