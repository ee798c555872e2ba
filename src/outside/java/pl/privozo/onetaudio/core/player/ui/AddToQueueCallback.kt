/*
 * Queue-add callback that ignores the exception it receives and tells the view's activity
 * listener, when one is set, that playerItem was added.
 */
package pl.privozo.onetaudio.core.player.ui

import pl.privozo.onetaudio.core.ui.PlayerItem

internal class AddToQueueCallback(private val view: MainPlayerView, private val playerItem: PlayerItem) :
    ((Exception?) -> Unit) {
    override fun invoke(exception: Exception?) {
        view.notifyToActivity?.onEpisodeAddedToQueue(playerItem)
    }
}
